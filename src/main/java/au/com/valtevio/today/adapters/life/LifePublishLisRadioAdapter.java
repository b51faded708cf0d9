/*
 * Shows a list of VidJsonBean entries as single-line text rows, each displaying getValue().
 * getView reuses a recycled row by reading the ViewHolder stored as its tag, and inflates a new
 * row only when none is passed in.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.VidJsonBean;

import java.util.List;

public class LifePublishLisRadioAdapter extends BaseAdapter {

    private List<VidJsonBean> mList;
    private Context context;
    private LayoutInflater inflater;

    public LifePublishLisRadioAdapter(Context mContext, List<VidJsonBean> mList) {
        context = mContext;
        this.mList = mList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row is requested. getItem and getView still index
        // the list without a null check.
        if (null == mList) {
            return 0;
        }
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


    class ViewHolder {
        TextView tv_value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        final VidJsonBean bean = mList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.life_publish_radio_item, null);
            viewHolder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            // Storing the holder as the tag lets a recycled row skip findViewById on its next use.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_value.setText(bean.getValue());

        return convertView;
    }

}
