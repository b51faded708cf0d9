/*
 * Retrofit declarations for tracking and configuration calls: news click, stay and init events, ad
 * clicks and exposure, push status, message-read checks, custom log events, top ads and a command
 * check. Form POSTs take their fields from a map. GET calls send their map, or checkComand its
 * single code, as query parameters.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.OneAdsBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Calls with a HeaderMap accept caller headers, which can include urlserver so AuInterceptor sends
 * the call to the image or logs server. Only adsShare returns a BaseApi-wrapped list; the rest
 * return raw JSON.
 */
public interface Common {
    /**
     * 上传自定义事件
     */
    @FormUrlEncoded
    @POST("/news/index/click")
    Flowable<JSONObject> newsClick(@FieldMap Map<String, String> params, @HeaderMap Map<String,String> headerMap);
    /**
     * 上传自定义时间
     */
    @FormUrlEncoded
    @POST("/news/index/stay")
    Flowable<JSONObject> newsStay(@FieldMap Map<String, String> params, @HeaderMap Map<String,String> headerMap);

    /**
     * newsIndex posts form fields plus caller headers to /news/index/init, like newsClick and
     * newsStay.
     */
    @FormUrlEncoded
    @POST("/news/index/init")
    Flowable<JSONObject> newsIndex(@FieldMap Map<String, String> params, @HeaderMap Map<String,String> headerMap);
    /**
     * 广告点击
     */
    @FormUrlEncoded
    @POST("/today/ads/click")
    Flowable<JSONObject> setAdsClick(@FieldMap Map<String, String> params, @HeaderMap Map<String,String> headerMap);


    /**
     * 广告曝光
     */
    @FormUrlEncoded
    @POST("/today/ads/view")
    Flowable<JSONObject> adsExpose(@FieldMap Map<String, String> params, @HeaderMap Map<String,String> headerMap);
    /**
     * 上报推送状态
     */
    @GET("/log/event/pushStatus")
    Flowable<JSONObject> pushNotifStatus(@QueryMap Map<String, String> params);
    /**
     * 获取是否查看消息，获取点 是否需要清空
     */
    @GET("/log/event/upme")
    Flowable<JSONObject> eventUpme(@QueryMap Map<String, String> params);

    /**
     * 上传自定义事件
     */
    @GET("log/event/init")
    Flowable<JSONObject> logEvent(@QueryMap Map<String, String> params, @HeaderMap Map<String,String> headerMap);
    /**
     * 获取置顶广告
     */
    @FormUrlEncoded
    @POST("/config/ads_share")
   Flowable<BaseApi<List<OneAdsBean>> >adsShare(@FieldMap Map<String, String> params);


    /**
     * 获取码号是否注册口令
     */
    @GET("auth2/ktv/checkCommand")
    Flowable<JSONObject> checkComand(@Query("code") String code);
}
