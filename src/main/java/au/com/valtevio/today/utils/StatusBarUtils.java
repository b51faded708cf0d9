package au.com.valtevio.today.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;

/**
 * Status bar colours of activities and full-screen dialogs.
 */
public class StatusBarUtils {

    /**
     * The status bar in the app's dark theme colour.
     */
    public static void setWindowStatusBarColor(Activity activity) {
        setWindowStatusBarColor(activity, MainActivity.APP_THEME_DARK_COLOR);
    }

    /**
     * The status bar in the given colour resource.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        color(activity.getWindow(), ContextCompat.getColor(activity, colorResId));
    }

    /**
     * A grey status bar with dark icons (white pages).
     */
    public static void setWindowStatusBarColorGray(Activity activity) {
        setWindowStatusBarColor(activity, R.color.gray_action_bar);
        StatusBarUtil.statusBarLightMode(activity);
    }

    /**
     * The status bar of a dialog's own window in the given colour resource.
     */
    public static void setDialogWindowStatusBarColor(Activity activity, Dialog dialog, int colorResId) {
        if (dialog.getWindow() != null) {
            color(dialog.getWindow(), ContextCompat.getColor(activity, colorResId));
        }
    }

    private static void color(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
