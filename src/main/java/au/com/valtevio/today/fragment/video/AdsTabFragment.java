/*
 * Shows a web page in a WebView tab and, when asked to, a full-window promotional dialog whose
 * content is fetched from a server. The URL, a flag that decides whether the dialog is fetched,
 * and a bottom-bar type come in through the fragment arguments read in onCreate. onCreateView sets
 * up the WebView and loads the URL. Later visibility changes through setUserVisibleHint reload the
 * page or start the dialog request, and pause or resume the WebView. The back key and the parsed
 * request result both go through handleMessage. A WebChromeClient swaps the WebView for a
 * full-screen container while the page plays video full screen, forcing landscape and hiding the
 * host's bottom navigation.
 */
package au.com.valtevio.today.fragment.video;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Web tab fragment that reports its bottom-bar type to the home screen through getBindBottomType.
 */
public class AdsTabFragment extends Fragment implements HomeBaseFragment {
    /**
     * Null until onCreateView runs, which is why setUserVisibleHint checks it before touching the
     * WebView.
     */
    public WebView mVideoweb;
    private static final String TAG = "VideoTabFragment";
    /**
     * Message codes compared in handleMessage; only CAN_GO_BACK and MSG_GETPORUM_POP have a branch
     * there, so a failed request ends with no action.
     */
    private static final int MSG_GETPORUM_POP_FAILED = 0x1000;
    private static final int MSG_GETPORUM_POP = 0x2000;
    private static final int CAN_GO_BACK = 0x13;                             // 用于标识网页返回上一页

    private ProgressBar loadingBar;
    private FrameLayout mVideoContainer;
    /**
     * Filled from the arguments in onCreate; without arguments they keep their defaults: null URL,
     * no dialog request, bottom type 0.
     */
    private String adsUrl;
    private boolean getForumPop;
    private int bottomType;
    /**
     * activeGuide is the "data" object of the request response, and mGuideAdBean is its Gson
     * mapping; openLotteryDialog reads mGuideAdBean and does nothing while it is null.
     */
    private JSONObject activeGuide;
    private GuideAdBean mGuideAdBean;


    /**
     * Callback handed over by onShowCustomView, kept so that onHideCustomView can tell the WebView
     * that its full-screen view is gone.
     */
    private WebChromeClient.CustomViewCallback mCallBack;
    private WebChromeClient webChromeClient;
    /**
     * The bundle keys written here must match the ones read back in onCreate.
     */
    public static AdsTabFragment newInstance(String adsUrl, boolean getForumPop, int bottomType) {
        AdsTabFragment fragment = new AdsTabFragment();
        Bundle args = new Bundle();
        args.putString("ADSURL", adsUrl);
        args.putBoolean("GETFORUMPOP", getForumPop);
        args.putInt("BOTTOMTYPE", bottomType);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            adsUrl = getArguments().getString("ADSURL");
            getForumPop = getArguments().getBoolean("GETFORUMPOP");
            bottomType = getArguments().getInt("BOTTOMTYPE");
        }
        //监听屏幕开关
        IntentFilter onfilter =new IntentFilter(Intent.ACTION_SCREEN_ON);
        // The same receiver listens for screen on and screen off and only logs them; onDestroy
        // unregisters it, so registration and removal stay paired with the fragment's life.
        getContext().registerReceiver(mScreenOReceiver,onfilter);
        IntentFilter offfilter =new IntentFilter(Intent.ACTION_SCREEN_OFF);
        getContext().registerReceiver(mScreenOReceiver,offfilter);
    }

    @Override
    public int getBindBottomType() {
        return bottomType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_tab, container, false);
        LogUtils.logi(TAG, "okHttpGetMain88 url","88");
        loadingBar = view.findViewById(R.id.video_loading);
        //有进度动画
        loadingBar.setMax(100);
        loadingBar.setProgress(0);
        loadingBar.setVisibility(View.GONE);
        mVideoContainer = view.findViewById(R.id.fl_video);
        // When the video container has focus, a back key press is consumed so that it does not
        // leave the screen while a full-screen video is shown.
        mVideoContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.logi(TAG, "mVideoContainer 111 onKey keyCode = " + keyCode + ", event action = " + event.getAction());
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        mVideoweb = view.findViewById(R.id.video_web);
        // Must run before setWebView, which installs the webChromeClient field; in the other order
        // the WebView would be given null.
        initWebChromeClient();
        setWebView(mVideoweb);
        mVideoweb.loadUrl(adsUrl);
        // 监听返回按钮
        mVideoweb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.logi(TAG, "mVideoweb 000 onKey keyCode = " + keyCode + ", event action = " + event.getAction());
                // Only presses with page history are handled here: handleMessage is called
                // directly, not posted to a Handler, so goBack runs during this key event. With no
                // history, false lets the host handle the back press.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && mVideoweb.canGoBack()) {
                    // 网页返回,不销毁
                    handleMessage(NetWork.NetWorkMessage(CAN_GO_BACK));
                    LogUtils.logi(TAG, "sendEmptyMessage CAN_GO_BACK");
                    return true;
                }
                return false;
            }
        });

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // WebView.onResume is looked up by name at run time; any failure is only logged, so
        // starting the fragment never stops on it.
        try {
            Method m1 = mVideoweb.getClass().getMethod("onResume");
            m1.invoke(mVideoweb);
        } catch (Exception e) {
            LogUtils.logi(TAG, "onStart e", e.getMessage());
        }
        LogUtils.logi(TAG, "kanTV onStart isLandscape = " + BaseUtils.isLand(getContext()));
        // If the screen is landscape when the fragment starts, this leaves full-screen video and
        // restores portrait and the bottom navigation. webChromeClient exists by now because
        // onCreateView runs before onStart.
        if (BaseUtils.isLand(getContext()))
            webChromeClient.onHideCustomView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logi(TAG, "kanTV onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logi(TAG, "kanTV onPause");
        try {
            Method m1 = mVideoweb.getClass().getMethod("onPause");
            m1.invoke(mVideoweb);

        } catch (Exception e) {
            LogUtils.logi(TAG, "onPause e", e.getMessage());
        }
    }
    // 监听屏幕开关
    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {
        // Logging only; the receiver changes no state.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                LogUtils.logi(TAG, "ScreenReceiver 亮屏");
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtils.logi(TAG, "ScreenReceiver 锁屏");
            }
        }
    };
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logi(TAG,"setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        // This callback can arrive before the view exists, so nothing below may run without the
        // WebView.
        if(mVideoweb == null){
            return;
        }
        // Without a dialog request the page is reloaded each time the tab becomes visible; with
        // getForumPop it is loaded only once, in onCreateView.
        if (isVisibleToUser && this.isAdded() && !getForumPop) {
            mVideoweb.loadUrl(adsUrl);
        }
        // The keep-screen-on flag is added on every call and cleared again in the hidden branch,
        // so in effect it is set only while the tab is visible. A missing activity throws here and
        // is caught.
        try {
            //禁止屏幕变黑
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Exception e){
            LogUtils.logi(TAG,"keep screen on error");
        }

        if(isVisibleToUser){
            try {
                // The dialog request runs before the WebView resumes; if it throws, the WebView is
                // not resumed on this call.
                if (getForumPop) {
                    okHttpGetForumPop();
                }
                Method m1 = mVideoweb.getClass().getMethod("onResume");
                m1.invoke(mVideoweb);
            } catch (Exception e) {
                LogUtils.logi(TAG,"setUserVisibleHint", e.getMessage());
            }
        } else {
            try {
                //允许屏幕变黑
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }catch (Exception e){
                LogUtils.logi(TAG,"close keep screen on error");
            }
            try {
                Method m1 = mVideoweb.getClass().getMethod("onPause");
                m1.invoke(mVideoweb);

            } catch (Exception e) {
                LogUtils.logi(TAG,"setUserVisibleHint", e.getMessage());
            }
        }
    }

    private void okHttpGetForumPop() {
        String noviceSetName = "novice_guide_name";
        // The stored value is the date of the last dialog in yyyy-MM-dd form, written by
        // openLotteryDialog; empty means no dialog yet, so the request always goes out.
        String noviceFragment = getActivity().getSharedPreferences(noviceSetName, Context.MODE_PRIVATE).getString("videoFragment", "");
        if (!BaseUtils.isEmptyStr(noviceFragment)) {
            //有数据判断时间差
            //获取当前时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date());
            long from = 0;
            long to = 0;
            int days = 0;
            try {
                from = sdf.parse(date).getTime();
                to = sdf.parse(noviceFragment).getTime();
                // Both dates are parsed at midnight, so the difference is a whole number of days:
                // a stored date one day back gives 86,400,000 ms, days = 1 and the request
                // proceeds; the same day gives 0 and it stops. A stored date in the future gives a
                // negative count and also stops, and any parse error returns without a request.
                days = (int) ((from - to) / (1000 * 60 * 60 * 24));
            } catch (Exception e) {
                LogUtils.logi(TAG, "日期");
                return;
            }
            if (days < 1) {
                return;
            }
        }
        // Request parameters: current city id, login token, device id, and fixed platform and
        // forum values.
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(getActivity()));
        map.put("platform", "5095");
        map.put("forum", "video");
        StartRepository startRepository = new StartRepository();
        // Results are delivered on the main thread, so handleMessage can build and show the dialog
        // directly from this callback.
        startRepository.getForumPop(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {
                try {
                    // Any error while reading "data" or mapping it leads to the failure code,
                    // which handleMessage ignores, so no dialog appears.
                    activeGuide = jsonObject.getJSONObject("data");
                    Type type = new TypeToken<GuideAdBean>() {
                    }.getType();
                    mGuideAdBean = new Gson().fromJson(activeGuide.toString(), type);
                    LogUtils.logi(TAG, "活动引导信息 resultjson", activeGuide.toString());
                    Message msg = NetWork.NetWorkMessage(MSG_GETPORUM_POP);
                    handleMessage(msg);
                } catch (Exception e) {
                    Message msg = NetWork.NetWorkMessage(MSG_GETPORUM_POP_FAILED);
                    handleMessage(msg);
                    LogUtils.logi(TAG, "获取影视版块导流信息 e", e.getMessage());
                }
            }
        });

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.logi(TAG, "onSaveInstanceState");

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.logi(TAG, "onViewStateRestored");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logi(TAG, "kanTV onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logi(TAG, "kanTV onDestroy");
        // 注销屏幕开关监听
        if (getContext() != null) {
            getContext().unregisterReceiver(mScreenOReceiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setWebView(final WebView webView) {
        WebSettings webSettings = webView.getSettings();
        //设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 必须设置, 支持视频播放
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //布局的算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//support zoom，必须设置为true
        webSettings.setDisplayZoomControls(false);//设置是否显示官方自带的缩放按钮
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // The user agent comes from OkHttpUtils, so the page sees the same agent string as the
        // app's HTTP calls.
        webSettings.setUserAgentString(OkHttpUtils.getUserAgent(getActivity()));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回值是true的时候控制去WebView打开，
                // 为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                MainActivity.videoUrl = url;
                LogUtils.logi(TAG, "shouldOverrideUrlLoading url = " + url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown on each page start and hidden again in onPageFinished;
                // onProgressChanged moves it in between.
                loadingBar.setVisibility(View.VISIBLE);

                LogUtils.logi(TAG, "onPageStarted url = " + url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.logi(TAG, "onPageFinished url = " + url);
                loadingBar.setVisibility(View.GONE);
                //通知h5
                mVideoweb.loadUrl("javascript:isAndroid('android')");

            }
        });


        //设置WebChromeClient类
        webView.setWebChromeClient(webChromeClient);

    }



    /**
     * Single entry point for back navigation and for the dialog result; codes other than the two
     * handled here are dropped.
     */
    public void handleMessage(Message msg) {
        if (msg.what == CAN_GO_BACK) {
            mVideoweb.goBack(); // 如果有返回页面，返回上一页
        } else if (msg.what == MSG_GETPORUM_POP) {
            openLotteryDialog();
        }
    }

    /**
     * Builds the dialog but shows it only after its image has loaded; with an empty photo URL or a
     * failed load it is never shown.
     */
    private void openLotteryDialog() {
        if (mGuideAdBean == null) return;
        //记录拉取导流广告信息时间
        String noviceSetName = "novice_guide_name";
        getActivity().getSharedPreferences(noviceSetName, Context.MODE_PRIVATE).edit()
                .putString("videoFragment", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .apply();
        //加载广告
        final Dialog lotteryDialog = new Dialog(getActivity(), R.style.MediaTodayDialog);
        View lotteryView = LayoutInflater.from(getActivity()).inflate(R.layout.home_guide_dialog, null);
        lotteryDialog.setContentView(lotteryView);
        final ImageView iv_content = (ImageView) lotteryView.findViewById(R.id.iv_content);
        iv_content.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        TextView tv_invite = lotteryView.findViewById(R.id.tv_invite);
        RelativeLayout rl_close = lotteryView.findViewById(R.id.rl_close);
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {

            // GIF images go through a file download in loadGifAd; all others are loaded by Glide
            // as a bitmap and the dialog opens in onResourceReady, which runs only when the load
            // succeeds.
            if (mGuideAdBean.getPhotoUrl().endsWith(".gif")) {
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content, lotteryDialog);
            } else {
                GlideApp.with(getActivity()).asBitmap().load(mGuideAdBean.getPhotoUrl()).placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        iv_content.setImageBitmap(resource);
                        // The activity may be finishing by the time the image arrives; showing a
                        // dialog then is skipped.
                        if (!getActivity().isFinishing()) {
                            lotteryDialog.show();
                        }

                    }
                });
            }

        }
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getButn())) {
            tv_invite.setText(mGuideAdBean.getButn());
        } else {
            // Default button text used when the server sends none.
            tv_invite.setText("去看看");
        }
        try {
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBgcolor())) {
                //由实体类返回的颜色代码为0x开头，Color.parseColor解析不了，进行转换
                String colorString = mGuideAdBean.getBgcolor().replace("0x", "#");
                // Corner radius of 4 dp, turned into pixels for the GradientDrawable.
                int round = BaseUtils.dip2px(getActivity(), 4);
                int color = Color.parseColor(colorString);
                GradientDrawable bean = new GradientDrawable();
                bean.setColor(color);
                bean.setCornerRadius(round);
                tv_invite.setBackground(bean);
            }

            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBtcolor())) {
                String fontColor = mGuideAdBean.getBtcolor().replace("0x", "#");
                tv_invite.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "颜色转换异常");
        }


        // Dismisses the dialog and hands the bean to NewsUtils.openAds with the source tag
        // "other".
        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotteryDialog.dismiss();
                NewsUtils.openAds(getActivity(), mGuideAdBean, "other");
                lotteryDialog.dismiss();
            }
        });
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotteryDialog.dismiss();
            }
        });
        // The dialog fills the whole window and cannot be cancelled by back or outside touches, so
        // only the close area or the button ends it.
        WindowManager.LayoutParams lp = lotteryDialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lotteryDialog.getWindow().setAttributes(lp);
        lotteryDialog.setCancelable(false);
    }

    /**
     * Downloads the GIF into the app cache dir under a name taken from the URL, then shows it from
     * that file. An error or an empty callback leaves the dialog unshown.
     */
    private void loadGifAd(String url, final ImageView iv_content, final Dialog lotteryDialog) {
        try {
            String videoPath = getActivity().getCacheDir().getAbsolutePath();
            String fileName = BaseUtils.getFilename(url);
            NetWork net = new NetWork(getActivity(), NetWork.TYPE.GET, url);
            net.setDataListener(new NetWork.DataListener() {
                @Override
                public void onSuccess(String message) {
                    // The download callback can arrive after the fragment has left its activity;
                    // without this check getActivity() would be null below.
                    if (getActivity() == null) {
                        return;
                    }
                    // The success message is used as the path of the saved file.
                    File fileVideo = new File(message);
                    GlideApp.with(getActivity()).load(fileVideo).into(iv_content);
                    if (!getActivity().isFinishing()) {
                        lotteryDialog.show();
                    }

                }

                @Override
                public void onError() {

                }

                @Override
                public void onProgress(double progress) {

                }
            });
            // Starts the download to the cache path built above; exceptions while setting it up
            // are only logged.
            net.getVideo(videoPath + "/" + fileName);
        } catch (Exception e) {
            LogUtils.logi(TAG, e.getMessage());
        }
    }

    private void initWebChromeClient() {
        // One client is kept in a field so that onStart can call onHideCustomView on it directly.
        webChromeClient = new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, matching the bar's max set in onCreateView.
                loadingBar.setProgress(newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The page's full-screen view replaces the WebView inside mVideoContainer, and the
                // callback is kept for onHideCustomView.
                super.onShowCustomView(view, callback);
                LogUtils.logi(TAG, "onShowCustomView");
                fullScreen(true);
                mVideoweb.setVisibility(View.GONE);
                mVideoContainer.setVisibility(View.VISIBLE);
                mVideoContainer.addView(view);
                mCallBack = callback;
            }

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView. It is also called from onStart when the screen is
                // landscape, even with no full-screen view, so the callback and container are only
                // cleaned up if present.
                super.onHideCustomView();
                LogUtils.logi(TAG, "onHideCustomView");
                fullScreen(false);
                if (mCallBack != null) mCallBack.onCustomViewHidden();
                mVideoweb.setVisibility(View.VISIBLE);
                mVideoContainer.removeAllViews();
                mVideoContainer.setVisibility(View.GONE);
            }

            // 全屏
            private void fullScreen(boolean bfull) {
                // Switches the activity between full-screen landscape and normal portrait. The
                // host must be MainActivity for the bottom navigation call; if it is not, the
                // exception is caught and the steps after it are skipped.
                try {
                    if (bfull) {
                        ((MainActivity)getActivity()).getHomeBottomNav().setVisibility(View.GONE);
                        // Landscape is forced and the fullscreen flag set so the video covers the
                        // whole screen.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        LogUtils.logi(TAG, "fullScreen 设置全屏");
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        ((MainActivity)getActivity()).getHomeBottomNav().setVisibility(View.VISIBLE);
                        // Clears the fullscreen bit by masking the attribute flags, then also
                        // clears the no-limits layout flag.
                        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().getWindow().setAttributes(attrs);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        LogUtils.logi(TAG, "fullScreen 取消全屏");
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "fullScreen e", e.getMessage());
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is kept in the static MainActivity.videoTitle for use elsewhere.
                MainActivity.videoTitle = title;
            }
        };
    }
}
