// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the standard player UI: the
// controls show or hide on a tap, the thumb shows until playback starts, "loading" while preparing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Uses no layout resource, since getLayoutId gives 0 where the library gives its standard layout,
 * and setStateAndUi here only shows or hides the loading bar, thumb and start button.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                show(mLoadingProgressBar, true);
                show(mStartButton, false);
                break;
            case CURRENT_STATE_PLAYING:
                show(mLoadingProgressBar, false);
                show(mThumbImageViewLayout, false);
                show(mStartButton, true);
                break;
            case CURRENT_STATE_PAUSE:
            case CURRENT_STATE_ERROR:
                show(mLoadingProgressBar, false);
                show(mStartButton, true);
                break;
            default:
                show(mLoadingProgressBar, false);
                show(mThumbImageViewLayout, true);
                show(mStartButton, true);
                break;
        }
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onClickUiToggle() {
        boolean visible = mBottomContainer != null ? mBottomContainer.getVisibility() != VISIBLE
                : mTopContainer == null || mTopContainer.getVisibility() != VISIBLE;
        show(mTopContainer, visible);
        show(mBottomContainer, visible);
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setVisibility(visible ? INVISIBLE : VISIBLE);
        }
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
            }
        }
    }

    /** Shows the given view as the thumb (cover) until playback starts. */
    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null && view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageView = view;
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getStartButton() {
        return mStartButton;
    }
}
