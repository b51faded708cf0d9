// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): entry point that picks the
// handler of a platform and runs a share on it. Shares report back at once (see UMSSOHandler), so no
// activity result is ever pending.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.EmailHandler;
import com.umeng.socialize.handler.TwitterHandler;
import com.umeng.socialize.handler.UMSSOHandler;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public UMSSOHandler getHandler(SHARE_MEDIA media) {
        switch (media) {
            case EMAIL:
                return new EmailHandler();
            case TWITTER:
                return new TwitterHandler();
            default:
                return new UMSSOHandler();
        }
    }

    public boolean doShare(Activity activity, ShareContent content, SHARE_MEDIA media, UMShareListener listener) {
        UMSSOHandler handler = getHandler(media);
        handler.onCreate(activity, PlatformConfig.getPlatform(media));
        return handler.share(content, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing waits for a result: every share has already reported through its listener
    }
}
