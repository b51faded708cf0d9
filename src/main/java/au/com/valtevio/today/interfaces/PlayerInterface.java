/*
 * Controls an item's player (reset, save and resume state, release, query isPlaying) and also
 * exposes the item's _iid, title and showtype.
 */
package au.com.valtevio.today.interfaces;

public interface PlayerInterface {

    String get_iid();

    void resetPlayView();

    void savePlayerState();

    void resumePlayerState();

    String getTitle();

    void releasePlayer();

    boolean isPlaying();

    String getShowtype();
}
