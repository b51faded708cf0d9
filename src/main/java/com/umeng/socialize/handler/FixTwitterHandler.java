/*
 * Shares a web link to Twitter by opening the Twitter SDK's tweet composer over the handler's
 * activity. share sends any call that has both a listener and content to
 * shareToTwitterWithoutAuth, which reports NotInstall when isInstall() is false and otherwise,
 * like shareToTwitterWithAuth, hands off to realShare. realShare uses the UMWeb title as the tweet
 * text and its URL as the link, and posts every listener callback to the main thread through
 * QueuedWork.
 */
package com.umeng.socialize.handler;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.media.TwitterShareContent;
import com.umeng.socialize.media.UMWeb;

import java.net.URL;

public class FixTwitterHandler extends TwitterHandler{

    @Override
    public boolean share(ShareContent shareContent, UMShareListener listener) {
        // With a null listener or null content the call goes to the inherited TwitterHandler share
        // instead.
        if (listener != null && shareContent != null) {
            return this.shareToTwitterWithoutAuth(new TwitterShareContent(shareContent), listener);
        } else {
            return super.share(shareContent, listener);
        }
    }

    @Override
    public boolean shareToTwitterWithAuth(final TwitterShareContent shareParams, final UMShareListener listener) {
        return this.realShare(shareParams, listener, true);
    }

    @Override
    public boolean shareToTwitterWithoutAuth(final TwitterShareContent shareParams, final UMShareListener listener) {
        if (isInstall()) {
            return this.realShare(shareParams, listener, false);
        } else {
            // No composer is opened; this error names the platform from getConfig(), while
            // realShare always reports SHARE_MEDIA.TWITTER.
            QueuedWork.runInMain(new Runnable() {
                public void run() {
                    listener.onError(getConfig().getName(), new Throwable(UmengErrorCode.NotInstall.getMessage()));
                }
            });
            return false;
        }
    }


    /**
     * Returns false when no activity is available to open the composer. The finally block posts
     * onResult only once the composer has been shown, so a listener never receives both.
     */
    private boolean realShare(TwitterShareContent shareParams, final UMShareListener listener, boolean auth) {
        boolean shown = false;
        try {
            try {
                // The base media must be a UMWeb, and its URL must parse as java.net.URL;
                // otherwise the ClassCastException or MalformedURLException is reported by the
                // catch below.
                UMWeb web = (UMWeb) shareParams.getBaseMediaObject();
                String text = web.getTitle();
                // A cleared weak reference or a finishing activity both skip the composer and
                // report UnKnowCode.
                if (mWeakAct.get() != null && !mWeakAct.get().isFinishing()) {
                    TweetComposer.Builder builder = new TweetComposer.Builder(mWeakAct.get())
                            .text(text)
                            .url(new URL(web.toUrl()));
                    builder.show();
                    // Set only after show() returns, so an exception from the builder or show()
                    // leaves it false and no onResult follows an onError.
                    shown = true;
                    return true;
                }
                QueuedWork.runInMain(new Runnable() {
                    public void run() {
                        listener.onError(SHARE_MEDIA.TWITTER, new Throwable(UmengErrorCode.UnKnowCode.getMessage()));
                    }
                });
                return false;
            } catch (final Throwable error) {
                QueuedWork.runInMain(new Runnable() {
                    public void run() {
                        listener.onError(SHARE_MEDIA.TWITTER, new Throwable(UmengErrorCode.UnKnowCode.getMessage() + error.getMessage()));
                    }
                });
                // A thrown error still returns true, the same value as a shown composer, so only
                // the callbacks tell the two apart.
                return true;
            }
        } finally {
            // The result callback is delivered only once the composer has been shown
            if (shown) {
                QueuedWork.runInMain(new Runnable() {
                    public void run() {
                        listener.onResult(SHARE_MEDIA.TWITTER);
                    }
                });
            }
        }
    }
}
