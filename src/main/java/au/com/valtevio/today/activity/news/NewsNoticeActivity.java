/*
 * Opens the Flutter page "news_notice" and passes it every string intent extra plus the ids of
 * comments the user has liked. The ids are read from SharedPreferences and joined with commas.
 */
package au.com.valtevio.today.activity.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorFlutterActivity;
import au.com.valtevio.today.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NewsNoticeActivity extends MonitorFlutterActivity {

    /**
     * URL parameters for the Flutter container, filled in onCreate and returned by
     * getContainerUrlParams.
     */
    Map<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setAppStaBarC(this, R.color.sydney_color_new);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key:keys) {
                // Bundle.getString with a default yields "" for extras that are absent, null or
                // not strings.
                params.put(key, bundle.getString(key,""));
            }
        }
        String likeComIds = getLikes();
        if(!TextUtils.isEmpty(likeComIds)){
            params.put("like_com_ids",likeComIds);
        }
    }

    /**
     * 已点赞的评论id
     * @return 以逗号分隔的评论id
     */
    private String getLikes() {
        // Joins the stored ids with spaces, then trims and turns spaces into commas, e.g.
        // {"12","7"} → " 12 7" → "12,7"; the order follows the set's iteration order. An empty or
        // missing set gives "".
        String likeComIds = "";
        SharedPreferences sp = getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
        Set<String> likes =sp.getStringSet("LIKE_COMMENTS", null);
        if(likes!=null&&likes.size()>0){
            Iterator<String> lit = likes.iterator();
            while (lit.hasNext()){
                String value = lit.next();
                likeComIds = likeComIds+" "+ value;
            }
            likeComIds = likeComIds.trim().replace(" ", ",");
        }
        return likeComIds;
    }


    @Override
    public Map getContainerUrlParams() {
        // Refreshed with the current time on each call, so each request for the parameters carries
        // a new value.
        params.put("pageUniqueID",System.currentTimeMillis()+"");
        return params;
    }

    @Override
    public String getContainerUrl() {
        return "news_notice";
    }

}
