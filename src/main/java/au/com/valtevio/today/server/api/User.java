/*
 * Declares Retrofit calls for the user area: friend invites, rewards and their ledger, trade
 * password, growth values, push tags, login and login info, invite codes, city reporting, chat
 * signatures, click logging, mail push and side ads. Return types mix BaseApi beans, decoded by a
 * converter, with raw JSONObject replies that callers parse themselves.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.BalancePaymentBean;
import au.com.valtevio.today.beans.user.GrowupBean;
import au.com.valtevio.today.beans.user.InviteBeans;
import au.com.valtevio.today.beans.user.InviteFriend;
import au.com.valtevio.today.beans.user.InviteWealthBean;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The invite and xg paths start with a slash, so they resolve against the host root, not the base
 * URL's path; the rest are appended to it. bankup overrides User-Agent with its second argument.
 * mailSuccess takes no parameters and sends a bare GET. timUserSig sends only uid as a query
 * parameter. upUserCity decodes its reply as InviteBeans, the same bean type as the invite status
 * call in News.
 */
public interface User {

//用户模块
	//检查好友是否回复或者升级
	@POST("/invite/checkFriends")
	@FormUrlEncoded
	Flowable<JSONObject> checkFriends(@FieldMap Map<String, String> stringStringMap);

	//获取邀请的好友列表
	@GET("/invite/getInviteItem/")
	Flowable<BaseApi<BaseListData<InviteFriend>>> getInviteItem(@QueryMap Map<String, String> stringStringMap);

	//获得导航weblogo
	@POST("config/getNav/")
	@FormUrlEncoded
	Flowable<JSONObject> getNavi(@FieldMap Map<String, String> stringStringMap);

	//用户发帖，帖子统计
	@POST("comment/lookcount")
	@FormUrlEncoded
	Flowable<JSONObject> commentLookcount(@FieldMap Map<String, String> stringStringMap);

	//获取账目列表明细
	@GET("/invite/myInoutItem/")
	Flowable<BaseApi<BaseListData<BalancePaymentBean>>> myInoutItem(@QueryMap Map<String, String> stringStringMap);

	//财富邀请接口
	@GET("/invite/wealth/")
	Flowable<BaseApi<InviteWealthBean>> inviteWealth(@QueryMap Map<String, String> stringStringMap);

	//领取好友注册奖励
	@POST("/invite/pickup")
	@FormUrlEncoded
	Flowable<BaseApi<String>> pickup(@FieldMap Map<String, String> stringStringMap);

	//设置交易密码
	@POST("/invite/setDealPass/")
	@FormUrlEncoded
	Flowable<BaseApi<String>> setDealPass(@FieldMap Map<String, String> stringStringMap);

	//编辑交易密码
	@POST("/invite/bankup/")
	@FormUrlEncoded
	Flowable<BaseApi<String>> bankup(@FieldMap Map<String, String> stringStringMap,@Header("User-Agent") String s);

	//领取页面数据
	@POST("/invite/topickup")
	@FormUrlEncoded
	Flowable<JSONObject> topickup(@FieldMap Map<String, String> stringStringMap);
//---------------------------user-------------------------------
	//侧滑广告
	@POST("config/skidding")
	@FormUrlEncoded
	Flowable<JSONObject> slideAds(@FieldMap Map<String, String> stringStringMap);

	//邮箱PUSH
	@GET("service/index/emailSend")
	Flowable<JSONObject> emailSend(@QueryMap Map<String, String> stringStringMap);

	//用户邮箱信息
	@GET("service/index/mailSuccess")
	Flowable<BaseApi<String>> mailSuccess();

	//创建邀请海报
	@GET("/invite/createPoster")
	Flowable<JSONObject> createPoster(@QueryMap Map<String, String> stringStringMap);

	//选中标签
	@POST("/xg/setBatchSetTag/")
	@FormUrlEncoded
	Flowable<JSONObject> setbatchsettag(@FieldMap Map<String, String> stringStringMap);

	//删除标签
	@POST("/xg/setBatchDelTag/")
	@FormUrlEncoded
	Flowable<BaseApi<String>> setBatchDelTag(@FieldMap Map<String, String> stringStringMap);

	//用户登录信息
	@POST("user/logininfo/")
	@FormUrlEncoded
	Flowable<JSONObject> logininfo(@FieldMap Map<String, String> stringStringMap);

	//登录模块
	@POST("globals/login/")
	@FormUrlEncoded
	Flowable<JSONObject> reLogin(@FieldMap Map<String, String> stringStringMap);

	//设置邀请码
	@POST("user/setInviteObj")
	@FormUrlEncoded
	Flowable<JSONObject> setInviteObj(@FieldMap Map<String, String> stringStringMap);

	//成长值详情
	@GET("growing/details")
	Flowable<BaseApi<BaseListData<GrowupBean>>> growingDetails(@QueryMap Map<String, String> stringStringMap);

	//上报用户城市
	@POST("config/userLocaLog/")
	@FormUrlEncoded
	Flowable<BaseApi<InviteBeans>> upUserCity(@FieldMap Map<String, String> stringStringMap);

	//获得腾讯聊天权限
	@GET("im/timrest/")
	Flowable<JSONObject> timUserSig(@Query("uid") String uid);

	//记录用户点击事件
	@POST("user/keepadd/")
	@FormUrlEncoded
	Flowable<JSONObject> userKeepAdd(@FieldMap Map<String, String> stringStringMap);

	//成长值首页
	@GET("growing/index")
	Flowable<JSONObject> growingIndex(@QueryMap Map<String, String> stringStringMap);
}
