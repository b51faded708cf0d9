/*
 * Configures a Flutter-hosted publish page from the launching intent. onCreate gathers the
 * category, sub-category, city domain and optional prefill or situation JSON into one params map.
 * The container then reads getContainerUrl and getContainerUrlParams to choose the page and pass
 * it those values. Category 167 changes both the route and the sub-category.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.FlutterActivity;
import au.com.valtevio.today.event.CitySelect;
import au.com.valtevio.today.utils.StatusBarUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublishFlutterActivity extends FlutterActivity {
    /**
     * getContainerUrl branches on this value, which is taken from the catid extra and defaults to
     * 0.
     */
    private int catid;
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        catid = intent.getIntExtra("catid", 0);

        params.put("cateId", catid + "");
        params.put("subCateId", intent.getStringExtra("subCatid"));
        if (intent.hasExtra("initialData")) {
            // initialData is parsed as a JSON object, and its domain_id takes the place of the
            // current city; for example, {"domain_id":5} gives domainId 5 instead of
            // CityEnum.CURRENT_CITY_TID.
            Map map = (Map) JSONObject.parse(intent.getStringExtra("initialData"));
            params.put("initData", map);
            params.put("domainId", map.get("domain_id"));
        } else
            params.put("domainId", CityEnum.CURRENT_CITY_TID + "");
        if (intent.hasExtra("dealerMap")) {
            params.put("postSituationData", JSONObject.parse((intent.getStringExtra("dealerMap"))));
        }
        // Category 167 replaces any subCatid extra with "770" and is routed to
        // recruitment_publish_page.
        if (catid == 167) {
            params.put("subCateId", "770");
        }

        // The bar is tinted gray only when statusBarLightMode returns a non-zero value.
        if (StatusBarUtil.statusBarLightMode(this) != 0) {
            StatusBarUtil.setAppStaBarC(this, R.color.gray_action_bar);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2457 with RESULT_OK sends the chosen location string to subscribers as a
        // CitySelect event under key "value". The local map shadows the params field, so the page
        // parameters are not affected.
        if (requestCode == 2457 && resultCode == RESULT_OK) {
            // 数据用的bus
            Map<String, String> params = new HashMap<>();
            params.put("value", data.getStringExtra("location"));
            EventBus.getDefault().post(new CitySelect(params));

        }

    }

    @Override
    public String getContainerUrl() {
        return catid == 167 ? "recruitment_publish_page" : "life_publish_page";
    }

    @Override
    public Map getContainerUrlParams() {
        // Each call overwrites the previous timestamp in the shared map, so every request for the
        // params carries a new pageUniqueID.
        params.put("pageUniqueID", System.currentTimeMillis() + "");
        return params;
    }
}
