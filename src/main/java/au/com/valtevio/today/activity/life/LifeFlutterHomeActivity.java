/*
 * Hosts a Flutter page whose route comes from the "path" extra, and passes the route parameters:
 * cateId from the "catid" extra, which defaults to 0, plus the current city id and a timestamp. It
 * also makes the status bar transparent so content draws beneath it.
 */
package au.com.valtevio.today.activity.life;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import au.com.valtevio.today.activity.MonitorFlutterActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class LifeFlutterHomeActivity extends MonitorFlutterActivity {
    private String path;
    private int catId;
    Map<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        StatusBarUtil.statusBarDarktMode(this);
        // Without the extra, catId keeps its default of 0, and that value is still put into
        // params.
        if (getIntent().hasExtra("catid")) {
            catId = getIntent().getIntExtra("catid", 0);
        }
        if (getIntent().hasExtra("path")) {
            String pathTemp = getIntent().getStringExtra("path");
            path = pathTemp;
        }
        // params is created once; cateId is set here, while getContainerUrlParams adds further
        // keys to the same map.
        params.put("cateId", catId);
    }

    protected void initStatusBar() {
        try {
            // 4.4以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // Child 0 of android.R.id.content is the root of the layout set for this activity.
                ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                ViewCompat.setFitsSystemWindows(contentView, false);//为false，或者没有代码，contentview不会理会system bar导致重叠。
                contentView.setClipToPadding(true);
            }

            // 5.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // 清除半透明状态栏和导航栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = window.getDecorView();
                // 两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public String getContainerUrl() {
        return path;
    }

    @Override
    public Map getContainerUrlParams() {

        // Each call overwrites these two keys in the shared map, so pageUniqueID holds the time of
        // the latest call in milliseconds.
        params.put("domain_id", "" + BaseUtils.getCurrentCityId(this));
        params.put("pageUniqueID", "" + System.currentTimeMillis());
        return params;
    }
}
