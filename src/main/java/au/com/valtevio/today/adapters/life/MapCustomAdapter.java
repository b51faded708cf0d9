/*
 * Lists address strings one per row, using a view holder to avoid repeated lookups.
 * refreshListData swaps in a new list and redraws, and turns null into an empty list.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Address predictions of the takeaway location search, one line each.
 */
public class MapCustomAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount works even when the constructor gets null.
     */
    private List<String> mList = new ArrayList<>();

    public MapCustomAdapter(Context context, List<String> list) {
        this.mContext = context;
        if (list != null) {
            // The caller's list is kept by reference, not copied, so its later changes show after
            // the next notifyDataSetChanged.
            this.mList = list;
        }
    }

    /**
     * Shows a new set of predictions in place of the old ones.
     */
    public void refreshListData(List<String> list) {
        // Null becomes an empty list, which clears the rows instead of failing in getCount.
        this.mList = list != null ? list : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its holder stored in its tag; a recycled row reads the holder back from
        // that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mapnameitem, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mList.get(position));
        return convertView;
    }

    /**
     * Holds the single text view of a row between binds.
     */
    static class ViewHolder {
        TextView title;
    }
}
