// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): base media manager. Nothing is
// decoded here: prepare() reports "prepared" on the main thread, start/pause/seek keep a play clock
// (position grows with elapsed time while playing, duration is unknown = 0).
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.Map;

/**
 * Unlike the library's manager, prepare here ignores the header map, loop, cache and cache-path
 * arguments, and the manager itself never raises onAutoCompletion or onError, so the play clock
 * runs on with no end.
 */
public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private String url;
    private boolean playing;
    private long positionMs;
    private long startedAt;
    private float speed = 1f;

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        this.url = url;
        this.speed = speed;
        playing = false;
        positionMs = 0;
        mainHandler.post(() -> {
            if (listener != null && url != null && url.equals(this.url)) {
                listener.onPrepared();
            }
        });
    }

    @Override
    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        positionMs = getCurrentPosition();
        playing = false;
    }

    @Override
    public void seekTo(long time) {
        positionMs = Math.max(0, time);
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        positionMs = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    @Override
    public void releaseMediaPlayer() {
        url = null;
        playing = false;
        positionMs = 0;
        playTag = "";
        playPosition = -22;
    }

    /** Leaves the full-screen player with the given id, if the activity of context shows one. */
    public static boolean backFromFull(Context context, int fullId) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup vp = ((Activity) context).findViewById(android.R.id.content);
        View full = vp == null ? null : vp.findViewById(fullId);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).onBackFullscreen();
            return true;
        }
        return false;
    }
}
