/*
 * Hosts the Flutter page life_publish_type_page. It passes the intent's category id, optional
 * dealerMap JSON, the current city id and a timestamp as page parameters.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorFlutterActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StatusBarUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PublishFlutterTypeActivity extends MonitorFlutterActivity {
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing catid extra produces cateId "0". The id is always sent as a string.
        params.put("cateId", intent.getIntExtra("catid", 0) + "");
        if (intent.hasExtra("dealerMap"))
            params.put("postSituationData", JSONObject.parse(intent.getStringExtra("dealerMap")));

        if (StatusBarUtil.statusBarLightMode(this) != 0) {
            StatusBarUtil.setAppStaBarC(this, R.color.gray_action_bar);
        }
    }

    @Override
    public Map getContainerUrlParams() {
        // domainId and pageUniqueID are recomputed on each call rather than in onCreate. This
        // means the city id reflects BaseUtils.getCurrentCityId at the moment the params are
        // requested.
        params.put("domainId", BaseUtils.getCurrentCityId(this) + "");
        params.put("pageUniqueID", System.currentTimeMillis() + "");
        return params;
    }

    @Override
    public String getContainerUrl() {
        return "life_publish_type_page";
    }

}
