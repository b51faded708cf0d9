/*
 * Declares Retrofit calls for news: article lists and details, likes, live rows, tips, topic and
 * special-area details, recommendations, ads, invite status, navigation order and event and
 * push-click reporting. Each method maps one endpoint, and each subscription to its Flowable sends
 * its own request.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.comment.LikeUsersBean;
import au.com.valtevio.today.beans.news.AppAdsBean;
import au.com.valtevio.today.beans.news.RowsBean;
import au.com.valtevio.today.beans.user.InviteBeans;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface News {

	//列表页
	@POST("news/rowslist")
	@FormUrlEncoded
	Flowable<JSONObject> rowslist(@FieldMap Map<String, String> stringStringMap);

	//资讯详情页-----点赞
	@POST("news/newslike/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseListData<LikeUsersBean>>> newslike(@FieldMap Map<String, String> stringStringMap);

	//广告-----消息
	@POST("auth2/my/getRedInform")
	@FormUrlEncoded
	Flowable<JSONObject> getRedinfom(@FieldMap Map<String, String> map);

	//资讯详情页------提交意见标题
	@POST("news/newsToPost/")
	@FormUrlEncoded
	Flowable<String> newsToPost(@FieldMap Map<String, String> stringStringMap);

	//资讯详情页
	@POST("news/detail/")
	@FormUrlEncoded
	Flowable<String> newsDetail(@FieldMap Map<String, String> stringStringMap);

	//广告-----资讯页上报数据
	@GET("/log/event/brushNews")
	Flowable<JSONObject> brushNews(@QueryMap Map<String, String> map);

	//分享话题
	@POST("share/topic/")
	@FormUrlEncoded
	Flowable<JSONObject> shareTopic(@FieldMap Map<String, String> stringStringMap);

	//话题搜索
	@GET("searchs/gambit_search")
	Flowable<String> gambitSearch(@QueryMap Map<String, String> map);

	//获得初始界面列表
	@POST("auth2/news/applist")
	@FormUrlEncoded
	Flowable<String> getApplist(@FieldMap Map<String, String> stringStringMap, @Header("User-Agent") String useagent);

	//获取用户邀请码状态，返回值直接是bean
	@POST("config/getInviteStatus")
	@FormUrlEncoded
	Flowable<BaseApi<InviteBeans>> getInviteStatus(@FieldMap Map<String, String> stringStringMap);

	//获取开屏广告
	@POST("auth2/ads/getAppAds")
	@FormUrlEncoded
	Flowable<BaseApi<AppAdsBean>> getAppAds(@Field("domain_id") int domain_id, @Field("type") String type, @Field("cateid") String cateid);

	//设置开屏广告展示状态
	@POST("auth2/ads/setAdsShow")
	@FormUrlEncoded
	Flowable<JSONObject> setAdsShow(@Field("domain_id") int domain_id, @Field("ids") String ids);

	/**
	 * Posts the map as a form body to news/upon/, relative to the base URL, and returns the reply
	 * as an untyped JSONObject.
	 */
	@POST("news/upon/")
	@FormUrlEncoded
	Flowable<JSONObject> newsUpon(@FieldMap Map<String, String> stringStringMap);

	//获得直播
	@POST("news/liverow/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseListData<RowsBean>>> liverow(@FieldMap Map<String, String> stringStringMap);

	//爆料
	@POST("globals/broke_news/")
	@FormUrlEncoded
	Flowable<JSONObject> broke_news(@FieldMap Map<String, String> stringStringMap);

	//爆料-提交资讯
	@POST("upfile/upbroke/")
	@FormUrlEncoded
	Flowable<BaseApi<String>> upbroke(@FieldMap Map<String, String> stringStringMap);

	//获得个性化推荐资讯
	@GET("/news/recommend")
	Flowable<JSONObject> recommend(@QueryMap Map<String, String> map);

	//频道话题下的详情
	@POST("topic/detail/")
	@FormUrlEncoded
	Flowable<JSONObject> topicDetail(@FieldMap Map<String, String> map);

	//特区话题下的详情
	@POST("/auth2/special/detail/")
	@FormUrlEncoded
	Flowable<JSONObject> topicSpDetail(@FieldMap Map<String, String> map);

	//模版页导航
	@POST("/auth2/special/navDetail/")
	@FormUrlEncoded
	Flowable<JSONObject> specialNavDetail(@FieldMap Map<String, String> map);

	//推送点击上报接口
	@GET("push/clickReload/")
	Flowable<JSONObject> pushClick(@Query("oid") String oid);

	//导航 自定义changeOrder
	@POST("nav/madeinCustom/")
	@FormUrlEncoded
	Flowable<JSONObject> navMade(@FieldMap Map<String, String> stringStringMap);

}
