/*
 * Lists sort options for a popup menu, one text row per option, and marks one row as selected. The
 * selected index is kept in the public field position: callers change it and then call
 * refreshData. Each getView compares the row's index with it and sets the text view's selected
 * state, which the layout can style differently.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活模块 排序菜单适配器
 */
public class LifeSortAdapter extends BaseAdapter {

    private static final String TAG = "LifeSchoolAdapter";

    private Context mContext;

    /**
     * Index of the highlighted option; a value outside the list's range highlights no row.
     */
    public int position = 0;

    //数据
    private List<LifeMenuBean.SortBean> lifeSchoolList = new ArrayList<>();

    /**
     * @param context
     * @param schoolList
     */
    public LifeSortAdapter(Context context, List<LifeMenuBean.SortBean> schoolList) {
        this.mContext = context;
        this.lifeSchoolList = schoolList;
        // The two-argument constructor selects the last option by default: with three options
        // position becomes 2, and an empty list gives -1, which matches no row.
        position = schoolList.size() - 1;
        LogUtils.logi(TAG, "招聘信息列表 lifeBeanList size", "" + schoolList.size());
    }

    /**
     * @param context
     * @param schoolList
     */
    public LifeSortAdapter(Context context, List<LifeMenuBean.SortBean> schoolList, int position) {
        this.mContext = context;
        this.lifeSchoolList = schoolList;
        this.position = position;
        LogUtils.logi(TAG, "招聘信息列表 lifeBeanList size", "" + schoolList.size());
    }

    /**
     * 更新数据
     */
    public void refreshData() {
        // Redraws every row, which is how a new value written to position takes effect.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lifeSchoolList.size();
    }

    @Override
    public Object getItem(int position) {
        return lifeSchoolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView tv_name;
    }

    /**
     * 排序item适配器
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        //排序项数据
        final LifeMenuBean.SortBean lifeSchoolBean = lifeSchoolList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout
                    .sort_pop_item, null);

            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.txt_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The parameter shadows the field, hence this.position. Both branches are needed because a
        // recycled view keeps its selected state from the row it showed before.
        if(position==this.position){
            holder.tv_name.setSelected(true);
        }else {
            holder.tv_name.setSelected(false);
        }
        holder.tv_name.setText(lifeSchoolBean.name);



        return convertView;
    }

    //点击事件
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

        }
    }

}
