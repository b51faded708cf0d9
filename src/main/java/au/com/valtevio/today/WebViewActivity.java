/*
 * Shows the page given by the "url" extra in a WebView under the "title" extra. It exposes a
 * JavaScript bridge named SydneyToday that lets the page read the logged-in user's token, id,
 * nickname and mobile and a hashed H5 token. Through the same bridge the page can ask the app to
 * log in, open ads or URLs, or close the page. Links stay inside the WebView only when they are
 * http(s) and on the same host as the starting URL. Other hosts open in an external browser, and
 * non-http schemes are dispatched as VIEW intents. A loading animation is switched on in onCreate
 * and switched off whenever a page starts loading.
 */
package au.com.valtevio.today;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.activity.user.GrowupMainActivity;
import au.com.valtevio.today.activity.user.UserCashMainActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;

public class WebViewActivity extends MonitorActivity {
    /**
     * Prefix mixed into the hash that getH5token builds.
     */
    private static final String weights = "H5_TOKEN_SALT_PLACEHOLDER";
    private WebView webView;
    private View backBtn;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        BaseUtils.initRedToobarBar(WebViewActivity.this,R.id.app_toolbar);
        findViewById(R.id.publish_btn).setVisibility(View.GONE);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }


        });
        textView = (TextView) findViewById(R.id.head_title);
        textView.setText(title);
        webView = (WebView) findViewById(R.id.webView);
        // Switched on before the first load; onPageStarted switches it off.
        LoadingLogoManager.getInstance().activate(this);
        initWebView(url);
    }

    private void initWebView(String url) {
        // Registered before the first load so the page's scripts can find the SydneyToday object
        // as soon as they run.
        webView.addJavascriptInterface(new SydneyToday(), "SydneyToday");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The headers from getRefererMap go only with this initial request, not with later
        // navigations inside the WebView.
        webView.loadUrl(url, OkHttpUtils.getRefererMap());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(OkHttpUtils.getUserAgent(this));
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Only pages opened from MyAboutIndexActivity get a wide viewport and are zoomed out to
        // fit the screen.
        if(getIntent()!=null&&getIntent().getStringExtra("from_activity")!=null&&getIntent().getStringExtra("from_activity").equals("MyAboutIndexActivity")){
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.requestFocus();
        //点击WebView界面上本站的链接,不开启系统浏览器进行操作，而是仍然在本应用内进行操作；其他网站的链接交给外部浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both "http" and "https" URLs pass this test; anything else, such as mailto: or
                // tel:, goes to the intent branch.
                if (!url.startsWith("http")) {
                    try {
                        if (url.startsWith("intent://play.app")) {
                            Uri uri = Uri.parse(url);
                            url = uri.getQueryParameter("link");
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns true even when no activity could be started, so the WebView never
                    // tries to load a non-http scheme itself.
                    return true;
                } else {
                    String host = Uri.parse(url).getHost();
                    // Compared against the host of the original "url" extra, not the current page.
                    // A link on host B from a start page on host A goes to the external browser,
                    // while a link on host A loads in place. A URL with no host also loads in
                    // place.
                    if (host != null && !host.equals(Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                        NewsUtils.openExterNalBrowser(WebViewActivity.this, url, "");
                        return true;
                    }
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, including redirects and in-page navigations that start
                // a load.
                LoadingLogoManager.getInstance().deactivate();//关闭加载动画
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * Bridge methods run on a WebView background thread rather than the UI thread, which is why
     * getFriend posts its dialog with runOnUiThread.
     */
    public class SydneyToday {
        private final static String TAG = "SydneyToday";

        private String created;

        public SydneyToday() {
            LogUtils.logi(TAG, "安卓JS交互接口 " + TAG);
        }

        @JavascriptInterface
        public String getToken() {//安卓将Token提供给JS
            return LoginUser.TOKEN;
        }

        @JavascriptInterface
        public String getUid() {//安卓将Uid提供给JS
            return LoginUser.LOGIN_USER_BEAN.getUid();
        }

        @JavascriptInterface
        public String getNickname() {
            return LoginUser.LOGIN_USER_BEAN.getNickyname();
        }

        @JavascriptInterface
        public String getMobile() {
            return LoginUser.LOGIN_USER_BEAN.getMobile();
        }

        @JavascriptInterface
        public String getCreated() {  //安卓将创建时间提供给JS
            return created;
        }

        @JavascriptInterface
        public String getH5token() { //安卓将H5Token提供给JS
            // Hashes the salt, uid, current time in milliseconds, mobile and code concatenated in
            // that order; because of the timestamp, every call returns a different token.
            return BaseUtils.getMD5(weights + LoginUser.LOGIN_USER_BEAN.getUid() + System.currentTimeMillis() + LoginUser.LOGIN_USER_BEAN.getMobile() + LoginUser.LOGIN_USER_BEAN.getCode());
        }

        @JavascriptInterface
        public String valiApp(String url, String appname) {

            return "";
        }

        @JavascriptInterface
        public void openUrlInSafari(String uuu) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uuu));
            WebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void umengShare() {  //友盟分享

        }

        @JavascriptInterface
        public void login() {  //跳转到登录界面
            Intent intent = new Intent(WebViewActivity.this, UserLoginActivity.class);
            // Same CLEAR_TOP plus SINGLE_TOP pairing as the login dialog, so an existing login
            // screen is reused.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            WebViewActivity.this.startActivityForResult(intent, 0x147);
            WebViewActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
        }

        @JavascriptInterface
        public void openAds(String ads) {

            // The test is true whenever ads is a suffix of "growth_center", for example
            // "growth_center", "center" or the empty string, not only on an exact match; a null
            // ads throws.
            if ("growth_center".endsWith(ads)) {
                Intent intentt = new Intent(WebViewActivity.this, GrowupMainActivity.class);
                BaseUtils.startActivity(WebViewActivity.this, intentt);
            }

        }

        @JavascriptInterface
        public void openAds(String ads, String options) {
            // Uses the same suffix match as the one-argument overload; everything else is routed
            // by options.
            if ("growth_center".endsWith(ads)) {
                Intent intentt = new Intent(WebViewActivity.this, GrowupMainActivity.class);
                BaseUtils.startActivity(WebViewActivity.this, intentt);
            } else {
//            options  Integer  跳转方式  0 内部打开 ，1 外部打开
                if (options.equals("0")) {
                    //内部打开
                    NewsUtils.openUrl(WebViewActivity.this, ads);
                } else {
                    // Any options value other than "0", for example "1", opens the address in the
                    // external browser; a null options throws before this point.
                    NewsUtils.openExterNalBrowser(WebViewActivity.this, ads, "");
                }
            }

        }

        @JavascriptInterface
        public void closePage() {  //关闭当前页面
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        public void prizeImageShare() {  //奖品切图分享

        }

        @JavascriptInterface
        public void  shareSummary(String shareSummary) {

        }

        @JavascriptInterface
        public void noDo() {
        }

        @JavascriptInterface
        public void getFriend() {
            // Logged-in users go straight to the cash screen; everyone else gets the login prompt.
            if (BaseUtils.isUserLogin(WebViewActivity.this)) { //判断是否登录
                Intent intent = new Intent(WebViewActivity.this, UserCashMainActivity.class);
                BaseUtils.startActivity(WebViewActivity.this, intent);
            } else {
                // The bridge runs on the WebView's own thread; the dialog is built and shown on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new dialog is built here instead of calling getInstance, so the shared
                        // cached instance is left alone; the MediaTodayDialog style is applied.
                        UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(WebViewActivity.this, R.style.MediaTodayDialog);
                        dialog.show();
                    }
                });
            }

        }
    }
}
