// Stand-in for net.cachapa ExpandableLayout (not served here): a FrameLayout whose height
// animates between 0 (collapsed, the start state) and its content's height (expanded).
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    private static final int DURATION = 300;

    private float mExpansion;
    private float mTarget;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        // The library reads its XML attributes here (such as el_expanded and el_duration). This
        // stub ignores attrs, so the layout always starts collapsed and always animates for 300
        // ms.
        super(context, attrs);
    }

    public boolean isExpanded() {
        return mTarget == 1f;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(1f, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(0f, animate);
    }

    private void setExpanded(float target, boolean animate) {
        if (mAnimator != null) mAnimator.cancel();
        mTarget = target;
        if (!animate) {
            setExpansion(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mExpansion, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setExpansion(float expansion) {
        mExpansion = expansion;
        setVisibility(expansion == 0f ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.round(getMeasuredHeight() * mExpansion);
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
