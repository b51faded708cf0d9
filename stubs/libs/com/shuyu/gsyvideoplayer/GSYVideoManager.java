// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the default shared media
// manager (see GSYVideoBaseManager) and its static helpers.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.View;

/**
 * The static helpers act as in the library, but the full-screen view id comes from
 * View.generateViewId() when the class loads, not from a resource id.
 */
public class GSYVideoManager extends GSYVideoBaseManager {
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener() != null) {
            instance().listener().onVideoResume();
        }
    }

    public static boolean backFromWindowFull(Context context) {
        return backFromFull(context, FULLSCREEN_ID);
    }
}
