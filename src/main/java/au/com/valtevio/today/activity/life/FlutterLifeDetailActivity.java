/*
 * Hosts the Flutter "life_detail" page and passes it parameters built from the launching intent.
 * onCreate fills the shared params map with the category id, the entry id and a type derived from
 * the intent's "tid" and "_id" extras. getContainerUrlParams adds the city id, the alert style and
 * a time-based page id each time it is called, and returns that same map.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorFlutterActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.utils.TidUtils;

import java.util.HashMap;
import java.util.Map;

public class FlutterLifeDetailActivity extends MonitorFlutterActivity {

    private Map<String,Object> params = new HashMap<>();
    @Override
    public String getContainerUrl() {
        return "life_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // tid defaults to 0 when the extra is absent. Note that the "tid" key below holds the
        // entry's _id string, while cateId holds this integer.
        int tid = intent.getIntExtra("tid",0);
        params.put("cateId",tid+"");
        params.put("tid",intent.getStringExtra("_id"));
        params.put("type",TidUtils.getTypeByTid(tid));
        if(StatusBarUtil.statusBarLightMode(this)!=0){
            StatusBarUtil.setAppStaBarC(this, R.color.gray_action_bar);
        }
    }

    @Override
    public Map getContainerUrlParams() {
        params.put("domain_id", BaseUtils.getCurrentCityId(this));
        params.put("alertStyle", 0);
        // A new millisecond timestamp on every call gives each request its own page id.
        params.put("pageUniqueID", System.currentTimeMillis()+"");
        return params;
    }
}
