/*
 * Inline short-video item view that inflates its layout, binds a VideoBean to the title, counts
 * and images, and drives an Android MediaPlayer through prepare, play, pause, completion and
 * reset. A tap on the prepare button or the surface calls preparePlay, which sets the data source
 * and prepares asynchronously. onPrepared then starts playback, sets the duration and seek bar
 * range, and starts a one-second Handler loop that keeps the position text and seek bar in step
 * until completion stops it. The isPrepared and isEnded flags are shared by the click handler, the
 * completion listener and the PlayerInterface methods, and they decide whether a tap toggles the
 * overlay or prepares again. Like and share actions send requests through ContentRepository and
 * record analytics events.
 */
package au.com.valtevio.today.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.adapters.news.ShortVideoAdapter;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.interfaces.PlayerInterface;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VitamioPlayer extends LinearLayout implements View.OnClickListener, PlayerInterface {
    private static final String TAG = "VitamioPlayer";
    /**
     * The what code that okHttpCommLike puts on the message it hands straight to handleMessage,
     * which acts only on this code.
     */
    private static final int COMM_LIKE_SUCCESS = 121;
    private VideoBean videoBean;
    private SurfaceHolder surfaceHolder;
    private SurfaceView mSurfaceView;
    /**
     * Created by the two constructors that take a VideoBean. releasePlayer sets it to null, and
     * showVideoProgressInfo is the only method here that checks for null.
     */
    private MediaPlayer player;
    private RelativeLayout videoLayout; // 视频播放控制的layout
    private LinearLayout videoLLlayout; // 整个控制的layout
    private View replayLay, playStatus, vBottom, vDivider, topShare;
    private ProgressBar loadingPro; // 视频加载的进度条
    private ImageView playOrPause, prepareBtn, surfaceThumbnail, thumbnailMask, zoomBtn, sourceImg, likeBtn;
    private TextView positionTxt, durationTxt, titleTxt, videoSourceTxt, videoComment, videoLike;
    private SeekBar seekBar; // 视频播放进度条
    private int duration; // 视频的总共的时长
    private FullScreenCallback fullScreenCallback;
    private Context context;
    private int position; // 当前视频位置
    private ShortVideoAdapter adapter;
    /**
     * Written both by surfaceChanged with the surface size and by onVideoSizeChanged with the
     * video size, so they hold whichever ran last. startVideoPlayback passes them to setFixedSize
     * and setVideoSize scales them.
     */
    private int mVideoWidth, mVideoHeight;
    private boolean mIsVideoSizeKnown = false;
    /**
     * True from onPrepared until completion or resetPlayView. While it is true, a tap on the
     * surface toggles the overlay instead of preparing again.
     */
    private boolean isPrepared = false;
    /**
     * Set by the completion listener. The replay button and resumePlayerState prepare the video
     * again only while it is set.
     */
    private boolean isEnded = false;
    /**
     * Holds the delayed switch to the selected like icon. A 201 reply clears every callback on it,
     * so a switch still pending from the tap never runs.
     */
    private final Handler likeIconHandler = new Handler();
    /**
     * Each message this handles refreshes the progress, and showVideoProgressInfo posts message
     * 777 again one second later, so the loop repeats until stopUpdateTimer removes the pending
     * message.
     */
    private Handler progressUpdateTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showVideoProgressInfo();
        }
    };

    public VitamioPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideo();
    }

    public VitamioPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideo();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VitamioPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideo();
    }

    /**
     * The player is created before initVideo because initVideo registers its listeners on it.
     * videoBean must also be set first, because initComponent reads its title, images and counts.
     */
    public VitamioPlayer(Context context, VideoBean videoBean, FullScreenCallback fullScreenCallback) {
        super(context);
        this.context = context;
        player = new MediaPlayer();
        this.videoBean = videoBean;
        this.fullScreenCallback = fullScreenCallback;
        initVideo();
    }

    /**
     * Same order as the constructor above, and it also keeps the adapter and list position that
     * preparePlay reports as the playing item.
     */
    public VitamioPlayer(Context context, FullScreenCallback fullScreenCallback, ShortVideoAdapter adapter, VideoBean videoBean, int position) {
        super(context);
        this.context = context;
        player = new MediaPlayer();
        this.adapter = adapter;
        this.videoBean = videoBean;
        this.position = position;
        this.fullScreenCallback = fullScreenCallback;
        initVideo();
    }

    public ImageView getZoomBtn() {
        return zoomBtn;
    }

    private void initComponent() {
        // Each lookup depends on initVideo having inflated the layout into this view first.
        mSurfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        surfaceHolder = mSurfaceView.getHolder();
        mSurfaceView.setClickable(true);
        mSurfaceView.setOnClickListener(this);
        playOrPause = (ImageView)findViewById(R.id.play_or_pause);
        prepareBtn = (ImageView)findViewById(R.id.prepare_play);
        prepareBtn.setOnClickListener(this);
        findViewById(R.id.play_pause_lay).setOnClickListener(this);
        zoomBtn = (ImageView)findViewById(R.id.zoom_in_or_out);
        videoLLlayout = (LinearLayout)findViewById(R.id.video_item_lay);
        videoLayout = (RelativeLayout)findViewById(R.id.video_layout);
        videoLayout.setOnClickListener(this);
        findViewById(R.id.zoom_in_out_lay).setOnClickListener(this);
        replayLay = findViewById(R.id.replay_lay);
        replayLay.setVisibility(GONE);
        loadingPro = (ProgressBar)findViewById(R.id.loading_video);
        loadingPro.setVisibility(GONE);
        findViewById(R.id.replay_video).setOnClickListener(this);
        topShare = findViewById(R.id.share_video);
        topShare.setOnClickListener(this);
        positionTxt = (TextView)findViewById(R.id.current_position);
        durationTxt = (TextView)findViewById(R.id.total_duration);
        seekBar = (SeekBar)findViewById(R.id.playing_progress);
        titleTxt = (TextView)findViewById(R.id.video_title);
        // videoBean must be non-null here, or the view cannot be built.
        titleTxt.setText(videoBean.getTitle());
        surfaceThumbnail = (ImageView)findViewById(R.id.surface_thumbnail);
        thumbnailMask = (ImageView)findViewById(R.id.thumbnail_mask);
        // An empty photo list makes get(0) throw. The exception is logged and the thumbnail keeps
        // whatever it showed before. The author image load below loads null for an empty list,
        // so the default avatar is shown.
        try {
            GlideApp.with(getContext())
                    .load(videoBean.getPhoto().get(0))
                    .placeholder(R.drawable.video_load_default_big_img)
                    .error(R.drawable.video_load_default_big_img)
                    .centerCrop()
                    .into(surfaceThumbnail);
        } catch (Exception e) {
            LogUtils.logi(TAG, "surfaceThumbnail e", e.getMessage());
        }
        videoSourceTxt = (TextView)findViewById(R.id.video_source);
        videoSourceTxt.setText(videoBean.getAuthorName());
        findViewById(R.id.video_like).setOnClickListener(this);
        likeBtn = (ImageView)findViewById(R.id.likeimg_btn);
        videoLike = (TextView)findViewById(R.id.video_biglike);
        // A null or non-numeric like count falls back to 0. For example, "12" shows 12, while ""
        // or "abc" becomes 0 and hides the label with INVISIBLE, so its space in the row is kept.
        int like = 0;
        try {
            like = Integer.parseInt(videoBean.getBiglike());
        } catch (Exception ignored) {
        }
        videoLike.setText("" + like);
        videoLike.setVisibility(like > 0 ? VISIBLE : INVISIBLE);
        findViewById(R.id.video_detail).setOnClickListener(this);
        findViewById(R.id.video_share).setOnClickListener(this);
        videoComment = (TextView)findViewById(R.id.video_comment);
        // The comment count is parsed the same way: text that does not parse counts as 0 and hides
        // the label.
        int comm_nums = 0;
        try {
            comm_nums = Integer.parseInt(videoBean.getComm_nums());
        } catch (Exception ignored) {
        }
        videoComment.setText("" + comm_nums);
        videoComment.setVisibility(comm_nums > 0 ? VISIBLE : INVISIBLE);
        sourceImg = (ImageView)findViewById(R.id.source_img);
        GlideApp.with(getContext())
                .load(videoBean.getAuthorImage().isEmpty() ? null : videoBean.getAuthorImage().get(0))
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .transform(new GlideCircleTransform(getContext()))
                .into(sourceImg);
        playStatus = findViewById(R.id.play_status);
        playStatus.setVisibility(GONE);
        vBottom = findViewById(R.id.video_bottom);
        vDivider = findViewById(R.id.video_divider);
    }

    private void initVideo() {
        // Passing this as the root attaches the inflated children to this view, which is why
        // initComponent can find them with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.aliyun_video_item, this);
        initComponent();
        // Listeners are registered before any data source is set, so the first preparePlay already
        // reports to them.
        playVideo();
        // 设置显示视频显示在SurfaceView上
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each new surface shows the cover image and mask again until startVideoPlayback
                // hides them.
                surfaceThumbnail.setVisibility(VISIBLE);
                thumbnailMask.setVisibility(VISIBLE);
                LogUtils.logi(TAG, "surface 创建 position = " + position);
                // setDisplay binds the player's output to this holder. surfaceChanged binds it
                // again with the same holder.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                LogUtils.logi(TAG, "surface Changed position = " + position + ", width = " + width + ", height = " + height);
                // Stores the surface size in the same fields that onVideoSizeChanged fills with
                // the video size.
                mVideoWidth = width;
                mVideoHeight = height;
                player.setDisplay(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtils.logi(TAG, "surface Destroyed position = " + position);
            }
        });
        // seeKBar的监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The timer's own setProgress calls arrive with
                // fromUser false, so they never seek. Progress is in milliseconds, because
                // onPrepared sets the maximum to the duration.
                if (fromUser) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Playback starts after every completed seek, so dragging the bar while paused resumes
        // playing.
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                startVideoPlayback();
            }
        });
    }

    // 播放视频
    private void playVideo() {
        // 准备完成后开始播放的回调
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                startVideoPlayback();
                isEnded = false;
                // getDuration gives milliseconds. It becomes the seek bar maximum, so seek bar
                // progress and seekTo share one unit.
                duration = player.getDuration();
                LogUtils.logi(TAG, "开始播放 position = " + position + ", title = " + getTitle() + ", 时长 duration = " + duration);
                durationTxt.setText(BaseUtils.formatTime(duration));
                seekBar.setMax(duration);
                isPrepared = true;
                mSurfaceView.setClickable(true);
                loadingPro.setVisibility(GONE);
                titleTxt.setVisibility(View.VISIBLE);
                playStatus.setVisibility(View.VISIBLE);
                // This first call starts the one-second refresh loop.
                showVideoProgressInfo();
            }
        });

        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Sizes with a zero side are skipped, so the stored size and the scaling in
                // setVideoSize only use a reported video size.
                if (width != 0 && height != 0) {
                    mVideoWidth = width;
                    mVideoHeight = height;
                    LogUtils.logi(TAG, "onVideoSizeChanged position = " + position + ", width = " + width + ", height = " + height);
                    // false selects the inline size, and only portrait videos are resized.
                    setVideoSize(false);
                    mIsVideoSizeKnown = true;
                }
            }
        });
        // 播放完成的回调函数的设定
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The last position decides which button is offered. At 0 the prepare button
                // shows. If the video was prepared and the position is within 800 ms of the
                // duration, the replay button shows. Otherwise the prepare button shows. For
                // example, with a duration of 60000, a position of 59500 differs by 500 and shows
                // replay, while 30000 shows prepare.
                int current = player.getCurrentPosition();
                LogUtils.logi(TAG, "播放结束 player total duration = " + duration + ", 当前 current position = " + current);
                if (current == 0) {
                    prepareBtn.setVisibility(VISIBLE);
                    replayLay.setVisibility(GONE);
                } else {
                    if (isPrepared && Math.abs(duration - current) < 800) {
                        prepareBtn.setVisibility(GONE);
                        replayLay.setVisibility(VISIBLE);
                    } else {
                        prepareBtn.setVisibility(VISIBLE);
                        replayLay.setVisibility(GONE);
                    }
                }
                loadingPro.setVisibility(GONE);
                surfaceThumbnail.setVisibility(VISIBLE);
                thumbnailMask.setVisibility(VISIBLE);
                titleTxt.setVisibility(View.VISIBLE);
                playStatus.setVisibility(View.GONE);
                playOrPause.setImageResource(R.drawable.pause);
                isEnded = true;
                mSurfaceView.setClickable(false);
                // stop and then reset return the player to its idle state, so the next preparePlay
                // may call setDataSource again. The prepared flag is then cleared and the progress
                // loop stopped.
                player.stop();
                player.reset();
                isPrepared = false;
                LogUtils.logi(TAG, "播放结束 position = " + position + ", isPlaying = " + player.isPlaying());
                stopUpdateTimer();
            }
        });

        ((Activity)getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The percentage is turned into milliseconds for the secondary progress.
                updateBufferingProgress(percent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prepare_play:
                preparePlay();
                break;
            case R.id.play_pause_lay:
                // The pause drawable marks the paused state and startVideoPlayback sets the
                // playing drawable, so the icon follows each toggle.
                if (player.isPlaying()) {
                    player.pause();
                    playOrPause.setImageResource(R.drawable.pause);
                    LogUtils.logi(TAG, "暂停");
                } else {
                    startVideoPlayback();
                    LogUtils.logi(TAG, "播放");
                }
                LogUtils.logi(TAG,"onClick play_or_pause isPlaying = " + player.isPlaying());
                break;
            case R.id.surfaceView:
            case R.id.video_layout:
                LogUtils.logi(TAG,"onClick surfaceView isPrepared = " + isPrepared + ", isEnded = " + isEnded);
                // Before preparation, a tap on the surface prepares the video. After it, taps
                // toggle the title and control bar, and hiding them also hides the prepare button.
                if (isPrepared) {
                    if (playStatus.getVisibility() != View.VISIBLE) {
                        titleTxt.setVisibility(View.VISIBLE);
                        playStatus.setVisibility(View.VISIBLE);
                    } else {
                        titleTxt.setVisibility(View.GONE);
                        prepareBtn.setVisibility(View.GONE);
                        playStatus.setVisibility(View.GONE);
                    }
                } else {
                    preparePlay();
                }
                break;
            case R.id.zoom_in_out_lay:
                LogUtils.logi(TAG,"onClick 全屏 或 缩小");
                if (fullScreenCallback != null) {
                    // The current orientation decides the direction. In portrait the layout goes
                    // to full screen and the icon becomes minimize. Otherwise full screen is left.
                    // Without a callback nothing happens.
                    if (BaseUtils.isPort(getContext())) {
                        fullScreenCallback.onShowFullScreenView(videoLayout);
                        zoomBtn.setImageResource(R.drawable.minimize_screen);
                    } else {
                        fullScreenCallback.onHideFullScreenView(videoLayout);
                        zoomBtn.setImageResource(R.drawable.full_screen);
                    }
                }
                break;
            case R.id.replay_video:
                // Replay acts only after completion. The position text and seek bar are cleared
                // right away, before the asynchronous prepare reports progress again.
                if (isEnded) {
                    preparePlay();
                    LogUtils.logi(TAG, "重新播放");
                    positionTxt.setText("00:00");
                    seekBar.setProgress(0);
                    isEnded = false;
                } else if (player.isPlaying()) {
                }
                break;
            case R.id.share_video:
            case R.id.video_share:
                videoShare();
                break;
            case R.id.video_detail:
                NewsUtils.openVideoDetail(getContext(), videoBean.get_id(), "0", "视频", "");
                break;
            case R.id.video_like:
                // A user who is not logged in gets the login dialog instead.
                // AnimatorSet.setDuration applies 200 ms to each child, so the icon fades out over
                // 200 ms and back over 200 ms. The icon swap posted at 200 ms lands at the
                // midpoint, when it is fully transparent.
                if (BaseUtils.isUserLogin(getContext())) {
                    AnimatorSet set = new AnimatorSet();
                    set.playSequentially(ObjectAnimator.ofFloat(likeBtn, "alpha", 1f, 0f), ObjectAnimator.ofFloat(likeBtn, "alpha", 0f, 1f));
                    set.setDuration(200);
                    set.start();
                    likeIconHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            likeBtn.setImageResource(R.drawable.icon_like_selected);
                        }
                    }, 200);
                    // The request goes out at once and does not wait for the animation.
                    okHttpCommLike(videoBean, videoLike, likeBtn);
                } else {
                    new UserLoginConfirmDialog(getContext(), R.style.MediaTodayDialog).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * onStart records a share event, onResult toasts and reports the share, and onCancel also
     * reports the share for the QQ and QZONE platforms. onError only shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);
            try {
                JSONObject object = new JSONObject();
                object.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                object.put("新闻频道", "视频");
                object.put("新闻标题", videoBean.getTitle());
                object.put("位置", "视频详情");
                object.put("分享平台", ShareUtils.getSharePlatform(platform));
                object.put("备注", "短视频");
                UserUtils.recordEvent(getContext(), "新闻分享", object);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(getContext(), "分享成功",Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String error = t.getMessage();
                // A message containing both the marker text and 2008 gets its own toast. Any other
                // message, or a null one, gets the generic failure toast.
                if (error != null && error.contains("错误码") && error.contains("2008")) {
                    Toast.makeText(getContext(), "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getContext(), "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }
    };

    public void videoShare() {
        try {
            // An empty photo list makes get(0) throw. The exception is logged and no share dialog
            // opens.
            ShareUtils.umengShare((Activity)getContext(), umShareListener, videoBean.getTitle(), "", videoBean.getPhoto().get(0), videoBean.getPath());
        } catch (Exception e) {
            LogUtils.logi(TAG, "video share e", e.getMessage());
        }
    }

    /**
     * Work after prepareAsync continues in onPrepared. setDataSource needs the player in its idle
     * state, which the completion listener and resetPlayView restore with reset. Any exception
     * here is only logged.
     */
    public void preparePlay() {
        try {
            loadingPro.setVisibility(VISIBLE);
            LogUtils.logi(TAG, "准备播放 position = " + position + ", videourl = " + videoBean.getVideourl() + ", title", videoBean.getTitle());
            // 设置当前正在播放的视频
            if (adapter != null) {
                // Passes this item's list position to the adapter.
                adapter.setCurPlayingPositon(position);
            }
            player.setDataSource(videoBean.getVideourl());
            prepareBtn.setVisibility(GONE);
            replayLay.setVisibility(GONE);
            setVisibility(VISIBLE);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.logi(TAG, "onClick prepare_play e", e.getMessage());
        }
    }

    /**
     * Sets the control icon from the player's actual playing state rather than from the flags.
     */
    private void setStateImg() {
        if (player.isPlaying()) {
            playOrPause.setImageResource(R.drawable.playing);
        } else {
            playOrPause.setImageResource(R.drawable.pause);
        }
    }

    /**
     * Hides the cover, sizes the surface buffer to the last stored width and height, then starts
     * the player and shows the playing icon.
     */
    private void startVideoPlayback() {
        surfaceThumbnail.setVisibility(GONE);
        thumbnailMask.setVisibility(GONE);
        LogUtils.logi(TAG, "startVideoPlayback position = " + position + ", mVideoWidth = " + mVideoWidth + ", mVideoHeight = " + mVideoHeight);
        mSurfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
        player.start();
        LogUtils.logi(TAG, "startVideoPlayback 播放中 = " + player.isPlaying());
        playOrPause.setImageResource(R.drawable.playing);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE pauses playback. VISIBLE and GONE just log.
        if (visibility == View.VISIBLE) {
            LogUtils.logi(TAG, "可见 = " + position);
        } else if (visibility == View.INVISIBLE) {
            LogUtils.logi(TAG, "不可见 = " + position);
            if (player.isPlaying()) {
                player.pause();
            }
        } else if (visibility == View.GONE) {
            LogUtils.logi(TAG, "隐藏 = " + position);
        }
    }

    private void updateBufferingProgress(int percent) {
        // For example, a duration of 120000 ms at 25 percent gives a secondary progress of 30000.
        int totalDuration = player.getDuration();
        int progress = (int)(totalDuration * percent * 1.0f / 100);
        seekBar.setSecondaryProgress(progress);
    }

    private void showVideoProgressInfo() {
        // Returns early once releasePlayer has cleared the player, which also ends the refresh
        // loop.
        if (player == null || positionTxt == null || seekBar == null) {
            return;
        }
        // This local hides the item-position field, so within this method position means playback
        // milliseconds.
        int position = player.getCurrentPosition();
        positionTxt.setText(BaseUtils.formatTime(position));
        seekBar.setProgress(position);
        startUpdateTimer();
    }

    private void startUpdateTimer() {
        // Removing before sending keeps at most one pending 777 message, so repeated calls never
        // speed up the one-second rate.
        this.progressUpdateTimer.removeMessages(777);
        this.progressUpdateTimer.sendEmptyMessageDelayed(777, 1000L);
    }

    private void stopUpdateTimer() {
        this.progressUpdateTimer.removeMessages(777);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String get_iid() {
        return videoBean.get_id();
    }

    @Override
    public String getTitle() {
        return videoBean.getTitle();
    }

    @Override
    public String getShowtype() {
        return videoBean.getShowtype();
    }

    @Override
    public void resumePlayerState() {
        if (isEnded) {
            preparePlay();
        } else if (player.isPlaying()) {
            player.start();
        } else if (isPrepared) {
            player.pause();
        }
        setStateImg();
        LogUtils.logi(TAG, "恢复 resumePlayer isPlaying = " + player.isPlaying());
    }

    @Override
    public void savePlayerState() {
        if (player.isPlaying()) {
            player.pause();
        }
        setStateImg();
        LogUtils.logi(TAG, "保存 savePlayer isPlaying = " + player.isPlaying());
    }

    @Override
    public void resetPlayView() {
        try {
            LogUtils.logi(TAG, "resetPlayView curPlayingPos = " + player.getCurrentPosition() + ", position = " + position);
            if (player.isPlaying()) {
                player.pause();
                player.stop();
            }
            player.reset();
        } catch (Exception e) {
            LogUtils.logi(TAG, "resetPlayView e", e.getMessage());
        }
        isPrepared = false;
        // Clearing the fixed size returns the surface buffer to the view's own size.
        mSurfaceView.getHolder().setFixedSize(0, 0);
        playOrPause.setImageResource(R.drawable.pause);
        surfaceThumbnail.setVisibility(VISIBLE);
        thumbnailMask.setVisibility(VISIBLE);
        titleTxt.setVisibility(GONE);
        prepareBtn.setVisibility(VISIBLE);
        playStatus.setVisibility(GONE);
        mSurfaceView.setClickable(false);
        loadingPro.setVisibility(GONE);
        replayLay.setVisibility(GONE);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Hides the bottom info row and its divider.
     */
    public void hideBottom() {
        vBottom.setVisibility(GONE);
        vDivider.setVisibility(GONE);
    }

    public RelativeLayout getVideoLayout() {
        return videoLayout;
    }

    /**
     * Reports a completed share with the login token and the device id from BaseUtils.getImei.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(getContext()));
        new ContentRepository().shareTopic(map);
    }

    /**
     * Reads LoginUser.LOGIN_USER_BEAN, so it expects a logged-in user, which onClick checks before
     * calling.
     */
    private void okHttpCommLike(final VideoBean videoBean, final TextView commlike, final ImageView likeBtn) {
        Map<String, String> params = new HashMap<>();
        params.put("sbID", BaseUtils.getImei(getContext()));
        params.put("token", LoginUser.TOKEN);
        params.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        params.put("nid", videoBean.get_id());
        params.put("like", "1");
        params.put("type", "video");
        // The label change is posted to the label's own thread. After that, handleMessage runs
        // directly on the thread that delivered the result, with the same JSON.
        new ContentRepository().newsUpon(params).subscribe(new GlobalSubscriber<JSONObject>(getContext()) {
            @Override
            protected void active(JSONObject result) {
                try {
                    final int status = result.getInt("status");
                    commlike.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty stored count is treated as "0" before parsing, and one that
                            // does not parse counts as 0. On 200 the label shows the stored count
                            // plus one, and the bean itself is not updated. On 201 the stored count
                            // is shown unchanged, and a selected icon still pending from the tap is
                            // cancelled.
                            if (BaseUtils.isEmptyStr(videoBean.getBiglike())) {
                                videoBean.setBiglike("0");
                            }
                            if (status == 200) {
                                int like = 0;
                                try {
                                    like = Integer.parseInt(videoBean.getBiglike());
                                } catch (Exception ignored) {
                                }
                                commlike.setText("" + (like + 1));
                                likeBtn.setImageResource(R.drawable.icon_like_selected);
                            } else if (status == 201) {
                                commlike.setText(videoBean.getBiglike());
                                likeIconHandler.removeCallbacksAndMessages(null);
                                likeBtn.setImageResource(R.drawable.icon_like_default);
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtils.logi(TAG, "点赞 e", e.getMessage());
                }
                try {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = COMM_LIKE_SUCCESS;
                    // This calls the method directly, not through a Handler.
                    VitamioPlayer.this.handleMessage(msg);
                } catch (Exception e) {
                    VitamioPlayer.this.handleMessage(NetWork.NetWorkMessage(387));
                    LogUtils.logi(TAG, "点赞失败 e", e.getMessage());
                }
            }
        });
    }

    /**
     * Shows the server's msg text. getString turns a numeric status into text, so a status of 200
     * matches "200" and records the like event. Any other what value is ignored.
     */
    public void handleMessage(Message msg) {
        if (msg.what == COMM_LIKE_SUCCESS) {
            try {
                JSONObject result = (JSONObject)msg.obj;
                String toast = result.getString("msg");
                Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
                if (result.getString("status").equals("200")) {
                    JSONObject object = new JSONObject();
                    object.put("新闻来源", videoBean.getSource_name());
                    object.put("新闻作者", videoBean.getAuthorName());
                    object.put("新闻标题", videoBean.getTitle());
                    object.put("新闻频道", "视频");
                    object.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    UserUtils.recordEvent(getContext(), "新闻评论点赞", object);
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }
    }

    /**
     * Receives videoLayout so the host can move it into full screen or back.
     */
    public interface FullScreenCallback {
        void onHideFullScreenView(View view);
        void onShowFullScreenView(View view);
    }

    /**
     * Only portrait videos, where width is less than height, are resized. Landscape or square
     * videos keep their layout params. In full screen the height becomes the screen height: a
     * 720x1280 video on a 1920 px tall screen gives scale 1.5 and width 1080. Inline the height is
     * 202.5 dp as BaseUtils.dip2px converts it; if that returns 405, the scale is about 0.316 and
     * the width about 227.
     */
    public void setVideoSize(boolean isFullScreen) {
        LogUtils.logi(TAG, "横竖屏切换 setVideoSize position = " + position + ", mVideoWidth = " + mVideoWidth + ", mVideoHeight = " + mVideoHeight);
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        if (isFullScreen) {
            if (mVideoWidth < mVideoHeight) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int screenHeight = displayMetrics.heightPixels;
                float scale = screenHeight * 1.0f / mVideoHeight;
                LogUtils.logi(TAG, "setVideoSize h > w scale = " + scale);
                params.width = (int)(mVideoWidth * scale);
                params.height = screenHeight;
                mSurfaceView.setLayoutParams(params);
            }
        } else {
            if (mVideoWidth < mVideoHeight) {
                int screenHeight = BaseUtils.dip2px(getContext(), 360*9/16f);
                float scale = screenHeight * 1.0f / mVideoHeight;
                LogUtils.logi(TAG, "setVideoSize h > w scale = " + scale);
                params.width = (int)(mVideoWidth * scale);
                params.height = screenHeight;
                mSurfaceView.setLayoutParams(params);
            }
        }
    }
}
