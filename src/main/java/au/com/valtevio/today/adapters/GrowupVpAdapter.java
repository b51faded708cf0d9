/*
 * Lays out the task table of one GrowupTaskBean in a ListView, with a header row from the bean's
 * nav labels at position 0 and one row per rows entry after it. Cells are inflated once per row
 * view, one equal-weight cell per nav label, and refilled on every getView. Data rows alternate
 * background colours, and cells whose text matches one fixed status string get a highlight colour.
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
import au.com.valtevio.today.beans.user.GrowupTaskBean;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class GrowupVpAdapter extends BaseAdapter {


    public static final String TAG = "GrowupVpAdapter";
    List<GrowupTaskBean> growupTaskBeanList = new ArrayList<>();

    Context mContext;
    GrowupTaskBean bean = null;

    public GrowupVpAdapter(Context context, List<GrowupTaskBean> growupTaskBeanList, int position) {
        mContext = context;
        this.growupTaskBeanList = growupTaskBeanList;
        // The bean is chosen once by index; refreshData replaces the list, but counts and cells
        // still come from this bean.
        bean = this.growupTaskBeanList.get(position);
    }

    /**
     * Adapter 中设置刷新数据的方法 : 核心方法是 notifyDataSetChanged()
     *
     * @param growupTaskBeanList
     */
    public void refreshData(List<GrowupTaskBean> growupTaskBeanList) {
        this.growupTaskBeanList = growupTaskBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the header plus the data rows, so 3 rows give 4, and a null or empty list gives
        // 0.
        return growupTaskBeanList != null && !growupTaskBeanList.isEmpty() ? bean.getRows().size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_growup_mission, null);
            holder = new ViewHolder();
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.rl_root = (RelativeLayout) convertView.findViewById(R.id.rl_root);

            // The column count is fixed when the view is first inflated and matches nav's size for
            // this bean.
            for (int i = 0; i < bean.getNav().size(); i++) {
                //代码方式实现布局的加载
                View productView = LayoutInflater.from(mContext).inflate(R.layout.item_list_growup_mission_text, null);
                //权重都为1，则每个条目所占的比例相同
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        BaseUtils.dip2px(mContext, 38f), 1f);
                holder.ll_content.addView(productView, params);
            }
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        if (position == 0) {
            holder.rl_root.setBackgroundColor(Color.parseColor("#FFFFFF"));
            for (int i = 0; i < bean.getNav().size(); i++) {
                LinearLayout ll_item = (LinearLayout) holder.ll_content.getChildAt(i);
                //获取每个子内容布局
                TextView tv_content = ll_item.findViewById(R.id.tv_value);
                //设置子布局的内容
                tv_content.setText(bean.getNav().get(i));
                //设置子布局字体颜色
                tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_color));
            }
        } else {
            for (int i = 0; i < bean.getNav().size(); i++) {
                LinearLayout ll_item = (LinearLayout) holder.ll_content.getChildAt(i);
                //获取每个子内容布局
                TextView tv_content = ll_item.findViewById(R.id.tv_value);
                //设置子布局的内容
                tv_content.setText(bean.getRows().get(position - 1).get(i));
                //设置子布局字体颜色
                tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
                // Only a non-empty cell whose text exactly equals the literal below is recoloured
                // with R.color.sydney_color_new.
                if (!BaseUtils.isEmptyStr(bean.getRows().get(position - 1).get(i))) {
                    if (bean.getRows().get(position - 1).get(i).equals("已完成")) {
                        tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
                    }
                }

            }
            // Stripes by position: odd positions get #F3F3F3 and even ones white, so position 1 is
            // grey and position 2 is white, while the header at 0 stays white.
            if (position % 2 == 0) {
                holder.rl_root.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.rl_root.setBackgroundColor(Color.parseColor("#F3F3F3"));

            }
        }
        return convertView;
    }

    private class ViewHolder {
        public LinearLayout ll_content;
        public RelativeLayout rl_root;
    }
}
