/*
 * WebView set up for HTML5 video, with JavaScript and DOM storage turned on at construction. It
 * remembers the VideoEnabledWebChromeClient it is given and keeps a full-screen flag that only
 * that client's package-private setVideoFullscreen calls change.
 */
package au.com.valtevio.today.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView for pages with HTML5 video: JavaScript on, and full screen managed by a
 * VideoEnabledWebChromeClient set with setWebChromeClient.
 */
public class VideoEnabledWebView extends WebView {

    private VideoEnabledWebChromeClient videoEnabledWebChromeClient;
    private boolean videoFullscreen;

    public VideoEnabledWebView(Context context) {
        super(context);
        init();
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Other client types are still passed on to WebView but are not remembered, and a client
        // remembered earlier stays stored.
        if (client instanceof VideoEnabledWebChromeClient) {
            videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    void setVideoFullscreen(boolean fullscreen) {
        videoFullscreen = fullscreen;
    }

    public boolean isVideoFullscreen() {
        // Reports full screen only when the flag is set and a VideoEnabledWebChromeClient has been
        // attached.
        return videoFullscreen && videoEnabledWebChromeClient != null;
    }
}
