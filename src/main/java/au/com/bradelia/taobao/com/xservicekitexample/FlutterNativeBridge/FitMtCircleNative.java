/*
 * Answers Flutter method-channel calls on the Android side. Each call is matched by method name to
 * one branch, which reads from or acts on the activity on top of StackManager and then replies
 * through the Result. Replies go out as soon as the native step starts, so login dialogs and
 * shares finish after Flutter already has its answer. Share requests pass through shareInPlatform,
 * which turns a numeric platform code into a SHARE_MEDIA value, and every share reuses the one
 * listener that getListener creates lazily.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import au.com.almenex.today.R;
import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.StackManager;
import au.com.valtevio.today.utils.TidUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FitMtCircleNative implements MethodChannel.MethodCallHandler {


    /**
     * Created on first use by getListener and then shared by every share started through this
     * handler.
     */
    private UMShareListener umShareListener;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {

        // Looked up once per call and handed to every branch without a null check.
        Activity activity = StackManager.getStackManger().getStackTop();

        //把系统版本号传过去
        if (methodCall.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);

        } else if (methodCall.method.equals("checkIsLogin")) {//检测app是否登录

            Map resultData = new HashMap();
            // The flag is sent as the string "1" or "0", not as a boolean, so Flutter code must
            // compare strings.
            resultData.put("checkIsLogin", BaseUtils.isUserLogin(activity) ? "1" : "0");
            result.success(resultData);

        } else if (methodCall.method.equals("getDeviceInfo")) {//获取设备信息

            Map resultData = new HashMap();
            resultData.put("deviceId", BaseUtils.getImei(activity));
            resultData.put("deviceType", android.os.Build.BRAND + " " + android.os.Build.MODEL);
            result.success(resultData);

        } else if (methodCall.method.equals("openLoginPage")) {//打开登录页面

            (new UserLoginConfirmDialog(activity, R.style.MediaTodayDialog)).show();
            result.success(new HashMap());

        } else if (methodCall.method.equals("shareDownloadPage")) {//分享下载页

            ShareUtils.umengShare(activity, getListener(), "", "", "", "https://share.example/download/index.html?pt=529032&ct=quanzi&mt=8");
            result.success(new HashMap());

        } else if (methodCall.method.equals("shareInPlatform")) {//分享的内容跟平台

            // Arguments must arrive as a HashMap holding a nested shareInfo map; any other shape
            // fails this cast or the lookups in shareInPlatform.
            HashMap hashMap = (HashMap) methodCall.arguments;
            shareInPlatform(activity, hashMap);
            result.success(new HashMap());

        } else if (methodCall.method.equals("statisEvent")) {//统计事件

            Map hashMap = (Map) methodCall.arguments;
            Bundle bundle = new Bundle();
            // The event always carries the name of the city in CityEnum.CURRENT_CITY_TID under
            // this key; the event name comes from the eventName argument.
            bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            AnalyticsManage.getInstance(activity).logEvent((String) hashMap.get("eventName"), bundle);
            result.success(new HashMap());

        } else {
            result.notImplemented();
        }

    }

    /**
     * 分享内容跟平台
     *
     * @param activity
     * @param hashMap
     */
    private void shareInPlatform(Activity activity, HashMap hashMap) {

        HashMap shareInfo = (HashMap) hashMap.get("shareInfo");//分享的平台

        // The cast unboxes an Integer, so the platform value must be present and integral; a
        // missing value throws a NullPointerException.
        int platForm = (int) shareInfo.get("platform");
        // Concatenating with "" turns each absent value into the text "null" rather than null.
        String mImage = hashMap.get("image") + "";
        String descr = hashMap.get("descr") + "";//内容
        String url = hashMap.get("shareUrl") + "";//连接
        String title = hashMap.get("title") + "";

        // Codes not listed below keep this default: platform 3 maps to WEIXIN_FAVORITE, while 9
        // falls through and shares to WEIXIN.
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        switch (platForm) {
            case 0:
                media = SHARE_MEDIA.SINA;
                break;
            case 1:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                media = SHARE_MEDIA.WEIXIN_FAVORITE;
                break;
            case 4:
                media = SHARE_MEDIA.QQ;
                break;
            case 5:
                media = SHARE_MEDIA.QZONE;
                break;
            case 27:
                media = SHARE_MEDIA.DINGTALK;
                break;
        }

        ShareUtils.umengPlatformShare(activity, getListener(), title, descr, mImage, url, media, 2);

    }

    /**
     * Creates the listener on the first call and returns the same instance afterwards; its
     * callbacks are empty, so share start, result, error and cancel are all ignored.
     */
    public UMShareListener getListener() {

        if (null == umShareListener) {

            umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            };
        }

        return umShareListener;

    }
}
