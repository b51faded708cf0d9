/*
 * Shows a list of plain strings, one TextView per row. Recycled rows are reused through a holder
 * stored as the view's tag. The list passed in is kept by reference, so its current size is what
 * getCount reports.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.R;

import java.util.ArrayList;
import java.util.List;

public class MapNameListAdapter extends BaseAdapter {

    private static final String TAG = "HouseHotAdapter";

    private Context mContext;


    private List<String> mLifeBeanList = new ArrayList<>();

    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param lifeBeanList
     */
    public MapNameListAdapter(Context context, List<String> lifeBeanList) {
        this.mContext = context;
        this.mLifeBeanList = lifeBeanList;
    }

    @Override
    public int getCount() {
        return mLifeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLifeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                // Passing the parent with false applies the parent's layout params without
                // attaching the row; the ListView attaches it itself.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mapnameitem, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }

            // Any exception while binding is only logged, and the view is returned as it stands,
            // possibly unfilled.
            holder.title.setText(mLifeBeanList.get(position));
        } catch (Exception e) {
            Log.i("devtrace", TAG + ", getView e = " + e.getMessage());
        }
        return convertView;
    }

}
