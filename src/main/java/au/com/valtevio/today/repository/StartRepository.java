/*
 * Wraps the Start Retrofit service used around app launch. Most methods pass the caller's map
 * through, map the response and return a Flowable on Schedulers.io(). appStartUp builds its own
 * parameters from device, login and city state and subscribes at once, so the request goes out as
 * soon as it is called and nothing is returned.
 */
package au.com.valtevio.today.repository;

import android.content.Context;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.comment.LocatePoint;
import au.com.valtevio.today.beans.news.PushHistory;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Start;
import au.com.valtevio.today.utils.BaseUtils;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 启动
 * */
public class StartRepository {

    public Flowable<JSONObject> getStartAds(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Start.class).startup(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> getIpinfo(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Start.class).getIpinfo(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> versionUp(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Start.class).versionUp(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Typed through BaseResultMap, so the caller receives a LocatePoint bean rather than raw JSON.
     */
    public Flowable<LocatePoint> setLocateByPoint(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Start.class).setLocateByPoint(data).map(new BaseResultMap<LocatePoint>()).subscribeOn(Schedulers.io());
    }

    /**
     * The payload always holds sbID from BaseUtils.getImei, os, version and domain_id. push is
     * added only when it is non-null, and uid only when a user is logged in, read from
     * LoginUser.LOGIN_USER_BEAN. For example, a logged-out call with a null push sends exactly
     * four keys.
     */
    public void appStartUp(Context context, String push) {
        Map<String, String> data = new HashMap<>();
        data.put("sbID", BaseUtils.getImei(context));
        data.put("os", "android");
        if (push != null) data.put("push", push);
        if (BaseUtils.isUserLogin(MediaTodayApp.getContext())) {
            data.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        }
        data.put("version", "1110");
        data.put("domain_id", "" + BaseUtils.getCurrentCityId(context));
        // The response goes to a GlobalSubscriber whose active body is empty, so the caller gets
        // no result value.
        ServiceClient.getClient().getRetrofit().create(Start.class).appStartUp(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {

            }
        });
    }

    public Flowable<JSONObject> getPop(Map<String, String> data) {
        if ("guonei".equals("dev")) {
            return Flowable.error(new Exception());
        } else
            return ServiceClient.getClient().getRetrofit().create(Start.class).getPop(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> getForumPop(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Start.class).getForumPop(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * BaseResultMap yields a BaseListData of PushHistory items instead of a JSONObject.
     */
    public Flowable<BaseListData<PushHistory>> pushList(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Start.class).pushList(data).map(new BaseResultMap<BaseListData<PushHistory>>()).subscribeOn(Schedulers.io());
    }

}
