package au.com.valtevio.today;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.repository.HomeRepostory;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TimUtils;
import au.com.valtevio.today.views.MenuView;
import com.google.android.gms.maps.model.LatLng;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.timchat.utils.PushUtil;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends au.com.valtevio.today.activity.BaseActivity implements View.OnClickListener, TIMCallBack, MenuView.MenuSelectListener {

    private View homeBottomNav;
    private TextView tv_unread_count;
    private HomeRepostory homeRepostory;


    private JSONObject getIpJson = null;
    public static JSONArray tabOpenJson = null;
    public static String videoUrl = "";
    public static boolean playVideo = false;
    public static boolean isLoinIm = false;
    private String isLoinId = "";//判断是否是登陆用户

    private static int maxTabNum = 4;//默认4个tab

    private void okHttpNodeFileds() {


        AppInfoUtil appInfoUtil = AppInfoUtil.getInfoInstance();
        final String updateUrl = "http://cdn.newsapp.example/config/appInfo/node_fields.json";

        final String appinfo = appInfoUtil.getAppinfo(updateUrl, getApplicationContext());

        appInfoUtil.updateInfoRx(updateUrl, this).subscribe(new GlobalSubscriber<String>() {
            @Override
            protected void active(String  data) {

                try {
                    JSONObject obj = new JSONObject(data);
                    GET_NODE_FIELDS(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                try {
                    JSONObject obj = new JSONObject(appinfo);
                    GET_NODE_FIELDS(obj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void setVideoStatus() {

        try {

            if (getIpJson != null) {
                APIUtils.VIDEO_SERVER = getIpJson.getString("newtv");
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
                APIUtils.VIDEO_SERVER = sharedPreferences.getString("ys_status_video_url", "");
            }
            videoUrl = APIUtils.VIDEO_SERVER;
            if (BaseUtils.isEmptyStr(APIUtils.VIDEO_SERVER)) {
                playVideo = false;
            } else {
                playVideo = true;
                maxTabNum++;
            }
            //白名单
            LogUtils.log2i("MainActivity", "playVideo", playVideo + "", "LoginUser.LOGIN_USER_BEAN.getUid()", LoginUser.LOGIN_USER_BEAN.getUid());
            if (!playVideo && tabOpenJson != null) {

                for (int i = 0; i < tabOpenJson.length(); i++) {
                    if (LoginUser.LOGIN_USER_BEAN.getUid().equals(tabOpenJson.get(i).toString())) {
                        playVideo = true;
                        maxTabNum++;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private String getAddress(LatLng latlng) {
        //2.声明Geocoder对象
        String PCCountry = "";

        Geocoder geocoder = new Geocoder(this);
        // 3.取出Geocoder集合中的元素
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0); // 4.获取第一个元素
                if (!BaseUtils.isEmptyStr(address.getCountryCode())) {
                    PCCountry = address.getCountryCode();   // 5.获取Address对象中的属性
                }
            }
        } catch (IOException e) {
            LogUtils.logi("MainActivity", "error getAddress");
        }
        LogUtils.logi("MainActivity", "getaddress" + PCCountry);
        return PCCountry;
    }

    private void okHttpReLogin() {
        LogUtils.logi("MainActivity", "token过期 重新登录");

        String username = LoginUser.LOGIN_USER_BEAN.getMobile();
        if (BaseUtils.isEmptyStr(username)) {
            username = LoginUser.LOGIN_USER_BEAN.getEmail();
        }
        if (BaseUtils.isEmptyStr(username)) {
            username = LoginUser.LOGIN_USER_BEAN.getMail();
        }
        if (BaseUtils.isEmptyStr(username)) {
            username = "";
        }
        String password = LoginUser.LOGIN_USER_BEAN.getPass();
        if (BaseUtils.isEmptyStr(password)) {
            password = "";
        }
        String orderId = LoginUser.LOGIN_USER_BEAN.getCode();
        if (BaseUtils.isEmptyStr(orderId)) {
            orderId = "";
        }

        Map<String, String> loginParams = new HashMap<>();
        loginParams.put("username", username);
        loginParams.put("password", password);
        loginParams.put("token", LoginUser.TOKEN);
        loginParams.put("sbID", BaseUtils.getImei(this));
        loginParams.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        loginParams.put("code", orderId);
        loginParams.put("os", "android");
        loginParams.put("md5token", password);

        homeRepostory.reLogin(loginParams)
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {


                        try {
                            JSONObject data = jsonObject.getJSONObject("data");

                            LoginUser.TOKEN = data.getString("token");
                            long expired_time = data.getLong("expired_time");
                            SharedPreferences sp = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("login_token", LoginUser.TOKEN);
                            edit.putLong("get_token_time", System.currentTimeMillis());
                            edit.putLong("expired_time", expired_time);
                            edit.apply();

                            LOGIN_SUCCESS_MSG();
                        } catch (JSONException e) {
                            LogUtils.logi("MainActivity", "重新登录失败 e", e.getMessage());

                        }
                    }
                });
    }

    private void okHttpTIMUserSig() {
        final String timUsersig = TimUtils.getTimUsersig(MainActivity.this);
        if (!BaseUtils.isEmptyStr(timUsersig)){
            initTIM();
            return;
        }
        String identifier = "";
        if (BaseUtils.isUserLogin(MainActivity.this)) {
            identifier = LoginUser.LOGIN_USER_BEAN.getUid();
        } else {
            identifier = BaseUtils.getImei(MainActivity.this);
        }

        homeRepostory.timUserSig(identifier)
                .doOnNext(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject result) throws Exception {
                        JSONObject data = result.getJSONObject("data");
                        SharedPreferences sp = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("tim_pifx_time", data.getString("pifx_time"));
                        edit.putString("tim_usersig", data.getString("usersig"));
                        edit.apply();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject  data) {

                        initTIM();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        initTIM();
                    }
                });

    }

    public void navToLoginTim() {

        TIMUserConfig userConfig = new TIMUserConfig();
        RefreshEvent.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);
        //登录之前要初始化群和好友关系链缓存

        if (BaseUtils.isUserLogin(MainActivity.this)) {
            isLoinId = LoginUser.LOGIN_USER_BEAN.getUid();
            LoginBusiness.loginIm(LoginUser.LOGIN_USER_BEAN.getUid(), TimUtils.getTimUsersig(this), this);
        } else {
            isLoinId = "";
            LoginBusiness.loginIm(BaseUtils.getImei(MainActivity.this), TimUtils.getTimUsersig(this), this);
        }

        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线
                LogUtils.logi("MainActivity", "onForceOffline receive force offline message 用户被踢下线的通知");
                if (BaseUtils.isUserLogin(MainActivity.this) && isLoinId.equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
                    isLoinIm = true;
                    TestEvent msgEvent = new TestEvent(1010);
                    EventBus.getDefault().post(msgEvent);
                }
            }

            @Override
            public void onUserSigExpired() {
                //用户签名过期了，需要刷新userSig重新登录
                LogUtils.logi("MainActivity", "onUserSigExpired 票据过期，需要重新登录");
            }
        });
        // 设置连接监听
        userConfig.setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                LogUtils.logi("MainActivity", "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                LogUtils.logi("MainActivity", "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {

                // 运营商接入wifi登录需要提示用户网络异常，引导用户认证
                LogUtils.logi("MainActivity", "onWifiNeedAuth");
            }
        });
    }

    /**
     * IM 登录成功回调
     */
    @Override
    public void onSuccess() {
        try {
            setTimFace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        LogUtils.logi("MainActivity", "tim onSuccessTim");
        isLoinIm = false;
        // 设置在线消息离线推送
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);    // 开启'在线消息离线推送'功能
        settings.setC2cMsgRemindSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.qcloud_chat_incoming_call));
        settings.setGroupMsgRemindSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.qcloud_chat_incoming_call));
        TIMManager.getInstance().setOfflinePushSettings(settings);

        LogUtils.logi("MainActivity", "TIMCallBack onSuccess");
        PushUtil.getInstance();
        MessageEvent.getInstance();

        String manufacturer = Build.MANUFACTURER;

        SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
        if (!infos.getBoolean("setMyNick_onSuccess", false)) {
            if (BaseUtils.isUserLogin(MainActivity.this)) {
                FriendshipManagerPresenter.setMyNick(LoginUser.LOGIN_USER_BEAN.getNickyname(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.logi("MainActivity", "initTIM 设置我的昵称 s = " + s);

                        okHttpTIMUserSig();

                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.logi("MainActivity", "initTIM 设置我的昵称 ok");
                        SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
                        SharedPreferences.Editor edit = infos.edit();
                        edit.putBoolean("setMyNick_onSuccess", true);
                        edit.apply();
                    }
                });
            } else {
                FriendshipManagerPresenter.setMyNick("", new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                LogUtils.logi("MainActivity", "initTIM 设置我的昵称 s = " + s);
                            }

                            @Override
                            public void onSuccess() {
                                LogUtils.logi("MainActivity", "initTIM 设置我的昵称 ok");
                                SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
                                SharedPreferences.Editor edit = infos.edit();
                                edit.putBoolean("setMyNick_onSuccess", true);
                                edit.apply();
                            }
                        });

            }
        }

        if (!infos.getBoolean("setFaceUrl_onSuccess", false)) {
            if (BaseUtils.isUserLogin(MainActivity.this)) {
                FriendshipManagerPresenter.setFaceUrl(LoginUser.LOGIN_USER_BEAN.getPhoto(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.logi("MainActivity", "initTIM 设置我的头像 s = " + s);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.logi("MainActivity", "initTIM 设置我的头像 ok");
                        SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
                        SharedPreferences.Editor edit = infos.edit();
                        edit.putBoolean("setFaceUrl_onSuccess", true);
                        edit.apply();
                    }
                });
            } else {
                FriendshipManagerPresenter.setFaceUrl("", new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.logi("MainActivity", "initTIM 设置我的头像 s = " + s);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.logi("MainActivity", "initTIM 设置我的头像 ok");
                        SharedPreferences infos = getSharedPreferences("user_login_info", MODE_PRIVATE);
                        SharedPreferences.Editor edit = infos.edit();
                        edit.putBoolean("setFaceUrl_onSuccess", true);
                        edit.apply();
                    }
                });
            }
        }


        if (manufacturer.equals("Xiaomi") && shouldMiInit()) {

            MiPushClient.registerPush(getApplicationContext(), "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        }
        LogUtils.logi("MainActivity", "onSuccess imsdk env " + TIMManager.getInstance().getEnv());

    }

    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initTIM() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                final int lvl = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
                LogUtils.logi("MainActivity", "initTIM InitBusiness.start loglvl = " + lvl);
                InitBusiness.start(getApplicationContext(), lvl);
                LogUtils.logi("MainActivity", "initTIM TlsBusiness.init");
                TlsBusiness.init(getApplicationContext());
                LogUtils.logi("MainActivity", "initTIM TlsBusiness.init222");
                if (BaseUtils.isUserLogin(MainActivity.this)) {
                    UserInfo.getInstance().setId(LoginUser.LOGIN_USER_BEAN.getUid());
                } else {
                    UserInfo.getInstance().setId(BaseUtils.getImei(MainActivity.this));
                }

                LogUtils.logi("MainActivity", "initTIM TlsBusiness.init333");
                UserInfo.getInstance().setUserSig(TimUtils.getTimUsersig(MainActivity.this));
                LogUtils.logi("MainActivity", "initTIM TlsBusiness.init444");
                navToLoginTim();
            }
        });
    }

    @Override
    public void onError(int code, String desc) {
        //错误码code和错误描述desc，可用于定位请求失败原因
        //错误码code含义请参见错误码表
        LogUtils.logi("MainActivity", "tim login error : code " + code + " " + desc);

        switch (code) {
            case 6200:
            case 6208:
            default:
                TimUtils.clearTimUsersig(MainActivity.this);
                okHttpTIMUserSig();
                break;
        }
    }

    //设置标签
    private void okHttpSetbatchsettag(String ipUid, String agent, String vip, String mou) {

        Flowable.just(new HashMap<String, String>()).flatMap(homeRequestPBParamsMap -> {
            String port = "";
            if ("guonei".equals("guonei")) {
                port = "bataz";
            } else {
                port = "az";
            }

            String tags;
            if (!BaseUtils.isEmptyStr(ipUid)) {

                tags = "uid:" + ipUid + "|" + BaseUtils.setXgTag(agent, vip, mou);
            } else {

                tags = BaseUtils.setXgTag(agent, vip, mou);
            }
            String age = "";
            if (BaseUtils.isUserLogin(MediaTodayApp.getContext())) {
                if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getBirthday())) {
                    age = "birthday:" + LoginUser.LOGIN_USER_BEAN.getBirthday();
                }

                if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getGender())) {
                    if (!BaseUtils.isEmptyStr(age)) {
                        age = age + "|sex:" + LoginUser.LOGIN_USER_BEAN.getGender();
                    } else {
                        age = "sex:" + LoginUser.LOGIN_USER_BEAN.getGender();
                    }
                }
            }
            if (!BaseUtils.isEmptyStr(tags)) {
                if (!BaseUtils.isEmptyStr(age)) {
                    if (!tags.endsWith("|")) {
                        tags = tags+"|"+age;
                    }else{
                        tags = tags+age;
                    }
                }
                LogUtils.logi("MainActivity", "MainActivity value " + tags);
            }

            homeRequestPBParamsMap.put("xg_token", LoginUser.XG_TOKEN);
            homeRequestPBParamsMap.put("port", port);
            homeRequestPBParamsMap.put("tags", tags);
            homeRequestPBParamsMap.put("token", LoginUser.TOKEN);
            homeRequestPBParamsMap.put("sbID", BaseUtils.getImei(MediaTodayApp.getContext()));

            return homeRepostory.setbatchsettag(homeRequestPBParamsMap);
        }).subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject homeGetRequestPBBean) {
                    }
                });


    }

    //未读消息数：回复、点赞、通知与聊天未读之和
    private void setUnReadNum() {
        if (tv_unread_count == null) {
            return;
        }
        if (BaseUtils.isUserLogin(this)) {
            SharedPreferences sp = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
            int likeCount = 0;
            int replyCount;
            int lifeReplyCount;
            int informCount;
            try {
                replyCount = Integer.parseInt(sp.getString("sp_new_reply_count", "0"));
                lifeReplyCount = Integer.parseInt(sp.getString("sp_life_reply_count", "0"));
                likeCount = Integer.parseInt(sp.getString("sp_like_count", "0"));
                informCount = Integer.parseInt(sp.getString("sp_inform_count", "0"));
            } catch (Exception e) {
                informCount = 0;
                replyCount = 0;
                lifeReplyCount = 0;
            }
            List<ChatBean> chatContacts = LifeUtils.getChatContacts(this);
            int chatUnReadNum = 0;
            for (int i = 0; i < chatContacts.size(); i++) {
                chatUnReadNum += chatContacts.get(i).getUnReadNum();
            }
            if (replyCount + lifeReplyCount + likeCount + informCount + chatUnReadNum == 0) {
                tv_unread_count.setVisibility(View.GONE);
                return;
            }
            tv_unread_count.setVisibility(View.VISIBLE);
        } else {
            tv_unread_count.setVisibility(View.GONE);
        }
    }

    public View getHomeBottomNav() {
        return homeBottomNav;
    }

    private class SaveAvatarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                String action = intent.getAction();
                if (action.equals("au.com.valtevio.today.login.success.ACTION") || action.equals("au.com.valtevio.today.logout.success.ACTION")) {
                    LogUtils.logi("MainActivity", "SaveAvatarReceiver 登录或登出成功");

                    if (action.equals("au.com.valtevio.today.login.success.ACTION")) {

                        okHttpTIMUserSig();
                    } else if (action.equals("au.com.valtevio.today.logout.success.ACTION")) {


                        okHttpTIMUserSig();
                    }
                    okHttpGetIpRepeat(true);


                    initAvatar();
                }
            } catch (Exception e) {
                LogUtils.logi("MainActivity", "SaveAvatarReceiver e", e.getMessage());
            }
        }
    }
}
