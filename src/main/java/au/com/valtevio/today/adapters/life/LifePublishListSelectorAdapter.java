/*
 * Shows VidJsonBean entries as rows with a name and a check mark that is visible only when the
 * bean reports isChecked(). Selection state lives in the beans: the adapter reads it on every
 * getView and changes nothing. To move the mark, a caller updates the beans and has the list
 * redrawn. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.VidJsonBean;

import java.util.List;

public class LifePublishListSelectorAdapter extends BaseAdapter {

    private List<VidJsonBean> mList;
    private Context context;
    private LayoutInflater inflater;

    public LifePublishListSelectorAdapter(Context mContext, List<VidJsonBean> mList) {
        context = mContext;
        this.mList = mList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // There is no null check here, so mList must be non-null before the adapter is attached.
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
        TextView tv_name;
        ImageView iv_select;
        RelativeLayout rl_area;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        final VidJsonBean bean = mList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.life_publish_listselector_item, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_name);

            viewHolder.rl_area = (RelativeLayout) convertView.findViewById(R.id.rl_area);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row still carries the previous bean's
        // check state.
        if (bean.isChecked()) {
            viewHolder.iv_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_select.setVisibility(View.GONE);
        }

        viewHolder.tv_name.setText(bean.getValue());

        return convertView;
    }

}
