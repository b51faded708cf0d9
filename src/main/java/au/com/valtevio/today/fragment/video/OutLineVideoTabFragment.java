/*
 * Shows a video site in a WebView inside a tab fragment, with a progress bar, back-key history
 * navigation and full-screen playback through the WebChromeClient custom-view hooks. onCreateView
 * builds the chrome client, configures the WebView with it and loads APIUtils.VIDEO_SERVER. The
 * lifecycle methods and setUserVisibleHint then resume or pause the WebView by reflection. When
 * the fragment becomes visible, okHttpGetForumPop asks StartRepository for a promotion unless a
 * date saved today is found. It parses the reply into mGuideAdBean and routes it through
 * handleMessage to openLotteryDialog, which saves today's date and shows the dialog once its image
 * has loaded.
 */
package au.com.valtevio.today.fragment.video;

import android.annotation.SuppressLint;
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
import android.net.Uri;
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
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OutLineVideoTabFragment extends Fragment {

    /**
     * Null until onCreateView runs; setUserVisibleHint relies on that null to ignore calls made
     * before the view exists.
     */
    public WebView mVideoweb;

    /**
     * Holds the full-screen player view passed to onShowCustomView; it is visible only while that
     * view is attached, and onHideCustomView empties and hides it again.
     */
    private FrameLayout mVideoContainer;
    private ProgressBar loadingBar;
    /**
     * The raw "data" object and its Gson-parsed form from the latest promotion reply;
     * openLotteryDialog reads mGuideAdBean and does nothing while it is null.
     */
    private JSONObject activeGuide;
    private GuideAdBean mGuideAdBean;
    /**
     * Set from the last onShowCustomView and invoked in onHideCustomView to tell the WebView its
     * custom view is gone.
     */
    private WebChromeClient.CustomViewCallback mCallBack;
    private static final String TAG = "VideoTabFragment";
    /**
     * Message code that handleMessage turns into a single WebView goBack.
     */
    private static final int CAN_GO_BACK = 19;

    private static final int MSG_GETPORUM_POP = 0x2000;// 获取论坛弹窗
    private static final int MSG_GETPORUM_POP_FAILED = 0x1000;// 获取论坛弹窗失败
    /**
     * Built by initWebChromeClient; setWebView installs it on the WebView, and onStart calls its
     * onHideCustomView directly.
     */
    private WebChromeClient webChromeClient;

    /**
     * Only logs screen-on and screen-off broadcasts; it is registered in onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //开屏
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                LogUtils.logi(TAG, "ScreenReceiver 亮屏");
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtils.logi(TAG, "ScreenReceiver 锁屏");
            }
        }
    };

    public OutLineVideoTabFragment() {

    }

    /**
     * Called when a fragment is first attached to an activity.
     * Called before onCreate()
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called to do initial creation of a fragment.
     * Called after onAttach(Context) and before onCreateView(LayoutInflater, ViewGroup, Bundle)
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is available here because onCreate always follows onAttach.
        IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        getContext().registerReceiver(mScreenOReceiver, screenOnFilter);
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        getContext().registerReceiver(mScreenOReceiver, screenOffFilter);
    }

    /**
     * Create and return the view hierarchy associated with the fragment.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_video_tab, container, false);
        LogUtils.logi(TAG, "okHttpGetMain00 url","00");
        loadingBar = view.findViewById(R.id.video_loading);
        // WebView reports progress from 0 to 100, so the bar's maximum matches the values
        // onProgressChanged passes in; the bar stays hidden until onPageStarted.
        loadingBar.setMax(100);
        loadingBar.setProgress(0);
        loadingBar.setVisibility(View.GONE);
        mVideoContainer = view.findViewById(R.id.fl_video);
        // While the full-screen container has focus, a back key-down is consumed and goes no
        // further; key-up and every other key return false and pass on.
        mVideoContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.logi(TAG, "mVideoContainer 111 onKey keyCode = " + keyCode + ", event action = " + event
                        .getAction());
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });

        mVideoweb = view.findViewById(R.id.video_web);
        // Opens the same VIDEO_SERVER address in whatever external app handles ACTION_VIEW,
        // instead of in the embedded WebView.
        view.findViewById(R.id.video_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(APIUtils.VIDEO_SERVER);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        // initWebChromeClient must run first, because setWebView installs the webChromeClient
        // field, which would otherwise still be null.
        initWebChromeClient();
        setWebView(mVideoweb);

        mVideoweb.loadUrl(APIUtils.VIDEO_SERVER);
        // A back key-down with WebView history steps back and consumes the event; with no history
        // it returns false, so the activity receives the back press. The message goes straight to
        // handleMessage rather than through a Handler, so goBack runs at once on this thread.
        mVideoweb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.logi(TAG, "mVideoweb 000 onKey keyCode = " + keyCode + ", event action = " + event.getAction
                        ());
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mVideoweb.canGoBack()) {
                        Message message = NetWork.NetWorkMessage(CAN_GO_BACK);
                        handleMessage(message);
                        LogUtils.logi(TAG, "sendEmptyMessage CAN_GO_BACK");
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Resumes the web view and leaves full screen when started in landscape.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            // WebView.onResume is invoked by reflection; a lookup or invocation failure is caught
            // and logged, and the WebView stays as it was.
            mVideoweb.getClass().getMethod("onResume").invoke(mVideoweb, (Object[]) null);
        } catch (Exception e) {
            LogUtils.logi(TAG, "onStart e", e.getMessage());
        }
        LogUtils.logi(TAG, "kanTV onStart isLandscape = " + BaseUtils.isLand(getContext()));
        // If the activity is already landscape when the fragment starts, full screen is left:
        // onHideCustomView restores portrait, the bottom navigation and the WebView.
        if (BaseUtils.isLand(getContext())) {
            webChromeClient.onHideCustomView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logi(TAG, "kanTV onResume");
    }

    /**
     * Pauses the web view.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logi(TAG, "kanTV onPause");
        try {
            // Mirrors onStart: the WebView is paused by reflection and failures are only logged.
            mVideoweb.getClass().getMethod("onPause").invoke(mVideoweb, (Object[]) null);
        } catch (Exception e) {
            LogUtils.logi(TAG, "onPause e", e.getMessage());
        }
    }

    /**
     * Keeps the screen on, and resumes or pauses the web view depending on visibility.
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user (default),
     *                        false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logi(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, when there is no WebView yet to
        // resume or pause.
        if (mVideoweb == null) {
            return;
        }
        try {
            // The keep-screen-on flag is added on every call and cleared again below when the
            // fragment is hidden; a null activity throws here, and the catch absorbs it.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LogUtils.logi(TAG, "keep screen on error");
        }
        if (isVisibleToUser) {
            try {
                // okHttpGetForumPop shares this try with onResume, so if it throws, the WebView is
                // not resumed.
                okHttpGetForumPop();
                mVideoweb.getClass().getMethod("onResume").invoke(mVideoweb, (Object[]) null);
                return;
            } catch (Exception e) {
                LogUtils.logi(TAG, "setUserVisibleHint", e.getMessage());
                return;
            }
        }
        try {
            // Hidden: screen-on is released and the WebView paused, each in its own try so one
            // failure does not block the other.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LogUtils.logi(TAG, "close keep screen on error");
        }
        try {
            mVideoweb.getClass().getMethod("onPause").invoke(mVideoweb, (Object[]) null);
        } catch (Exception e) {
            LogUtils.logi(TAG, "setUserVisibleHint", e.getMessage());
        }
    }

    private void okHttpGetForumPop() {
        // Reads the date saved by openLotteryDialog; an empty string means no dialog has been
        // recorded yet, so the request goes ahead.
        SharedPreferences shared = getActivity().getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        String date = shared.getString("videoFragment", "");
        // at most one request per day
        if (!BaseUtils.isEmptyStr(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long days = 0;
            try {
                // Formatting and then parsing today drops the time of day, so both dates sit at
                // midnight and the difference counts whole days. Example: a saved date equal to
                // today gives diff 0 and days 0, so the method returns; yesterday gives 86,400,000
                // / 86,400,000 = 1, and the request is sent.
                Date dd = sdf.parse(sdf.format(new Date()));// 获取当前时间
                Date d2 = sdf.parse(date);
                long diff = dd.getTime() - d2.getTime();// 时间差的毫秒数
                days = diff / (1000 * 60 * 60 * 24);// 天数
            } catch (Exception e) {
                LogUtils.logi(TAG, "日期");
                return;
            }
            if ((int) days < 1) {
                return;
            }
        }
        // Parameters are the current city id, the login token, the device id from
        // BaseUtils.getImei, and fixed platform and forum values.
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(getActivity()));
        map.put("platform", "5095");
        map.put("forum", "video");
        StartRepository mStartRepository = new StartRepository();
        // Results are observed on the main thread because the success path builds and shows a
        // dialog.
        mStartRepository.getForumPop
                (map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        try {
                            // A missing "data" key or a Gson error is routed as
                            // MSG_GETPORUM_POP_FAILED, which handleMessage has no branch for, so
                            // the log line is its only effect.
                            activeGuide = jsonObject.getJSONObject("data");
                            Type type = new TypeToken<GuideAdBean>() {
                            }.getType();
                            mGuideAdBean = new Gson().fromJson(activeGuide.toString(), type);
                            LogUtils.logi(TAG, "活动引导信息 resultjson", activeGuide.toString());
                            Message message = NetWork.NetWorkMessage(MSG_GETPORUM_POP);
                            handleMessage(message);
                        } catch (Exception e) {
                            Message message = NetWork.NetWorkMessage(MSG_GETPORUM_POP_FAILED);
                            handleMessage(message);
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
        // Unregisters before super.onDestroy while getContext is still available, pairing with the
        // registrations in onCreate.
        getContext().unregisterReceiver(mScreenOReceiver);
        super.onDestroy();
        LogUtils.logi(TAG, "kanTV onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setWebView(WebView mVideoweb) {
        // JavaScript and DOM storage are on for the video pages. Wide viewport with overview mode
        // fits the page to the screen width. Pinch zoom is allowed while the on-screen zoom
        // buttons stay hidden.
        WebSettings settings = mVideoweb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Replaces the default WebView user agent with the one built by OkHttpUtils for this
        // activity.
        String userAgentString = OkHttpUtils.getUserAgent(getActivity());
        settings.setUserAgentString(userAgentString);
        mVideoweb.setWebViewClient(new WebViewClient() {

            // Every navigation is loaded in this same WebView and its URL stored in
            // MainActivity.videoUrl; returning true tells WebView the load is handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                MainActivity.videoUrl = url;
                LogUtils.logi(TAG, "shouldOverrideUrlLoading url = " + url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is visible from page start until onPageFinished hides it, and
                // onProgressChanged fills it in between.
                loadingBar.setVisibility(View.VISIBLE);
                LogUtils.logi(TAG, "onPageStarted url = " + url);
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.logi(TAG, "onPageFinished url = " + url);
                loadingBar.setVisibility(View.GONE);
                // After each page finishes, this calls the page's isAndroid JavaScript function
                // with a string argument.
                mVideoweb.loadUrl("javascript:isAndroid('andr" +
                        "oid')");
            }
        });
        mVideoweb.setWebChromeClient(webChromeClient);

    }

    /**
     * Dispatches on msg.what. It is called directly rather than from a Handler, so it runs on the
     * caller's thread. Codes with no case, such as MSG_GETPORUM_POP_FAILED, are ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CAN_GO_BACK:
                mVideoweb.goBack();
                break;
            case MSG_GETPORUM_POP:
                openLotteryDialog();
                break;
        }
    }

    private void openLotteryDialog() {
        // Without parsed data, no date is saved and no dialog is built.
        if (mGuideAdBean == null) {
            return;
        }
        SharedPreferences shared = getActivity().getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        // Saving today's date here, before the dialog is shown, makes okHttpGetForumPop skip
        // further requests for the rest of the day.
        editor.putString("videoFragment", sdf.format(curDate)).apply();
        final Dialog dialog = new Dialog(getActivity(), R.style.MediaTodayDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_guide_dialog, null);
        dialog.setContentView(view);
        final ImageView iv_content;
        iv_content = view.findViewById(R.id.iv_content);
        iv_content.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        TextView tvInvite = view.findViewById(R.id.tv_invite);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        // The dialog is shown only from the image-load callbacks, so with an empty photo URL, or a
        // load that never succeeds, it is built but never displayed. A URL ending in .gif is first
        // downloaded to the cache; any other image loads straight into a bitmap.
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {
            if (mGuideAdBean.getPhotoUrl().endsWith(".gif")) {
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content, dialog);
            } else {
                GlideApp.with(getActivity()).asBitmap().load(mGuideAdBean.getPhotoUrl())
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap>
                                    transition) {
                                iv_content.setImageBitmap(resource);
                                // The bitmap can arrive after the activity has begun finishing,
                                // and in that case the dialog is not shown.
                                if (!getActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
            }
        }
        // The server's button label is used when present; otherwise the fixed default text is
        // used.
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getButn())) {
            tvInvite.setText(mGuideAdBean.getButn());
        } else {
            tvInvite.setText("去看看");
        }
        try {
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBgcolor())) {
                // Colors may arrive as 0xRRGGBB, and swapping the prefix gives the #RRGGBB form
                // Color.parseColor accepts, so 0xFF6600 becomes #FF6600. A bad value throws
                // IllegalArgumentException, which is caught below; because both colors share one
                // try, a bad background color also skips the text color.
                String bgcolor = mGuideAdBean.getBgcolor().replace("0x", "#");
                // Corner radius of 4 dp converted to pixels for this screen's density.
                int dpH = BaseUtils.dip2px(getActivity(), 4);
                int bg = Color.parseColor(bgcolor);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(bg);
                gd.setCornerRadius(dpH);
                tvInvite.setBackground(gd);
            }
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBtcolor())) {
                String btcolor = mGuideAdBean.getBtcolor().replace("0x", "#");
                tvInvite.setTextColor(Color.parseColor(btcolor));
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "颜色转换异常");
        }
        // The button dismisses the dialog and opens the promotion through NewsUtils.openAds, with
        // "other" as the third argument.
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                NewsUtils.openAds(getActivity(), mGuideAdBean, "other");
                dialog.dismiss();
            }
        });
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog window fills the screen and cannot be cancelled by back or an outside touch,
        // so only the close area or the button dismisses it.
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(dialogParams);
        dialog.setCancelable(false);
    }

    private void loadGifAd(String url, final ImageView iv_content, final Dialog dialog) {
        try {
            // The GIF is saved in the app cache directory under a name derived from its URL, then
            // Glide loads it from that file.
            String dirRootPath = getActivity().getCacheDir().getAbsolutePath();
            final String fileName = BaseUtils.getFilename(url);
            NetWork mNetWork = new NetWork(getActivity(), NetWork.TYPE.GET, url);
            mNetWork.setDataListener(new NetWork.DataListener() {
                                         @Override
                                         public void onSuccess(String filePath) {
                                             // The download can finish after the fragment has
                                             // detached, when getActivity returns null.
                                             if (getActivity() == null) {
                                                 return;
                                             }
                                             GlideApp.with(getActivity())
                                                     .load(new File(filePath))
                                                     .into(iv_content);
                                             if (!getActivity().isFinishing()) {
                                                 dialog.show();
                                             }
                                         }

                                         @Override
                                         public void onError() {
                                         }

                                         @Override
                                         public void onProgress(double percent) {

                                         }
                                     }
            );
            mNetWork.getVideo(dirRootPath + "/" + fileName);
        } catch (Exception e) {
            LogUtils.logi(TAG, e.getMessage());
        }
    }

    private void initWebChromeClient() {
        webChromeClient = new WebChromeClient() {

            // Feeds the 0–100 page progress into loadingBar.
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadingBar.setProgress(newProgress);
            }

            // On entering full screen, the player view supplied by WebView replaces the WebView on
            // screen inside mVideoContainer, and its callback is kept for onHideCustomView.
            public void onShowCustomView(View view, CustomViewCallback callback) {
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
                super.onHideCustomView();
                LogUtils.logi(TAG, "onHideCustomView");
                // Reverses onShowCustomView: the stored callback, if any, is told the view is
                // hidden, then the WebView returns and the container is emptied.
                fullScreen(false);
                if (mCallBack != null) {
                    mCallBack.onCustomViewHidden();
                }
                mVideoweb.setVisibility(View.VISIBLE);
                mVideoContainer.removeAllViews();
                mVideoContainer.setVisibility(View.GONE);
            }

            // Switches the activity between landscape full screen with the bottom navigation
            // hidden and portrait with it shown. The cast assumes the host is MainActivity; a
            // failed cast or null activity is caught and logged, and steps already taken stay in
            // effect.
            private void fullScreen(boolean full) {
                try {
                    if (full) {
                        ((MainActivity) getActivity()).getHomeBottomNav().setVisibility(View.GONE);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        LogUtils.logi(TAG, "fullScreen 设置全屏");
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        ((MainActivity) getActivity()).getHomeBottomNav().setVisibility(View.VISIBLE);
                        // Clears FLAG_FULLSCREEN in the window attributes and writes them back,
                        // then also clears FLAG_LAYOUT_NO_LIMITS.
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
                // Each page title is published to MainActivity.videoTitle, alongside the URL that
                // shouldOverrideUrlLoading stores.
                MainActivity.videoTitle = title;
            }
        };
    }
}
