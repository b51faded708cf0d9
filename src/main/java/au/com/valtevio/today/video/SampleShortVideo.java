package au.com.valtevio.today.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Short-video player of the feed and the video page: SampleCoverVideo plus the play count on the
 * cover, a title bar kept on screen (setTopStatus), an end panel without share actions
 * (setNoAction) and, when showNext is on, "next video" at the end: the listener is told after a
 * short countdown, or at once on a tap.
 */
public class SampleShortVideo extends SampleCoverVideo {

    public interface OnNextListener {
        void toNext();
    }

    private static final int NEXT_COUNTDOWN = 3;

    private OnNextListener mOnNextListener;
    private boolean mShowNext;
    private boolean mNoAction;
    private boolean mTopStatus;
    private int mCountdown;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCountdownTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                return;
            }
            if (mCountdown <= 0) {
                goNext();
                return;
            }
            mNextView.setText(mCountdown + "秒后播放下一个");
            mCountdown--;
            mHandler.postDelayed(this, 1000);
        }
    };

    public SampleShortVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleShortVideo(Context context) {
        super(context);
    }

    public SampleShortVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mNextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
    }

    private void goNext() {
        mHandler.removeCallbacks(mCountdownTick);
        if (mOnNextListener != null) {
            mOnNextListener.toNext();
        }
    }

    public void setOnNextListener(OnNextListener listener) {
        mOnNextListener = listener;
    }

    /** Offers the next video when this one ends. */
    public void showNext(boolean showNext) {
        mShowNext = showNext;
        updateOverlays();
    }

    /** Play count as given (e.g. "1.2万"), shown on the cover as "… 次播放". */
    public void setPlayCount(String playCount) {
        boolean show = playCount != null && !playCount.isEmpty();
        mPlayCountView.setText(show ? playCount + "次播放" : "");
        updateOverlays();
    }

    /** Hides the share actions of the end panel. */
    public void setNoAction(boolean noAction) {
        mNoAction = noAction;
        updateOverlays();
    }

    /** Keeps the title bar on screen while the video is not playing. */
    public void setTopStatus() {
        mTopStatus = true;
        updateOverlays();
    }

    /** Stops and frees the video of this player. */
    public void stopPlay() {
        mHandler.removeCallbacks(mCountdownTick);
        release();
    }

    @Override
    protected boolean showShareAtEnd() {
        return !mNoAction;
    }

    @Override
    protected void updateOverlays() {
        super.updateOverlays();
        if (mPlayCountView == null) {
            return;
        }
        boolean idle = mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL;
        CharSequence count = mPlayCountView.getText();
        mPlayCountView.setVisibility(idle && count != null && count.length() > 0 ? VISIBLE : GONE);
        if (mTopStatus && mTopContainer != null && mCurrentState != CURRENT_STATE_PLAYING) {
            mTopContainer.setVisibility(VISIBLE);
        }
        boolean ended = mCurrentState == CURRENT_STATE_AUTO_COMPLETE;
        mNextView.setVisibility(ended && mShowNext ? VISIBLE : GONE);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (mShowNext && mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            mCountdown = NEXT_COUNTDOWN;
            mHandler.removeCallbacks(mCountdownTick);
            mHandler.post(mCountdownTick);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        if (player instanceof SampleShortVideo) {
            SampleShortVideo full = (SampleShortVideo) player;
            full.mOnNextListener = mOnNextListener;
            full.mShowNext = mShowNext;
            full.mNoAction = mNoAction;
            full.mPlayCountView.setText(mPlayCountView.getText());
        }
        return player;
    }
}
