package au.com.valtevio.today;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service.FlutterNativeBridge;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.beans.life.PublishBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.repository.CommonRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ClauseClickSpan;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MenuView;
import au.com.valtevio.today.views.UPMarqueeView;
import au.com.valtevio.today.views.qmui.text.QMUISpanTouchFixTextView;

import cn.leancloud.AVInstallation;
import cn.leancloud.push.PushService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.tencent.imsdk.TIMCallBack;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.obrovo.app.imagelib.tools.Config;
import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity implements View.OnClickListener, TIMCallBack, MenuView.MenuSelectListener {


    public static String mNewsSwitch = "guonei".equals("haiwai") ? "1" : "0";
    public static String mVideoSwitch = "";
    public static int voteshow_switch = 0;

    private Toolbar mToolbar;

    private LinearLayout mToolbarScanBtn;

    public PublishBean publishBean;

    private MenuView menuView;

    public int mCurCityId = 2113;
    public int ys_opt=1;
    public int news_opt = "guonei".equals("haiwai")?1:0;
    public int live_opt = "guonei".equals("haiwai")?1:0;

    public int unlock_switch = 1;

    public LifeMenuBean resBean = null;

    private long currentTime = 0;
    private JSONObject getIpJson=null;
    private String countryTag="";
    private int ads_opt = 0;
    private String isFromPushEnter = "0";

    public static boolean isOpenUid = false;

    private void initDatas() {
        Flowable.timer(5, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    protected void active(Long aLong) {
                        Map<String,Object> map = new HashMap<>();
                        map.put("isFromPushEnter", isFromPushEnter);
                        FlutterNativeBridge.getService().emitEvent("event_circle_fromPushEnter",map);
                    }
                });

        okHttpGetIpRepeat(false);
        PushService.setDefaultPushCallback(this, MainActivity.class);

        JSONObject jsonTags = new JSONObject();
        try {
            jsonTags.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
            jsonTags.put("role", LoginUser.LOGIN_USER_BEAN.getRole());
            jsonTags.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
            jsonTags.put("app_ver", "3.29.4");
            jsonTags.put("version", "1110");
            jsonTags.put("sbID", BaseUtils.getImei(this));


            if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getBirthday())) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-DD");
                    jsonTags.put("birthday", dateFormat.format(LoginUser.LOGIN_USER_BEAN.getBirthday()));
                } catch (Exception e) {
                    jsonTags.put("birthday", "");
                }
            } else {
                jsonTags.put("birthday", "");
            }
            if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getGender())) {
                jsonTags.put("sex", LoginUser.LOGIN_USER_BEAN.getGender().equals("260") ? "女" : "男");
            } else {
                jsonTags.put("sex", "");
            }

            if(getIpJson!=null) {
                try {
                    countryTag = getIpJson.getString("country");
                }catch (Exception e){
                    countryTag = "";
                }
                jsonTags.put("country", countryTag);
            }else{
                jsonTags.put("country", "");
            }
        } catch (Exception e) {
        }

        try {
            AVInstallation installation = AVInstallation.getCurrentInstallation();
            installation.put("flagas", "lc");
            installation.save();
        } catch (Exception e) {
            LogUtils.logi("MainActivity","Exception e"+e.getMessage());
        }

        OneSignal.sendTags(jsonTags);
        String userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        okHttpappStartUp(userId);

        if (!BaseUtils.isUserLogin(MainActivity.this)) {
            LoginUser.turnLogin(MainActivity.this,"MainActivity");
        }

        currentTime = System.currentTimeMillis();
        Config.setLifePicsLimit(8);
        Config.setUserAvatarLimit(1);

        HistoryDataSource.getInstance(MediaTodayApp.getContext()).open();
        okHttpNodeFileds();

        ding = getSharedPreferences("ding", MODE_PRIVATE);
        LifeUtils.xyGoLifeMarket(this);

        if (BaseUtils.isUserLogin(MainActivity.this)) {
            loadUserInfo();
        }

        AppInfoUtil appInfoUtil = AppInfoUtil.getInfoInstance();
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/lifeIndex.json", MainActivity.this);
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/sectionType.json", MainActivity.this);
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/sortDtdata.json", MainActivity.this);
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/posts700.json", MainActivity.this);
        appInfoUtil.updateInfo("http://cdn.config-host.example/config/appInfo/yellowDD.json", MainActivity.this);

        appInfoUtil.updateInfoRx("http://cdn.config-host.example/config/appInfo/yellowpageIndex.json",this)
                .map( s ->{
                    JSON.DEFAULT_PARSER_FEATURE &= ~Feature.UseBigDecimal.getMask()
                    ;
                    Map<String,Object> result = new HashMap<>();
                    result.put("yellowpageIndex", com.alibaba.fastjson.JSONObject.parseObject(s));
                    return result;})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Map<String,Object>>(){
                    @Override
                    protected void active(Map<String,Object> s) {
                        FlutterNativeBridge.getService().emitEvent("event_refresh_nativedata", s);
                    }
                });

        appInfoUtil.updateInfoRx("http://cdn.config-host.example/config/appInfo/postYellowpage.json",this)
                .map( s ->{
                    JSON.DEFAULT_PARSER_FEATURE &= ~Feature.UseBigDecimal.getMask();
                    Map<String,Object> result = new HashMap<>();
                    result.put("postYellowpage", com.alibaba.fastjson.JSONObject.parseObject(s));
                    return result;})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Map<String,Object>>(){
                    @Override
                    protected void active(Map<String,Object> s) {
                        FlutterNativeBridge.getService().emitEvent("event_refresh_nativedata", s);
                    }
                });

        appInfoUtil.updateInfoRx("http://cdn.config-host.example/config/appInfo/jinriConfig.json" ,this)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String data) throws Exception {
                        JSONObject jsData = new JSONObject(data);
                        if(jsData.has("DiscountUptime")){
                            String timeData = jsData.getString("DiscountUptime");
                            SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
                            long last_uptime = Long.parseLong(preferences.getString("LAST_DESCOUNT", "0"));
                            long upTime = Long.parseLong(timeData);
                            if(upTime>last_uptime){
                                preferences.edit().putString("DiscountUptime", timeData).apply();
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Boolean>(){
                    @Override
                    protected void active(Boolean s) {
                        if(s) {
                            if(menuView!=null) {
                                menuView.setDescountNews(true);
                            }
                        }
                    }
                });

        if (BaseUtils.isUserLogin(MainActivity.this)) {
            okHttpTIMUserSig();
            okHttpCommentLookcount(LoginUser.LOGIN_USER_BEAN.getUid());
        }

        if (BaseUtils.isTokenExpired(MainActivity.this)) {
            okHttpReLogin();
        }

        okHttpGetNavi(false);
        okHttpSlideAdsRequest();

        Map<String, String> params = new HashMap<>();
        int langCount = BaseUtils.getLang(this);
        params.put("standby_b", langCount == 0 ? "1" : langCount == 1 ? "3" : "2");
        params.put("event_name", "language_env");
        new CommonRepository().logEvent(params);

    }

    private void loadDatas() {
        if (resBean != null) {
            return;
        }
        resBean = new LifeMenuBean();
        publishBean = new PublishBean();

        Flowable.just(1)
                .map(new Function<Integer, Integer>() {


                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        try {
                            mCurCityId = BaseUtils.getCurrentCityId(MainActivity.this);
                            CityEnum.CURRENT_CITY_TID = mCurCityId;

                            SharedPreferences preCheckPort = getSharedPreferences(APIUtils.CHECK_PORT, MODE_PRIVATE);
                            String kStringData = preCheckPort.getString(APIUtils.CHECK_PORT, "");
                            getIpJson = new JSONObject(kStringData);
                            mNewsSwitch = getIpJson.getString("news_switch");
                            mVideoSwitch = getIpJson.getString("newtv");
                            news_opt = getIpJson.getInt("news_opt");

                            if(getIpJson.has("unlock_switch")) {
                                unlock_switch = getIpJson.getInt("unlock_switch");
                            }
                            if(getIpJson.has("voteshow_switch")) {
                                voteshow_switch = getIpJson.getInt("voteshow_switch");
                            }
                            ys_opt = getIpJson.getInt("newtv_opt");
                            if(getIpJson.has("ads_opt")) {
                                ads_opt = getIpJson.getInt("ads_opt");
                            }
                            if(getIpJson.has("live_opt")) {
                                live_opt   = getIpJson.getInt("live_opt");
                                if(live_opt==1){//如果总开关为1
                                    if(getIpJson.has("live_switch")) {
                                        live_opt = getIpJson.getInt("live_switch");
                                    }
                                }
                            }

                        } catch (Exception e) {
                            mNewsSwitch = "guonei".equals("haiwai") ? "1" : "0";
                            mVideoSwitch = "";
                            ys_opt=1;
                            news_opt=1;
                        }

                        try {
                            JSONArray jsonArray = getIpJson.getJSONArray("openUid");
                            for(int i=0;i<jsonArray.length();i++){
                                long checkuid =  jsonArray.getLong(i);
                                LogUtils.logi("MainActivity","getIp预埋接口返回",checkuid+"GGGGG"+LoginUser.LOGIN_USER_BEAN.getUid());
                                if((""+checkuid).equals(LoginUser.LOGIN_USER_BEAN.getUid())){
                                    mNewsSwitch = "1";
                                    mVideoSwitch = "has";
                                    isOpenUid = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }


                        AppInfoUtil appInfoUtil = AppInfoUtil.getInfoInstance();
                        String data = appInfoUtil.getAppinfo("http://cdn.config-host.example/config/appInfo/lifeIndex.json", MediaTodayApp.getContext());
                        Gson gson = new Gson();
                        resBean = gson.fromJson(data, LifeMenuBean.class);
                        String post700 = appInfoUtil.getAppinfo("http://cdn.config-host.example/config/appInfo/posts700.json", MediaTodayApp.getContext());
                        publishBean = gson.fromJson(post700, PublishBean.class);
                        return news_opt;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Publisher<? extends Integer>>() {
                    @Override
                    public Publisher<? extends Integer> apply(Throwable throwable) throws Exception {
                        return Flowable.just(1);
                    }
                })
                .doAfterNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        getVersionUpdate();
                        loadLocatNavi(false);
                        initDatas();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Integer>() {
                    @Override
                    protected void active(Integer integer) {
                        if (integer==1) {
                            mToolbar.setVisibility(View.VISIBLE);
                        } else {
                            initStatusBar();
                        }
                        if(mNewsSwitch.equals("0")) {
                            getSharedPreferences("first_pref", MODE_PRIVATE).edit().putLong("last_start_up", System.currentTimeMillis()).apply();
                        }
                        initSearchView();

                        if(unlock_switch==0) {
                            mToolbarScanBtn.setVisibility(View.GONE);
                        }
                        showMainView();
                    }
                });

        okHttpGetRequest("http://cdn.config-host.example/config/appInfo/tidVsName.json");
        okHttpGetRequest("http://cdn.config-host.example/config/appInfo/sortDtdata.json");
        okHttpGetRequest("http://cdn.config-host.example/config/appInfo/domainVsCity.json");

        setReceiver();
    }



    private void initSearchView() {
        List<View> views = new ArrayList<>();
        View v = LayoutInflater.from(MediaTodayApp.getContext()).inflate(R.layout.item_seach, null);
        TextView iv = v.findViewById(R.id.content_iv);
        String startHint = "搜一搜！";
        iv.setText(startHint);
        views.add(v);
        upview.setViews(views);
        upview.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!QuicklyClickUtil.isQuicklyClick()) {
                    try {
                        TextView textView = view.findViewById(R.id.content_iv);
                        String key_word = textView.getText().toString();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                            UserUtils.recordEvent(MediaTodayApp.getContext(), "首页搜索", jsonObject);
                        } catch (Exception e) {
                            LogUtils.logi("MainActivity","recordEvent e",e.getMessage());
                        }
                        Intent intent = new Intent();
                        intent.putExtra("lifeType", 1);
                        intent.putExtra("from_tag", "MainActivity");
                        intent.putExtra("key_word", key_word);
                        intent.setClass(MainActivity.this, SearchActivity.class);
                        BaseUtils.startActivity(MainActivity.this, intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        upview.stopFlipping();
    }

    private void showMainView() {
        produceBottomBar();
        loadLifeIcon();
        showNewUserClause();
    }

    private void showNewUserClause() {
        SharedPreferences pref = getSharedPreferences("first_pref", MODE_PRIVATE);
        boolean clauseChecked = pref.getBoolean("clauee_check", false);
        if (clauseChecked) {
            UMShareAPI.get(this);
            MainActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.abn_clause_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            TextView title = dialog.findViewById(R.id.dialog_title);
            title.getPaint().setFakeBoldText(true);

            String clauseConent = getString(R.string.new_user_clause);
            SpannableString spanntString = new SpannableString(clauseConent);
            String clauseContentInfo="《今日传媒用户注册协议及隐私政策》";
            int start = clauseConent.indexOf(clauseContentInfo);
            ClauseClickSpan clause = new ClauseClickSpan(this);
            spanntString.setSpan(clause, start, start + clauseContentInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            QMUISpanTouchFixTextView conentView = dialog.findViewById(R.id.tv_clause_conent);
            conentView.setText(spanntString);
            conentView.setMovementMethodDefault();

            dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences pref = getSharedPreferences("first_pref", MODE_PRIVATE);
                    pref.edit().putBoolean("clauee_check", true).apply();
                    dialog.dismiss();
                    UMShareAPI.get(MainActivity.this);
                    MainActivityPermissionsDispatcher.getLocationWithPermissionCheck(MainActivity.this);
                }
            });
            dialog.show();
        }
    }

    private SharedPreferences ding;

    private void checkNotification() {
        boolean isSys = BaseUtils.isNotificationEnabled(getApplicationContext());
        SharedPreferences sp = getSharedPreferences("first_pref", MODE_PRIVATE);
        boolean lastSys = sp.getBoolean("notifi_status", false);
        long lastTp = sp.getLong("notifi_enabled", 0);

        if (lastSys != isSys || lastTp == 0) {
            sp.edit().putBoolean("notifi_status", isSys).apply();
            Map<String, String> params = new HashMap<>();
            params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
            params.put("status", isSys ? "1" : "2");
            new CommonRepository().pushNotifStatus(params);
        }
        long currTp = System.currentTimeMillis();
        if (currTp - lastTp < TimeUnit.DAYS.toMillis(5)) {
            return;
        }
        if (!isSys) {
            sp.edit().putLong("notifi_enabled", System.currentTimeMillis()).apply();
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.abn_notifi_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {
                    Intent localIntent = new Intent();
                    try {
                        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26) {
                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            localIntent.putExtra("app_package", getPackageName());
                            try {
                                localIntent.putExtra("app_uid", getPackageManager().getPackageUid(getPackageName(), 1));
                                startActivity(localIntent);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                jumpToAppDetailSettingIntent();
                            }
                        } else if (Build.VERSION.SDK_INT <= 24) {
                            jumpToAppDetailSettingIntent();
                        } else {
                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            startActivity(localIntent);
                        }
                    } catch (Exception e) {
                        Log.e("NotifySettings", e.getLocalizedMessage());
                        Intent localIntent2 = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(localIntent2);
                    }
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

}
