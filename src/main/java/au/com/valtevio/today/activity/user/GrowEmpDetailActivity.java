/*
 * Shows a growth-value explanation screen built from the JSON object held in
 * GrowupMainActivity.growupJson. initView puts the "grow_info" text at the top, then adds one
 * inflated section per element of the "task_info" array, each with a title and a ListView. Each
 * section's ListView is filled by initGrowUpListData, which converts the whole "task_info" array
 * to GrowupLevelBean objects and hands the adapter the section's index. A posted task then scrolls
 * the page back to the top.
 */
package au.com.valtevio.today.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.GrowupEmpDetailAdapter;
import au.com.valtevio.today.beans.user.GrowupLevelBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *成长值详情
 */
public class GrowEmpDetailActivity extends SwipeActivity implements
        View.OnClickListener {
    private String TAG = "GrowEmpDetailActivity";

    private JSONObject growupJson;//成长值详情数据
    private TextView m_tv_emp_details;
    private LinearLayout m_ll_listview_content;//listview容器
    private List<GrowupLevelBean> mList = new ArrayList<GrowupLevelBean>();
    private ScrollView m_scrollview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growemp_detail);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initView();
    }

    private void initView() {
        // The reference is read once here, so later reassignments of that static field are not
        // seen by this screen.
        growupJson=GrowupMainActivity.growupJson;

        ((TextView)findViewById(R.id.head_title)).setText("成长值介绍");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrowEmpDetailActivity.this.finish();
            }
        });
        findViewById(R.id.tv_hint).setVisibility(View.INVISIBLE);
        m_tv_emp_details= (TextView) findViewById(R.id.tv_emp_details);
        m_tv_emp_details.setText(BaseUtils.getFieldStr(growupJson, "grow_info"));

        m_ll_listview_content= (LinearLayout) findViewById(R.id.ll_listview_content);
        m_scrollview= (ScrollView) findViewById(R.id.scrollview);
        try {
            // Throws if "task_info" is missing or is not an array. The catch then skips both
            // the sections and the scroll-to-top.
            JSONArray jsonArray = growupJson.getJSONArray("task_info");
            if (jsonArray!=null&&jsonArray.length()>0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Inflated with a null parent, so the item root's XML layout params are not
                    // applied and addView below gives it the LinearLayout's default params.
                    View view=getLayoutInflater().inflate(R.layout.item_growemp_detail_listview,null);
                    TextView textView= (TextView) view.findViewById(R.id.tv_title);
                    ListView liseView= (ListView) view.findViewById(R.id.listview);
                    // Example: with three task_info entries, the array is parsed three times and
                    // the adapters receive the same full list with positions 0, 1 and 2.
                    initGrowUpListData("task_info",liseView,i);
                    textView.setText((jsonArray.getJSONObject(i)).getString("title"));
                    m_ll_listview_content.addView(view);
                }
            }

            //滑动到顶部
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    m_scrollview.scrollTo(0,0);
                }
            });
        } catch (Exception e) {
            LogUtils.logi(TAG,"initView e"+e.getMessage());
        }

    }

    //数据转换
    private void initGrowUpListData(String parmas,ListView gridView,int position){
        // Re-reads the named array from growupJson on every call and deserializes it through its
        // JSON text. A missing key or a shape Gson cannot map is logged, and the ListView is left
        // without an adapter.
        Gson gson = new Gson();
        try {
            JSONArray jsonArray = growupJson.getJSONArray(parmas);
            Type typejsonarray = new TypeToken<List<GrowupLevelBean>>() {}.getType();
            List<GrowupLevelBean> beanList = gson.fromJson(jsonArray.toString(), typejsonarray);
            if (beanList != null && !beanList.isEmpty()) {
                GrowupEmpDetailAdapter growupEmpDetailAdapter = new GrowupEmpDetailAdapter(GrowEmpDetailActivity.this, beanList, position);
                gridView.setAdapter(growupEmpDetailAdapter);
                // Runs only after setAdapter, so the height helper works with the adapter's rows
                // in place. An empty or null list skips both calls.
                BaseUtils.setListViewHeightBasedOnChildren(gridView);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG,"parseGrowupJson e"+e.getMessage());
        }
    }
    @Override
    public void onClick(View v) {
    }

}
