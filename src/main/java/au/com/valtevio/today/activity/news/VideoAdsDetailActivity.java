/*
 * Shows the detail screen for one ad, which arrives as the ADS_DETAIL intent extra. A video player
 * sized to the screen width sits above either a web page or a header image, and the screen also
 * has a download-or-open button. Both this button and the player's own download button launch the
 * ad's installed package, or else post an AdsDownLoadEvent carrying the APK address. Download
 * progress comes back as DownloadEvents on the main thread, and this class filters them by package
 * or ad id before showing them on the progress bar and both button labels. onResume resets both
 * labels according to whether the package is installed.
 */
package au.com.valtevio.today.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.event.AdsDownLoadEvent;
import au.com.valtevio.today.event.DownloadEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.AdsInterface;
import au.com.valtevio.today.utils.AndroidUtil;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.video.AdsShortVideo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("deprecation")
public class VideoAdsDetailActivity extends SwipeActivity implements View.OnClickListener {

    /**
     * Passed to the player as its play tag.
     */
    private final static String TAG = "VideoAdsDetailActivity";

    @BindView(R.id.web_html)
    WebView webHtml;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.progress_loading)
    ProgressBar progressLoading;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.videoView)
    AdsShortVideo videoView;
    /**
     * Set once in onCreate and never reassigned; every init method, click handler and event
     * handler dereferences it, so the extra must be present.
     */
    private AdsInterface bean;

    /**
     * Created in initComponent and used only by the fullscreen button; onDestroy releases its
     * listener.
     */
    protected OrientationUtils orientationUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering comes first, so events posted while the screen is built still reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_ads_detail);
        ButterKnife.bind(this);

        // Must come before the three init calls, which all read bean.
        bean = (AdsInterface) getIntent().getSerializableExtra("ADS_DETAIL");

        initStatusBar();
        initComponent();
        initContent();
    }

    /**
     * Any exception is swallowed, so a failure here only leaves the default status bar.
     */
    protected void initStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                ViewGroup contentLayout = (ViewGroup) findViewById(android.R.id.content);
                ViewGroup content = (ViewGroup) contentLayout.getChildAt(0);
                ViewCompat.setFitsSystemWindows(content, false);
                content.setClipToPadding(true);//Make sure you don't get duplicate padding.

            }

            // On Lollipop and above, the translucent flags just added are cleared again, and the
            // content is laid out under a transparent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
        }
    }

    private void initComponent() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.menu_share_favorite).setVisibility(View.INVISIBLE);

        // The orientation helper takes its starting landscape state from whether the player is
        // already fullscreen.
        initOrientationUtils(videoView, videoView.getCurrentPlayer().isIfCurrentIsFullscreen());

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The player keeps a 355:186 aspect ratio with integer division; for example, a 1080 px
        // wide screen gives 1080 * 186 / 355 = 565 px.
        int height = screenWidth * 186 / 355;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        videoView.setLayoutParams(layoutParams);
        videoView.setNeedShowWifiTip(false);
        videoView.getTitleTextView().setVisibility(View.VISIBLE);
        videoView.setTopStatus();
        videoView.getBackButton().setVisibility(View.INVISIBLE);
        videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(videoView);
            }
        });

        videoView.setPlayTag(TAG);
        videoView.setAutoFullWithSize(true);
        videoView.setReleaseWhenLossAudio(false);
        videoView.setIsTouchWiget(false);
        videoView.setNeedLockFull(false);

        videoView.getTitleTextView().setText(bean.getTitle());
        videoView.setPlayCount(bean.getClick_nums());

        if (!TextUtils.isEmpty(bean.getAd_cover())) {
            videoView.loadCoverImage(bean.getAd_cover(), R.drawable.video_load_default_big_img);
        }
        videoView.setTitle(bean.getTitle());
        if (!TextUtils.isEmpty(bean.getAd_logo())) {
            videoView.setLogo(bean.getAd_logo());
        }

        // Only the first photo entry is used, and only as a video address; a null or empty list
        // leaves videoUrl null.
        List<String> ads_list = bean.getPhoto();
        String videoUrl = null;
        if (ads_list != null && ads_list.size() > 0) {
            videoUrl = ads_list.get(0);
        }
        // Playback starts only for a non-empty address ending in mp4. Otherwise the player shows
        // just its cover, or is hidden entirely when there is no cover either.
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.endsWith("mp4")) {
            videoView.setUpLazy(videoUrl, true, null, null, bean.getTitle());
            videoView.startPlay();
        } else {
            if (TextUtils.isEmpty(bean.getAd_cover())) {
                videoView.setVisibility(View.GONE);
            }
        }
        // The player's download button behaves like onViewClicked but posts no starting
        // DownloadEvent, so its labels change only once the downloader reports.
        videoView.getDownLoadBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidUtil.checkApkExist(VideoAdsDetailActivity.this, bean.getAz_page())) {
                    Intent startIntent = getPackageManager().getLaunchIntentForPackage(bean.getAz_page());
                    startActivity(startIntent);
                } else {
                    if (!TextUtils.isEmpty(bean.getAz_apk())) {
                        EventBus.getDefault().post(new AdsDownLoadEvent(bean.get_id(), bean.getAz_apk()));
                    }
                }
            }
        });

    }

    /**
     * A web address takes priority over the header image. When both are empty, neither the web
     * view nor the image is changed.
     */
    private void initContent() {
        if (!TextUtils.isEmpty(bean.getAz_url())) {
            ivCover.setVisibility(View.GONE);
            setWebView(webHtml);
            webHtml.loadUrl(bean.getAz_url());
        } else if (!TextUtils.isEmpty(bean.getAz_htimg())) {
            webHtml.setVisibility(View.GONE);
            String url = bean.getAz_htimg();
            GlideApp.with(this).asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.base_load_default_img)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int bitmapHeight = resource.getHeight();
                            int bitmapWidth = resource.getWidth();
                            int screenWidth = getResources().getDisplayMetrics().widthPixels;
                            // Scales the image to full screen width while keeping its aspect
                            // ratio; for example, an 800 x 600 bitmap on a 1080 px screen gets 600
                            // * 1080 / 800 = 810 px.
                            int height = bitmapHeight * screenWidth / bitmapWidth;

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
                            layoutParams.width = screenWidth;
                            layoutParams.height = height;
                            ivCover.setLayoutParams(layoutParams);

                            ivCover.setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Configures the page to fit the screen width with zoom gestures but no zoom buttons, and
     * sends the app's own user agent. Non-http links leave the WebView for other apps.
     */
    private void setWebView(WebView webView) {
        // 启用javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true); // 关键点
        settings.setLoadWithOverviewMode(true);// 关键点
        settings.setAllowFileAccess(false); // 不允许访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 防止中文乱码
        settings.setDefaultTextEncodingName("utf-8");

        settings.setUserAgentString(OkHttpUtils.getUserAgent(getApplicationContext()));

        // Below Jelly Bean the setter is looked up by reflection; any lookup or invoke failure is
        // only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        } else {
            Method m = null;
            try {
                m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // 允许混合加载http和https资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // WebViewClient 帮助WebView去处理一些页面控制和请求通知
        webView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the address itself; only http and
            // https addresses (any address starting with http) stay inside the page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当webView调用loadUrl時 不会调用
                if (!url.startsWith("http")) {
                    try {
                        // For this scheme, the address in the link query parameter is opened
                        // instead of the intent URL itself.
                        if (url.startsWith("intent://play.app")) {
                            Uri uri = Uri.parse(url);
                            url = uri.getQueryParameter("link");
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 开始加载网页时要做的工作
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 把页面内容高度传给页面中的 window.myapp
                view.loadUrl("javascript:window.myapp.resize(document.body.getBoundingClientRect().bottom);");
            }
        });

        /**
         * setWebChromeClient
         * 辅助WebView处理Javascript的对话框、网站图标、网站标题等等
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {// 获取Web页中的小图标
                super.onReceivedIcon(view, icon);
            }
        });

    }

    /**
     * Runs the orientation change first, then moves the player into its fullscreen window.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        resolveFull();
        standardGSYVideoPlayer.startWindowFullscreen(this, false, true);
    }

    private void resolveFull() {
        if(orientationUtils != null){
            orientationUtils.resolveByClick();
        }
    }

    /**
     * The helper is created disabled, so rotation comes only from resolveFull calls.
     */
    private void initOrientationUtils(StandardGSYVideoPlayer detailPlayer, boolean mIsFull) {
        orientationUtils = new OrientationUtils(this, detailPlayer);
        orientationUtils.setEnable(false);
        orientationUtils.setIsLand(mIsFull ? 1 : 0);
    }

    /**
     * Refreshed on every resume, so an app installed while the user was away shows the open label
     * when they return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AndroidUtil.checkApkExist(this, bean.getAz_page())) {
            tvDownload.setText("点击打开");
            videoView.getDownLoadBtn().setText("点击打开");
        } else {
            tvDownload.setText("点击下载");
            videoView.getDownLoadBtn().setText("点击下载");
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.backBtn) {
            finish();
        }
    }

    /**
     * Bound to tv_download through the view binding class rather than through onClick.
     */
    @OnClick(R.id.tv_download)
    public void onViewClicked() {
        if (AndroidUtil.checkApkExist(this, bean.getAz_page())) {
            Intent startIntent = getPackageManager().getLaunchIntentForPackage(bean.getAz_page());
            startActivity(startIntent);
        } else {
            if (!TextUtils.isEmpty(bean.getAz_apk())) {
                EventBus.getDefault().post(new AdsDownLoadEvent(bean.get_id(), bean.getAz_apk()));

                // A type 1 event at 0 of 1000 bytes is posted right away, so onEventMainThread
                // resets the progress bar and shows the downloading label before the downloader
                // reports.
                DownloadEvent downloadEvent = new DownloadEvent(bean.get_id());
                downloadEvent.setEventType(1);
                downloadEvent.setSofarByte(0L);
                downloadEvent.setTotalByte(1000L);
                EventBus.getDefault().post(downloadEvent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // An event counts when it matches either the package name or the ad id; empty values on
        // bean never match.
        if ((!TextUtils.isEmpty(bean.getAz_page()) && bean.getAz_page().equals(event.getAppid()))
                || (!TextUtils.isEmpty(bean.get_id()) && bean.get_id().equals(event.getAdsId()))) {
            // Types 1 and 2 mean downloading, 3 installing, 4 failed and 5 open. Any other type is
            // ignored.
            switch (event.getEventType()) {
                case 1:
                    progressLoading.setProgress(0);
                    tvDownload.setText("正在下载");
                    videoView.getDownLoadBtn().setText("正在下载");
                    break;
                case 2:
                    // The multiplication is done in long before dividing, so large byte counts do
                    // not overflow int; for example, 250 of 1000 bytes gives 25.
                    progressLoading.setProgress((int) (event.getSofarByte() * 100L / event.getTotalByte()));
                    tvDownload.setText("正在下载");
                    videoView.getDownLoadBtn().setText("正在下载");
                    break;
                case 3:
                    progressLoading.setProgress(100);
                    tvDownload.setText("正在安装");
                    videoView.getDownLoadBtn().setText("正在安装");
                    // After 5 seconds both labels go back to the download label without checking
                    // the install; the next onResume corrects them if the app is installed.
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvDownload.setText("点击下载");
                            videoView.getDownLoadBtn().setText("点击下载");
                        }
                    }, 5000);
                    break;
                case 4:
                    tvDownload.setText("下载失败");
                    videoView.getDownLoadBtn().setText("下载失败");
                    break;
                case 5:
                    tvDownload.setText("点击打开");
                    videoView.getDownLoadBtn().setText("点击打开");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player's current instance, which may be the fullscreen window rather than
        // the inline view.
        videoView.getCurrentPlayer().release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
