package au.com.valtevio.today.video;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Media managers kept per key, so players with different keys play independently.
 */
public class CustomManager extends GSYVideoBaseManager {

    private static final Map<String, CustomManager> sManagers = new HashMap<>();

    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sManagers.put(key, manager);
        }
        return manager;
    }

    /** Stops and frees the manager under key only. */
    public static synchronized void releaseAllVideos(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager != null) {
            if (manager.listener() != null) {
                manager.listener().onCompletion();
            }
            manager.releaseMediaPlayer();
        }
    }
}
