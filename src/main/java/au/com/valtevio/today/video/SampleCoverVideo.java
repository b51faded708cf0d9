/*
 * Extends the standard GSY player with a cover image and overlays that follow the player state.
 * setStateAndUi calls updateOverlays after each state change. updateOverlays shows the length only
 * while idle and the end panel only after auto-completion. startPlay checks the network before
 * calling startPlayLogic, while the replay and continue buttons call startPlayLogic directly.
 * Playback goes through the shared ShortVideoManager, and startWindowFullscreen copies this
 * player's settings onto the full-screen player.
 */
package au.com.valtevio.today.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.VideoAction;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Feed video player: a cover picture with the video's length until it plays, a "not on WiFi"
 * prompt before playing on a mobile network (when setNeedShowWifiTip is on), and at the end a
 * panel to replay or share through the VideoAction. Plays through ShortVideoManager.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Created in code, not found in the layout, and then handed to setThumbImageView as the
     * player's thumbnail.
     */
    protected ImageView mCoverImage;
    protected TextView mPlayTimeView;
    protected TextView mPlayCountView;
    protected View mEndPanel;
    protected View mSharePanel;
    protected TextView mNextView;
    protected View mNetConfirm;
    protected String mVideoId;
    /**
     * Kept together with mCoverRes so that startWindowFullscreen can load the same cover on the
     * full-screen player.
     */
    protected String mCoverUrl;
    protected int mCoverRes;
    /**
     * Read by updateOverlays: when it is null or empty, the length view stays hidden.
     */
    protected String mPlayTime;
    protected VideoAction mVideoAction;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(mCoverImage);
        mPlayTimeView = findViewById(R.id.tv_video_play_time);
        mPlayCountView = findViewById(R.id.tv_video_play_count);
        mEndPanel = findViewById(R.id.video_end_panel);
        mSharePanel = findViewById(R.id.video_end_share);
        mNextView = findViewById(R.id.video_end_next);
        mNetConfirm = findViewById(R.id.video_net_confirm);
        // Replay hides the end panel first and then calls startPlayLogic without the network check
        // that startPlay makes.
        findViewById(R.id.video_end_replay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndPanel.setVisibility(GONE);
                startPlayLogic();
            }
        });
        // Each share button passes its own SHARE_MEDIA to mVideoAction.shareVideo; a null action
        // leaves the button without effect.
        share(R.id.video_share_wechat, SHARE_MEDIA.WEIXIN);
        share(R.id.video_share_circle, SHARE_MEDIA.WEIXIN_CIRCLE);
        share(R.id.video_share_facebook, SHARE_MEDIA.FACEBOOK);
        // Continue calls startPlayLogic directly, because startPlay would show this same prompt
        // again on a mobile network.
        findViewById(R.id.video_net_continue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNetConfirm.setVisibility(GONE);
                startPlayLogic();
            }
        });
    }

    private void share(int id, final SHARE_MEDIA media) {
        findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoAction != null) {
                    mVideoAction.shareVideo(media);
                }
            }
        });
    }

    public void loadCoverImage(String url, int res) {
        mCoverUrl = url;
        mCoverRes = res;
        // The same res serves as placeholder and error image, so the cover shows res while loading
        // and when the URL fails.
        GlideApp.with(getContext().getApplicationContext()).load(url).placeholder(res).error(res)
                .centerCrop().into(mCoverImage);
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    /** Length of the video as shown on the cover, e.g. "03:25". */
    public void setPlayTime(String playTime) {
        mPlayTime = playTime;
        mPlayTimeView.setText(playTime);
        // Refreshes the overlays so the new text takes effect at once; for example, setting ""
        // hides the length view.
        updateOverlays();
    }

    public void setVideoAction(VideoAction videoAction) {
        mVideoAction = videoAction;
    }

    /** Position reached, in ms (0 when not playing). */
    public int getCurrentPlayTime() {
        return getCurrentPositionWhenPlaying();
    }

    /** Starts playing, after the mobile-network prompt when that is asked for and not on WiFi. */
    public void startPlay() {
        // With mNeedShowWifiTip set and the device on mobile data, only the prompt is shown and
        // play waits for continue; on WiFi, or with the tip off, play starts at once.
        if (mNeedShowWifiTip && !isWifi()) {
            mNetConfirm.setVisibility(VISIBLE);
            return;
        }
        // Hides any prompt left from an earlier call before playing.
        mNetConfirm.setVisibility(GONE);
        startPlayLogic();
    }

    public boolean isShowNetConfirm() {
        return mNetConfirm.getVisibility() == VISIBLE;
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Counts as WiFi only when a connected active network has TYPE_WIFI; a missing
        // ConnectivityManager or no active network counts as not WiFi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether the end panel offers the share actions. */
    protected boolean showShareAtEnd() {
        // Subclasses override this to hide the share panel; updateOverlays reads it on every call.
        return true;
    }

    @Override
    protected void setStateAndUi(int state) {
        // The parent runs first, so mCurrentState already holds the new state when the overlays
        // are computed.
        super.setStateAndUi(state);
        updateOverlays();
    }

    protected void updateOverlays() {
        // mPlayTimeView is null until init finds it, so calls made before then do nothing.
        if (mPlayTimeView == null) {
            return;
        }
        // Both state -1 and CURRENT_STATE_NORMAL count as idle.
        boolean idle = mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL;
        mPlayTimeView.setVisibility(idle && mPlayTime != null && !mPlayTime.isEmpty() ? VISIBLE : GONE);
        boolean ended = mCurrentState == CURRENT_STATE_AUTO_COMPLETE;
        mEndPanel.setVisibility(ended ? VISIBLE : GONE);
        // Set from showShareAtEnd on every call, whatever the current state.
        mSharePanel.setVisibility(showShareAtEnd() ? VISIBLE : GONE);
    }

    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        // Applies only when the start button is an ImageView: the platform pause icon shows while
        // playing, and the play icon shows in every other state.
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Gives the shared instance the application context each time, not the view's own context,
        // before returning it.
        ShortVideoManager.instance().initContext(getContext().getApplicationContext());
        return ShortVideoManager.instance();
    }

    @Override
    protected void releaseVideos() {
        // Releases through ShortVideoManager, the same manager that getGSYVideoManager returns.
        ShortVideoManager.releaseAllVideos();
    }

    @Override
    protected int getFullId() {
        // The full-screen view id comes from ShortVideoManager, the same manager that
        // getGSYVideoManager returns.
        return ShortVideoManager.FULLSCREEN_ID;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        // When the parent builds a SampleCoverVideo, it receives this player's id, action,
        // WiFi-tip flag, cover and length, so it shows the same overlays and prompt.
        if (player instanceof SampleCoverVideo) {
            SampleCoverVideo full = (SampleCoverVideo) player;
            full.mVideoId = mVideoId;
            full.mVideoAction = mVideoAction;
            full.mNeedShowWifiTip = mNeedShowWifiTip;
            // The cover loads only when a URL was set; setPlayTime is always called, so a null
            // length hides the length view on the full-screen player.
            if (mCoverUrl != null) {
                full.loadCoverImage(mCoverUrl, mCoverRes);
            }
            full.setPlayTime(mPlayTime);
        }
        return player;
    }
}
