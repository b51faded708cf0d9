/*
 * Shows the growth level explanation screen from a JSON config fetched in onCreate through
 * AppInfoUtil, not from data handed over by another screen. onCreate only sets up the window.
 * initView runs in the subscriber's success callback on the main thread, after the config has been
 * stored in growupJson. It puts the "level_info" text at the top and adds one titled ListView
 * section per "level_table" element. Each section is filled through initGrowUpListData with the
 * whole table and the section's index, and the page scrolls back to the top after a delay.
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
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *成长等级页面（等级介绍）
 */
public class GrowupLevelDetailActivity extends SwipeActivity implements
        View.OnClickListener {
    private String TAG = "GrowupLevelDetailActivity";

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
        // All view setup waits for this request, including the title and the back button listener.
        // None of initView's changes are applied until active runs.
        AppInfoUtil.getInfoInstance()
                .updateInfoRx("http://cdn.example/config/appInfo/growingConfig.json", this)
                .map(JSONObject::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject root) {
                        // Stored before initView runs, because initView reads this field for both
                        // the text and the table.
                        growupJson = root;
                        initView();
                    }
                });
    }

    private void initView() {

        ((TextView)findViewById(R.id.head_title)).setText("等级介绍");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrowupLevelDetailActivity.this.finish();
            }
        });
        findViewById(R.id.tv_hint).setVisibility(View.INVISIBLE);
        m_tv_emp_details= (TextView) findViewById(R.id.tv_emp_details);
        m_tv_emp_details.setText(BaseUtils.getFieldStr(growupJson, "level_info"));

        m_ll_listview_content= (LinearLayout) findViewById(R.id.ll_listview_content);
        m_scrollview= (ScrollView) findViewById(R.id.scrollview);
        try {
            // A missing or non-array level_table throws here. The empty catch then skips the
            // sections and the scroll without logging.
            JSONArray jsonArray = growupJson.getJSONArray("level_table");
            if (jsonArray!=null&&jsonArray.length()>0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    View view=getLayoutInflater().inflate(R.layout.item_growemp_detail_listview,null);

                    TextView textView= (TextView) view.findViewById(R.id.tv_title);
                    ListView liseView= (ListView) view.findViewById(R.id.listview);
                    // Example: with four level_table entries, the array is parsed four times and
                    // the adapters receive positions 0 to 3.
                    initGrowUpListData("level_table",liseView,i);
                    textView.setText((jsonArray.getJSONObject(i)).getString("title"));
                    m_ll_listview_content.addView(view);
                }
            }

            //滑动到顶部
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_scrollview.scrollTo(0,0);
                }
            },300);

        } catch (Exception e) {
        }

    }

    //数据转换
    private void initGrowUpListData(String parmas,ListView gridView,int position){
        Gson gson = new Gson();
        try {
            // Re-reads and deserializes the whole named array on each call. Failures are logged,
            // and that ListView is left without an adapter.
            JSONArray jsonArray = growupJson.getJSONArray(parmas);
            Type typejsonarray = new TypeToken<List<GrowupLevelBean>>() {}.getType();
            List<GrowupLevelBean> beanList = gson.fromJson(jsonArray.toString(), typejsonarray);
            if (beanList != null && !beanList.isEmpty()) {
                GrowupEmpDetailAdapter growupEmpDetailAdapter = new GrowupEmpDetailAdapter(GrowupLevelDetailActivity.this, beanList, position);
                gridView.setAdapter(growupEmpDetailAdapter);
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
