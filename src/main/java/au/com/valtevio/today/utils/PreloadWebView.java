package au.com.valtevio.today.utils;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Stack;

/**
 * Keeps a WebView created in advance (on an application context) so an article body does not
 * pay WebView start-up when it opens; each handed-out view is re-targeted to the caller's context
 * and a new spare is prepared when the main thread is idle.
 */
public class PreloadWebView {
    private static final int CACHE_COUNT = 1;
    private static volatile PreloadWebView instance;
    private final Stack<WebView> cache = new Stack<>();

    private PreloadWebView() {
    }

    public static PreloadWebView getInstance() {
        if (instance == null) {
            synchronized (PreloadWebView.class) {
                if (instance == null) {
                    instance = new PreloadWebView();
                }
            }
        }
        return instance;
    }

    private WebView create(Context context) {
        WebView webView = new WebView(new MutableContextWrapper(context.getApplicationContext()));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return webView;
    }

    /**
     * Prepares spare WebViews once the main thread is idle.
     */
    public void preload(final Context context) {
        Looper.myQueue().addIdleHandler(() -> {
            if (cache.size() < CACHE_COUNT) {
                cache.push(create(context));
            }
            return false;
        });
    }

    /**
     * A WebView for the given context: the spare one when there is one, else a new one.
     */
    public WebView getWebView(Context context) {
        WebView webView = cache.isEmpty() ? create(context) : cache.pop();
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        preload(context);
        return webView;
    }
}
