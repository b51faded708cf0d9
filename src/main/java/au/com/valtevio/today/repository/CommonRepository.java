/*
 * Sends tracking and logging requests through the Common API, mostly as fire-and-forget calls
 * subscribed on the io scheduler with an empty success handler. The ad and news tracking calls
 * share one shape. Event fields go in the first map. A second map carries the current domain id, a
 * state id, the state name and the fixed urlserver value LOGS_URL, and replies pass through
 * LogsJSONObjectMap. adsExpose and newsIndex instead return their Flowable, so AdsCommonRepository
 * can subscribe and react to failure. Values are read from CityEnum, LoginUser and BaseUtils at
 * the moment each call is made.
 */
package au.com.valtevio.today.repository;

import android.os.Build;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.LogsJSONObjectMap;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Common;
import au.com.valtevio.today.utils.BaseUtils;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonRepository {

    /**
     * Writes the domain id, user id, app version, device brand and model, and OS version into the
     * caller's map, changing it in place. LoginUser.LOGIN_USER_BEAN must be non-null when this
     * runs.
     */
    public void logEvent(Map<String,String> param) {
        // The location travels in a separate map as one "lat,lng" string, for example
        // "-33.8,151.2".
        Map<String,String > map = new HashMap<>();
        map.put("latlng", BaseUtils.getLat() + "," + BaseUtils.getLng());
        param.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        param.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        param.put("app_ver", "3.29.4");
        param.put("mb_type", Build.BRAND + " " + Build.MODEL);
        param.put("os_version", "Android " + Build.VERSION.RELEASE);
        ServiceClient.getClient().getRetrofit().create(Common.class)
                .logEvent(param, map)
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {

                    }
                });
    }

    /**
     * Passes the caller's map unchanged and discards the reply.
     */
    public void pushNotifStatus(Map<String,String> param) {
        ServiceClient.getClient().getRetrofit().create(Common.class)
                .pushNotifStatus(param)
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {

                    }
                });
    }

    /**
     * Sends the given random string with the current domain id and user id; the reply is
     * discarded.
     */
    public void eventUpme(String randomStr) {
        Map<String, String> params = new HashMap<>();
        params.put("randstr", randomStr);
        params.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        params.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        ServiceClient.getClient().getRetrofit().create(Common.class)
                .eventUpme(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {

                    }
                });

    }

    public void setAdsClick(String from, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("id", id);
        Map<String, String> filterMap = new HashMap<>();
        filterMap.put("domainid", "" + CityEnum.CURRENT_CITY_TID);
        // The state id prefers the GPS city id and falls back to the current city id when that is
        // 0. With GPS id 0 and city id 3 it sends "3"; with GPS id 5 it sends "5".
        filterMap.put("stateid", (CityEnum.CURRENT_CITY_TID_GPS == 0 ?
                CityEnum.CURRENT_CITY_TID : CityEnum.CURRENT_CITY_TID_GPS) + "");
        filterMap.put("state", CityEnum.CURRENT_STATE);
        filterMap.put("urlserver", "LOGS_URL");
        ServiceClient.getClient().getRetrofit().create(Common.class)
                .setAdsClick(params, filterMap)
                .map(new LogsJSONObjectMap())
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {

                    }
                });
    }

    /**
     * ids holds the JSON array built by AdsCommonRepository. Nothing is sent until the returned
     * Flowable is subscribed to.
     */
    public Flowable<JSONObject> adsExpose(String pushIds) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", pushIds);
        Map<String, String> filterMap = new HashMap<>();
        filterMap.put("domainid", CityEnum.CURRENT_CITY_TID + "");
        filterMap.put("stateid", (CityEnum.CURRENT_CITY_TID_GPS == 0 ?
                CityEnum.CURRENT_CITY_TID : CityEnum.CURRENT_CITY_TID_GPS) + "");
        filterMap.put("state", CityEnum.CURRENT_STATE);
        filterMap.put("urlserver", "LOGS_URL");
        return ServiceClient.getClient().getRetrofit().create(Common.class)
                .adsExpose(params, filterMap)
                .map(new LogsJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same request shape as adsExpose, but for news index records. It is also left for the caller
     * to subscribe.
     */
    public Flowable<JSONObject> newsIndex(String pushIds) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", pushIds);
        Map<String, String> filterMap = new HashMap<>();
        filterMap.put("domainid", CityEnum.CURRENT_CITY_TID + "");
        filterMap.put("stateid", (CityEnum.CURRENT_CITY_TID_GPS == 0 ?
                CityEnum.CURRENT_CITY_TID : CityEnum.CURRENT_CITY_TID_GPS) + "");
        filterMap.put("state", CityEnum.CURRENT_STATE);
        filterMap.put("urlserver", "LOGS_URL");
        return ServiceClient.getClient().getRetrofit().create(Common.class)
                .newsIndex(params, filterMap)
                .map(new LogsJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    /**
     * startTime goes out as stay_time and showTime as show_time. Trace fields are added only when
     * non-null, so an absent trace sends no key at all.
     */
    public void newsStay(String id, int startTime, long showTime, String trace_id, String traceInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("stay_time", startTime + "");
        params.put("from", "new_detail");
        params.put("show_time", showTime + "");
        if (trace_id != null)
            params.put("trace_id", trace_id);
        if (traceInfo != null)
            params.put("trace_info", traceInfo);
        Map<String, String> filterMap = new HashMap<>();
        filterMap.put("domainid", CityEnum.CURRENT_CITY_TID + "");
        filterMap.put("stateid", (CityEnum.CURRENT_CITY_TID_GPS == 0 ?
                CityEnum.CURRENT_CITY_TID : CityEnum.CURRENT_CITY_TID_GPS) + "");
        filterMap.put("state", CityEnum.CURRENT_STATE);
        filterMap.put("urlserver", "LOGS_URL");
        ServiceClient.getClient().getRetrofit().create(Common.class)
                .newsStay(params, filterMap)
                .map(new LogsJSONObjectMap())
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {

                    }
                });
    }

    /**
     * from is sent as given. show_time is the caller's timestamp, which AdsCommonRepository sets
     * to the click time in milliseconds.
     */
    public void newsClick(String id, String from, long showTime, String trace_id, String traceInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("from", from);
        params.put("show_time", showTime + "");
        if (trace_id != null)
            params.put("trace_id", trace_id);
        if (traceInfo != null)
            params.put("trace_info", traceInfo);
        Map<String, String> filterMap = new HashMap<>();
        filterMap.put("domainid", CityEnum.CURRENT_CITY_TID + "");
        filterMap.put("stateid", (CityEnum.CURRENT_CITY_TID_GPS == 0 ?
                CityEnum.CURRENT_CITY_TID : CityEnum.CURRENT_CITY_TID_GPS) + "");
        filterMap.put("state", CityEnum.CURRENT_STATE);
        filterMap.put("urlserver", "LOGS_URL");
        ServiceClient.getClient().getRetrofit().create(Common.class)
                .newsClick(params, filterMap)
                .map(new LogsJSONObjectMap())
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {
                    }
                });
    }

    /**
     * Emits true for every response that BaseJSONObjectMap passes on. This Flowable never emits
     * false, so a failed check can arrive only as an error.
     */
    public Flowable<Boolean> checkComand(String comand) {
        return ServiceClient.getClient().getRetrofit().create(Common.class)
                .checkComand(comand)
                .map(new BaseJSONObjectMap())
                .map(jsonObject -> true)
                .subscribeOn(Schedulers.io());
    }

}
