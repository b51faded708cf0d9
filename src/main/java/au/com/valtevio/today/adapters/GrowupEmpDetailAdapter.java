/*
 * Renders a table for one GrowupLevelBean in a ListView. Position 0 is a header row built from the
 * bean's nav labels, and each later position is one entry of its rows. Each row view holds one
 * equal-weight cell per nav label; the cells are built once when the view is inflated and refilled
 * on every getView. The bean is picked by index in the constructor and drives all counts and cell
 * text, while the list is only checked for being non-empty.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.user.GrowupLevelBean;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class GrowupEmpDetailAdapter extends BaseAdapter {


    public static final String TAG = "GrowupEmpDetailAdapter";
    List<GrowupLevelBean> mList = new ArrayList<>();
    ArrayList<String> list;
    Context mContext;
    private int position;
    GrowupLevelBean bean = null;

    public GrowupEmpDetailAdapter(Context context, List<GrowupLevelBean> mList, int position) {
        mContext = context;
        this.mList = mList;
        this.position = position;
        // The index must be valid for the list at construction time, or get throws here.
        bean = this.mList.get(position);
    }

    /**
     * Adapter 中设置刷新数据的方法 : 核心方法是 notifyDataSetChanged()
     *
     * @param mList
     */
    public void refreshData(List<GrowupLevelBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts one header row plus one per data row: a bean with 4 rows gives 5, and positions 1
        // to 4 map to rows 0 to 3.
        return mList != null && !mList.isEmpty() ? bean.getRows().size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Cells are added only when a view is first inflated, so a recycled view keeps its
            // column count; this holds because nav always comes from the same bean.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_growemp, null);
            holder = new ViewHolder();
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.rl_root = (RelativeLayout) convertView.findViewById(R.id.rl_root);

            for (int i = 0; i < bean.getNav().size(); i++) {
                //代码方式实现布局的加载
                View productView = LayoutInflater.from(mContext).inflate(R.layout.item_list_growemp_text, null);
                //权重都为1，则每个条目所占的比例相同
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        BaseUtils.dip2px(mContext, 38f), 1f);
                holder.ll_content.addView(productView, params);
            }
            holder.view_line_top = convertView.findViewById(R.id.view_line_top);
            holder.view_line_bottom = convertView.findViewById(R.id.view_line_bottom);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The top divider shows only above the header, and the bottom divider only after the last
        // data row, which is at position rows.size().
        if (position == 0) {
            holder.view_line_top.setVisibility(View.VISIBLE);
        } else {
            holder.view_line_top.setVisibility(View.GONE);
        }
        if (position == bean.getRows().size()) {
            holder.view_line_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.view_line_bottom.setVisibility(View.GONE);
        }

        // Header and data rows differ in background and text colour, and both are set on every
        // bind so a recycled view never keeps the other style.
        if (position == 0) {
            holder.rl_root.setBackgroundColor(Color.parseColor("#F3F3F3"));
            for (int i = 0; i < bean.getNav().size(); i++) {
                LinearLayout ll_item = (LinearLayout) holder.ll_content.getChildAt(i);
                //获取每个子内容布局
                TextView tv_content = ll_item.findViewById(R.id.tv_title);
                //设置子布局的内容
                tv_content.setText(bean.getNav().get(i));
                //设置子布局字体颜色
                tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_color));

                View viewLeft = ll_item.findViewById(R.id.view_left);
                // Only the first cell keeps its left divider. Later cells hide theirs, and because
                // a cell's index never changes, that hidden state stays correct on reuse.
                if (i > 0) {
                    viewLeft.setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < bean.getNav().size(); i++) {
                LinearLayout ll_item = (LinearLayout) holder.ll_content.getChildAt(i);
                //获取每个子内容布局
                TextView tv_content = ll_item.findViewById(R.id.tv_title);
                //设置子布局的内容
                tv_content.setText(bean.getRows().get(position - 1).get(i));
                //设置子布局字体颜色
                tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));


                View viewLeft = ll_item.findViewById(R.id.view_left);
                if (i > 0) {
                    viewLeft.setVisibility(View.GONE);
                }
            }
            holder.rl_root.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout ll_content;
        RelativeLayout rl_root;
        View view_line_top;
        View view_line_bottom;
    }
}
