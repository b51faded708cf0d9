// Stand-in for EasyFloat (io.github.princekin-f:EasyFloat, not served here): draggable floating
// views. with(activity)...show() inflates the layout and hands it to the OnInvokeView. Without a
// show pattern the float is added to that activity's content view (show/hide(activity) toggle it,
// hide() hides every activity float); with ShowPattern.FOREGROUND it is one app-wide overlay
// window (needs the overlay permission; showAppFloat/hideAppFloat/appFloatIsShow), visible only
// while one of the app's activities is started. A float can be dragged; with
// SidePattern.RESULT_HORIZONTAL it then settles on the nearer left or right edge.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * EasyFloat tells floats apart by tag, but this stub has no tags: each activity holds at most one
 * float and the app holds one overlay, and a new show() replaces the old one.
 */
public class EasyFloat {

    private static final Map<Activity, FloatContainer> sActivityFloats = new WeakHashMap<>();
    private static FloatContainer sAppFloat;
    private static WindowManager sWindowManager;
    private static boolean sAppFloatShown;
    private static int sStartedActivities;
    private static boolean sCallbacksRegistered;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static void show(Activity activity) {
        FloatContainer f = sActivityFloats.get(activity);
        if (f != null) f.setVisibility(View.VISIBLE);
    }

    public static void hide(Activity activity) {
        FloatContainer f = sActivityFloats.get(activity);
        if (f != null) f.setVisibility(View.GONE);
    }

    public static void hide() {
        for (FloatContainer f : sActivityFloats.values()) {
            if (f != null) f.setVisibility(View.GONE);
        }
    }

    public static void showAppFloat() {
        sAppFloatShown = true;
        updateAppFloat();
    }

    public static void hideAppFloat() {
        sAppFloatShown = false;
        updateAppFloat();
    }

    public static boolean appFloatIsShow() {
        return sAppFloat != null && sAppFloat.getVisibility() == View.VISIBLE;
    }

    private static void updateAppFloat() {
        if (sAppFloat != null) {
            sAppFloat.setVisibility(sAppFloatShown && sStartedActivities > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Keeps count of started activities so a FOREGROUND float hides while the app is in the background. */
    private static void watchForeground(Activity activity) {
        if (sCallbacksRegistered) return;
        sCallbacksRegistered = true;
        sStartedActivities = 1;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity a) {
                sStartedActivities++;
                updateAppFloat();
            }

            @Override
            public void onActivityStopped(Activity a) {
                sStartedActivities = Math.max(0, sStartedActivities - 1);
                updateAppFloat();
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                sActivityFloats.remove(a);
            }
        });
    }

    public static class Builder {
        private final Activity mActivity;
        private ShowPattern mShowPattern = ShowPattern.CURRENT_ACTIVITY;
        private SidePattern mSidePattern = SidePattern.DEFAULT;
        private int mGravity = Gravity.TOP | Gravity.START;
        private int mOffsetX, mOffsetY;
        private int mLayoutId;
        private OnInvokeView mInvokeView;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setShowPattern(ShowPattern pattern) {
            mShowPattern = pattern;
            return this;
        }

        public Builder setSidePattern(SidePattern pattern) {
            mSidePattern = pattern;
            return this;
        }

        /** Gravity in the screen (app float) or the activity's content; offsets in px (y < 0 moves up). */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            mGravity = gravity;
            mOffsetX = offsetX;
            mOffsetY = offsetY;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            mLayoutId = layoutId;
            mInvokeView = invokeView;
            return this;
        }

        public void show() {
            // Any pattern other than CURRENT_ACTIVITY is treated here as FOREGROUND. So a float
            // that EasyFloat would show in the background or at all times still hides here once no
            // activity is started.
            if (mShowPattern == ShowPattern.CURRENT_ACTIVITY) {
                showInActivity();
            } else {
                showAppWide();
            }
        }

        private FloatContainer inflate(Context context) {
            FloatContainer container = new FloatContainer(context, mSidePattern);
            View view = LayoutInflater.from(context).inflate(mLayoutId, container, false);
            container.addView(view);
            if (mInvokeView != null) mInvokeView.invoke(view);
            return container;
        }

        private void showInActivity() {
            FloatContainer old = sActivityFloats.get(mActivity);
            if (old != null && old.getParent() != null) ((ViewGroup) old.getParent()).removeView(old);
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            FloatContainer container = inflate(mActivity);
            container.setTranslationX(mOffsetX);
            container.setTranslationY(mOffsetY);
            content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, mGravity));
            sActivityFloats.put(mActivity, container);
        }

        private void showAppWide() {
            watchForeground(mActivity);
            Context app = mActivity.getApplicationContext();
            if (sWindowManager == null) sWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            if (sAppFloat != null && sAppFloat.getParent() != null) sWindowManager.removeView(sAppFloat);
            FloatContainer container = inflate(app);
            // Position in screen coordinates, worked out from the gravity and the float's size.
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            container.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            int w = container.getMeasuredWidth(), h = container.getMeasuredHeight();
            int g = Gravity.getAbsoluteGravity(mGravity, View.LAYOUT_DIRECTION_LTR);
            int x = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? dm.widthPixels - w
                    : (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (dm.widthPixels - w) / 2 : 0;
            int y = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? dm.heightPixels - h
                    : (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? (dm.heightPixels - h) / 2 : 0;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.x = x + mOffsetX;
            lp.y = y + mOffsetY;
            container.mWindowParams = lp;
            // EasyFloat checks for the overlay permission and asks for it before it adds an app
            // float. This stub does neither and calls addView directly.
            sWindowManager.addView(container, lp);
            sAppFloat = container;
            sAppFloatShown = true;
            updateAppFloat();
        }
    }

    /** Holds the float's layout and moves it when dragged (taps still reach the layout's views). */
    private static class FloatContainer extends FrameLayout {
        private final SidePattern mSidePattern;
        private final int mTouchSlop;
        WindowManager.LayoutParams mWindowParams;
        private float mDownX, mDownY, mLastX, mLastY;
        private boolean mDragging;

        FloatContainer(Context context, SidePattern sidePattern) {
            super(context);
            mSidePattern = sidePattern;
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = ev.getRawX();
                    mDownY = mLastY = ev.getRawY();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.hypot(ev.getRawX() - mDownX, ev.getRawY() - mDownY) > mTouchSlop) mDragging = true;
                    break;
                default:
                    break;
            }
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = ev.getRawX();
                    mDownY = mLastY = ev.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveBy(ev.getRawX() - mLastX, ev.getRawY() - mLastY);
                    mLastX = ev.getRawX();
                    mLastY = ev.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    // Only RESULT_HORIZONTAL has an effect in this stub. EasyFloat's other side
                    // patterns, which stick the float to an edge or keep it within bounds, are
                    // ignored here, and the float moves freely.
                    if (mSidePattern == SidePattern.RESULT_HORIZONTAL) settleOnSide();
                    return true;
                default:
                    return true;
            }
        }

        private void moveBy(float dx, float dy) {
            if (mWindowParams != null) {
                mWindowParams.x += (int) dx;
                mWindowParams.y += (int) dy;
                sWindowManager.updateViewLayout(this, mWindowParams);
            } else {
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
            }
        }

        private void settleOnSide() {
            if (mWindowParams != null) {
                int screen = getResources().getDisplayMetrics().widthPixels;
                mWindowParams.x = mWindowParams.x + getWidth() / 2 < screen / 2 ? 0 : screen - getWidth();
                sWindowManager.updateViewLayout(this, mWindowParams);
            } else if (getParent() != null) {
                int parentWidth = ((View) getParent()).getWidth();
                float left = getLeft() + getTranslationX();
                float target = left + getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - getWidth();
                animate().translationX(target - getLeft()).setDuration(200).start();
            }
        }
    }
}
