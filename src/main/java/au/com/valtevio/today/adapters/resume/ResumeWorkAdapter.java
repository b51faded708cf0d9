/*
 * Shows a list of work experiences as rows, reusing the same edu_item_add layout and view ids as
 * the education list. The adapter reads straight from the caller's list, so that list's contents
 * and size must match what the AdapterView was last told. getView reuses a recycled row through
 * the ViewHolder in its tag. It writes the time range, "company / position", the description and
 * the theme-colored edit text. Unlike the education list, it rethrows any binding error.
 */
package au.com.valtevio.today.adapters.resume;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.resume.ResumeWorkBean;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResumeWorkAdapter extends BaseAdapter {

    private List<ResumeWorkBean> resumeWorkBeanList = new ArrayList<>();

    private Context mContext;

    private JSONObject commentPJson;
    private String cid;


    private static final String TAG = "ResumeWorkAdapter";
    public ResumeWorkAdapter(Context mContext, List<ResumeWorkBean> beanList) {
        // Keeps the caller's list, not a copy. The list must be non-null because getCount reads
        // its size.
        this.resumeWorkBeanList= beanList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        return resumeWorkBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return resumeWorkBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        try {
            //如果convertView为空，用LayoutInflater将item的布局文件解析成view对象
            if (convertView != null) {
                //如果之前有创建过ViewHolder，通过view的getTag方法获取到对应的ViewHolder对象，
                // 并获取到holder内的成员变量如TextView，这样就不必再次调用比较耗时的findViewById方法了
                mViewHolder = (ViewHolder) convertView.getTag();
            } else {
                // The education row layout is reused here, so the name field carries company and
                // position together.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.edu_item_add, parent, false);
                //创建一个ViewHolder对象，里面包含各个文本控件
                mViewHolder = new ViewHolder();
                //将convertView的id赋值给创建的mViewHolder的各属性
                mViewHolder.areaTime = convertView.findViewById(R.id.area_time);
                mViewHolder.content = convertView.findViewById(R.id.content);
                mViewHolder.name = convertView.findViewById(R.id.name);
                mViewHolder.edit = convertView.findViewById(R.id.add);
//              将创建的mViewHolder与convertView绑定
                convertView.setTag(mViewHolder);
            }

            //将数据设置给指定的控件TextView
            ResumeWorkBean bean = resumeWorkBeanList.get(position);
            // For example, a sttime of "2018-03" and an endtime of "2020-06" give "2018-03 -
            // 2020-06".
            mViewHolder.areaTime.setText(bean.getSttime()+" - "+bean.getEndtime());
            mViewHolder.name.setText(bean.getCompany()+" / "+bean.getPosition());
            mViewHolder.content.setText(bean.getContent());
            // The color is set on every bind, so each shown row follows the current
            // MainActivity.APP_THEME_COLOR.
            mViewHolder.edit.setTextColor(mContext.getResources().getColor(MainActivity.APP_THEME_COLOR));

        } catch (Exception e) {
            // Failures are logged and then rethrown, so no partly bound or null view is returned.
            LogUtils.logi(TAG, "getView e", e.getMessage());
            // Wrapping the exception in RuntimeException lets any cause, checked or unchecked,
            // propagate out of getView, which declares no checked exceptions.
            throw new RuntimeException(e);
        }
        return convertView;
    }


    private class ViewHolder {
        TextView areaTime;
        TextView content;
        TextView name;
        TextView edit;
    }
}
