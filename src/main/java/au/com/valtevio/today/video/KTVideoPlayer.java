/*
 * Wraps a GSY video player with this app's two layouts, a share sheet, a settings sheet and a
 * playback manager chosen per key. Callers either call initPlayVideo, which builds the options and
 * starts playing, or call initVideo, which only builds them, and then drive playback with
 * startPlay and stopPlay. setRecord can set a start position beforehand. Entering fullscreen
 * creates a second instance in the landscape layout, and startWindowFullscreen copies the window,
 * click callback and speed into it and stores it in player, whose views the setTp methods then
 * write to. Share taps reach the ClickCallback as integer codes.
 */
package au.com.valtevio.today.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IdRes;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.video.util.AudioUtil;
import au.com.valtevio.today.video.util.ClickCallback;
import au.com.valtevio.today.video.util.PlayRecordBean;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.tandong.bottomview.view.BottomView;

/**
 * 自定义播放器
 */

public class KTVideoPlayer extends StandardGSYVideoPlayer implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "KTVideoPlayer";

    /**
     * Last speed chosen in the more sheet, one of 0.25, 0.5, 1.0, 1.5 or 2.0; read only to
     * preselect the matching radio button when the sheet opens.
     */
    private float speed = 1.0f;
    /**
     * When true, touchSurfaceMoveFullLogic drops drag gestures instead of passing them to the base
     * class.
     */
    private boolean isShort = false;
    private Handler mHandler;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * Hold the values last read by, or dragged in, the more sheet's volume and brightness bars.
     */
    private int mVoiceNum;
    private int mBrightnessNum;
    private ImageView mAirPlayImg;
    /**
     * Passed to AudioUtil when the more sheet opens, so it must be set through setWindow before
     * that sheet is used for brightness.
     */
    private Window mWindow;
    private ImageView mShareImg;
    private ImageView mMoreImg;
    private ClickCallback mCallback;
    private PlayRecordBean mRecordBean;

    /**
     * Static and shared by every instance: getLayoutId sets it true when it picks the landscape
     * layout and false otherwise, so it reflects the most recently inflated player.
     */
    public static boolean isQp = false;

    /**
     * These views belong to the fullscreen layout; startWindowFullscreen fills them in on the
     * fullscreen copy, and on a normal-screen instance they stay null.
     */
    public View tpview;
    public TextView diviseTv;
    public TextView stateTv;
    public TextView pauseTv;
    public TextView currentTimeTv;   // 当前时间
    public TextView totalTimeTv;
    public SeekBar progressBarSb;    // 进度条
    /**
     * The copy made by the latest startWindowFullscreen; null until then, so setTpViewVisible,
     * setTpStateText and setTpDviseText need fullscreen to have been entered first.
     */
    public KTVideoPlayer player;
    ImageView mCoverImage;

    public KTVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public KTVideoPlayer(Context context) {
        super(context);
    }

    public KTVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {

        super.init(context);
        mShareImg = findViewById(R.id.share_img);
        mMoreImg = findViewById(R.id.more);
        mAirPlayImg = findViewById(R.id.airplay_img);
        mCoverImage = findViewById(R.id.thumbImage);


        mShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sheet is inflated on every tap, so setShareListener attaches its button
                // listeners anew each time.
                BottomView mBottomView = new BottomView(getContext(), R.style.BottomViewTheme_Defalut,
                        R.layout.item_videoshare);
                mBottomView.setAnimation(R.style.BottomToTopAnim);
                mBottomView.showBottomView(true);
                setShareListener(mBottomView);
            }
        });

        mAirPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCallback is handed over by the page that creates the player (setClickCallback).
                // The share sheet sends 0 for its exit button and 1 to 6 for bt1 to bt6.
                mCallback.onShare(8);
            }
        });


        // Only the fullscreen copy wires the more button, so the speed, volume and brightness
        // sheet is reachable there alone.
        if (mIfCurrentIsFullscreen) {
            moreHandler();
        }

    }

    public void loadCoverImage(String url, int res) {
        // Uses the application context, so the load is not bound to the hosting activity's
        // lifecycle; res serves as both placeholder and error image.
        GlideApp.with(getContext().getApplicationContext())
                .load(url)
                .placeholder(res)
                .error(res)
                .centerCrop()
                .into(mCoverImage);
    }


    public void setWindow(Window mWindow) {
        this.mWindow = mWindow;
    }

    //获取唯一标识
    public String getKey() {
        // With initVideo the play tag is the URL, so players given different URLs get different
        // keys; any player without a tag falls back to the same fixed key.
        return TextUtils.isEmpty(mPlayTag) ? "LiveNewsActivity" : mPlayTag;
    }


    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
    }

    /**
     * 设置自定义管理器，继承custommanager即可重载其中的prepare,release等事件操作
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Looks the manager up by getKey on each call and initialises it with the application
        // context before returning it.
        CustomManager.getCustomManager(getKey()).initContext(getContext().getApplicationContext());
        return CustomManager.getCustomManager(getKey());
    }

    @Override
    protected void releaseVideos() {
        // Releases by the same key that getGSYVideoManager uses, so only this key's videos are
        // affected.
        CustomManager.releaseAllVideos(getKey());
    }

    /**
     * The listener reads mWindow and speed when tapped, not when wired, so values copied onto the
     * fullscreen copy after super.startWindowFullscreen returns are still picked up.
     */
    private void moreHandler() {
        mMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomView mBottomView = new BottomView(getContext(), R.style.BottomViewTheme_Defalut,
                        R.layout.item_videomore);
                mBottomView.setAnimation(R.style.BottomToTopAnim);
                mBottomView.showBottomView(true);
                RadioGroup radioGroup = mBottomView.getView().findViewById(R.id.group);
                RadioButton rb1 = mBottomView.getView().findViewById(R.id.rb1);
                RadioButton rb2 = mBottomView.getView().findViewById(R.id.rb2);
                RadioButton rb3 = mBottomView.getView().findViewById(R.id.rb3);
                RadioButton rb4 = mBottomView.getView().findViewById(R.id.rb4);
                RadioButton rb5 = mBottomView.getView().findViewById(R.id.rb5);
                mBottomView.getView().findViewById(R.id.dialog_share_exit).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomView.dismissBottomView();
                    }
                });

                SeekBar sb1 = mBottomView.getView().findViewById(R.id.seekbar1);
                SeekBar sb2 = mBottomView.getView().findViewById(R.id.seekbar2);
                final AudioUtil mAudioUtil = new AudioUtil(getContext(), mWindow);
                mVoiceNum = mAudioUtil.getMediaVolume();
                sb1.setProgress(mVoiceNum);
                mBrightnessNum = mAudioUtil.getSystemBrightness();
                sb2.setProgress(mBrightnessNum);
                // Both bar listeners are attached after the initial setProgress calls, so opening
                // the sheet does not write the current volume or brightness back.
                sb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        mVoiceNum = progress;
                        mAudioUtil.setMediaVolume(progress);
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        mBrightnessNum = progress;
                        mAudioUtil.changeAppBrightness(progress);
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // The float field is compared with double literals; 0.25, 0.5 and 1.5 are exact in
                // binary, so these match. Any other speed leaves no button checked. Buttons are
                // checked before the group listener is set, so this does not call setSpeed again.
                if (speed == 0.25) {
                    rb1.setChecked(true);
                } else if (speed == 0.5) {
                    rb2.setChecked(true);
                } else if (speed == 1.0f) {
                    rb3.setChecked(true);
                } else if (speed == 1.5) {
                    rb4.setChecked(true);
                } else if (speed == 2.0f) {
                    rb5.setChecked(true);
                }
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // The speed field is kept in step with setSpeed so the menu shows the
                        // current choice when reopened. A new fullscreen copy takes it from the
                        // current playback speed.
                        if (checkedId == R.id.rb1) {
                            setSpeed(0.25f);
                            speed = 0.25f;
                        } else if (checkedId == R.id.rb2) {
                            setSpeed(0.5f);
                            speed = 0.5f;
                        } else if (checkedId == R.id.rb3) {
                            setSpeed(1f);
                            speed = 1.0f;
                        } else if (checkedId == R.id.rb4) {
                            setSpeed(1.5f);
                            speed = 1.5f;
                        } else if (checkedId == R.id.rb5) {
                            setSpeed(2f);
                            speed = 2.0f;
                        }
                    }
                });
            }
        });
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base call builds the copy, and its init has already run in fullscreen mode and wired
        // the more button; the fields below are copied afterwards.
        player = (KTVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        player.setWindow(mWindow);
        player.setClickCallback(mCallback);
        player.speed = getSpeed();
        // Looked up in the full window player and stored on the copy, so the setTp methods can
        // reach them through player.
        player.tpview = getFullWindowPlayer().findViewById(R.id.tpview);
        player.diviseTv = getFullWindowPlayer().findViewById(R.id.divise_tv);
        player.progressBarSb = getFullWindowPlayer().findViewById(R.id.progress_thp);
        player.totalTimeTv = getFullWindowPlayer().findViewById(R.id.total_thp);
        player.stateTv = getFullWindowPlayer().findViewById(R.id.state_tv);
        player.pauseTv = getFullWindowPlayer().findViewById(R.id.pause);
        player.currentTimeTv = getFullWindowPlayer().findViewById(R.id.current_thp);
        return player;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    @Override
    public int getLayoutId() {
        // Called during init, so the fullscreen flag is already known here; it picks the landscape
        // layout for the fullscreen copy and the normal one otherwise.
        if (mIfCurrentIsFullscreen) {
            isQp = true;
            Log.d(TAG, "*** fullscreen ***");
            return R.layout.video_land;
        }
        isQp = false;
        Log.d(TAG, "*** normal screen ***");
        return R.layout.video_normal;
    }

    public void play(String url, String title) {
        initPlayVideo(url, title);
    }

    public void initPlayVideo(String url, String title) {
        // Enables touch gestures, turns off auto-rotate, sizes fullscreen to the video, shows a
        // lock button in fullscreen, disables caching, and starts playback immediately after
        // building.
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(title);
        gsyVideoOptionBuilder.build(this);
        startPlayLogic();
    }

    public void setShort(boolean aShort) {
        isShort = aShort;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Short clips get no drag handling at all, so swipes on the surface neither seek nor
        // adjust anything.
        if (!isShort) {
            super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        }
    }

    public void initVideo(String url, View mCover) {
        // Only configures looping, the Wi-Fi tip, the cover view and caching while playing; using
        // the URL as play tag also makes it the getKey value. Playback starts later through
        // startPlay.
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder()
                .setRotateViewAuto(false)
                .setLooping(true)
                .setNeedShowWifiTip(true)
                .setUrl(url)
                .setPlayTag(url)
                .setThumbImageView(mCover)
                .setCacheWithPlay(true);

        // Replaces the base listener with one where every case breaks without action, so focus
        // changes neither pause nor resume playback.
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                }
            }
        };
        gsyVideoOptionBuilder.build(this);
    }

    public void startPlay() {
        // Resumes from the current position when already in a playing state; otherwise prepares
        // the video from the start or from the seek-on-start position.
        if (isInPlayingState()) {
            onVideoResume(false);
        } else {
            prepareVideo();
        }
    }

    public void stopPlay() {
        // Pauses first, then reports a stop for the original URL with an empty title;
        // mVideoAllCallBack must be set beforehand.
        onVideoPause();
        mVideoAllCallBack.onClickStop(mOriginUrl, "");
    }

    public void setRecord(final PlayRecordBean recordBean, boolean isShortNews, String localeId, String testUrl) {
        mRecordBean = recordBean;
        // recordBean must be non-null. A saved record takes priority over the short-news offset,
        // and when neither applies no start position is set.
        if (mRecordBean.isRecord) {
            mHandler = new Handler();
            setSeekOnStart(mRecordBean.time);
        } else {
            if (isShortNews) {
                // seconds given as text; start 10 seconds before that point
                int recordTime = Integer.parseInt(localeId);
                // For example, "125" gives 125 × 1000 − 10 × 1000 = 115000 ms; parseInt throws
                // NumberFormatException on non-numeric text.
                setSeekOnStart(recordTime * 1000 - 10 * 1000);
                mHandler = new Handler();
            }
        }
    }

    /**
     * Each button reports its code to mCallback before dismissing the sheet, so the callback must
     * be set before the share button is tapped.
     */
    private void setShareListener(final BottomView mBottomView) {
        mBottomView.getView().findViewById(R.id.dialog_share_exit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onShare(0);
                mBottomView.dismissBottomView();
            }
        });
        mBottomView.getView().findViewById(R.id.dialog_share_bt1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onShare(1);
                mBottomView.dismissBottomView();
            }
        });
        mBottomView.getView().findViewById(R.id.dialog_share_bt2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onShare(2);
                mBottomView.dismissBottomView();
            }
        });
        mBottomView.getView().findViewById(R.id.dialog_share_bt3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onShare(3);
                mBottomView.dismissBottomView();
            }
        });
        mBottomView.getView().findViewById(R.id.dialog_share_bt4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onShare(4);
                mBottomView.dismissBottomView();
            }
        });
        mBottomView.getView().findViewById(R.id.dialog_share_bt5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onShare(5);
                mBottomView.dismissBottomView();
            }
        });
        mBottomView.getView().findViewById(R.id.dialog_share_bt6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onShare(6);
                mBottomView.dismissBottomView();
            }
        });
    }


    public void setClickCallback(ClickCallback callback) {
        mCallback = callback;
    }

    public void setTpViewVisible(boolean b) {
        // Acts on the fullscreen copy's view, not on this instance.
        if (b) {
            player.tpview.setVisibility(VISIBLE);
        } else {
            player.tpview.setVisibility(GONE);
        }
    }

    public void hideAll() {
        // Setting alpha to zero keeps the containers laid out and still able to receive touches,
        // unlike a visibility change.
        mBottomContainer.setAlpha(0.0f);
        mBottomProgressBar.setAlpha(0.0f);
        mTopContainer.setAlpha(0.0f);
    }

    public void setTpStateText(String text) {
        // Logs the text under its own tag, then writes it into the fullscreen copy's state label.
        Log.d("setTpStateText", text);
        player.stateTv.setText(text);
    }

    public void setTpDviseText(String text) {
        Log.d("setText", text);
        player.diviseTv.setText(text);
    }

    @Override
    protected void updateStartImage() {
        // In fullscreen only the playing state shows the pause drawable; error and every other
        // state show play. A start button that is not an ImageView is left unchanged.
        if (mIfCurrentIsFullscreen) {
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else if (mCurrentState == CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }
            }
        } else {
            super.updateStartImage();
        }
    }

    @Override
    public int getEnlargeImageRes() {
        // Both the enlarge and shrink icons use the same drawable, so the button looks the same in
        // either mode.
        return R.drawable.full_screen;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.full_screen;
    }
}
