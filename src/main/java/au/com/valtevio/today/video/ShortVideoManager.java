package au.com.valtevio.today.video;

import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

/**
 * Media manager shared by the feed players (SampleCoverVideo and its subclasses), apart from the
 * default GSYVideoManager so list videos and other players do not stop each other.
 */
public class ShortVideoManager extends GSYVideoBaseManager {

    public static final int FULLSCREEN_ID = View.generateViewId();

    private static ShortVideoManager videoManager;

    public static synchronized ShortVideoManager instance() {
        if (videoManager == null) {
            videoManager = new ShortVideoManager();
        }
        return videoManager;
    }

    /** Stops the video being played and frees the manager. */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    /** Leaves a feed player's full screen in the activity of context; true if there was one. */
    public static boolean backFromWindowFull(Context context) {
        return backFromFull(context, FULLSCREEN_ID);
    }
}
