/*
 * Hosts a MessageFragment that is declared in the message layout. The status bar is set up the
 * same way as in the life screen, and StatusBarUtils then applies a gray color on top. The order
 * in onCreate matters: initStatusBar needs the content view to exist, and the gray call comes
 * after it, so any color it sets replaces the transparent one.
 */
package au.com.valtevio.today;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.views.MenuView;

import com.tencent.qcloud.timchat.ui.MessageFragment;

public class MainMessageActivity extends SwipeActivity {

    MessageFragment favoriteTabFragment;

    @Override
    public void onStart() {
        // The "current" extra (default 0) is read here only for logging.
        int intExtra = getIntent().getIntExtra("current", 0);
        Log.i("HJHJHJYUYUY", intExtra + "");
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.message);

        initStatusBar();
        StatusBarUtils.setWindowStatusBarColorGray(this);


        // The fragment comes from the layout itself, so it can be looked up only after
        // setContentView.
        favoriteTabFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
    private MenuView menuView;

    /**
     * Any failure is swallowed, including a missing content child, and the default bar is kept.
     */
    protected void initStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 此处获取根布局
                ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                ViewCompat.setFitsSystemWindows(rootView, false);
                rootView.setClipToPadding(true);
            }
            // API LEVEL 21后，设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            // API LEVEL 23后，状态栏字体颜色适配

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The layout flags are repeated because setSystemUiVisibility replaces the whole
                // set.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                StatusBarUtil.statusBarLightMode(this);
            }
        } catch (Exception e) {

        }
    }
}
