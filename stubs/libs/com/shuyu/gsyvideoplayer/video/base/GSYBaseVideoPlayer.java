// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): full-screen handling. The
// full-screen player is a second instance of the same class (made with its (Context, Boolean) constructor,
// else (Context)) laid over the activity's content with getFullId(); it takes over the media manager and
// hands it back when it is left (back button, onBackFullscreen).
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Opening full screen here neither animates nor turns the screen, whatever the animation, rotation
 * and lock flags hold, and leaving removes the copy at once rather than waiting for the screen to
 * turn back.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoView {
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected boolean mActionBar;
    protected boolean mStatusBar;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        if (mFullscreenButton != null) {
            int res = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
            if (res != 0) {
                mFullscreenButton.setImageResource(res);
            }
        }
    }

    /**
     * This is always 0 here, so init leaves the button's image unchanged; by default the library
     * returns its own enlarge drawable.
     */
    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    /** View id of the full-screen copy in the activity's content. */
    protected int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    protected static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private ViewGroup contentOf(Context context) {
        Activity activity = activityOf(context);
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        ViewGroup vp = contentOf(context);
        if (activity == null || vp == null) {
            return null;
        }
        mActionBar = actionBar;
        mStatusBar = statusBar;
        View old = vp.findViewById(getFullId());
        if (old != null) {
            vp.removeView(old);
        }
        GSYBaseVideoPlayer full;
        try {
            try {
                full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
            } catch (NoSuchMethodException e) {
                full = getClass().getConstructor(Context.class).newInstance(activity);
                full.setIfCurrentIsFullscreen(true);
            }
        } catch (Exception e) {
            return null;
        }
        full.setId(getFullId());
        copyStateTo(full);
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Only the framework ActionBar is handled here, while the library goes through the
        // AppCompat support action bar.
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        vp.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final GSYBaseVideoPlayer fullPlayer = full;
        if (full.mBackButton != null) {
            full.mBackButton.setOnClickListener(v -> fullPlayer.onBackFullscreen());
        }
        if (full.mFullscreenButton != null) {
            full.mFullscreenButton.setOnClickListener(v -> fullPlayer.onBackFullscreen());
        }
        full.mOwner = this;
        getGSYVideoManager().setLastListener(this);
        getGSYVideoManager().setListener(full);
        full.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** The player this full-screen copy came from (null for a normal player). */
    private GSYBaseVideoPlayer mOwner;

    protected void copyStateTo(GSYBaseVideoPlayer to) {
        to.mOriginUrl = mOriginUrl;
        to.mUrl = mUrl;
        to.mTitle = mTitle;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(mTitle);
        }
        to.mCache = mCache;
        to.mCachePath = mCachePath;
        to.mMapHeadData = mMapHeadData;
        to.mLooping = mLooping;
        to.mSpeed = mSpeed;
        to.mPlayTag = mPlayTag;
        to.mPlayPosition = mPlayPosition;
        to.mHadPlay = mHadPlay;
        to.mSeekOnStart = mSeekOnStart;
        to.mVideoAllCallBack = mVideoAllCallBack;
        to.mCurrentState = mCurrentState;
        to.mRotateViewAuto = mRotateViewAuto;
        to.mLockLand = mLockLand;
        to.mNeedLockFull = mNeedLockFull;
        to.mNeedShowWifiTip = mNeedShowWifiTip;
        to.mReleaseWhenLossAudio = mReleaseWhenLossAudio;
    }

    /** The full-screen copy shown over this player's activity, or null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        ViewGroup vp = contentOf(getContext());
        View full = vp == null ? null : vp.findViewById(getFullId());
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    /** The player that shows the video now: the full-screen copy if there is one, else this. */
    public GSYVideoPlayer getCurrentPlayer() {
        GSYVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : (GSYVideoPlayer) this;
    }

    @Override
    public void onBackFullscreen() {
        if (mOwner != null) {
            mOwner.clearFullscreenLayout(this);
        } else {
            GSYVideoPlayer full = getFullWindowPlayer();
            if (full != null) {
                clearFullscreenLayout(full);
            }
        }
    }

    protected void clearFullscreenLayout(GSYBaseVideoPlayer full) {
        ViewGroup vp = contentOf(getContext());
        Activity activity = activityOf(getContext());
        if (activity != null && mStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (activity != null && mActionBar && activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        resolveNormalVideoShow(full, vp, (GSYVideoPlayer) full);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /** Puts this (normal) player back in charge: removes oldF from vp and takes over its state. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null && oldF.getParent() == vp) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            mCurrentState = gsyVideoPlayer.mCurrentState;
            mSpeed = gsyVideoPlayer.mSpeed;
            mHadPlay = gsyVideoPlayer.mHadPlay;
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setLastListener(null);
        setStateAndUi(mCurrentState);
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }
}
