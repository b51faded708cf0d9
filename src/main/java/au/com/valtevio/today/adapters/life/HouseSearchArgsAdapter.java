/*
 * Lists option strings as single text rows for a house search choice. The count, the items and the
 * row text all come from the option list passed in, and the values list is stored alongside it.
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

public class HouseSearchArgsAdapter extends BaseAdapter {

    private static final String TAG = "HouseSearchArgsAdapter";

    private Context mContext;
    private List<String> mOptionString = new ArrayList<>();
    private List<String> mItemsValue = new ArrayList<>();

    public HouseSearchArgsAdapter(Context context, List<String> optionString, List<String> itemsValue) {
        this.mContext = context;
        this.mOptionString = optionString;
        this.mItemsValue = itemsValue;
    }


    @Override
    public int getCount() {
        return mOptionString.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptionString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its option text is reset; new rows are inflated
        // against parent without being attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_search_args_item_list, parent, false);
        }
        TextView option = (TextView) convertView.findViewById(R.id.house_args_option);
        option.setText(this.mOptionString.get(position));
        return convertView;
    }
}
