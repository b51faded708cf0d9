/*
 * Shows VidJsonBean entries as rows with a name and a checkbox, and puts a letter header above the
 * first row of each initial letter. getView asks getPositionForSelection for the first index
 * sharing the row's upper-cased pinyin letter, and shows the header only when that index is the
 * row itself.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.VidJsonBean;

import java.util.List;

public class CheckAreaAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current list
     * contents.
     */
    private List<VidJsonBean> mList;
    private LayoutInflater inflater;

    public CheckAreaAdapter(Context context, List<VidJsonBean> list) {
        this.context = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {

        VidJsonBean data = mList.get(pos);
        ViewHolder viewHolder = null;
        if (v == null) {
            viewHolder = new ViewHolder();
            v = inflater.inflate(R.layout.area_item, null);
            viewHolder.tv_tag = (TextView) v.findViewById(R.id.tv_lv_item_tag);
            viewHolder.tv_name = (TextView) v
                    .findViewById(R.id.tv_item_name);
            viewHolder.rl_area = (RelativeLayout) v.findViewById(R.id.rl_area);
            viewHolder.cb_select = (CheckBox) v.findViewById(R.id.cb_select);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // 判断当前项是否是当前分类的第一项,如果是显示标题,不是显示单独的选项
        if (pos == getPositionForSelection(data.getFirstPinYin().toUpperCase().charAt(0))) {
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            viewHolder.tv_tag.setText(data.getFirstPinYin());
        } else {
            // A recycled row may still show a header from an earlier position, so it has to be
            // hidden here; GONE also drops the space the header took.
            viewHolder.tv_tag.setVisibility(View.GONE);
        }

        // Set on every bind from the bean, so a recycled checkbox never keeps another row's state.
        viewHolder.cb_select.setChecked(mList.get(pos).isChecked());
        viewHolder.tv_name.setText(data.getValue());
        return v;
    }

    class ViewHolder {
        TextView tv_tag;
        TextView tv_name;
        RelativeLayout rl_area;
        CheckBox cb_select;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSelection(int section) {

        // Linear scan from the start, run once for each bound row. For first pinyin values "an",
        // "Bo", "bei" and "chen", a section of 'B' returns 1 and 'C' returns 3. A letter with no
        // entry returns -1, which never equals a row position.
        for (int i = 0; i < mList.size(); i++) {
            String sortStr = mList.get(i).getFirstPinYin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
