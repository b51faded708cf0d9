/*
 * Full-screen activity that plays the video named by the "video_id" extra. It loads a generated
 * HTML page with an autoplaying YouTube iframe into VideoEnabledWebView.
 * VideoEnabledWebChromeClient switches between the normal layout and the video layout. Its
 * fullscreen callback sets or clears the window's fullscreen and keep-screen-on flags and dims the
 * system bars. On API 17+ playback may start without a user gesture, and each finished page load
 * runs a script that hides the player watermark and clicks the large play button. Back presses go
 * first to the chrome client, then to WebView history, and finally return to MainActivity.
 */
package au.com.valtevio.today;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.valtevio.today.activity.MonitorCommenActivity;
import au.com.valtevio.today.video.VideoEnabledWebChromeClient;
import au.com.valtevio.today.video.VideoEnabledWebView;

public class VideoActivity extends MonitorCommenActivity {
    private final String TAG = "VideoActivity";
    private String video_id = null;
    private VideoEnabledWebView webView = null;
    private VideoEnabledWebChromeClient webChromeClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the framework throws if a feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview_video);

        Intent intent = getIntent();
        // A missing extra already gives null; the catch also turns a failure to read the extras
        // into null, and a null id means no page is loaded.
        try {
            video_id = intent.getStringExtra("video_id");
        } catch (Exception e) {
            video_id = null;
        }
        try {
            webView = (VideoEnabledWebView) findViewById(R.id.webView);
            // Has to come after webView is assigned, because disableUserGesture does nothing while
            // webView is null.
            disableUserGesture();
            View nonVideoLayout = findViewById(R.id.nonVideoLayout);
            ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
            // Inflated with no parent and handed to the chrome client as its loading view.
            View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
            // The empty override means progress updates are ignored here.
            webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                }
            };
            webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {

                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    // Flags are OR'ed in and masked out rather than replaced, so any other window
                    // flags survive each toggle.
                    if (fullscreen) {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        // setSystemUiVisibility and these flags need API 14.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    } else {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }
                }
            });
            // The client is only installed on API 17+; on older versions default WebView handling
            // applies and the auto-play script never runs.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        try
                        {
                            // The script uses jQuery, which the generated page loads, to reach
                            // into the iframe with id player_1. Errors thrown inside the script
                            // stay in the page; the catch only covers the loadUrl call itself.
                            String code = "javascript:(function() { $('#player_1').contents().find('.ytp-watermark.yt-uix-sessionlink').css('display','none !important');$('#player_1').contents().find('.ytp-large-play-button').get(0).click(); })()";
                            webView.loadUrl(code);
                        }
                        catch (Exception e)
                        {
                        	e.printStackTrace();
                        }
                    }
                });
            }
            webView.setWebChromeClient(webChromeClient);

            // Without a video id the WebView stays blank.
            if (video_id != null) {
                // The id is URI-encoded before it goes into the embed path, so characters such as
                // '/' or '?' cannot change the URL structure. autoplay=1 and rel=0 are sent as
                // player parameters, and the iframe id player_1 is what onPageFinished targets.
                String html = "<!DOCTYPE html>"
                        + "<html lang='en'>"
                        + "<head>"
                        + "<meta name='viewport' content='width=device-width, initial-scale=1'/>"
                        + "<script src='https://ajax.googleapis.com/ajax/libs/jquery/1.9.1/jquery.min.js'></script> "
                        + "<script type='text/javascript'>function fakeClick(fn) {"
                        + "var $a = $('<a href=\\\"#\\\" id=\\\"fakeClick\\\"></a>');"
                        + "$a.bind('click', function(e) {e.preventDefault();fn();});"
                        + "$('body').append($a);"
                        + "var evt,"
                        + "el = $('#fakeClick').get(0);"
                        + "if (document.createEvent) {evt = document.createEvent('MouseEvents');if (evt.initMouseEvent) {evt.initMouseEvent('click', true, true, "
                        + "window, 0, 0, 0, 0, 0, false, false, false, false, 0, null);"
                        + "el.dispatchEvent(evt);}}"
                        + "$(el).remove();}"
                        + "</script>"
                        + "<style type='text/css'>html {height:100%;}</style></head>"
                        + "<body style='margin:0; padding 0; width:100%; height:100%; background-color: #fff;'>"
                        + "<iframe style='margin:0;padding 0; width:100%; height:100%; background-color: #fff;' id='player_1'  src='https://www.youtube.com/embed/" + Uri.encode(video_id) + "?&rel=0&theme=light&showinfo=0&modestbranding=0&autohide=1&autoplay=1' width='100%' height='100%' frameborder='0' webkitAllowFullScreen mozallowfullscreen allowFullScreen></iframe>"
                        + "</body></html>";

                // The YouTube base URL gives the generated document that site's origin instead of
                // an opaque data origin; the history URL is left null.
                webView.loadDataWithBaseURL("https://www.youtube.com/", html, "text/html", "UTF-8", null);
            }

        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void disableUserGesture()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (webView != null)
            {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // If onCreate failed before the chrome client was assigned, the back press is swallowed
        // entirely.
        if (webChromeClient != null) {
            // A true result from the chrome client counts as handled and ends processing here.
            if (!webChromeClient.onBackPressed()) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Opens MainActivity explicitly before finishing rather than relying on the
                    // back stack.
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    finish();
                    super.onBackPressed();
                }
            }
        }
    }

}
