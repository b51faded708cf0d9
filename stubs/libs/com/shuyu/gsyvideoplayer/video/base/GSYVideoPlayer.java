// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): touch handling of the player.
// A drag on the video seeks (horizontal) or reports volume / brightness (vertical, right / left half);
// a tap toggles the controls (onClickUiToggle).
package com.shuyu.gsyvideoplayer.video.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Unlike the library, no progress, volume or brightness dialog appears, and neither the stream
 * volume nor the window brightness changes; a drag only ends in the matching callback.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected float mSeekRatio = 1;
    protected int mThreshold = 80;
    protected float mDownX;
    protected float mDownY;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected long mDownPosition;
    protected long mSeekTimePosition;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void init(Context context) {
        super.init(context);
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnTouchListener((v, event) -> onSurfaceTouch(event));
        }
    }

    private boolean onSurfaceTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = mChangeVolume = mBrightness = false;
                mDownPosition = getCurrentPositionWhenPlaying();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                boolean touchable = mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget;
                if (touchable && !mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(y - mDownY));
                }
                if (mChangePosition) {
                    int width = Math.max(1, getWidth());
                    // With a duration of 0, one full view width counts as 60 seconds: on a 1080 px
                    // view, a 540 px drag right at ratio 1 seeks 30000 ms ahead; the result is
                    // floored at 0 but not capped at a duration.
                    long span = getDuration() > 0 ? getDuration() : 60_000;
                    mSeekTimePosition = Math.max(0, mDownPosition + (long) (deltaX * span / width / mSeekRatio));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangePosition) {
                    seekTo(mSeekTimePosition);
                    if (mVideoAllCallBack != null) {
                        mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
                    }
                } else if (mChangeVolume) {
                    if (mVideoAllCallBack != null) {
                        mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
                    }
                } else if (mBrightness) {
                    if (mVideoAllCallBack != null) {
                        mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClickUiToggle();
                }
                mChangePosition = mChangeVolume = mBrightness = false;
                break;
        }
        return true;
    }

    /** Decides what a drag of the given size does once it passes the threshold. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            if (absDeltaX >= mThreshold) {
                mChangePosition = isInPlayingState();
            } else if (mDownX < getWidth() * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
            }
        }
    }

    protected void onClickUiToggle() {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setSeekRatio(float seekRatio) {
        if (seekRatio > 0) {
            mSeekRatio = seekRatio;
        }
    }
}
