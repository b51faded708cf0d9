/*
 * Declares Retrofit calls used around app start: startup and start-up config, pop-ups, locating by
 * coordinates, version checks, IP info and push history.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.comment.LocatePoint;
import au.com.valtevio.today.beans.news.PushHistory;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * startup and getPop post form bodies; the other methods are GETs with query maps. Only
 * setLocateByPoint and pushList decode into BaseApi beans.
 */
public interface Start {

	//首次启动接口
	@POST("config/startup/")
	@FormUrlEncoded
	Flowable<JSONObject> startup(@FieldMap Map<String, String> stringStringMapMutableLiveData);

	//弹窗接口
	@POST("ads/getPop/")
	@FormUrlEncoded
	Flowable<JSONObject> getPop(@FieldMap Map<String, String> ads);

	//获得定位坐标点
	@GET("config/setLocateByPoint/")
	Flowable<BaseApi<LocatePoint>> setLocateByPoint(@QueryMap Map<String, String> ads);

	//版本更新接口
	@GET("config/version_up/")
	Flowable<JSONObject> versionUp(@QueryMap Map<String, String> ads);

	//推送表
	@GET("push/listrows/")
	Flowable<BaseApi<BaseListData<PushHistory>>> pushList(@QueryMap Map<String, String> stringMap);

	//启动配置
	@GET("config/appStartUp")
	Flowable<JSONObject> appStartUp(@QueryMap Map<String, String> map);

	//获取IP信息
	@GET("config/getIpInfo")
	Flowable<JSONObject> getIpinfo(@QueryMap Map<String, String> map);

	//facebook获取弹窗
	@GET("ads/getForumPop")
	Flowable<JSONObject> getForumPop(@QueryMap Map<String, String> map);
}
