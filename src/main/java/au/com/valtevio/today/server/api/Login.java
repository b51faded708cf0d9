/*
 * Declares Retrofit calls for account work: logout, registration, password reset and recovery
 * mails, SMS and mail codes, attestation and fetching user info.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.user.UidUserBean;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every method posts its map as a form body to a path relative to the base URL. Only info decodes
 * the reply into BaseApi<UidUserBean>; the rest return JSONObject, so callers check success
 * themselves. Login itself is declared elsewhere as reLogin in User, posting to globals/login/.
 */
public interface Login {
	//登出模块
	@POST("globals/logout/")
	@FormUrlEncoded
	Flowable<JSONObject> logout(@FieldMap Map<String, String> stringStringMap);

	//注册模块
	@POST("globals/register/")
	@FormUrlEncoded
	Flowable<JSONObject> register(@FieldMap Map<String, String> stringStringMap);

	//发送修改密码邮件
	@POST("globals/backPass/")
	@FormUrlEncoded
	Flowable<JSONObject> backPass(@FieldMap Map<String, String> stringStringMap);

	//发送认证邮件的安全密要
	@POST("globals/uploginSend/")
	@FormUrlEncoded
	Flowable<JSONObject> uploginSend(@FieldMap Map<String, String> stringStringMap);

	//验证手机短信验证码并且发送认证邮件
	@POST("globals/uploginmb/")
	@FormUrlEncoded
	Flowable<JSONObject> uploginmb(@FieldMap Map<String, String> stringStringMap);

	//发送认证短信
	@POST("globals/sendcode/")
	@FormUrlEncoded
	Flowable<JSONObject> sendcode(@FieldMap Map<String, String> stringStringMap);

	//用户信息
	@POST("user/info/")
	@FormUrlEncoded
	Flowable<BaseApi<UidUserBean>> info(@FieldMap Map<String, String> stringStringMap);

	//发送重置密码邮件接口
	@POST("globals/resetPass/")
	@FormUrlEncoded
	Flowable<JSONObject> resetPass(@FieldMap Map<String, String> stringStringMap);

	//发送重置密码安全邮要
	@POST("globals/resetSend/")
	@FormUrlEncoded
	Flowable<JSONObject> resetSend(@FieldMap Map<String, String> stringStringMap);

	//用户认证请求
	@POST("globals/attest/")
	@FormUrlEncoded
	Flowable<JSONObject> attest(@FieldMap Map<String, String> stringStringMap);

	//认证邮件安全短信
	@POST("globals/attestSend/")
	@FormUrlEncoded
	Flowable<JSONObject> attestSend(@FieldMap Map<String, String> stringStringMap);

}
