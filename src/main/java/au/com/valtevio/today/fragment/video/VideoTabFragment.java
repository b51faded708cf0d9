/*
 * Hosts a WebView that loads the video start page and switches its players into a landscape,
 * full-screen container. It can also pop up a guide dialog at most once per calendar day. When the
 * fragment becomes visible, okHttpGetForumPop checks the date saved in shared preferences and
 * requests the pop data. Its subscriber parses the data into mGuideAdBean and calls handleMessage,
 * which runs openLotteryDialog. That method saves today's date and shows the dialog once its image
 * has loaded. The view callbacks share mVideoweb, loadingBar, mVideoContainer and mCallBack, and
 * they write the last URL and title into static fields of MainActivity.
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

public class VideoTabFragment extends Fragment {

    private final static String TAG="VideoTabFragment";
    /**
     * Codes read by handleMessage. They differ from CAN_GO_BACK (19), so the single switch can
     * tell all three apart.
     */
    private static final int MSG_GETPORUM_POP = 8192;
    private static final int MSG_GETPORUM_POP_FAILED = 4096;
    /**
     * Holds the "data" object of the last pop response; it is only used to build mGuideAdBean and
     * for logging.
     */
    private JSONObject activeGuide;
    private FrameLayout mVideoContainer;
    /**
     * Created by initWebChromeClient inside onCreateView. onStart calls onHideCustomView on it,
     * which relies on the view having been created before onStart, as the Fragment lifecycle does.
     */
    private WebChromeClient webChromeClient;
    /**
     * Stored by onShowCustomView and called by onHideCustomView to tell the WebView that the
     * custom full-screen view is gone.
     */
    private WebChromeClient.CustomViewCallback mCallBack;
    private ProgressBar loadingBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same receiver is registered for screen-on and screen-off, on the context, from
        // onCreate; onDestroy unregisters it so its lifetime matches the fragment's.
        IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        getContext().registerReceiver(mScreenOReceiver, screenOnFilter);
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        getContext().registerReceiver(mScreenOReceiver, screenOffFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Calls WebView.onResume through reflection; any exception, including a missing
            // method, is caught and only logged.
            mVideoweb.getClass().getMethod("onResume").invoke(mVideoweb, (Object[]) null);
        } catch (Exception e) {
            LogUtils.logi(TAG,"onStart e",e.getMessage());
        }
        LogUtils.logi(TAG,"kanTV onStart isLandscape = "+BaseUtils.isLand(getContext()));
        // If the fragment restarts while the device is still landscape, full-screen mode is left:
        // onHideCustomView restores portrait, the bottom nav and the WebView.
        if (BaseUtils.isLand(getContext())) {
            webChromeClient.onHideCustomView();
        }

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.logi(TAG,"onViewStateRestored");
    }

    /**
     * Stays null until onCreateView runs; setUserVisibleHint checks for that before touching it.
     */
    public WebView mVideoweb;
    /**
     * Parsed from the pop response; openLotteryDialog returns early while it is null.
     */
    private GuideAdBean mGuideAdBean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_tab, container, false);
        LogUtils.logi(TAG,"okHttpGetMain00 url","00");


        // The 0 to 100 range matches the newProgress values that onProgressChanged passes in. The
        // bar stays hidden until onPageStarted.
        loadingBar = view.findViewById(R.id.video_loading);
        loadingBar.setMax(100);
        loadingBar.setProgress(0);
        loadingBar.setVisibility(View.GONE);
        mVideoContainer = view.findViewById(R.id.fl_video);
        mVideoContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                LogUtils.logi(TAG,"mVideoContainer 111 onKey keyCode = " + keyCode + ", event action = " + event.getAction());
                // Back presses on the full-screen container are consumed on ACTION_DOWN, so they
                // leave full-screen neither themselves nor the activity; every other key returns
                // false and passes on.
                if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
                    return true;
                }else {
                    return false;
                }
            }
        });
        mVideoweb = view.findViewById(R.id.video_web);
        // Must come before setWebView, which installs the webChromeClient field; in the reverse
        // order a null client would be set.
        initWebChromeClient();
        setWebView(mVideoweb);
        mVideoweb.loadUrl(APIUtils.VIDEO_SERVER);

        mVideoweb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                LogUtils.logi(TAG,"mVideoweb 000 onKey keyCode = " + keyCode + ", event action = " + event.getAction());
                // Back moves through the WebView history only when canGoBack is true; otherwise
                // false is returned so the key reaches the activity. The message is built and
                // handled synchronously on this thread.
                if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN&&mVideoweb.canGoBack()){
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
    public void onResume() {
        super.onResume();
        LogUtils.logi(TAG,"kanTV onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logi(TAG,"kanTV onPause");
        try {
            // Pauses the WebView through reflection; failures are logged and never rethrown.
            mVideoweb.getClass().getMethod("onPause").invoke(mVideoweb, (Object[]) null);
        } catch (Exception e) {
            LogUtils.logi(TAG,"onPause e",e.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.logi(TAG,"onSaveInstanceState");

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logi(TAG,"kanTV onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logi(TAG,"kanTV onDestroy");
        // Matches the registration made in onCreate.
        getContext().unregisterReceiver(mScreenOReceiver);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Configures the WebView: JavaScript and DOM storage on, wide viewport with overview mode,
     * pinch zoom without on-screen controls, UTF-8 default encoding, and the client pair that
     * follows.
     */
    private void setWebView(WebView web){
        WebSettings settings = web.getSettings();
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
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // The user agent string comes from OkHttpUtils.getUserAgent for the current activity.
        settings.setUserAgentString(OkHttpUtils.getUserAgent(getActivity()));
        web.setWebViewClient(new WebViewClient(){
            // Every link navigation is loaded in this same WebView, and returning true stops the
            // default handling. The URL is also stored in MainActivity.videoUrl, so that field
            // holds the last link followed, not the initial loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果在此处返回true，表明是独立处理url，WebView不会处理；
                //如果在此处返回false,表面url仍旧由WebView来加载
                view.loadUrl(url);

                MainActivity.videoUrl=url;
                LogUtils.logi(TAG,"shouldOverrideUrlLoading url = "+url);

                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on each page start and hidden again in onPageFinished.
                loadingBar.setVisibility(View.VISIBLE);
                LogUtils.logi(TAG,"onPageStarted url = "+url);
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.logi(TAG,"onPageFinished url = "+url);
                loadingBar.setVisibility(View.GONE);
                // After every finished page, the page's JavaScript isAndroid is called with
                // 'android'; it only has an effect if the loaded page defines that function.
                mVideoweb.loadUrl("javascript:isAndroid('android')");
            }

        });//将系统自带的浏览器修改为内置浏览器


        web.setWebChromeClient(webChromeClient);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Returns early before the view exists. Otherwise it keeps the screen on, then clears that
        // flag again when the fragment is hidden.
        super.setUserVisibleHint(isVisibleToUser);

        LogUtils.logi(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        if (mVideoweb == null) {
            return;
        }
        try {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LogUtils.logi(TAG, "keep screen on error");
        }
        if (isVisibleToUser) {
            try {
                // The pop request and the WebView resume share one try block, so an exception from
                // okHttpGetForumPop skips the resume.
                okHttpGetForumPop();
                mVideoweb.getClass().getMethod("onResume").invoke(mVideoweb, (Object[]) null);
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
                mVideoweb.getClass().getMethod("onPause").invoke(mVideoweb, (Object[]) null);
            } catch (Exception e) {
                LogUtils.logi(TAG, "setUserVisibleHint", e.getMessage());
            }
        }

    }

    /**
     * Code for stepping back in the WebView history.
     */
    private static final int CAN_GO_BACK = 19;
    /**
     * Called directly rather than through a Handler, so it runs on the caller's thread.
     * MSG_GETPORUM_POP_FAILED and any unknown code do nothing.
     */
    public void handleMessage(Message msg) {
        switch (msg.what){
            case CAN_GO_BACK:
                mVideoweb.goBack();
                break;
            case MSG_GETPORUM_POP:
                openLotteryDialog();
                break;
            case MSG_GETPORUM_POP_FAILED:
                break;
        }
    }

    /**
     * 新手引导
     */
    private void openLotteryDialog() {
        // Nothing to show without parsed pop data or an attached activity.
        if (mGuideAdBean==null || getActivity()==null){
            return;
        }
        // Today's date is saved as "yyyy-MM-dd" under "videoFragment" before the dialog is built;
        // okHttpGetForumPop compares it to skip requests on the same day. It is saved even if the
        // image never loads.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE).edit();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        editor.putString("videoFragment",date);
        editor.apply();

        // The dialog is only built here. It is shown from the image-loaded callbacks, so an empty
        // photo URL leaves it unshown.
        Dialog dialog = new Dialog(getActivity(), R.style.MediaTodayDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.home_guide_dialog,null);
        dialog.setContentView(dialogView);
        ImageView iv_content = dialogView.findViewById(R.id.iv_content);
        iv_content.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
        TextView tvInvite = dialogView.findViewById(R.id.tv_invite);
        RelativeLayout rlClose = dialogView.findViewById(R.id.rl_close);
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())){
            // GIF URLs are downloaded to a file first by loadGifAd; all other URLs are decoded as
            // a bitmap by Glide.
            if (mGuideAdBean.getPhotoUrl().endsWith(".gif")){
                loadGifAd(mGuideAdBean.getPhotoUrl(),iv_content,dialog);
            }else {
                GlideApp.with(getActivity())
                        .asBitmap()
                        .load(mGuideAdBean.getPhotoUrl())
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                iv_content.setImageBitmap(resource);
                                // Avoids showing a dialog on an activity that is gone or
                                // finishing.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
            }
        }
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getButn())){
            tvInvite.setText(mGuideAdBean.getButn());
        }else {
            // Default button text used when the bean gives none.
            tvInvite.setText("去看看");
        }
        try {
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBgcolor())){
                // Turns colors written as "0xFF0000" into "#FF0000" for Color.parseColor. An
                // unparsable value throws, is caught below and leaves the default look; a failed
                // background color also skips the text color.
                String bg = mGuideAdBean.getBgcolor().replace("0x", "#");
                int cornerRadius = BaseUtils.dip2px(getActivity(),4);
                int bgColor = Color.parseColor(bg);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(bgColor);
                gradientDrawable.setCornerRadius(cornerRadius);
                tvInvite.setBackground(gradientDrawable);
            }
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBtcolor())){
                String bt = mGuideAdBean.getBtcolor().replace("0x", "#");
                tvInvite.setTextColor(Color.parseColor(bt));
            }
        }catch (Exception e){
            LogUtils.logi(TAG,"颜色转换异常");
        }
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses the dialog first, then opens the ad through NewsUtils with the "other"
                // source.
                NewsUtils.openAds(getActivity(),mGuideAdBean,"other");
            }
        });
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window fills the screen and is not cancelable, so back does not dismiss it; only the
        // button and the close area do.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
    }

    /**
     * Downloads the GIF into the cache directory under BaseUtils.getFilename(url). onSuccess
     * receives the saved path, loads that file into the image view and shows the dialog. Errors
     * and progress are ignored, so a failed download leaves the dialog unshown.
     */
    private void loadGifAd(String url, ImageView iv, Dialog dialog) {
        try {
            String BASE_DIR = getActivity().getCacheDir().getAbsolutePath();
            String gifName = BaseUtils.getFilename(url);
            NetWork netWork = new NetWork(getActivity(), NetWork.TYPE.GET, url);
            netWork.setDataListener(new NetWork.DataListener() {
                @Override
                public void onSuccess(String url) {
                    // The download finishes asynchronously, by which time the fragment may be
                    // detached.
                    if (getActivity() == null) {
                        return;
                    }
                    GlideApp.with(getActivity()).load(new File(url)).into(iv);
                    if (!getActivity().isFinishing()) {
                        dialog.show();
                    }
                }

                @Override
                public void onError() {

                }

                @Override
                public void onProgress(double progress) {

                }
            });
            // Starts the download; the argument is the full destination path of the file.
            netWork.getVideo(BASE_DIR + '/' + gifName);
        } catch (Exception e) {
            LogUtils.logi(TAG, e.getMessage());
        }
    }

    /**
     * Only logs whether the screen turned on or off; no other state changes.
     */
    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
           String action= intent.getAction();
           if(action.equals(Intent.ACTION_SCREEN_ON)){
               LogUtils.logi(TAG,"ScreenReceiver 亮屏");
           }else if(action.equals(Intent.ACTION_SCREEN_OFF)){
               LogUtils.logi(TAG,"ScreenReceiver 锁屏");
           }

        }
    };

    /**
     * 初始化WebChromeClient
     */
    private void initWebChromeClient(){
        // Tracks the page title and load progress, and moves HTML5 video into the full-screen
        // container and back.
        webChromeClient = new WebChromeClient() {
            /**
             * 标题
             * @param view
             * @param title
             */
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The latest page title is kept in the static MainActivity.videoTitle.
                MainActivity.videoTitle=title;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Drives the bar that onPageStarted made visible.
                loadingBar.setProgress(newProgress);

            }



            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                LogUtils.logi(TAG,"onShowCustomView");
                // Fullscreen first rotates to landscape and hides the bottom nav. Then the player
                // view replaces the WebView inside the container, and the callback is kept for
                // onHideCustomView.
                fullScreen(true);

                mVideoweb.setVisibility(View.GONE);
                mVideoContainer.setVisibility(View.VISIBLE);
                mVideoContainer.addView(view);
                mCallBack = callback;

            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                LogUtils.logi(TAG,"onHideCustomView");
                fullScreen(false);
                if(null!=mCallBack){
                    // Tells the WebView the custom view ended, before the player view is removed.
                    mCallBack.onCustomViewHidden();
                }
                mVideoweb.setVisibility(View.VISIBLE);
                // Removes the player view so a later onShowCustomView starts from an empty
                // container.
                mVideoContainer.removeAllViews();
                mVideoContainer.setVisibility(View.GONE);


            }

            // Toggles orientation, the bottom nav and the FLAG_FULLSCREEN window flag. It casts
            // the activity to MainActivity; any exception, such as a null activity, is caught and
            // logged, possibly after only some changes were applied.
            private void fullScreen(boolean isFullScreen) {
                try {
                    if (isFullScreen) {
                        ((MainActivity)getActivity()).getHomeBottomNav().setVisibility(View.GONE);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        LogUtils.logi(TAG, "fullScreen 设置全屏");
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        ((MainActivity)getActivity()).getHomeBottomNav().setVisibility(View.VISIBLE);
                        // Clears only the FLAG_FULLSCREEN bit in the copied attributes, keeping
                        // the other flags, then writes them back.
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        getActivity().getWindow().setAttributes(attrs);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                        LogUtils.logi(TAG, "fullScreen 取消全屏");
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "fullScreen e",e.getMessage());
                }
            }


        };
    }

    /**
     * Skips the request when the saved date is less than one day before today. Both dates are
     * parsed from "yyyy-MM-dd", so each is midnight, and their gap in seconds is divided by 86400
     * and rounded. The same day gives 0 and returns. The previous day gives 1 and proceeds, even
     * across a 23-hour clock-change day, since 82800/86400 ≈ 0.96 rounds to 1. An empty pref
     * (never shown) always proceeds.
     */
    private void okHttpGetForumPop() {
        String pref = getActivity().getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE).getString("videoFragment", "");
        if(!BaseUtils.isEmptyStr(pref)){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            int day;
            try {
                //秒
                long timeDiff =(simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime()-simpleDateFormat.parse(pref).getTime())/1000;
                //天数
                day=(int) Math.round(timeDiff/60.0/60/24);
            }catch (Exception e){
                LogUtils.logi(TAG, "日期");
                return;
            }
            // Also returns when the saved date lies in the future, since the day count is
            // negative.
            if(day<1){
                return;
            }
        }
        // Request parameters: the current city id, the login token, the device id from
        // BaseUtils.getImei, a fixed platform value and the forum "video".
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(getActivity()));
        map.put("platform", "5095");
        map.put("forum","video");
        new StartRepository()
                .getForumPop(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject result) {
                        try {

                            // A missing "data" object or a Gson failure lands in the catch below
                            // and sends the FAILED code, which shows nothing.
                            activeGuide = result.getJSONObject("data");
                            Type type = new TypeToken<GuideAdBean>() {
                            }.getType();
                            mGuideAdBean = new Gson().fromJson(activeGuide.toString(), type);
                            LogUtils.logi(TAG, "活动引导信息 resultjson",activeGuide.toString());
                            Message msg = NetWork.NetWorkMessage(MSG_GETPORUM_POP);
                            handleMessage(msg);
                        }catch (Exception e){
                            Message msg=NetWork.NetWorkMessage(MSG_GETPORUM_POP_FAILED);
                            handleMessage(msg);
                            LogUtils.logi(TAG, "获取影视版块导流信息 e",e.getMessage());
                        }
                    }
                });

    }
}
