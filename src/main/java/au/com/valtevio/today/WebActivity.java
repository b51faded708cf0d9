/*
 * Shows a web page in a WebView for a URL passed in intent extras and gives that page's script a
 * bridge object, named SydneyToday, through which it can read the logged-in user's fields, get MD5
 * signatures, set share text, start login, sharing or other screens, and close the screen. For
 * URLs containing "do=todaygala", setAdsUrl adds user fields and a signature to the loaded URL,
 * and the toolbar is hidden. Bridge calls that must run on the UI thread are posted as messages to
 * handler. The share board, opened from the menu popup or from a page-requested screenshot,
 * reports back through umShareListener, which removes the screenshot overlay and calls the page's
 * share() function. The fields title, body, photoPath, decorView and screenshotView are shared by
 * the lifecycle methods, the bridge and the share callbacks.
 */
package au.com.valtevio.today;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.activity.user.GrowupMainActivity;
import au.com.valtevio.today.activity.user.UserCashMainActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.ScreenshotView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Activity that hosts the page; it also handles clicks for the toolbar buttons and the
 * share-choice popup itself.
 */
public class WebActivity extends PushTargetActivity implements View.OnClickListener {
    public static final String TAG = "WebActivity";

    /**
     * Used as header text, share title and analytics label; shareSummary can replace it after the
     * page loads.
     */
    private String title;
    private String _id;
    /**
     * Starts empty; while it stays empty and _id is "0", the page is asked through
     * beforeShare('android') to supply share data.
     */
    private String body = "";
    /**
     * URL exactly as received; its host decides which links stay inside the WebView, and setAdsUrl
     * always rebuilds adsUrl from it.
     */
    private String adsBaseUrl;
    private String adsUrl;
    private String photoPath;
    private String fromActivity;

    private TextView titleTv;

    private PopupWindow choicePop;
    private boolean shareAble;

    private FrameLayout loading;
    private WebView webView;
    /**
     * 2 hides the toolbar and draws under the status bar; 1 and 2 both turn off swipe, and 1 also
     * shortens the h5token formula.
     */
    private int h5Type = 0;
    private boolean fromPush = false;
    private UMImage umImage, imagelocal;
    /**
     * "0" means the screen was not opened from a push notification, so nothing is marked read.
     */
    private String pushNotifiId = "0";

    /**
     * Receives share-board results; onResult, onError and onCancel each first remove any
     * screenshot overlay.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The null checks cover shares started from the menu, where detectScreenShotService
            // never created an overlay or set decorView.
            if (WebActivity.this != null && decorView != null && screenshotView != null) {
                ((ViewGroup) getWindow().getDecorView()).removeView(screenshotView);
                decorView.destroyDrawingCache();
                screenshotView.screenshotFrame.destroyDrawingCache();
            }

            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(WebActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Records one analytics event per platform, labelled with the current title;
            // WEIXIN_FAVORITE and unlisted platforms such as DINGTALK record nothing, and an error
            // here is only logged, so share() is still called.
            try {
                if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) { // 微信朋友圈
                    UserUtils.setGoogleAnalytics("广告分享", "微信朋友圈", title);
                } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                    UserUtils.setGoogleAnalytics("广告分享", "微信好友", title);
                    LogUtils.logi(TAG, "onResult 分享成功2 platform", platform + "");
                } else if (SHARE_MEDIA.QQ.equals(platform)) { // QQ
                    UserUtils.setGoogleAnalytics("广告分享", "QQ好友", title);
                } else if (SHARE_MEDIA.SINA.equals(platform)) { // 新浪微博
                    UserUtils.setGoogleAnalytics("广告分享", "新浪微博", title);
                } else if (SHARE_MEDIA.WEIXIN_FAVORITE.equals(platform)) { // 微信收藏

                } else if (SHARE_MEDIA.QZONE.equals(platform)) { // QQ 空间
                    UserUtils.setGoogleAnalytics("广告分享", "QQ空间", title);
                } else if (SHARE_MEDIA.FACEBOOK.equals(platform)) { // facebook
                    UserUtils.setGoogleAnalytics("广告分享", "FaceBook", title);
                } else if (SHARE_MEDIA.SMS.equals(platform)) { // 短信

                    UserUtils.setGoogleAnalytics("广告分享", "短信", title);
                } else if (SHARE_MEDIA.EMAIL.equals(platform)) { // 邮件

                    UserUtils.setGoogleAnalytics("广告分享", "邮件", title);
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "广告分享统计出错");
            }
            // Tells the page script that a share succeeded, whatever platform was used.
            webView.loadUrl("javascript:share()");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (WebActivity.this != null && decorView != null && screenshotView != null) {
                ((ViewGroup) getWindow().getDecorView()).removeView(screenshotView);
                decorView.destroyDrawingCache();
                screenshotView.screenshotFrame.destroyDrawingCache();
            }
            Toast.makeText(WebActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw", t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (WebActivity.this != null && decorView != null && screenshotView != null) {
                ((ViewGroup) getWindow().getDecorView()).removeView(screenshotView);
                decorView.destroyDrawingCache();
                screenshotView.screenshotFrame.destroyDrawingCache();
            }
            Toast.makeText(WebActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");

            // A cancelled share still counts as shared for the page when the platform is QQ or
            // QZONE.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                webView.loadUrl("javascript:share()");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing extras fall back to defaults: _id "-1", empty title and url, from_activity
        // "MainActivity", shareable true, h5type 0.
        Intent intent = getIntent();
        if (intent != null) {
            _id = getIntent().getExtras().getString("_id", "-1");
            title = intent.getExtras().getString("title", "");
            adsUrl = intent.getExtras().getString("url", "");
            adsBaseUrl = adsUrl;
            photoPath = intent.getExtras().getString("ads_photo", "");
            fromActivity = intent.getExtras().getString("from_activity", "MainActivity");
            shareAble = intent.getBooleanExtra("shareable", true);
            h5Type = intent.getIntExtra("h5type", 0);
            fromPush = intent.getBooleanExtra("from_avos_push", false);
            pushNotifiId = getIntent().getExtras().getString("push_notification_id", "0");
        }

        super.onCreate(savedInstanceState);
        if (fromPush) {
            try {
                UserUtils.setGoogleAnalytics("打开推送", "html", title);
            } catch (Exception e) {
                LogUtils.logi(TAG, "打开html推送统计出错");
            }
        }
        // Only a real notification id (anything other than "0") is saved as read.
        if (!pushNotifiId.equals("0")) {
            saveReadNotifId(pushNotifiId);
        }

        // adsUrl must be built before the "do=todaygala" check below and before updateDisplay
        // loads it.
        setAdsUrl(_id);

        LogUtils.log2i(TAG, "title", title, "adsUrl", adsBaseUrl);

        setContentView(R.layout.activity_web);

        // Either h5Type 2 or a gala URL gives the full-screen layout without a toolbar; every
        // other page gets the red toolbar.
        if (h5Type == 2 || adsUrl.contains("do=todaygala")) {
            findViewById(R.id.app_toolbar).setVisibility(View.GONE);
            // 沉浸模式需要 API >= 21
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // 清除半透明状态栏和导航栏标志
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // 布局延伸到状态栏和导航栏下方
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // 由窗口绘制系统栏背景, 以便设置透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0);
            }
        } else {
            BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        }


        titleTv = (TextView) findViewById(R.id.head_title);
        if (title != null)
            titleTv.setText(title);

        // The loading logo is switched off in onPageStarted and its frame is hidden in
        // onPageFinished.
        LoadingLogoManager.getInstance().activate(this);
        loading = (FrameLayout) findViewById(R.id.logo_loading);

        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.menu_share).setOnClickListener(this);
        // Pages opened with shareable false get no share button, so the choice popup cannot be
        // reached.
        if (!shareAble)
            findViewById(R.id.menu_share).setVisibility(View.GONE);
        updateDisplay();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.logi(TAG, "onWindowFocusChanged9999");
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected boolean swipeEnable() {
        // Swipe is on only for h5Type 0 or other values, and only when the URL is not a gala URL;
        // for example h5Type 0 with a plain URL gives true.
        return h5Type != 1 && h5Type != 2 && !adsUrl.contains("do=todaygala");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen asks the page again for share data until body has been filled by
        // shareSummary.
        if (_id.equals("0") && BaseUtils.isEmptyStr(body)) {
            webView.loadUrl("javascript:beforeShare('android')");
        }
    }

    private void updateDisplay() {
        // With no URL nothing is set up: no bridge, no settings and no clients.
        if (adsUrl == null) return;
        // The bridge is added before the first load, so script on the first page can already call
        // it.
        webView.addJavascriptInterface(new SydneyToday(), "SydneyToday");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The first request carries the headers from OkHttpUtils.getRefererMap; the settings below
        // apply once they are set on the WebView.
        webView.loadUrl(adsUrl, OkHttpUtils.getRefererMap());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(OkHttpUtils.getUserAgent(this));
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Wide viewport and overview mode are used only when the caller passed from_activity
        // "MyAboutIndexActivity".
        if (getIntent() != null && getIntent().getStringExtra("from_activity") != null && getIntent().getStringExtra("from_activity").equals("MyAboutIndexActivity")) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The "http" prefix also matches "https", so only other schemes go to the system.
                if (!url.startsWith("http")) {
                    try {
                        // 非 http 链接交给系统处理, intent://play.app 取其 link 参数
                        String realUrl = url;
                        if (url.startsWith("intent://play.app")) {
                            Uri uri = Uri.parse(url);
                            realUrl = uri.getQueryParameter("link");
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(realUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        // A link no app can open, or an intent link without a link parameter, is
                        // only logged; true is still returned.
                        e.printStackTrace();
                    }
                    return true;
                }
                // A link whose host differs from the original page's host opens in an external
                // browser; for example, a page from host A linking to host B leaves the app, while
                // links on host A or with no host stay in the WebView.
                String host = Uri.parse(url).getHost();
                if (host != null && !host.equals(Uri.parse(adsBaseUrl).getHost())) {
                    NewsUtils.openExterNalBrowser(WebActivity.this, url, "");
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingLogoManager.getInstance().deactivate();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Same request as in onResume, made once each page finishes, so the page's script
                // is ready to answer.
                if (_id.equals("0") && BaseUtils.isEmptyStr(body)) {
                    webView.loadUrl("javascript:beforeShare('android')");
                }
                LogUtils.logi(TAG, "网页加载完成!");
                loading.setVisibility(View.GONE);
            }
        });

        // Progress is passed to the default handling; no progress is shown.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the toolbar buttons and the three popup views created in showChoice.
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.menu_share:
                showChoice();
                break;
            case R.id.tv_menu_share:
                choicePop.dismiss();
                // Shares with the title, body, photoPath and adsBaseUrl current at tap time,
                // including any values set by shareSummary.
                ShareUtils.umengShare(this, umShareListener, title, body, photoPath, adsBaseUrl);
                break;
            // Tapping the dimmed backdrop acts like cancel.
            case R.id.pop_content:
            case R.id.tv_cancel:
                choicePop.dismiss();
                break;

        }
    }

    private void showChoice() {
        // The popup is built once and reused; it fills the screen with a backdrop whose alpha 0x66
        // is 102 of 255, about 40% dark.
        if (choicePop == null) {
            choicePop = new PopupWindow(this);
            View myView = LayoutInflater.from(this).inflate(R.layout.layout_choice, null);
            myView.findViewById(R.id.pop_content).setOnClickListener(this);
            myView.findViewById(R.id.tv_menu_share).setOnClickListener(this);
            myView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            choicePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            choicePop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            choicePop.setContentView(myView);
            ColorDrawable cd = new ColorDrawable(0x66000000);
            choicePop.setBackgroundDrawable(cd);
            choicePop.setClippingEnabled(false);
        }
        choicePop.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Focus is set after showing, and update() applies it to the popup already on screen.
        choicePop.setFocusable(true);
        choicePop.update();
    }

    /**
     * Message codes used by bridge methods to hand work to the UI thread.
     */
    private static final int UMENG_SHARE_SUCCESS = 131;
    private static final int UMENG_SHARE_IMAGE = 133;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even when a bridge method sends the message from another thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UMENG_SHARE_SUCCESS) {
                LogUtils.logi(TAG, "分享抽奖活动页面");
                ShareUtils.umengShare(WebActivity.this, umShareListener, title, body, photoPath, adsBaseUrl);
            } else if (msg.what == UMENG_SHARE_IMAGE) {
                LogUtils.logi(TAG, "分享抽中奖品截图");
                detectScreenShotService();
            }
        }
    };

    /**
     * Secret parts mixed into MD5 inputs: baseCode, successCode and failCode are used only by
     * valiApp, and weights prefixes every h5token.
     */
    private static final String baseCode = "BASE_CODE_PLACEHOLDER";
    // 等于 成功码
    private static final String successCode = "SUCCESS_CODE_PLACEHOLDER";
    // 不等于 失败码
    private static final String failCode = "FAIL_CODE_PLACEHOLDER";
    // h5token 签名盐
    private static final String weights = "WEIGHTS_PLACEHOLDER";

    public class SydneyToday {

        private static final String TAG = "SydneyToday";
        /**
         * Timestamp of the most recent getH5token call; null until the first call, so the page
         * must call getH5token before getCreated to get the matching value.
         */
        private String created;

        public SydneyToday() {
            LogUtils.logi(TAG, "安卓JS交互接口 SydneyToday");
        }

        /**
         * 获取登录 Token
         *
         * @return token
         */
        @JavascriptInterface
        public String getToken() {
            return LoginUser.TOKEN;
        }

        /**
         * 获取用户 id
         *
         * @return u_id
         */
        @JavascriptInterface
        public String getUid() {
            return LoginUser.LOGIN_USER_BEAN.getUid();
        }

        /**
         * 获取用户昵称
         *
         * @return 用户昵称
         */
        @JavascriptInterface
        public String getNickname() {
            return LoginUser.LOGIN_USER_BEAN.getNickyname();
        }

        /**
         * 获取 手机号码
         *
         * @return mobile
         */
        @JavascriptInterface
        public String getMobile() {
            return LoginUser.LOGIN_USER_BEAN.getMobile();
        }

        @JavascriptInterface
        public String getCreated() {
            return created;
        }

        /**
         * h5token
         *
         * @return token
         */
        @JavascriptInterface
        public String getH5token() {
            // The timestamp is part of the hash, so each call gives a new token; h5Type 1 hashes
            // weights+uid+created, other types also add mobile and code, in that order.
            created = String.valueOf(System.currentTimeMillis());
            if (h5Type == 1) {
                return BaseUtils.getMD5(weights + LoginUser.LOGIN_USER_BEAN.getUid() + created);
            }
            return BaseUtils.getMD5(weights + LoginUser.LOGIN_USER_BEAN.getUid() + created + LoginUser.LOGIN_USER_BEAN.getMobile() + LoginUser.LOGIN_USER_BEAN.getCode());
        }

        @JavascriptInterface
        public void noDo() {
        }

        @JavascriptInterface
        public void umengShare() {
            // Shares the page summary on the UI thread through handler.
            handler.sendEmptyMessage(UMENG_SHARE_SUCCESS);
        }

        /**
         * 外部浏览器打开链接
         *
         * @param url
         */
        @JavascriptInterface
        public void openUrlInSafari(String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Any URL string from the page is handed to whatever app handles ACTION_VIEW for it.
            intent.setData(Uri.parse(url));

            startActivity(intent);
        }

        /**
         * 中奖图片分享
         */
        @JavascriptInterface
        public void prizeImageShare() {
            // Screenshot sharing needs the view tree, so it is posted to the UI thread.
            handler.sendEmptyMessage(UMENG_SHARE_IMAGE);
        }

        /**
         * 二次验证接口
         *
         * @param uid
         * @param certification
         * @return 成功码或失败码的 MD5
         */
        @JavascriptInterface
        public String valiApp(String uid, String certification) {
            // The page proves it knows baseCode by sending MD5(loggedInUid + uid + baseCode); the
            // reply is the same hash form built with successCode on a match or failCode otherwise,
            // so the page can tell which result it got.
            String resultCode;

            // 验证码(根据用户id计算的)
            String vCode = BaseUtils.getMD5(LoginUser.LOGIN_USER_BEAN.getUid() + uid + baseCode);
            if (certification.equals(vCode)) {
                resultCode = BaseUtils.getMD5(LoginUser.LOGIN_USER_BEAN.getUid() + uid + successCode);
            } else {
                resultCode = BaseUtils.getMD5(LoginUser.LOGIN_USER_BEAN.getUid() + uid + failCode);
            }
            LogUtils.logi(TAG, "valiApp resultCode", resultCode);
            return resultCode;
        }

        @JavascriptInterface
        public void login() {
            // Opened with request code 327; onActivityResult reloads the page with the new user's
            // data when login returns RESULT_OK.
            Intent intent = new Intent(WebActivity.this, UserLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 327);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
        }

        /**
         * 分享摘要
         *
         * @param json
         */
        @JavascriptInterface
        public void shareSummary(String json) {
            // Reads the keys title, body and icon into the share fields; malformed JSON is only
            // logged and the earlier values stay.
            try {
                JSONObject shareJsonOb = new JSONObject(json);
                LogUtils.logi(TAG, "分享摘要 shareJsonOb", shareJsonOb.toString());
                title = BaseUtils.getFieldStr(shareJsonOb, "title");
                body = BaseUtils.getFieldStr(shareJsonOb, "body");
                photoPath = BaseUtils.getFieldStr(shareJsonOb, "icon");
            } catch (Exception e) {
                LogUtils.logi(TAG, "分享摘要 shareJson e", e.getMessage());
            }
        }

        /**
         * 打开广告页面
         *
         * @param type
         */
        @JavascriptInterface
        public void openAds(final String type) {
            // The check is true when type is a suffix of "growth_center", for example
            // "growth_center" or "center"; any other type does nothing.
            if ("growth_center".endsWith(type)) {
                Intent intent = new Intent(WebActivity.this, GrowupMainActivity.class);
                BaseUtils.startActivity(WebActivity.this, intent);
            }
        }

        /**
         * @param urlType          链接地址
         * @param openInBrowserSafe 值为0时内部打开，否则使用外部浏览器打开
         */
        @JavascriptInterface
        public void openAds(final String urlType, final String openInBrowserSafe) {
            // Same growth-centre check first; otherwise "0" opens the URL inside the app and any
            // other value uses an external browser.
            if ("growth_center".endsWith(urlType)) {
                Intent intent = new Intent(WebActivity.this, GrowupMainActivity.class);
                BaseUtils.startActivity(WebActivity.this, intent);
            } else if (openInBrowserSafe.equals("0")) {
                NewsUtils.openUrl(WebActivity.this, urlType);
            } else {
                NewsUtils.openExterNalBrowser(WebActivity.this, urlType, "");
            }
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void closePage() {
            finish();
        }


        @JavascriptInterface
        public void getFriend() {
            // Logged-in users go to the cash screen; others are offered login through a dialog.
            if (BaseUtils.isUserLogin(WebActivity.this)) {
                Intent intent = new Intent(WebActivity.this, UserCashMainActivity.class);
                BaseUtils.startActivity(WebActivity.this, intent);
            } else {
                // The bridge runs on the WebView's own thread; the dialog is built and shown on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserLoginConfirmDialog loginConf = new UserLoginConfirmDialog(WebActivity.this, R.style.MediaTodayDialog);
                        loginConf.show();
                    }
                });
            }

        }
    }


    /**
     * Set by detectScreenShotService and read by the share callbacks and dismiss handlers to
     * remove the overlay and free drawing caches.
     */
    private View decorView;
    private ScreenshotView screenshotView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results return through this callback, so they are forwarded to the share SDK
        // before the login check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 登录
        if (requestCode == 327 && resultCode == RESULT_OK) {
            LogUtils.logi(TAG, "登录成功 0x147 刷新页面");
            setAdsUrl(_id);
            LogUtils.log2i(TAG, "title", title, "adsUrl", adsBaseUrl);
            webView.loadUrl(adsUrl, OkHttpUtils.getRefererMap());
        }
    }

    /**
     * Starting again from adsBaseUrl means repeated calls never add the parameters twice.
     */
    private void setAdsUrl(String _id) {
        adsUrl = adsBaseUrl;
        if (adsUrl.contains("do=todaygala")) {
            // The same created value is sent as a parameter and hashed into h5token, so the server
            // can check the hash; it hashes weights+uid+created+mobile+code+"1110"+"android".
            long created = System.currentTimeMillis();
            // Parameters are appended with "&", which relies on the gala URL already having a
            // query string.
            adsUrl += "&uid=" + Uri.encode(LoginUser.LOGIN_USER_BEAN.getUid());
            adsUrl += "&nickname=" + Uri.encode(LoginUser.LOGIN_USER_BEAN.getNickyname());
            adsUrl += "&code=" + Uri.encode(LoginUser.LOGIN_USER_BEAN.getCode());
            adsUrl += "&mobile=" + Uri.encode(LoginUser.LOGIN_USER_BEAN.getMobile());
            adsUrl += "&created=" + created;
            adsUrl += "&version=1110";
            adsUrl += "&port=android";
            adsUrl += "&token=" + Uri.encode(LoginUser.TOKEN);
            adsUrl += "&h5token=" + BaseUtils.getMD5(weights + LoginUser.LOGIN_USER_BEAN.getUid() + created + LoginUser.LOGIN_USER_BEAN.getMobile() + LoginUser.LOGIN_USER_BEAN.getCode() + "1110" + "android");
        }
    }


    /**
     * 截取当前页面并打开分享面板
     */
    public void detectScreenShotService() {
        // 照常截屏
        // 截屏成功后开启分享页面
        decorView = null;
        // Captures the window, crops off the status bar and action bar, shows the result in an
        // overlay, then opens the share board with an image of that overlay's frame.
        decorView = getWindow().getDecorView();
        // 获取当前图片
        if (decorView == null) return;
        decorView.setDrawingCacheEnabled(true);
        Bitmap cutBitmap = decorView.getDrawingCache();
        // 截取
        int actionBarHeight = 56;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        LogUtils.log2i(TAG, "actionBarHeight", actionBarHeight + "", "getStatusBarHeight", getStatusBarHeight() + "");
        int x = 0;
        // Crops the top by both bar heights; for example, a 1920-pixel-tall capture with a
        // 72-pixel status bar and 168-pixel action bar gives y 240 and height 1680, ending exactly
        // at the bottom edge.
        int y = getStatusBarHeight() + actionBarHeight;
        cutBitmap = Bitmap.createBitmap(cutBitmap, x, y,
                cutBitmap.getWidth(), cutBitmap.getHeight() - actionBarHeight - getStatusBarHeight());

        screenshotView = new ScreenshotView(this);
        // Tapping the overlay dismisses it without sharing.
        screenshotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decorView.destroyDrawingCache();
                screenshotView.screenshotFrame.destroyDrawingCache();
                ((ViewGroup) getWindow().getDecorView()).removeView(screenshotView);
            }
        });
        screenshotView.screenshotView.setImageBitmap(cutBitmap);

        ((ViewGroup) getWindow().getDecorView()).addView(screenshotView);
        final View screenshotFrame = screenshotView.screenshotFrame;
        // Posting waits until the new overlay has been laid out; before that the frame has no size
        // and nothing to draw.
        screenshotFrame.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.logi(TAG, screenshotFrame.getWidth() + " 友盟分享平台选择面板 " + screenshotFrame.getHeight());
                screenshotFrame.setDrawingCacheEnabled(true);
                Bitmap shareBitmap = screenshotFrame.getDrawingCache();
                UMImage imageLocal;
                // If the frame image cannot be wrapped, the launcher icon is shared instead.
                try {
                    imageLocal = new UMImage(WebActivity.this, shareBitmap);
                    UMImage thumb = new UMImage(WebActivity.this, R.drawable.ic_launcher);
                    imageLocal.setThumb(thumb);
                } catch (Exception e) {
                    imageLocal = new UMImage(WebActivity.this, R.drawable.ic_launcher);
                    UMImage thumb = new UMImage(WebActivity.this, R.drawable.ic_launcher);
                    imageLocal.setThumb(thumb);
                }

                ShareBoardConfig config = new ShareBoardConfig();
                config.setCancelButtonVisibility(false);
                config.setTitleVisibility(false);
                // Closing the board removes the overlay and frees both drawing caches, the same
                // cleanup the share results perform.
                config.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        decorView.destroyDrawingCache();
                        screenshotView.screenshotFrame.destroyDrawingCache();
                        ((ViewGroup) getWindow().getDecorView()).removeView(screenshotView);
                    }
                });
                LogUtils.logi(TAG, "打开友盟分享平台选择面板");
                // Results of this board go to umShareListener, whose onResult calls the page's
                // share() function.
                new ShareAction(WebActivity.this)
                        .withMedia(imageLocal)
                        .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.DINGTALK,
                                SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_FAVORITE,
                                SHARE_MEDIA.QZONE, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.SMS,
                                SHARE_MEDIA.EMAIL)
                        .setCallback(umShareListener).open(config);
            }
        });
    }

    private int getStatusBarHeight() {
        try {
            // Reads the hidden resource id status_bar_height by reflection and turns it into
            // pixels; any failure gives a 32-pixel fallback.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            return 32;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued share messages so none run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            // The WebView is destroyed and cleared so nothing uses it after destroy.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
