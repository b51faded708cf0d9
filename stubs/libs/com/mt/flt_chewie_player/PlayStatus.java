// Stand-in for the flt_chewie_player Flutter plugin's PlayStatus (not served here): the plugin's
// shared player state. Without the Flutter player nothing holds the back key, so back is allowed.
package com.mt.flt_chewie_player;

public class PlayStatus {
    private static final PlayStatus INSTANCE = new PlayStatus();

    private boolean canBackPressed = true;

    public static PlayStatus getInstance() {
        return INSTANCE;
    }

    public boolean isCanBackPressed() {
        return canBackPressed;
    }
}
