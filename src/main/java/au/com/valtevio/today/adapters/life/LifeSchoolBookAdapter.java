/*
 * Shows the textbook section's hot schools as a list in which each row holds up to two school
 * logos. The caller supplies the schools already grouped into one inner list per row. getView
 * decodes each logo from a drawable resource and stores that school's tag string on its ImageView.
 * A tap reads the tag back, parses it as an integer, records an analytics event and opens
 * LifeListActivity with that value as the school argument; the context must be an Activity because
 * that path casts it to set the transition.
 */
package au.com.valtevio.today.adapters.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.beans.life.LifeSchoolBean;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 教科书热门学校列表适配器，每行最多两所学校
 */
public class LifeSchoolBookAdapter extends BaseAdapter {

    private static final String TAG = "LifeJobAdapter";

    private Context mContext;

    //数据
    private List<List<LifeSchoolBean>> lifeSchoolList = new ArrayList<>();

    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param schoolList
     */
    public LifeSchoolBookAdapter(Context context, List<List<LifeSchoolBean>> schoolList) {
        this.mContext = context;
        // The caller's list is kept by reference, so changes made to it later show here once the
        // adapter is notified; a null list fails at size() on the next line.
        this.lifeSchoolList = schoolList;
        LogUtils.logi(TAG, "招聘信息列表 lifeBeanList size", "" + lifeSchoolList.size());
    }

    @Override
    public int getCount() {
        return lifeSchoolList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole inner list for the row, not a single school.
        return lifeSchoolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached on the row view as its tag, so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        public ImageView iv_school1;
        public ImageView iv_school2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            // Each inner list needs at least one school; an empty one throws at get(0) below,
            // which the catch logs, and the row keeps whatever it showed before.
            List<LifeSchoolBean> schools = lifeSchoolList.get(position);
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // Inflated with a null parent, so the row's root layout params from the XML are
                // not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_school_book_item, null);

                holder = new ViewHolder();
                holder.iv_school1 = (ImageView) convertView.findViewById(R.id.iv_school1);
                holder.iv_school2 = (ImageView) convertView.findViewById(R.id.iv_school2);
                convertView.setTag(holder);
            }

            // Only a size of exactly two fills both slots; any other size, for example three,
            // takes the else branch and shows just the first school.
            if (schools.size() == 2) {
                holder.iv_school1.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), schools.get(0).getLogoDrawable()));
                holder.iv_school1.setTag(schools.get(0).getTag());
                holder.iv_school2.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), schools.get(1).getLogoDrawable()));
                holder.iv_school2.setTag(schools.get(1).getTag());

                // The listener holds no state and reads the tapped view's tag at click time, so a
                // new instance per bind is enough to follow the current row.
                holder.iv_school1.setOnClickListener(new MyOnClickListener());
                holder.iv_school2.setOnClickListener(new MyOnClickListener());
            } else {
                holder.iv_school1.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), schools.get(0).getLogoDrawable()));
                holder.iv_school1.setTag(schools.get(0).getTag());
                holder.iv_school1.setOnClickListener(new MyOnClickListener());
                // The second slot is cleared explicitly because a recycled row may still show the
                // logo, tag and listener of a previous two-school row.
                holder.iv_school2.setImageDrawable(null);
                holder.iv_school2.setTag(null);
                holder.iv_school2.setOnClickListener(null);
            }

        } catch (Exception e) {
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());
        }
        return convertView;
    }

    //点击事件
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag must be a decimal String; for tag "12", tag_tid is 12, while a null or
            // non-numeric tag throws here with nothing to catch it.
            openLifeSchoolBookList(173, "教科书", Integer.valueOf((String) view.getTag()));
        }
    }

    /**
     * 教科书 点击学校图片跳转到列表页面
     */
    private void openLifeSchoolBookList(int tid, String tname, int tag_tid) {
        // The event is recorded inside its own try, so a failed label lookup or analytics call is
        // only logged and navigation still happens.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("热门学校", TidUtils.getLabelByTid(tag_tid + ""));
            //埋点需求 点击教科书逻辑埋点
            UserUtils.recordEvent(mContext, "点击教科书热门学校", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }

        Intent intent = new Intent(mContext, LifeListActivity.class);
        Log.i("devtrace", TAG + ", openLifeSchoolBookList tname = " + tname + ", tag_tid = " + tag_tid);
        // CLEAR_TOP together with SINGLE_TOP means that if LifeListActivity is already in the
        // task, the activities above it are finished and the existing instance receives this
        // intent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_school_book", true);
        intent.putExtra("tname", tname);
        // The school id travels as a string, so tag_tid 12 is sent as "12", while tid 173 stays an
        // int extra.
        intent.putExtra("school_book_args", tag_tid + "");
        // The cast to Activity on the next statement throws ClassCastException if the adapter was
        // built with a non-Activity context.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_no);
    }

}
