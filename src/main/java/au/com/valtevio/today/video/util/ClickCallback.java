package au.com.valtevio.today.video.util;

/**
 * Share actions of the player's share sheet; which is the index of the chosen target.
 */
public interface ClickCallback {
    void onShare(int which);
}
