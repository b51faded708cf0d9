// Stand-in for binioter GuideView (com.binioter:guideview, not served here): a novice-guide
// overlay. show(Activity) adds a dark mask over the activity's decor view with a highlight hole
// around the target view and the components placed beside it; a tap on the mask dismisses it
// (removes the overlay and calls the listener's onDismiss).
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Guide {

    private final GuideBuilder mBuilder;
    private boolean mCheckLocInWindow = true;
    private MaskView mMask;

    Guide(GuideBuilder builder) {
        mBuilder = builder;
    }

    /** true: the target's position is read relative to the window, false: relative to the screen. */
    public void setShouldCheckLocInWindow(boolean check) {
        mCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (mMask != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mMask = new MaskView(activity, targetRect(activity));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mBuilder.components) {
            mMask.addComponentView(component, component.getView(inflater));
        }
        decor.addView(mMask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mBuilder.listener != null) mBuilder.listener.onShown();
    }

    public void dismiss() {
        if (mMask == null) return;
        ViewGroup parent = (ViewGroup) mMask.getParent();
        if (parent != null) parent.removeView(mMask);
        mMask = null;
        if (mBuilder.listener != null) mBuilder.listener.onDismiss();
    }

    private RectF targetRect(Activity activity) {
        View target = mBuilder.targetView;
        if (target == null || target.getWidth() == 0) return null;
        int[] loc = new int[2];
        if (mCheckLocInWindow) {
            target.getLocationInWindow(loc);
        } else {
            target.getLocationOnScreen(loc);
        }
        float pad = mBuilder.padding * activity.getResources().getDisplayMetrics().density;
        return new RectF(loc[0] - pad, loc[1] - pad, loc[0] + target.getWidth() + pad,
                loc[1] + target.getHeight() + pad);
    }

    private class MaskView extends ViewGroup {
        private final RectF mHole;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final float mDensity;
        private final List<Component> mComponents = new ArrayList<>();

        MaskView(Context context, RectF hole) {
            super(context);
            mHole = hole;
            mDensity = context.getResources().getDisplayMetrics().density;
            mPaint.setColor(Color.argb(mBuilder.alpha, 0, 0, 0));
            setWillNotDraw(false);
            setClickable(true);
        }

        void addComponentView(Component component, View view) {
            mComponents.add(component);
            addView(view);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(w, h);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            RectF anchor = mHole != null ? mHole : new RectF(0, 0, r - l, b - t);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component c = mComponents.get(i);
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                float x, y;
                boolean horizontalSide = c.getAnchor() == Component.ANCHOR_LEFT || c.getAnchor() == Component.ANCHOR_RIGHT;
                float start = horizontalSide ? anchor.top : anchor.left;
                float end = horizontalSide ? anchor.bottom : anchor.right;
                int size = horizontalSide ? h : w;
                float along;
                if (c.getFitPosition() == Component.FIT_START) {
                    along = start;
                } else if (c.getFitPosition() == Component.FIT_END) {
                    along = end - size;
                } else {
                    along = (start + end - size) / 2;
                }
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = anchor.left - w;
                        y = along;
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = anchor.right;
                        y = along;
                        break;
                    case Component.ANCHOR_TOP:
                        x = along;
                        y = anchor.top - h;
                        break;
                    case Component.ANCHOR_BOTTOM:
                        x = along;
                        y = anchor.bottom;
                        break;
                    default:
                        x = anchor.centerX() - w / 2f;
                        y = anchor.centerY() - h / 2f;
                        break;
                }
                int left = (int) (x + c.getXOffset() * mDensity);
                int top = (int) (y + c.getYOffset() * mDensity);
                child.layout(left, top, left + w, top + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (mHole != null && !mBuilder.overlayTarget) {
                if (mBuilder.graphStyle == Component.CIRCLE) {
                    float radius = Math.max(mHole.width(), mHole.height()) / 2;
                    mPath.addCircle(mHole.centerX(), mHole.centerY(), radius, Path.Direction.CW);
                } else {
                    float corner = mBuilder.corner * mDensity;
                    mPath.addRoundRect(mHole, corner, corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mBuilder.outsideTouchable) {
                // The touch goes on to the views below; the guide goes away.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) dismiss();
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) dismiss();
            return true;
        }
    }
}
