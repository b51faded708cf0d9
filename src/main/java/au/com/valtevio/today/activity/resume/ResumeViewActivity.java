/*
 * Opens a container page named by getContainerUrl, passing a fresh unique ID, and tints the status
 * bar gray when StatusBarUtil.statusBarLightMode returns a nonzero value.
 */
package au.com.valtevio.today.activity.resume;

import android.os.Bundle;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorFlutterActivity;
import au.com.valtevio.today.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class ResumeViewActivity extends MonitorFlutterActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int isLight = StatusBarUtil.statusBarLightMode(this);
        if (isLight != 0){
            StatusBarUtil.setAppStaBarC(this,R.color.gray_action_bar);
        }
    }

    @Override
    public Map getContainerUrlParams() {
        Map params = new HashMap();
        // The ID is the current time in milliseconds as a decimal string, e.g. 12345 becomes
        // "12345", so two opens in the same millisecond share an ID.
        String uniqueID = System.currentTimeMillis() + "";
        params.put("pageUniqueID", uniqueID);
        return params;
    }

    @Override
    public String getContainerUrl() {
        return "resume_publish_page";
    }
}
