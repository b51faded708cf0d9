/*
 * Implements the SmartRefreshLayout header interface with a horizontal row built in code. The
 * refresh layout drives it: onStateChanged swaps the status text and either turns the arrow or
 * replaces it with the spinner. onFinish shows the outcome and sets how long it stays. Pull
 * distance is ignored, so the look changes only at state changes.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull-to-refresh header of the app's lists: an arrow that turns over once the pull is far
 * enough, a spinner while refreshing, and a status line (pull, release, refreshing, done).
 */
public class SmartListViewHead extends LinearLayout implements RefreshHeader {

    /**
     * Status texts for the states and outcomes of a refresh; getTitle returns whichever one is
     * showing.
     */
    static final String TEXT_PULL = "下拉刷新";
    static final String TEXT_RELEASE = "释放立即刷新";
    static final String TEXT_REFRESHING = "正在刷新...";
    static final String TEXT_FINISH = "刷新完成";
    static final String TEXT_FAILED = "刷新失败";

    private final ImageView mArrowView;
    private final ProgressBar mProgressView;
    private final TextView mTitleView;

    public SmartListViewHead(Context context) {
        this(context, null);
    }

    public SmartListViewHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Arrow and spinner share a 20dp square, so swapping one for the other does not move the
        // status text.
        int size = (int) (20 * density);

        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.arrow_down_float));
        mArrowView.setColorFilter(Color.parseColor("#999999"));
        addView(mArrowView, new LayoutParams(size, size));

        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(size, size));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.parseColor("#999999"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleView.setText(TEXT_PULL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (10 * density);
        addView(mTitleView, lp);
    }

    /** The status line currently shown. */
    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The first colour is the background and the second tints both text and arrow; extra
        // colours are ignored, and an empty call changes nothing.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleView.setTextColor(colors[1]);
            mArrowView.setColorFilter(colors[1]);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Returning to idle also undoes the finished look: the arrow comes back unrotated and
            // the spinner hides.
            case None:
            case PullDownToRefresh:
                mTitleView.setText(TEXT_PULL);
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mArrowView.animate().rotation(0).setDuration(150);
                break;
            case ReleaseToRefresh:
                mTitleView.setText(TEXT_RELEASE);
                // The half turn points the arrow up to show that letting go will start the
                // refresh.
                mArrowView.animate().rotation(180).setDuration(150);
                break;
            case Refreshing:
                mTitleView.setText(TEXT_REFRESHING);
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                break;
            // Other states, including those after a refresh ends, leave the header as onFinish
            // left it.
            default:
                break;
        }
    }

    /**
     * Arrow and spinner both hide so only the outcome text shows; the returned 400 is the delay in
     * milliseconds before the refresh layout closes the header.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        mArrowView.setVisibility(GONE);
        mTitleView.setText(success ? TEXT_FINISH : TEXT_FAILED);
        return 400;
    }
}
