// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): the activity DingTalk calls back
// after a share. Nothing is pending in the stand-in (shares report at once), so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
