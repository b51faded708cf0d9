/*
 * Declares, for Retrofit, the HTTP calls behind the life section: home page, classified lists by
 * category, posting and editing posts, reports, uploads, takeaway, yellow pages, search and the
 * phone safety channel. Retrofit builds the implementation, and each subscription to a returned
 * Flowable sends its own request. Nothing here holds state, so the methods can be called in any
 * order. POST methods marked form-encoded send their map as form fields, and GET methods send it
 * as query parameters. The return type decides whether the body is decoded into a BaseApi bean or
 * left as a JSONObject or String for the caller to read.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.BaseLifeList;
import au.com.valtevio.today.beans.life.GroupInfo;
import au.com.valtevio.today.beans.life.LifeHotnewsBean;
import au.com.valtevio.today.beans.life.LifeListBookBean;
import au.com.valtevio.today.beans.life.LifeListBusiBean;
import au.com.valtevio.today.beans.life.LifeListCarsBean;
import au.com.valtevio.today.beans.life.LifeListDatingBean;
import au.com.valtevio.today.beans.life.LifeListForRentBean;
import au.com.valtevio.today.beans.life.LifeListJobBean;
import au.com.valtevio.today.beans.life.LifeListPetBean;
import au.com.valtevio.today.beans.life.LifeListRentBean;
import au.com.valtevio.today.beans.life.LifeMarketBean;
import au.com.valtevio.today.beans.life.TakeAwayData;
import au.com.valtevio.today.beans.life.TakeawayCookBookBean;
import au.com.valtevio.today.beans.life.TakeawayIndexBean;
import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.beans.news.LifeAdsBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * No path here starts with a slash, so Retrofit appends each one to the base URL's path, keeping
 * trailing slashes exactly as written (book has none, business has one). The Retrofit instance
 * needs the RxJava2 call adapter and converters for BaseApi types, JSONObject and String, or
 * creating a method fails. takeawayDetail and takeawayDetailStr post to the same path and differ
 * only in decoding. life/user/topicDel is declared both as GET and as form POST. upimg and upvideo
 * send each MultipartBody.Part unchanged, plus a header named urlserver taken from the second
 * argument.
 */
public interface Life {
	//首页-页面初始化
	@GET("life/index/init")
	Flowable<BaseApi<LifeHotnewsBean>> indexInit(@QueryMap Map<String, String> stringStringMap);

	//首页-分类信息列表
	@POST("life/index/business/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<LifeListBusiBean>>> business(@FieldMap Map<String, String> stringStringMap);

	//首页-文化圈列表
	@GET("life/index/detail")
	Flowable<JSONObject> indexDetail(@QueryMap Map<String, String> stringStringMap);

	//----------------------------------分类信息---------------------------------
	//分类信息-顶部广告
	@GET("auth2/ads/getLifeAds")
	Flowable<BaseApi<LifeAdsBean>> lifeAds(@Query("domain_id") int domain_id, @Query("type") String type, @Query("cateid") int cateid);

	//分类信息-添加帖子
	@POST("life/user/addposts")
	@FormUrlEncoded
	Flowable<JSONObject> userAddposts(@FieldMap Map<String, String> stringStringMap);

	//分类信息-工作列表
	@POST("bread/jobinfo/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<LifeListJobBean>>> jobinfo(@FieldMap Map<String, String> stringStringMap);

	//分类信息-租房列表
	@POST("bread/forrent/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<LifeListForRentBean>>> forrent(@FieldMap Map<String, String> stringStringMap);

	//分类信息-求出租列表
	@POST("bread/rent/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<LifeListRentBean>>> rent(@FieldMap Map<String, String> stringStringMap);

	//分类信息-汽车列表
	@POST("bread/cars/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<LifeListCarsBean>>> cars(@FieldMap Map<String, String> stringStringMap);

	//分类信息-二手市场列表
	@POST("life/index/market/")
	@FormUrlEncoded
	Flowable<BaseApi<LifeMarketBean>> market(@FieldMap Map<String, String> stringStringMap);

	//分类信息-交友列表
	@POST("bread/dating/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<LifeListDatingBean>>> dating(@FieldMap Map<String, String> stringStringMap);

	//分类信息-宠物交易列表
	@POST("life/index/pet_trade/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<LifeListPetBean>>> petTrade(@FieldMap Map<String, String> stringStringMap);

	//分类信息-图书列表
	@POST("life/index/book")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<LifeListBookBean>>> book(@FieldMap Map<String, String> stringStringMap);

	//分类信息-分类信息列表头部（标签和置顶帖）
	@POST("bread/detail/")
	@FormUrlEncoded
	Flowable<String> lifeDetail(@FieldMap Map<String, String> stringStringMap);

	//分类信息-举报
	@POST("globals/report/")
	@FormUrlEncoded
	Flowable<JSONObject> report(@FieldMap Map<String, String> stringStringMap);

	//分类信息-用户上传图片
	@POST("avatar/upimg")
	@Multipart
	Flowable<JSONObject> upimg(@Part List<MultipartBody.Part> file, @Header("urlserver") String s);

	//分类信息-分类信息用户上传用户上传视频
	@POST("avatar/upvideo")
	@Multipart
	Flowable<JSONObject> upvideo(@Part List<MultipartBody.Part> file, @Header("urlserver") String s);

	//分类信息-上传图片
	@POST("upfile/userImgUp/")
	@FormUrlEncoded
	Flowable<BaseApi<String>> userImgUp(@FieldMap Map<String, String> stringStringMap);

	//分类信息-顶帖
	@POST("user/topposts/")
	@FormUrlEncoded
	Flowable<JSONObject> topposts(@FieldMap Map<String, String> stringStringMap);

	//分类信息-刷帖
	@POST("user/addposts/")
	@FormUrlEncoded
	Flowable<JSONObject> addposts(@FieldMap Map<String, String> stringStringMap);

	//分类信息-简历投递
	@POST("life/resume/delivery/")
	@FormUrlEncoded
	Flowable<JSONObject> resumeRelivery(@FieldMap Map<String, String> stringStringMap);

	//分类信息-删除或者编辑帖子
	@GET("life/user/topicDel")
	Flowable<JSONObject> userTopicDel(@QueryMap Map<String, String> stringStringMap);

	//---------------------------分类信息----与发帖有关的-------------------------
	//分类信息- 删除，编辑帖子
	@POST("life/user/topicDel")
	@FormUrlEncoded
	Flowable<JSONObject> topicDel(@FieldMap Map<String, String> stringStringMap);

	/**
	 * Sends a GET to life/user/topicEdit, the path beside topicDel, with the map as query string,
	 * and returns the body as an untyped JSONObject that the caller must read field by field. A
	 * map holding a null key or value makes Retrofit throw instead of sending.
	 */
	@GET("life/user/topicEdit")
	Flowable<JSONObject> topicEdit(@QueryMap Map<String, String> stringStringMap);

	//----------------------------------商家认证---------------------------------
	//商家认证-获取黄页列表
	@POST("yellowpage/applist/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<YellowListBean>>> yellowpage(@FieldMap Map<String, String> stringStringMap);

	//-------------------------------认证批理工具--------------------------------
	@POST("user/attest/")
	@FormUrlEncoded
	Flowable<JSONObject> attest(@FieldMap Map<String, String> stringStringMap);

	//外卖-----》外卖商家
	@POST("takeaway/bc_owner/")
	@FormUrlEncoded
	Flowable<JSONObject> bcOwner(@FieldMap Map<String, String> stringStringMap);

	//外卖-----》提交意见
	@POST("takeaway/posts_cookbook/")
	@FormUrlEncoded
	Flowable<BaseApi<String>> postsCookbook(@FieldMap Map<String, String> stringStringMap);

	//外卖-----》点赞
	@POST("takeaway/upCookbook/")
	@FormUrlEncoded
	Flowable<BaseApi<String>> upCookbook(@FieldMap Map<String, String> stringStringMap);

	//外卖-----》外卖商家内无列表，宝宝想吃
	@POST("takeaway/cookbook/")
	@FormUrlEncoded
	Flowable<BaseApi<TakeawayCookBookBean>> cookbook(@FieldMap Map<String, String> stringStringMap);

	//外卖-----》外卖分列表页数据
	@POST("takeaway/index/")
	@FormUrlEncoded
	Flowable<BaseApi<BaseLifeList<TakeawayIndexBean>>> takeawayIndex(@FieldMap Map<String, String> stringStringMap);

	//外卖-----》外卖详情
	@POST("takeaway/detail/")
	@FormUrlEncoded
	Flowable<BaseApi<TakeAwayData>> takeawayDetail(@FieldMap Map<String, String> stringStringMap);

	//外卖-----》外卖详情,字符串
	@FormUrlEncoded
	@POST("takeaway/detail/")
	Flowable<String> takeawayDetailStr(@FieldMap Map<String, String> stringStringMap);

	//获取活动标签
	@POST("bread/hotGroup/")
	@FormUrlEncoded
	Flowable<JSONObject> hotGroup(@FieldMap Map<String, String> stringStringMap);

	//活动大厅------活动上传图片功能
	@POST("upfile/imgup/")
	@FormUrlEncoded
	Flowable<JSONObject> imgup(@FieldMap Map<String, String> stringStringMap);

	//------------------电话安全通道--------------------------
	//获取电话安全通道
	@POST("share/checkusertopics/")
	@FormUrlEncoded
	Flowable<String> checkusertopics(@FieldMap Map<String, String> stringStringMap);

	//获取电话安全通道的广告
	@POST("config/ads_section/")
	@FormUrlEncoded
	Flowable<JSONObject> adsSection(@FieldMap Map<String, String> stringStringMap);

	//获取电话安全通道的舆论
	@POST("config/node_section/")
	@FormUrlEncoded
	Flowable<JSONObject> nodeSection(@FieldMap Map<String, String> stringStringMap);

	//获取电话安全通道的搜索 历史搜索
	@GET("searchs/history/")
	Flowable<JSONObject> searchHistory(@QueryMap Map<String, String> stringStringMap);

	//获取电话安全通道的搜索结果
	@GET("searchs/solr/")
	Flowable<String> searchsSolr(@QueryMap Map<String, String> stringStringMap);

	//获取用户的组列表
	@POST("bread/groupInfo/")
	@FormUrlEncoded
	Flowable<BaseApi<GroupInfo>> groupInfo(@FieldMap Map<String, String> stringStringMap);

	//添加和编辑黄页 接口
	@POST("user/add_yellowpage/")
	@FormUrlEncoded
	Flowable<JSONObject> postYellow(@FieldMap Map<String, String> stringStringMap);

	//查看黄页详情
	@POST("yellowpage/detail/")
	@FormUrlEncoded
	Flowable<String> yellowpageDetail(@FieldMap Map<String, String> stringStringMap);

	//黄页 主页接口
	@GET("life/index/yellowHome")
	Flowable<BaseApi<LifeHotnewsBean>> yellowHome(@QueryMap Map<String, String> stringStringMap);
}
