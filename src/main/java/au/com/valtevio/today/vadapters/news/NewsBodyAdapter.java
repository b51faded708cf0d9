/*
 * Shows one news article body as the single item of a vlayout DelegateAdapter, using one WebView
 * taken from PreloadWebView. Incoming HTML is first rewritten so each img tag keeps its URL under
 * data-original instead of src. On the first bind, setWebView configures the WebView and a Sonic
 * session. The view then loads either sourceUrl directly, or the raw news_detail_client_sydeny4
 * template with the article and a minimum height filled in; the Sonic interceptors and
 * OfflinePkgSessionConnection serve that same filled template. Page scripts reach the app through
 * the SydneyToday bridge. setContent and setBodyTextSize act on the held view, and destroyWebView
 * releases it and the session.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.PreloadWebView;
import au.com.valtevio.today.utils.RawReader;
import au.com.valtevio.today.utils.SharedUtils;
import au.com.valtevio.today.utils.SonicSessionClientImpl;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.tencent.sonic.sdk.SonicSessionConnection;
import com.tencent.sonic.sdk.SonicSessionConnectionInterceptor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsBodyAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mLayoutHelper;
    private Activity mContext;

    /**
     * Only the exact value "1" sends the WebView to sourceUrl; any other value renders content
     * inside the raw template.
     */
    private String external_links;
    private String sourceUrl;
    /**
     * Holds the HTML after formatImageTag. The Sonic cache interceptor reads this field on every
     * call, so a later setContent also changes what that interceptor returns.
     */
    public String content;
    /**
     * Is non-null only after setWebView got a session from SonicEngine. Both load paths test it to
     * choose between going through Sonic and calling the WebView directly.
     */
    private SonicSessionClientImpl sonicSessionClient = null;
    private SonicSession sonicSession;
    private String newsId;
    /**
     * Is in dp with 100 added, and fills the template's minimum-height placeholder.
     */
    private int lastScroll;
    /**
     * Is written on the UI thread in onPageStarted and read by getToken, which the WebView calls
     * from its JavaScript bridge thread, so the field is volatile.
     */
    private volatile String pageUrl;
    // 读取上次保存的滚动高度，作为网页最小高度
    public NewsBodyAdapter(LayoutHelper mLayoutHelper, Activity mContext, String external_links, String sourceUrl, String content, String newsId) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.external_links = external_links;
        this.sourceUrl = sourceUrl;
        this.content = formatImageTag(content);
        this.newsId = newsId;
        // The saved value is in pixels and defaults to 0 when nothing was stored for this newsId.
        // The next line converts it to dp and adds a 100 margin.
        lastScroll = mContext.getSharedPreferences("NEWS_DATA", Activity.MODE_PRIVATE).getInt("last_scroll_" + newsId, 0);
        lastScroll = BaseUtils.px2dip(mContext, lastScroll) + 100;
    }

    /**
     * Finds img tags whose src ends in one of the listed extensions or at a word boundary. The
     * trailing \b alternative lets most src values match. A null value throws from
     * Pattern.matcher, so callers must pass non-null HTML.
     */
    public static String formatImageTag(String value) {
        String REGEX_IMG = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|" +
                "\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>";
        Pattern p = Pattern.compile(REGEX_IMG, Pattern.CASE_INSENSITIVE);
        Matcher m1 = p.matcher(value);

        while (m1.find()) {
            String image_string = m1.group();
            // Renames src to data-original only where whitespace comes before it, so an attribute
            // such as data-src is left alone. For example, <img src="a.png"> becomes <img
            // data-original="a.png">. The browser then finds no src to fetch.
            image_string = image_string.replaceAll("(?i)(\\s)src(\\s*=)", "$1data-original$2");

            // String.replace rewrites every copy of the same tag text at once. The matcher keeps
            // scanning the original input, so a repeated tag found later matches nothing and
            // changes nothing.
            value = value.replace(m1.group(), image_string);
        }
        return value;
    }

    public void destroyWebView() {
        // Clears both clients before the page is blanked and destroyed, so no page callbacks reach
        // bodyAdapterAction during teardown. The holder stays, but its WebView becomes null, so
        // getBodyView returns null afterwards.
        if (viewHolder != null) {
            viewHolder.mBodyWebView.setWebChromeClient(null);
            viewHolder.mBodyWebView.setWebViewClient(null);
            viewHolder.mBodyWebView.removeAllViews();

            viewHolder.mBodyWebView.loadUrl("about:blank");
            viewHolder.mBodyWebView.freeMemory();
            viewHolder.mBodyWebView.destroy();
            viewHolder.mBodyWebView = null;
        }
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
    }

    /**
     * Needs a bound viewHolder and a non-null external_links, since both are dereferenced without
     * checks. The page is blanked and its memory freed before the new body loads.
     */
    public void setContent(String external_links, String sourceUrl, String content) {
        viewHolder.mBodyWebView.loadUrl("about:blank");
        viewHolder.mBodyWebView.freeMemory();
        this.external_links = external_links;
        this.sourceUrl = sourceUrl;
        this.content = formatImageTag(content);

        if (external_links.equals("1")) {
            viewHolder.mBodyWebView.loadUrl(sourceUrl, OkHttpUtils.getRefererMap());
        } else {
            String text = RawReader.readRawResource(mContext.getResources(), R.raw.news_detail_client_sydeny4);
            text = text.replace("{新闻内容}", this.content);
            text = text.replace("{最小高度}", "" + lastScroll);
            // The Sonic client was bound to this WebView in onBindViewHolder, so the new template
            // is loaded through it when a session exists.
            if (sonicSessionClient != null) {
                sonicSessionClient.loadDataWithBaseUrl(null, text, "text/html", "utf-8", null);
            } else {
                viewHolder.mBodyWebView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
            }
        }
    }

    public WebView getBodyView() {
        return viewHolder == null ? null : viewHolder.mBodyWebView;
    }

    private BodyAdapterAction bodyAdapterAction;

    public void setBodyAdapterAction(BodyAdapterAction bodyAdapterAction) {
        this.bodyAdapterAction = bodyAdapterAction;
    }

    public void setBodyTextSize(int textZoom) {
        if (viewHolder != null) {
            viewHolder.mBodyWebView.getSettings().setTextZoom(textZoom);
        }
    }

    public interface BodyAdapterAction {
        void onPageStart();

        void onPageFinished();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView may ask for a holder again. Once one exists it is returned as is, so the
        // adapter never uses more than one WebView.
        if (viewHolder == null) {
            WebView itemView = PreloadWebView.getInstance().getWebView(mContext);
            return new ViewHolder(itemView);
        } else {
            return viewHolder;
        }
    }

    private boolean bodyLoaded;

    private ViewHolder viewHolder;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the first bind does any work. Later binds, for example after the row scrolls back
        // into view, keep the page that is already loaded.
        if (bodyLoaded) return;
        bodyLoaded = true;
        if (viewHolder == null) {
            viewHolder = (ViewHolder) holder;

            setWebView(viewHolder.mBodyWebView);

            // The remote page is used only when external_links is "1" and sourceUrl is non-empty.
            // Otherwise the embedded template is used, and nothing loads at all when content is
            // empty too.
            if (!TextUtils.isEmpty(external_links) && external_links.equals("1") & !TextUtils.isEmpty(sourceUrl)) {
                viewHolder.mBodyWebView.loadUrl(sourceUrl, OkHttpUtils.getRefererMap());
            } else {
                if (!TextUtils.isEmpty(content)) {
                    // A null client means no Sonic session was created, so the filled template is
                    // loaded straight into the WebView.
                    if (sonicSessionClient == null) {
                        String textLoad = RawReader.readRawResource(mContext.getResources(), R.raw.news_detail_client_sydeny4);
                        textLoad = textLoad.replace("{新闻内容}", content);
                        textLoad = textLoad.replace("{最小高度}", "" + lastScroll);
                        viewHolder.mBodyWebView.loadDataWithBaseURL(null, textLoad, "text/html", "utf-8", null);
                    } else {
                        // clientReady lets the session deliver the page. That page comes from the
                        // cache interceptor or the offline connection defined in setWebView, not
                        // from the network.
                        sonicSessionClient.bindWebView(viewHolder.mBodyWebView);
                        sonicSessionClient.clientReady();
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 7;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        WebView mBodyWebView;

        public ViewHolder(WebView view) {
            super(view);
            mBodyWebView = view;
        }
    }

    /**
     * Must run before any load, because it creates sonicSession and sonicSessionClient, which the
     * callers then test. It also registers the JavaScript bridge and the clients that call
     * bodyAdapterAction.
     */
    private void setWebView(WebView webView) {
        // Create SonicSession
        final SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(false);

        // startup embed offline pkg
        sessionConfigBuilder.setCacheInterceptor(new SonicCacheInterceptor(null) {
            @Override
            public String getCacheData(SonicSession session) {
                // Builds the template each time it is asked, from the current content and
                // lastScroll fields.
                String text = RawReader.readRawResource(mContext.getResources(), R.raw.news_detail_client_sydeny4);
                text = text.replace("{新闻内容}", content);
                text = text.replace("{最小高度}", "" + lastScroll);
                return text;
            }
        });

        // Unlike the cache interceptor, this copies content and lastScroll into the connection
        // when the connection is created.
        sessionConfigBuilder.setConnectionInterceptor(new SonicSessionConnectionInterceptor() {
            @Override
            public SonicSessionConnection getConnection(SonicSession session, Intent intent) {
                return new OfflinePkgSessionConnection(mContext, session, intent, content, lastScroll);
            }
        });

        // create sonic session and run sonic flow
        String sonicId = "/news/" + newsId;
        // The session id is "/news/" followed by newsId. The client is created only when
        // createSession returns a session.
        sonicSession = SonicEngine.getInstance().createSession(sonicId, sessionConfigBuilder.build());
        if (null != sonicSession) {
            sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
        }

        WebSettings webSettings = webView.getSettings();

        // add java script interface
        webView.addJavascriptInterface(new SydneyToday(), "SydneyToday");

        // The SydneyToday bridge added just above works only with JavaScript enabled, and only its
        // @JavascriptInterface methods are visible to the page.
        webSettings.setJavaScriptEnabled(true);
        // 根据记录的数值确认字号大小
        String value = SharedUtils.getStringFromPreferences(mContext, "texttype", "title", "1");
        // Maps the stored choice to a zoom percentage. When no preference is stored, the default
        // "1" gives 100. "0" gives 75, "2" gives 150, and any other value gives 200.
        if (value.equals("0")) {
            webSettings.setTextZoom(75);
        } else if (value.equals("1")) {
            webSettings.setTextZoom(100);
        } else if (value.equals("2")) {
            webSettings.setTextZoom(150);
        } else {
            webSettings.setTextZoom(200);
        }

        // add custom setting
        int sdkInt = Build.VERSION.SDK_INT;
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAllowFileAccess(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 缩放相关
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        // 为WebView加上Userangent设置
        String ua = OkHttpUtils.getUserAgent(mContext);
        webSettings.setUserAgentString(ua);

        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setDatabaseEnabled(true); // H5 的数据库存储
        webSettings.setAppCacheEnabled(true);

        // File access stays on, but file URLs may not read other origins. Before API 16 the setter
        // is reached through reflection, and a failure is only printed.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // On API 21 and later, compatibility mode lets a secure page load some insecure
        // subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Links whose host contains either domain are handed to NewsUtils.openGuideNews
                // instead of being loaded here.
                if (host != null && (host.contains("newsportal.example") || host.contains("guidenews.example"))) {
                    NewsUtils.openGuideNews(mContext, url);
                }else{
                    // A tapped link or image link goes to an external ACTION_VIEW handler.
                    // Navigations without such a hit, for example ones started by script, load in
                    // this WebView.
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (hitTestResult != null) {
                        int type = hitTestResult.getType();
                        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mContext.startActivity(intent);
                        }else{
                            view.loadUrl(url);
                        }
                    }else{
                        view.loadUrl(url);
                    }
                }

                // Always returns true, so the WebView never follows a URL by itself. Every in-view
                // navigation is an explicit loadUrl call.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;

                // bodyAdapterAction is called without a null check, so setBodyAdapterAction must
                // be called before the first page starts loading.
                bodyAdapterAction.onPageStart();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                bodyAdapterAction.onPageFinished();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
    }

    /**
     * Is true only for http and https schemes, compared without regard to case. A null URL, such
     * as before the first onPageStarted, gives false.
     */
    private static boolean isRemotePage(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 提前内嵌的网页内容
     */
    private static class OfflinePkgSessionConnection extends SonicSessionConnection {
        /**
         * A weak reference keeps a pending connection from holding the Activity alive.
         */
        private final WeakReference<Context> context;
        private String content;
        private int lastScroll;

        public OfflinePkgSessionConnection(Context context, SonicSession session, Intent intent, String content, int lastScroll) {
            super(session, intent);
            this.context = new WeakReference<>(context);
            this.content = content;
            this.lastScroll = lastScroll;
        }

        /**
         * Returns 0 once the filled template is ready as responseStream. It returns -1 if the
         * context has been collected or if building the stream throws anything.
         */
        @Override
        protected int internalConnect() {
            Context ctx = context.get();
            if (null != ctx) {
                try {
                    String text = RawReader.readRawResource(context.get().getResources(), R.raw.news_detail_client_sydeny4);
                    // The height is replaced before the content here. A height placeholder that
                    // appears inside the article text is therefore left as is, while the other
                    // fill sites would replace it.
                    text = text.replace("{最小高度}", "" + lastScroll);
                    text = text.replace("{新闻内容}", content);
                    // getBytes uses the platform default charset, which is UTF-8 on Android,
                    // matching the utf-8 encoding set on the WebView.
                    InputStream stream = new ByteArrayInputStream(text.getBytes());
                    responseStream = new BufferedInputStream(stream);
                    return 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return -1;
        }

        @Override
        protected BufferedInputStream internalGetResponseStream() {
            return responseStream;
        }

        @Override
        public void disconnect() {
            if (null != responseStream) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            Map<String, List<String>> result = new HashMap<>(0);
            return result;
        }

        @Override
        public int getResponseCode() {
            // The response is always reported as 200 with no headers and a fixed ETag, whatever
            // the content.
            return 200;
        }

        @Override
        public String getResponseHeaderField(String key) {
            return "";
        }

        @Override
        protected String internalGetCustomHeadFieldEtag() {
            return "eTag";
        }
    }

    /**
     * Is exposed to page scripts as window.SydneyToday. The WebView calls these methods on its
     * bridge thread, not the UI thread.
     */
    public class SydneyToday {
        private static final String TAG = "SydneyToday";

        public SydneyToday() {
            super();
            LogUtils.logi(TAG, "SydneyToday 构造");

        }

        /**
         * Address must be non-null, because Arrays.asList rejects a null array. The list is passed
         * to MaxPictureActivity with the starting position.
         */
        @JavascriptInterface
        public void showImages(String index, String[] Address) {
            LogUtils.logi(TAG, "JS调用安卓方法 点击图展示大图 000 showImages index", "" + index);
            ArrayList<String> addressList = new ArrayList<>(Arrays.asList(Address));
            Intent intent = new Intent();
            intent.setClass(mContext, MaxPictureActivity.class);
            // Integer.decode also accepts hex and leading-zero octal: "3" gives 3 and "010" gives
            // 8. Text that is not a number throws NumberFormatException.
            intent.putExtra("pos", Integer.decode(index));
            intent.putStringArrayListExtra("imageAddress", addressList);
            BaseUtils.startActivity(mContext, intent);
        }

        /**
         * A Type of "0" opens href through NewsUtils.openUrl, and any other value opens it in an
         * external browser. A null Type throws.
         */
        @JavascriptInterface
        public void openAds(String href, String Type) {
            // 判断内外链接
            if (Type.equals("0")) {
                NewsUtils.openUrl(mContext, href);
            } else {
                NewsUtils.openExterNalBrowser(mContext, href, "");
            }
        }

        /**
         * Always returns 0.
         */
        @JavascriptInterface
        public int isShowImages() {
            LogUtils.logi(TAG, "JS调用安卓方法 isShowImages");
            return 0;
        }

        /**
         * Returns null for http or https pages and LoginUser.TOKEN otherwise. Templates loaded
         * with a null base URL do not report such a scheme, and a null pageUrl also yields the
         * token.
         */
        @JavascriptInterface
        public String getToken() {
            LogUtils.logi(TAG, "JS调用安卓方法 getToken");
            if (isRemotePage(pageUrl)) {
                return null;
            }
            return LoginUser.TOKEN;
        }

        @JavascriptInterface
        public void clickVote() {
            LogUtils.logi(TAG, "JS调用安卓方法 clickVote");
            // When isUserLogin returns true, UserLoginActivity is started. Its result comes back
            // to the host Activity's onActivityResult under request code 327. Otherwise the
            // confirm dialog is shown.
            if (BaseUtils.isUserLogin(mContext)) {
                Intent intent = new Intent(mContext, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivityForResult(intent, 327);
                mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            } else {
                UserLoginConfirmDialog userLoginConfirmDialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                userLoginConfirmDialog.show();
            }
        }

        @JavascriptInterface
        public void clickVote(String msg) {
            LogUtils.logi(TAG, "JS调用安卓方法 clickVote msg", msg);
            // An empty msg follows the same path as clickVote() with no argument. Any other text
            // is only shown as a short toast.
            if (BaseUtils.isEmptyStr(msg)) {

                if (BaseUtils.isUserLogin(mContext)) {
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivityForResult(intent, 327);
                    mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                } else {
                    UserLoginConfirmDialog userLoginConfirmDialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                    userLoginConfirmDialog.show();
                }

            } else {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @JavascriptInterface
        public void alertmessage(String msg) {
            Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toast.show();
        }

        /**
         * CLEAR_TOP with SINGLE_TOP reuses a login screen already on top of the stack instead of
         * stacking a new one. Unlike clickVote, no result is requested.
         */
        @JavascriptInterface
        public void newslogin() {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // 打开登录界面
            mContext.startActivity(intent);
            mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
        }
    }
}
