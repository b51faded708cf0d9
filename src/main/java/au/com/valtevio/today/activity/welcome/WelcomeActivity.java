/*
 * Runs the launch screen, which starts background fetches of IP info, tab and domain config,
 * static content and share ads, then decides where the user goes next. If MainActivity is already
 * on the stack, any push or link payload is posted on the EventBus and this screen closes.
 * Otherwise the user is sent to the guide screen for early launches, to the splash ad screen while
 * a cached ad is unexpired, or to the home screen. goHome and goGuide store a GetipCallBack while
 * the IP request is still running. That request's onError or onComplete then clears
 * getIpinfoFlowable and fires the callback, so navigation waits for the IP data.
 */
package au.com.valtevio.today.activity.welcome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.SplashAdsActivity;
import au.com.valtevio.today.beans.comment.MenuItemBeans;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.event.JumpIntent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.AdsShareRepository;
import au.com.valtevio.today.repository.DomainRepository;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChannelUtil;
import au.com.valtevio.today.utils.FileDownloadService;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.StackManager;

import cn.leancloud.AVHMSMessageService;
import cn.leancloud.AVOSCloud;
import cn.leancloud.core.AVOSService;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.tencent.qcloud.timchat.model.UserInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity{

    private static final String TAG = "WelcomeActivity";
    private StartRepository repository;
    /**
     * Payload from the launching Intent: pushContent comes from a non-empty "content" extra,
     * linkContent from the Intent data URI. At most one is set, and assIntent forwards both.
     */
    private String pushContent , linkContent;
    private String countryTag = "";
    /**
     * Static so other screens can read the push flags from the last launch; set from the "xypush"
     * extra, false when absent.
     */
    public static boolean isXyPush;
    /**
     * Overwritten in onCreate with the "_id" extra, so it becomes null when the launching Intent
     * lacks that extra.
     */
    public static String xy_id = "0";
    /**
     * Holds the "data" object of the last getIp response; it stays null until that request
     * succeeds.
     */
    private JSONObject getIpJson;
    /**
     * Non-null only while the getIp request is running. onError and onComplete reset it to null,
     * and goHome/goGuide check it to decide whether to wait.
     */
    public Flowable<org.json.JSONObject> getIpinfoFlowable;
    /**
     * Set by goHome or goGuide when navigation must wait for getIp; invoked at most once from that
     * request's onError or onComplete.
     */
    private GetipCallBack getipCallBack;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The two literals differ, so this test is true and serverEnsure runs on every launch.
        if(!"guonei".equals("dev")){
            new DomainRepository(getApplication()).serverEnsure();
        }
        // Installed first so that errors from the Rx requests started below reach the global
        // handler.
        rxpluginSetup();

        repository = new StartRepository();


        BaseUtils.getImei(this);
        // getStringExtra returns null when "_id" is missing, so xy_id loses its "0" default on
        // such launches.
        xy_id = getIntent().getStringExtra("_id");
        isXyPush = getIntent().getBooleanExtra("xypush",false);
        okHttpGetIp();
        okHttpAppInfoTabType();
        okHttpGetRequest();
        okHttpGetDomainItem();
        saveStaticContent();

        LogUtils.logi(TAG, "进来了");
        preMenuRes();

        AdsShareRepository.getInstance(getApplicationContext()).initShareAds();

        try {

            Intent intent = getIntent();
            // A non-empty "content" extra wins over the data URI. When neither exists, getData()
            // is null and toString throws; the catch below then leaves both fields null.
            if(intent.getExtras() != null&& !TextUtils.isEmpty(intent.getExtras().getString("content", ""))) {
                pushContent = intent.getStringExtra("content");
            } else {
                linkContent = intent.getData().toString();
            }

        }catch (Exception e){

        }
        // An existing MainActivity means the app is already running. The payload is handed to it
        // through a JumpIntent event instead of a new Intent, and this screen finishes without
        // touching the guide or ad logic.
        if(StackManager.getStackManger().containsClass(MainActivity.class)){
            if(pushContent != null || linkContent != null){
                JumpIntent intent = new JumpIntent();
                intent.setPushContent(pushContent);
                intent.setLinkContent(linkContent);
                EventBus.getDefault().post(intent);
                // Cleared after posting so the same payload is not forwarded again by assIntent.
                pushContent = null;
                linkContent = null;
            }
            finish();
        }else {

            // A missing login starts the login flow, but routing below still continues in the same
            // call.
            if(!BaseUtils.isUserLogin(this)){//判断是否登录
                LoginUser.turnLogin(this, TAG);
            }


            LogUtils.log2i(TAG, "onCreate 当前城市 id", "" + BaseUtils.getCurrentCityId(this),
                    "当前app版本", "" +BaseUtils.getVersionCode(this));

            SharedPreferences sp = getSharedPreferences("first_pref", MODE_PRIVATE);
            int displayGuide = sp.getInt("display_guide", 0);
            // Reads the stored launch count without changing it here. For example, a stored 4
            // gives isFirst true and the guide screen; 5 or more goes to the ad/home choice.
            boolean isFirst = displayGuide<5;//引导界面打开次数不足5次时显示引导页

            String splashAdsJsonStr;

            splashAdsJsonStr = BaseUtils.getSplashAds(this);
            // A stored value of 0 (the default when the key was never written) is treated as a
            // first start, so the cache directories are created only then.
            if(0 == sp.getLong("last_start_up", 0))
                setCacheDir();
            if(isFirst) {//显示引导页
                goGuide();
                // On guide launches the ad list is fetched in the background so a splash ad can be
                // cached for later starts. The catch only covers exceptions thrown while building
                // the request.
                try {
                    okHttpADSRequest();//请求广告数据
                } catch (Exception e){
                    LogUtils.logi(TAG, "开屏广告加载失败");

                }
            }else {
                // Empty cached ad data goes straight home without a refresh. The literal strings
                // "false" and "[]" mean the server had no ad, so home is shown and a new fetch is
                // made.
                if(BaseUtils.isEmptyStr(splashAdsJsonStr)) {
                    goHome();
                }else if(splashAdsJsonStr.equals("false")||splashAdsJsonStr.equals("[]")) {
                    goHomeRefreshAds();//没有广告，进入首页并刷新广告
                }else {
                    try {
                        JSONArray jsonArray = new JSONArray(splashAdsJsonStr);
                        Log.i("WelcomeTrace", "WelcomeActivity, splashAdsJsonAry length = " +jsonArray.length());
                        // Only the first ad in the cached array is checked for expiry; a missing
                        // "enddate" throws and falls to the outer catch, which refreshes ads.
                        JSONObject item = jsonArray.getJSONObject(0);
                        String endDate = item.getString("enddate");
                        //验证广告是否过期
                        try {
                            // enddate is in seconds and is multiplied by 1000 to compare with
                            // getTime() milliseconds. For example, enddate "100" becomes 100000
                            // ms, which is already past, so goHomeRefreshAds runs.
                            Long endDateLong = Long.parseLong(endDate) * 1000;//转为毫秒
                            Long current = new Date().getTime();
                            if(endDateLong > current) {
                                //没有过期，进入广告界面。
                                goAds();
                            }else {
                                //过期了，进入首页，刷新广告
                                goHomeRefreshAds();
                            }
                        }catch (Exception e){//如果解析失败，则刷新广告。进入首页
                            goHomeRefreshAds();
                        }
                    } catch (Exception e) {
                        goHomeRefreshAds();
                    }
                }
            }
            // Runs after the routing call, so the download service is started whichever screen was
            // chosen, except on the early-finish path above.
            FileDownloadService.initService(getApplication());


            // The literals are equal, so the push-token thread always starts on this path.
            if("guonei".equals("guonei")) {
                // The HMS token call runs on its own thread so it stays off the main thread.
                // Failures are only logged, and no retry is made.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String appId = AGConnectServicesConfig.fromContext(WelcomeActivity.this).getString("client/app_id");
                        try {
                            // The token is tied to the app id read from the AGConnect config and
                            // passed to the LeanCloud installation so push messages can reach this
                            // device.
                            String token = HmsInstanceId.getInstance(WelcomeActivity.this.getApplicationContext()).getToken(appId, "HCM");
                            AVHMSMessageService.updateAVInstallation(token);
                        } catch (Exception e) {
                            Log.e(TAG, "HMS push token request failed", e);
                        }
                    }
                }).start();
            }

        }
    }

    /**
     * Sets the process-wide RxJava error handler, which receives errors that no subscriber could
     * take, for example those raised after a stream was disposed. Each call replaces any handler
     * set before.
     */
    private void rxpluginSetup(){
        //处理异步操作中没有订阅处理的异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Unwraps the real error. If the cause is null, none of the instanceof checks
                // match and the error is dropped.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                // Network I/O failures and interruptions from cancelled work are ignored instead
                // of crashing.
                if ((e instanceof IOException)) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                // Null-pointer and bad-argument errors are passed to the thread's
                // uncaught-exception handler, so they surface the same way as an unhandled crash.
                // Any type not listed here is silently dropped.
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        });
    }
    /**
     * Shows home first, then asks for new ads so a valid ad is cached for the next launch. The ad
     * response is saved, not shown now.
     */
    private void goHomeRefreshAds(){
        goHome();//跳转到首页
        okHttpADSRequest();//重新发送请求
    }

    /**
     * Returns a fixed JSON array of six bottom-bar entries used when no bottom-bar JSON has been
     * cached. The literal test below is false, so the second return statement is the one that
     * runs.
     */
    private String getDefaultButtom(){

        if("guonei".equals("haiwai")){
            return "[\n" +
                    "    {\n" +
                    "        \"_id\": 102049145142009,\n" +
                    "        \"pic\": \"https://cdn.gamma.example/2018/bottom/20181128/87ce3f3139b2e650220fc804e63325e7.png\",\n" +
                    "        \"title\": \"新闻\",\n" +
                    "        \"bottom_type\": 0,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"version\": 3,\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145143011,\n" +
                    "        \"pic\": \"https://cdn.gamma.example/2018/bottom/20181128/cda515b71035896a1fbc29de6e9a763a.png\",\n" +
                    "        \"title\": \"生活\",\n" +
                    "        \"bottom_type\": 1,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"version\": 6,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145146014,\n" +
                    "        \"pic\": \"https://cdn.gamma.example/2020/bottom/20201130/0fc21dcc5c4df8e3f8a5c10c6efc6fc0.png\",\n" +
                    "        \"title\": \"澳洲圈子\",\n" +
                    "        \"bottom_type\": 10,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 1,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"version\": 5\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145145013,\n" +
                    "        \"pic\": \"https://cdn.gamma.example/2018/bottom/20181210/f7b842f665663c095319c752fe18fb89.png\",\n" +
                    "        \"title\": \"折扣\",\n" +
                    "        \"bottom_type\": 7,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 6848,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"version\": 7,\n" +
                    "        \"red_nums\": 0,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"isred\": 1,\n" +
                    "        \"iswarn\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145144012,\n" +
                    "        \"pic\": \"https://cdn.gamma.example/2020/bottom/20200702/dfbe15047d1198473e34722205f3eee2.png\",\n" +
                    "        \"title\": \"今日支付\",\n" +
                    "        \"bottom_type\": 9,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"red_nums\": 24,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"isred\": 1,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"version\": 13\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145147015,\n" +
                    "        \"pic\": \"https://cdn.gamma.example/2019/bottom/20191130/62de31ee6461552644da297712e5b7d6.png\",\n" +
                    "        \"title\": \"直播\",\n" +
                    "        \"bottom_type\": 6,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"version\": 2,\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 0\n" +
                    "    }\n" +
                    "]";
        }

        return "[\n" +
                "    {\n" +
                "        \"_id\": 102049145142009,\n" +

                "        \"pic\": \"https://cdn.gamma.example/2018/bottom/20181128/87ce3f3139b2e650220fc804e63325e7.png\",\n" +
                "        \"title\": \"新闻\",\n" +
                "        \"bottom_type\": 0,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"version\": 3,\n" +
                "        \"isouter\": 0,\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145143011,\n" +
                "        \"pic\": \"https://cdn.gamma.example/2018/bottom/20181128/cda515b71035896a1fbc29de6e9a763a.png\",\n" +
                "        \"title\": \"生活\",\n" +
                "        \"bottom_type\": 1,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"version\": 6,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 0\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145146014,\n" +
                "        \"pic\": \"https://cdn.gamma.example/2020/bottom/20201130/0fc21dcc5c4df8e3f8a5c10c6efc6fc0.png\",\n" +
                "        \"title\": \"澳洲圈子\",\n" +
                "        \"bottom_type\": 10,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 1,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"version\": 5\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145145013,\n" +
                "        \"pic\": \"https://cdn.gamma.example/2018/bottom/20181210/f7b842f665663c095319c752fe18fb89.png\",\n" +
                "        \"title\": \"折扣\",\n" +
                "        \"bottom_type\": 7,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 6848,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"version\": 7,\n" +
                "        \"red_nums\": 0,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"isred\": 1,\n" +
                "        \"iswarn\": 0\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145144012,\n" +
                "        \"pic\": \"https://cdn.gamma.example/2020/bottom/20200702/dfbe15047d1198473e34722205f3eee2.png\",\n" +
                "        \"title\": \"今日支付\",\n" +
                "        \"bottom_type\": 9,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"red_nums\": 24,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"isred\": 1,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"version\": 13\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145147015,\n" +
                "        \"pic\": \"https://cdn.gamma.example/2019/bottom/20191130/62de31ee6461552644da297712e5b7d6.png\",\n" +
                "        \"title\": \"直播\",\n" +
                "        \"bottom_type\": 6,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"version\": 2,\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 0\n" +
                "    }\n" +
                "]";
    }
    /**
     * Parses the bottom-bar list on an io thread and preloads its icons on the main thread. The
     * list comes from the cached HOME_BOTTOM_BAR_JSON object, keyed by the current city tid, or
     * from getDefaultButtom when the cache is empty.
     */
    private void preMenuRes(){
        Flowable.just(1).map((Integer a) -> {

            SharedPreferences sp =  WelcomeActivity.this.getSharedPreferences("HOME_BOTTOM_BAR", MODE_PRIVATE);

            String listStr = sp.getString("HOME_BOTTOM_BAR_JSON", "");

            // A cached object without an entry for the current city tid makes getJSONArray throw.
            // The stream then ends with an error and no icons are preloaded.
            JSONArray  jsonArray = TextUtils.isEmpty(listStr)?new JSONArray(getDefaultButtom()): new JSONObject(listStr).getJSONArray(CityEnum.CURRENT_CITY_TID+"");
            List<MenuItemBeans> datas =
                    new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MenuItemBeans>>(){}.getType());
            return datas;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<List<MenuItemBeans>>() {
                    @Override
                    protected void active(List<MenuItemBeans> datas) {
                        //预加载所有的导航图片
                        DisplayMetrics displayMetrics = new DisplayMetrics();

                        // Any density above 2.0 picks the 3x assets, anything else the 2x assets.
                        // For example, density 2.75 gives scale 3, so pic "p.png" loads
                        // "p.png_3xun.png" and "p.png_3xsn.png".
                        int scale = WelcomeActivity.this.getResources().getDisplayMetrics().density > 2.0f? 3 : 2;
                        for (MenuItemBeans menuBean: datas) {
                            if(menuBean!=null){
                                String url = menuBean.getPic();

                                // Both icon variants of each entry are fetched at 96x84 px and
                                // stored in the disk cache as decoded resources. A null entry in
                                // the parsed list is skipped.
                                GlideApp.with(WelcomeActivity.this.getApplicationContext())
                                        .load(url + "_" + scale + "xun.png")
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .preload(96, 84);

                                GlideApp.with(WelcomeActivity.this.getApplicationContext())
                                        .load(url + "_" + scale + "xsn.png")
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .preload(96, 84);

                            }

                        }
                    }
                });
    }
    private void mockLoginData(){
        try {
            JSONObject jsonObject = new JSONObject("{\n" +
                    "    \"expired_time\": 7776000,\n" +
                    "    \"token\": \"<TOKEN>\",\n" +
                    "    \"user\": {\n" +
                    "        \"uid\": \"100000\",\n" +
                    "        \"status\": \"1\",\n" +
                    "        \"growth_value\": \"10278\",\n" +
                    "        \"level_id\": \"8\",\n" +
                    "        \"role\": \"10\",\n" +
                    "        \"code\": \"61\",\n" +
                    "        \"created\": \"1479890759\",\n" +
                    "        \"mail\": \"user@mail.example\",\n" +
                    "        \"isbinding\": \"1\",\n" +
                    "        \"pass\": \"<PASSWORD_HASH>\",\n" +
                    "        \"mobile\": \"0400000000\",\n" +
                    "        \"bindmobile\": \"\",\n" +
                    "        \"access\": \"1484559316\",\n" +
                    "        \"isvip_a\": \"0\",\n" +
                    "        \"levels\": \"1\",\n" +
                    "        \"login\": \"1575338253\",\n" +
                    "        \"topic_automate\": 0,\n" +
                    "        \"is_invite\": 0,\n" +
                    "        \"level_title\": \"Lv.8\",\n" +
                    "        \"nickyname\": \"DemoUser\",\n" +
                    "        \"gender\": \"260\",\n" +
                    "        \"birthday\": \"2000-01-01\",\n" +
                    "        \"qq\": \"\",\n" +
                    "        \"weixin\": \"\",\n" +
                    "        \"aboutme\": \"ggghnbbbffg\",\n" +
                    "        \"penname\": \"\",\n" +
                    "        \"telephone\": \"\",\n" +
                    "        \"homepage\": \"\",\n" +
                    "        \"photo\": \"https://cdn.gamma.example/2019/avatar/20191121/avatar.jpg?x-oss-process=image/resize,w_120,h_120/sharpen,100/quality,q_100\",\n" +
                    "        \"email\": \"\",\n" +
                    "        \"vitem\": \"0\",\n" +
                    "        \"ispush\": \"1\",\n" +
                    "        \"groupid\": \"1\",\n" +
                    "        \"lip\": \"203.0.113.10\",\n" +
                    "        \"iswaiter\": \"0\",\n" +
                    "        \"contact_nums\": \"19\",\n" +
                    "        \"myavatar\": \"https://cdn.gamma.example/2019/avatar/20191121/avatar.jpg\",\n" +
                    "        \"mysubscribe\": \"\",\n" +
                    "        \"uc_mobile\": \"\",\n" +
                    "        \"isold\": 0,\n" +
                    "        \"renew\": 1\n" +
                    "    }\n" +
                    "}");

            LoginUser.TOKEN = jsonObject.getString("token");
            long expiredTime = jsonObject.getLong("expired_time");
            JSONObject userObj = jsonObject.getJSONObject("user");
            Type userBeanType = new TypeToken<UserBean>(){}.getType();
            LoginUser.LOGIN_USER_BEAN = new Gson().fromJson(userObj.toString(), userBeanType);
            SharedPreferences userSP = getSharedPreferences("user_login_info", MODE_PRIVATE);
            SharedPreferences.Editor editor = userSP.edit();
            editor.putString("au_to_user_code", "86");
            editor.putString("login_user", userObj.toString());
            editor.putString("login_token", LoginUser.TOKEN);
            editor.putLong("get_token_time", System.currentTimeMillis());
            editor.putLong("expired_time", expiredTime);

            editor.apply();
            UserInfo.getInstance().isold = LoginUser.LOGIN_USER_BEAN.getIsold();
            UserInfo.getInstance().renew = LoginUser.LOGIN_USER_BEAN.getRenew();
        } catch (JSONException e) {
            e.printStackTrace();

        }




    }

    /**
     * Fetches the start-screen ad list for the current city and device and passes the response to
     * saveStartAds. The "vsion" value is "bat" only when the process name equals the literal
     * below; otherwise it is "standard".
     */
    private void okHttpADSRequest(){
        String beta = "standard";

        if(!BaseUtils.isEmptyStr(BaseUtils.getAppProcessName(this))
                && BaseUtils.getAppProcessName(this).equals("au.com.almenex.today")){
            beta = "bat";
        }

        Map<String, String> params = new HashMap<>();
        params.put("domain_id", BaseUtils.getCurrentCityId(this) + "");//城市ID
        params.put("sbID", BaseUtils.getImei(this));
        // LoginUser.TOKEN and the uid from LOGIN_USER_BEAN are sent whether or not the user is
        // logged in.
        params.put("token", LoginUser.TOKEN);
        params.put("version", "1110");
        params.put("os", BaseUtils.getDeviceName());
        params.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        params.put("push", "");
        params.put("vsion", beta);
        repository.getStartAds(params)
                .subscribe(new GlobalSubscriber<org.json.JSONObject>((Context)null,
                        null) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        try {
                            saveStartAds(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Saves only the first ad of "data" through BaseUtils.saveAdsImage. An empty array stores "[]"
     * under "splash_ads", which onCreate later reads as "no ad" and answers with a refresh.
     */
    private void saveStartAds(JSONObject jsonObject) throws JSONException {
        SharedPreferences sp =  getSharedPreferences("splash_ads_json", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        JSONArray contentAry = jsonObject.getJSONArray("data");

        if(contentAry.length() > 0) {
            JSONObject content = contentAry.getJSONObject(0);
            String surl = content.getString("photo");
            // The extension defaults to ".jpg" when the photo URL matches none of the checks. Only
            // ".mp4" is matched without regard to case.
            String postFix = ".jpg";
            if(surl.endsWith(".png")) {
                postFix = ".png";
            }else if(surl.endsWith(".jpg")) {
                postFix = ".jpg";
            }else if(surl.endsWith(".jpeg")) {
                postFix = ".jpeg";
            }else if(surl.endsWith(".gif")) {
                postFix = ".gif";
            }else if(surl.toLowerCase().endsWith(".mp4")) {
                postFix = ".mp4";
            }
            // Images get the splash-size suffix and the extension appended to the full URL; videos
            // use the URL as is. For example, "a.png" with size S becomes "a.png" + S + ".png".
            if(!postFix.equals(".mp4")) {
                BaseUtils.saveAdsImage(WelcomeActivity.this, surl + BaseUtils.getSplashSize(this) + postFix, jsonObject);
            }else {
                BaseUtils.saveAdsImage(WelcomeActivity.this, surl, jsonObject);
            }
        }else {
            // A missing "data" key throws JSONException before this point, so "[]" is written only
            // for a present but empty array.
            editor.putString("splash_ads", "[]").apply();
        }
    }

    /**
     * Reports channel, device and version to the getIp endpoint and caches the response's "data"
     * object under APIUtils.CHECK_PORT. Its completion also releases any navigation deferred by
     * goHome or goGuide.
     */
    private void okHttpGetIp(){

        String channelName = ChannelUtil.getChannelName(this);
        Map<String, String> params = new HashMap<>();
        params.put("port", channelName);
        params.put("sbID", BaseUtils.getImei(this));
        // The token is added only for a logged-in user; otherwise the key is left out.
        if(BaseUtils.isUserLogin(this))
            params.put("token", LoginUser.TOKEN);
        params.put("version", "1110");
        params.put("app_ver", "3.29.4");
        params.put("mb_type", Build.BRAND + " " + Build.MODEL);
        params.put("os_version", "Android " + Build.VERSION.RELEASE);
         // Results are delivered on the main thread, the same thread as onCreate, so the callback
         // set by goHome/goGuide during onCreate is in place before onComplete or onError can run.
         getIpinfoFlowable = repository.getIpinfo(params).observeOn(AndroidSchedulers.mainThread()); // ends after goHome/goGuide set their callback
        getIpinfoFlowable.subscribe(new GlobalSubscriber<org.json.JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {

                try {
                    getIpJson = jsonObject.getJSONObject("data");
                    LogUtils.logi(TAG,"getIp预埋接口返回", jsonObject.toString());
                    // commit writes synchronously, so the data is on disk before onComplete fires
                    // and the next screen opens.
                    getSharedPreferences(APIUtils.CHECK_PORT, MODE_PRIVATE)
                            .edit()
                            .putString(APIUtils.CHECK_PORT, jsonObject.getJSONObject("data").toString())
                            .commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Clearing the field marks the request as finished, so any later goHome/goGuide
                // starts its screen at once instead of waiting.
                getIpinfoFlowable=null;
                if(getipCallBack!=null){
                    getipCallBack.callEnd();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getIpinfoFlowable=null;
                if(getipCallBack!=null){
                    getipCallBack.callEnd();
                }
            }
        });
    }

    /**
     * Copies the launch payload into the next screen's Intent under the keys "pushContent" and
     * "linkContent", and returns the same Intent object.
     */
    private Intent assIntent(Intent intent){
        if(pushContent != null) {
            intent.putExtra("pushContent", pushContent);
        }
        if(linkContent != null) {
            intent.putExtra("linkContent", linkContent);
        }
        return intent;
    }
    private void goHome(){
        Intent intent = new Intent(this, MainActivity.class);

        assIntent(intent);
        // While getIp is still running, the jump is stored in getipCallBack and done when that
        // request ends; otherwise it happens now. Only one callback is kept, so a later goGuide or
        // goHome would replace this one.
        if(getIpinfoFlowable!=null && "guonei".equals("guonei")){
            // 等待 getIp 请求结束后再跳转
            getipCallBack = new GetipCallBack() {
                @Override
                public void callEnd() {
                    // The Intent is captured by the callback, so the payload attached by assIntent
                    // is kept until the deferred start.
                    BaseUtils.startActivity(WelcomeActivity.this, intent, true);
                }
            };
        }else
            BaseUtils.startActivity(this, intent, true);
    }
    private void goGuide(){

        // The literals are equal, so GuideGnActivity is always chosen.
        Intent intent = new Intent(this, "guonei".equals("guonei")?GuideGnActivity.class:GuideActivity.class);

        assIntent(intent);
        if(getIpinfoFlowable!=null&& "guonei".equals("guonei")){
            getipCallBack = new GetipCallBack() {
                @Override
                public void callEnd() {
                    BaseUtils.startActivity(WelcomeActivity.this, intent, true);
                }
            };
        }else
            BaseUtils.startActivity(this, intent, true);
    }
    /**
     * Opens the splash ad screen at once, without waiting for getIp. If SplashAdsActivity reports
     * it is already showing, nothing is started.
     */
    private void goAds(){
        if(!SplashAdsActivity.showing()) {
            Intent intent = new Intent(this, SplashAdsActivity.class);
            assIntent(intent);
            // Marks the ad screen as opened from this launch screen.
            intent.putExtra("FROMWELCOME", true);

            BaseUtils.startActivity(this, intent, true);
        }
    }

    /**
     * Points the FileUtil cache paths at the app's internal cache directory and creates the photo
     * and avatar folders when absent. Failures are only printed, so startup goes on without the
     * folders.
     */
    private void setCacheDir(){
            FileUtil.CACHE_PATH = getCacheDir().getAbsolutePath();
            FileUtil.CACHE_FILE_PATH = FileUtil.CACHE_PATH + "/photo_today";
            FileUtil.AVATAR_FILE_PATH = FileUtil.CACHE_PATH + "/avatar_today";

            // Both paths were just built by concatenation, so these null checks always pass here.
            if (FileUtil.CACHE_FILE_PATH != null) {
                try {
                    File file = new File(FileUtil.CACHE_FILE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (FileUtil.AVATAR_FILE_PATH != null) {
                try {
                    File file = new File(FileUtil.AVATAR_FILE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    }

    /**
     * Loads the tab-type config into MainActivity.tabTypeJson and keeps a copy in the external
     * cache. Bad JSON or a null external cache directory is caught and only logged, which leaves
     * the field unchanged.
     */
    private void okHttpAppInfoTabType(){

        AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.alpha.example/config/appInfo/tabType.json", getApplicationContext())
        .subscribe(new GlobalSubscriber<String>() {
            @Override
            protected void active(String resultJson) {
                try {
                    MainActivity.tabTypeJson = new JSONObject(resultJson);
                    FileUtil.writeCacheFile(getExternalCacheDir().getPath() + "/tab_type.json", resultJson);
                    LogUtils.logi(TAG,"获取导流板块信息 resultJson", MainActivity.tabTypeJson.toString());
                }catch (Exception e){
                    LogUtils.logi(TAG,"获取APP版块信息 e", e.getMessage());
                }
            }
        });

    }

    /**
     * Loads the tab-open config and keeps its "data" array in MainActivity.tabOpenJson. A parse
     * failure or missing "data" is only logged, so the field keeps its earlier value.
     */
    private void okHttpGetRequest(){
            AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.alpha.example/config/appInfo/tabOpen.json", getApplicationContext())
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String resultJson) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultJson);
                            LogUtils.logi(TAG, "请求成功" + jsonObject);
                            MainActivity.tabOpenJson = jsonObject.getJSONArray("data");
                        }catch (Exception e){
                            LogUtils.logi(TAG, "okHttp GetRequest 请求失败 e", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Redirects the LeanCloud API, push, real-time and engine endpoints to the hosts listed in the
     * domain config. Each key is applied only when present, and any failure leaves the earlier
     * endpoints in place.
     */
    private void okHttpGetDomainItem(){

        AppInfoUtil.getInfoInstance().updateInfoRx("https://cdn.gamma.example/config/appInfo/domainItem.json", getApplicationContext())
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if(jsonObject.has("lc_api"))
                                AVOSCloud.setServer(AVOSService.API,jsonObject.getString("lc_api"));
                            if(jsonObject.has("lc_push"))
                                AVOSCloud.setServer(AVOSService.PUSH,jsonObject.getString("lc_push"));
                            if(jsonObject.has("lc_rtm"))
                                AVOSCloud.setServer(AVOSService.RTM,jsonObject.getString("lc_rtm"));
                            if(jsonObject.has("lc_engine"))
                                AVOSCloud.setServer(AVOSService.ENGINE,jsonObject.getString("lc_engine"));
                            LogUtils.logi(TAG, "DOMAINITEM SUCCESS");
                        }catch (Exception e){
                        }


                    }
                });

    }

    /**
     * Refreshes two static resources through AppInfoUtil and then initialises StaticRepository.
     * The second URL is keyed by city; for example, city id 3 fetches appInner_3.json.
     */
    private void saveStaticContent(){
        AppInfoUtil appInfoUtil = AppInfoUtil.getInfoInstance();
        appInfoUtil.updateInfo("http://cdn.alpha.example/news/detail/other.html", getApplicationContext());
        appInfoUtil.updateInfo(String.format("http://cdn.alpha.example/config/ads/appInner_%s.json", BaseUtils.getCurrentCityId(this)+""), getApplicationContext());
        StaticRepository.getnstance().initStaticRepository(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One-shot hook that getIp's onError or onComplete calls so that a deferred goHome or goGuide
     * can start its screen.
     */
    interface GetipCallBack{
        void callEnd();
    }
}
