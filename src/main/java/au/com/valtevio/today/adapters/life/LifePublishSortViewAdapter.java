/*
 * Shows VidJsonBean entries grouped by the first letter of getFirstPinYin(), with a check mark for
 * checked beans and a letter header above the first row of each group. getView finds that first
 * row through getPositionForSelection, a linear scan from the top. Headers therefore come out
 * right only when the list is sorted by initial. Two separate runs of the same letter get one
 * header, on the first run.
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

public class LifePublishSortViewAdapter extends BaseAdapter {

    private List<VidJsonBean> mList;
    private Context context;
    private LayoutInflater inflater;

    public LifePublishSortViewAdapter(Context mContext, List<VidJsonBean> mList) {
        context = mContext;
        this.mList = mList;
        this.inflater = LayoutInflater.from(mContext);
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


    class ViewHolder {
        TextView tv_tag;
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
            convertView = inflater.inflate(R.layout.life_publish_sortview_item, null);
            viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_name);

            viewHolder.rl_area = (RelativeLayout) convertView.findViewById(R.id.rl_area);
            viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility because recycled rows keep the previous bean's state.
        if (bean.isChecked()) {
            viewHolder.iv_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_select.setVisibility(View.GONE);
        }
        // Show the letter header only on the first item of each letter group
        int i = getPositionForSelection(bean.getFirstPinYin().toUpperCase().charAt(0));
        int section = i;
        // The lookup upper-cases each list entry's first character, and this one is upper-cased
        // the same way so that lower-case initials match. An empty getFirstPinYin
        // throws StringIndexOutOfBoundsException.
        if (position == section) {
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            // The header shows getFirstPinYin() unchanged. For entries "a", "A", "b", row 0 shows
            // "a", row 1 shows none because the scan for 'A' returns 0, and row 2 shows "b".
            viewHolder.tv_tag.setText(bean.getFirstPinYin());
        } else {
            viewHolder.tv_tag.setVisibility(View.GONE);
        }

        viewHolder.tv_name.setText(bean.getValue());

        return convertView;
    }


    /**
     * Takes a character code and returns the index of the first entry whose upper-cased initial
     * equals it, or -1 if none matches, which never equals a row position. Each call scans from
     * the top, and any empty initial the scan reaches throws StringIndexOutOfBoundsException.
     */
    public int getPositionForSelection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            String sortStr = mList.get(i).getFirstPinYin();
            int curSection = sortStr.toUpperCase().charAt(0);
            if (curSection == section) {
                return i;
            }
        }

        return -1;
    }

}
