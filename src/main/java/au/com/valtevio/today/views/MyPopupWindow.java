/*
 * A PopupWindow whose showAsDropDown, on API 24 and above, first sets the popup's height to the
 * screen space below the anchor's visible bottom edge and then shows it. All constructors only
 * pass through to PopupWindow.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import au.com.valtevio.today.utils.LogUtils;

public class MyPopupWindow extends PopupWindow {
    private static final String TAG = "MyPopupWindow";

    public MyPopupWindow() {
    }

    public MyPopupWindow(Context context) {
        super(context);
    }

    public MyPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyPopupWindow(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public MyPopupWindow(View contentView) {
        super(contentView);
    }

    public MyPopupWindow(int width, int height) {
        super(width, height);
    }

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        LogUtils.logi(TAG, "showAsDropDown Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        // On API 24+ limit the height to the screen space below the anchor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: a 2000 px tall screen with the anchor's visible bottom at 300 gives a
            // height of 1700. The visible rect's bottom is in screen coordinates, so the
            // difference is the space below the anchor.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            LogUtils.logi(TAG, "showAsDropDown height = " + h);
            setHeight(h);
        }

        super.showAsDropDown(anchor);
    }

}
