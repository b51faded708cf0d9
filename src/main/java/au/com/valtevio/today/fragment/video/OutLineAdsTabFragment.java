/*
 * Hosts a WebView that loads APIUtils.ADS_SERVER, with a tap overlay that opens the same address
 * in SkipBrowserActivity. A WebViewClient keeps every navigation inside the WebView and manages
 * the loading bar. A WebChromeClient swaps the WebView for a container when the page goes full
 * screen, rotating to landscape and hiding the bottom navigation. Each time the tab becomes
 * visible, a pop request is sent at most once per calendar day; its parsed GuideAdBean reaches
 * openLotteryDialog through handleMessage. WebView onResume and onPause are invoked by reflection
 * from the lifecycle and visibility callbacks.
 */
package au.com.valtevio.today.fragment.video;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SkipBrowserActivity;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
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
 * Implements HomeBaseFragment so the host can ask which bottom tab this fragment is bound to
 * through getBindBottomType.
 */
public class OutLineAdsTabFragment extends Fragment implements HomeBaseFragment {


    private static final String TAG = "VideoTabFragment";
    public WebView mVideoweb;
    private FrameLayout mVideoContainer;
    private View videoClick;
    private WebChromeClient webChromeClient;
    private WebChromeClient.CustomViewCallback mCallBack;
    /**
     * Values for Message.what passed to handleMessage, which acts only on CAN_GO_BACK and
     * MSG_GETPORUM_POP.
     */
    private static final int MSG_GETPORUM_POP = 0x2000;
    private static final int MSG_GETPORUM_POP_FAILED = 0x1000;
    private static final int CAN_GO_BACK = 19;

    /**
     * The "data" object of the last pop response, kept only to be serialized into mGuideAdBean.
     */
    private JSONObject activeGuide;
    /**
     * Read by openLotteryDialog and its button handler; while it is null, openLotteryDialog
     * returns at once.
     */
    private GuideAdBean mGuideAdBean;
    /**
     * Set from the "BOTTOMTYPE" argument in onCreate and stays 0 when no arguments were given.
     */
    private int bottomType;
    private ProgressBar loadingBar;


    /**
     * The "BOTTOMTYPE" key must match the one onCreate reads, or bottomType silently stays 0.
     */
    public static OutLineAdsTabFragment newInstance(int bottomType) {
        OutLineAdsTabFragment fragment = new OutLineAdsTabFragment();
        Bundle args = new Bundle();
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
            bottomType = getArguments().getInt("BOTTOMTYPE");
        }
        // One receiver is registered for both screen-on and screen-off, and onDestroy unregisters
        // it, so registration spans onCreate to onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        getContext().registerReceiver(mScreenOReceiver, filter);
        IntentFilter filterOFF = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        getContext().registerReceiver(mScreenOReceiver,filterOFF);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_tab, container, false);

        LogUtils.logi(TAG, "okHttpGetMain99 url", "99");

        // The 0–100 range matches the progress values WebChromeClient.onProgressChanged reports;
        // the bar stays hidden until onPageStarted shows it.
        loadingBar = view.findViewById(R.id.video_loading);
        loadingBar.setMax(100);
        loadingBar.setProgress(0);
        loadingBar.setVisibility(View.GONE);

        mVideoContainer = view.findViewById(R.id.fl_video);
        // While a full-screen video fills this container, a back ACTION_DOWN is consumed so it
        // does not reach the activity; every other key event returns false.
        mVideoContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.logi(TAG, "mVideoContainer 111 onKey keyCode = " + keyCode + ", event action = " + event.getAction());
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        mVideoweb = view.findViewById(R.id.video_web);

        videoClick = view.findViewById(R.id.video_click);
        // The overlay opens the ads address in SkipBrowserActivity under the "url" extra instead
        // of letting the tap reach the WebView.
        videoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SkipBrowserActivity.class);
                i.putExtra("url",APIUtils.ADS_SERVER);
                startActivity(i);
            }
        });

        // initWebChromeClient must run before setWebView, which hands the webChromeClient field to
        // the WebView; reversed, the field would still be null. Settings and the user agent are
        // applied before loadUrl so they cover the first load.
        initWebChromeClient();
        setWebView(mVideoweb);
        mVideoweb.loadUrl(APIUtils.ADS_SERVER);


        // Back on ACTION_DOWN steps WebView history through handleMessage and is consumed only
        // when history exists; otherwise false lets the activity handle back.
        mVideoweb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.logi(TAG, "mVideoweb 000 onKey keyCode = " + keyCode + ", event action = " + event.getAction());
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mVideoweb.canGoBack()) {
                        handleMessage(NetWork.NetWorkMessage(CAN_GO_BACK));
                        LogUtils.logi(TAG, "sendEmptyMessage CAN_GO_BACK");
                        return true;
                    }
                }
                return false;
            }
        });


        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            // WebView.onResume is found and called by reflection; any failure is only logged.
            Method m = mVideoweb.getClass().getMethod("onResume");
            m.invoke(mVideoweb, (Object[]) null);
        } catch (Exception e) {
            LogUtils.logi(TAG, "onStart e", e.getMessage());
        }
        LogUtils.logi(TAG, "kanTV onStart isLandscape = " + BaseUtils.isLand(getContext()));
        // If the fragment starts while the device is in landscape, onHideCustomView restores
        // portrait, the bottom navigation and the WebView, even when no custom view was showing.
        if (BaseUtils.isLand(getContext())) {
            webChromeClient.onHideCustomView();
        }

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
            // Pauses the WebView by reflection, mirroring the onResume call in onStart.
            Method m = mVideoweb.getClass().getMethod("onPause");
            m.invoke(mVideoweb, (Object[]) null);
        } catch (Exception e) {
            LogUtils.logi(TAG, "onPause e", e.getMessage());
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logi(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        if (mVideoweb == null) return;
        try {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LogUtils.logi(TAG, "keep screen on error");
        }
        if (isVisibleToUser) {
            try {
                okHttpGetForumPop();
                Method m = mVideoweb.getClass().getMethod("onResume");
                m.invoke(mVideoweb, (Object[]) null);
            } catch (Exception e) {
                LogUtils.logi(TAG, "setUserVisibleHint", e.getMessage());
            }
        } else {
            try {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                LogUtils.logi(TAG, "close keep screen on error");
            }
            try {
                Method m = mVideoweb.getClass().getMethod("onPause");
                m.invoke(mVideoweb, (Object[]) null);
            } catch (Exception e) {
                LogUtils.logi(TAG, "setUserVisibleHint", e.getMessage());
            }
        }

    }


    private void okHttpGetForumPop() {
        // Once-a-day gate: the stored date is "yyyy-MM-dd". Today is formatted and reparsed to
        // midnight, and the millisecond difference is divided down to whole days. Stored yesterday
        // gives 86,400,000 ms, which is 1 day, so the request proceeds; stored today gives 0 and
        // returns. An empty value skips the gate, and a parse failure returns without a request.
        SharedPreferences preferences = getActivity().getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        String date = preferences.getString("videoFragment", "");
        if (!BaseUtils.isEmptyStr(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long dateint = 0;
            try {
                dateint = (sdf.parse(sdf.format(new Date())).getTime() - sdf.parse(date).getTime()) / 1000 / 60 / 60 / 24;
            } catch (Exception e) {
                LogUtils.logi(TAG, "日期");
                return;
            }
            if ((int) dateint < 1) return;
        }
        // The date is not written here but in openLotteryDialog, so a failed or empty request does
        // not use up the day.
        Map map = new HashMap();
        // Sends the current city id, login token, device id from BaseUtils.getImei, a fixed
        // platform value and forum "video".
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(getActivity()));
        map.put("platform", "5095");
        map.put("forum", "video");
        StartRepository startRepository = new StartRepository();
        // Results are observed on the main thread. A response whose "data" object parses into
        // GuideAdBean dispatches MSG_GETPORUM_POP. Any exception while reading or parsing
        // dispatches MSG_GETPORUM_POP_FAILED.
        startRepository.getForumPop(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject data) {
                try {
                    activeGuide = data.getJSONObject("data");
                    Type t = new TypeToken<GuideAdBean>() {
                    }.getType();
                    mGuideAdBean = new Gson().fromJson(activeGuide.toString(), t);
                    LogUtils.logi(TAG, "活动引导信息 resultjson", activeGuide.toString());
                    Message message = NetWork.NetWorkMessage(MSG_GETPORUM_POP);
                    OutLineAdsTabFragment.this.handleMessage(message);
                } catch (Exception e) {
                    Message message = NetWork.NetWorkMessage(MSG_GETPORUM_POP_FAILED);
                    OutLineAdsTabFragment.this.handleMessage(message);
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
        // Pairs with the two registrations in onCreate; the context is still available in
        // onDestroy.
        getContext().unregisterReceiver(mScreenOReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * JavaScript is required for the isAndroid call in onPageFinished. A wide viewport with
     * overview mode fits the page to the screen width. Zoom works by gesture with no on-screen
     * controls. The user agent comes from OkHttpUtils, so page requests identify themselves like
     * the app's other HTTP calls.
     */
    private void setWebView(WebView forumWeb) {
        WebSettings webSettings = forumWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUserAgentString(OkHttpUtils.getUserAgent(getActivity()));
        //页面处理
        forumWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                MainActivity.videoUrl = url;
                LogUtils.logi(TAG, "shouldOverrideUrlLoading url = " + url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown here and hidden in onPageFinished, so the bar appears once for each page
                // load.
                loadingBar.setVisibility(View.VISIBLE);
                LogUtils.logi(TAG, "onPageStarted url = " + url);

            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.logi(TAG, "onPageFinished url = " + url);
                loadingBar.setVisibility(View.GONE);
                // Runs the page's isAndroid function with the argument 'android' after every
                // finished load, back navigations included.
                mVideoweb.loadUrl("javascript:isAndroid('android')");
            }
        });

        //js页面处理（主要在setWebChromeClient里面处理）
        forumWeb.setWebChromeClient(webChromeClient);

    }


    /**
     * Called directly rather than through a Handler, so it runs on the caller's thread: the key
     * listener and the main-thread subscriber both run on the UI thread.
     */
    public void handleMessage(Message msg) {
        if (msg.what == CAN_GO_BACK) {
            mVideoweb.goBack();
        } else if (msg.what == MSG_GETPORUM_POP) {
            openLotteryDialog();
        }
    }

    /**
     * Today's date is saved before anything is shown, so the pop counts as used for the day even
     * if its image never loads. dialog.show is called only from the image callbacks, so the dialog
     * appears only after its image is ready.
     */
    private void openLotteryDialog() {
        if (mGuideAdBean == null) return;
        SharedPreferences preferences = getActivity().getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        preferences.edit().putString("videoFragment", sdf.format(new Date())).apply();
        Dialog dialog = new Dialog(getActivity(), R.style.MediaTodayDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_guide_dialog, null);
        dialog.setContentView(view);
        ImageView iv_content = view.findViewById(R.id.iv_content);
        iv_content.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        TextView tvInvite = view.findViewById(R.id.tv_invite);
        RelativeLayout rlClose = view.findViewById(R.id.rl_close);
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {
            // URLs ending in ".gif" are downloaded to a cache file first; other URLs are loaded by
            // Glide as a bitmap straight into the image view.
            if (mGuideAdBean.getPhotoUrl().endsWith(".gif")) {
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content, dialog);
            } else {
                GlideApp.with(getActivity())
                        .asBitmap()
                        .load(mGuideAdBean.getPhotoUrl())
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                iv_content.setImageBitmap(resource);
                                // The isFinishing check keeps the dialog from being shown on an
                                // activity that is closing by the time the bitmap arrives.
                                if (!getActivity().isFinishing())
                                    dialog.show();
                            }
                        });
            }
        }
        // The button label falls back to a fixed text when the bean has none.
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getButn())) {
            tvInvite.setText(mGuideAdBean.getButn());
        } else {
            tvInvite.setText("去看看");
        }
        try {
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBgcolor())) {
                // Turns a "0x" prefix into "#" so Color.parseColor accepts it, e.g. "0xFF8800"
                // becomes "#FF8800". Both colors share one try, so a bad background color also
                // skips the text color.
                String BGColor = mGuideAdBean.getBgcolor().replace("0x", "#");
                // Background corners use a 4 dp radius, converted to pixels for GradientDrawable.
                int radius = BaseUtils.dip2px(getActivity(), 4.0f);
                int color = Color.parseColor(BGColor);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(color);
                gradientDrawable.setCornerRadius(radius);
                tvInvite.setBackground(gradientDrawable);
            }
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBtcolor())) {
                String BTColor = mGuideAdBean.getBtcolor().replace("0x", "#");
                tvInvite.setTextColor(Color.parseColor(BTColor));
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "颜色转换异常");
        }

        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NewsUtils.openAds(getActivity(), mGuideAdBean, "other");
                dialog.dismiss();
            }
        });
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog window fills the screen. Because it is not cancelable, only the close area or
        // the button dismiss it; back and outside taps do not.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
    }

    /**
     * The GIF is saved in the cache directory under a name taken from the URL. NetWork.getVideo
     * downloads it, and onSuccess gets the local path, which Glide then loads from file. The
     * getActivity null check covers a fragment detached during the download. onError does nothing,
     * so the dialog stays hidden.
     */
    private void loadGifAd(String url, ImageView iv_content, Dialog dialog) {
        try {
            String path = getActivity().getCacheDir().getAbsolutePath();
            String filename = BaseUtils.getFilename(url);
            String localPath = path + "/" + filename;
            NetWork netWork = new NetWork(getActivity(), NetWork.TYPE.GET, url);
            netWork.setDataListener(new NetWork.DataListener() {
                @Override
                public void onProgress(double progress) {

                }

                @Override
                public void onSuccess(String str) {
                    if (getActivity() == null) {
                        return;
                    }
                    GlideApp.with(getActivity())
                            .load(new File(str))
                            .into(iv_content);
                    if (!getActivity().isFinishing())
                        dialog.show();
                }

                @Override
                public void onError() {

                }
            });
            netWork.getVideo(localPath);
        } catch (Exception e) {
            LogUtils.logi(TAG, e.getMessage());
        }
    }

    /**
     * Progress updates drive loadingBar. A shown custom view replaces the WebView inside
     * mVideoContainer, and hiding it reverses every step. fullScreen casts the activity to
     * MainActivity, and any failure there is caught and logged.
     */
    private void initWebChromeClient() {
        webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadingBar.setProgress(newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                LogUtils.logi(TAG, "onShowCustomView");
                fullScreen(true);
                mVideoweb.setVisibility(View.GONE);
                mVideoContainer.setVisibility(View.VISIBLE);
                mVideoContainer.addView(view);
                // The callback is kept so onHideCustomView can tell the WebView that its custom
                // view has been removed.
                mCallBack = callback;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                LogUtils.logi(TAG, "onHideCustomView");
                fullScreen(false);
                // onStart can call onHideCustomView when no custom view was ever shown, so
                // mCallBack may be null here.
                if (mCallBack != null) {
                    mCallBack.onCustomViewHidden();
                }
                mVideoweb.setVisibility(View.VISIBLE);
                mVideoContainer.removeAllViews();
                mVideoContainer.setVisibility(View.GONE);
            }

            /**
             * 设置全屏
             *
             * @param isShow
             */
            private void fullScreen(boolean isShow) {
                try {
                    if (isShow) {
                        ((MainActivity) getActivity()).getHomeBottomNav().setVisibility(View.GONE);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        LogUtils.logi(TAG, "fullScreen 设置全屏");
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        ((MainActivity) getActivity()).getHomeBottomNav().setVisibility(View.VISIBLE);
                        // FLAG_FULLSCREEN is cleared through the window attributes, and
                        // FLAG_LAYOUT_NO_LIMITS is also cleared so layout returns to normal
                        // bounds.
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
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
                // Each page title is stored in MainActivity.videoTitle, next to the address kept
                // in videoUrl.
                MainActivity.videoTitle = title;
            }
        };
    }

    /**
     * Only logs screen-on and screen-off events; it changes no state in this fragment.
     */
    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {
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
    public int getBindBottomType() {
        return bottomType;
    }
}
