// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): the Twitter share handler. With
// no Twitter session here, both paths hand the text to the Twitter app like the other platforms.
package com.umeng.socialize.handler;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.TwitterShareContent;

public class TwitterHandler extends UMSSOHandler {

    public boolean shareToTwitterWithAuth(TwitterShareContent shareParams, UMShareListener listener) {
        return sendShare(shareParams.getShareContent(), listener);
    }

    public boolean shareToTwitterWithoutAuth(TwitterShareContent shareParams, UMShareListener listener) {
        return sendShare(shareParams.getShareContent(), listener);
    }
}
