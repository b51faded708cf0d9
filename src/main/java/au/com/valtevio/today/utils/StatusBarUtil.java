package au.com.valtevio.today.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar icon mode and colour.
 */
public class StatusBarUtil {

    /**
     * Dark status bar icons (for a light status bar). Returns 3 when applied (API 23+), 0 when
     * the system cannot do it.
     */
    public static int statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 3;
        }
        return 0;
    }

    /**
     * Light status bar icons (for a dark status bar). Returns 3 when applied, 0 otherwise.
     */
    public static int statusBarDarktMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 3;
        }
        return 0;
    }

    /**
     * Colours the status bar with a colour resource.
     */
    public static void setAppStaBarC(Activity activity, int colorId) {
        setStatusBarColor1(activity, ContextCompat.getColor(activity, colorId));
    }

    /**
     * Colours the status bar with a colour value.
     */
    public static void setStatusBarColor1(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
