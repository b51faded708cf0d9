/*
 * Opens the "life_report" container page and passes it the reporter's uid and a per-launch page
 * id. On light-mode status bars the bar is tinted gray.
 */
package au.com.valtevio.today.activity.life;

import android.os.Bundle;

import androidx.annotation.Nullable;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorFlutterActivity;
import au.com.valtevio.today.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 生活圈信息举报
 */
public class LifeReportActivity extends MonitorFlutterActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏浅色模式设置成功时，将状态栏设置为灰色
        if (StatusBarUtil.statusBarLightMode(this) != 0) {
            StatusBarUtil.setAppStaBarC(this, R.color.gray_action_bar);
        }
    }

    @Override
    public Map getContainerUrlParams() {
        // Requires the launching intent to carry extras; a missing "uid" becomes an empty string.
        String uid = getIntent().getExtras().getString("uid", "");
        Map params = new HashMap();
        params.put("uid", uid);
        // Current epoch milliseconds as text, so two launches within the same millisecond get the
        // same id.
        String s = System.currentTimeMillis() + "";
        params.put("pageUniqueID", s);
        return params;
    }

    @Override
    public String getContainerUrl() {
        return "life_report";
    }
}
