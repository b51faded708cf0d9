/*
 * Declares the Retrofit endpoints for the personal centre. Each method sends the caller's map as
 * form-encoded POST fields to a path relative to the base URL, and emits the single response
 * through an RxJava Flowable. No request runs until that Flowable is subscribed. Results come back
 * either as a raw JSONObject or String, or as BaseApi wrappers parsed into list beans. Callers of
 * the raw variants read the fields themselves.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.life.CommListData;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.beans.life.MyNewsListData;
import au.com.valtevio.today.beans.life.PostListData;
import au.com.valtevio.today.beans.news.NewsKeepBean;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/*
 * 仅放个人中心的一些接口
 */
public interface UserCent {
    //push/closeList/
    @FormUrlEncoded
    @POST("push/closeList/")
    Flowable<JSONObject> closeList(@FieldMap Map<String, String> map);

    //user/lifeTrace
    @FormUrlEncoded
    @POST("user/lifeTrace")
    Flowable<JSONObject> yellowTrace(@FieldMap Map<String, String> map);

    //life/user/myPosts
    @FormUrlEncoded
    @POST("life/user/myPosts")
    Flowable<BaseApi<PostListData>> userposts(@FieldMap Map<String, String> map);

    //user/myreply/
    @FormUrlEncoded
    @POST("user/myreply/")
    Flowable<String> myreply(@FieldMap Map<String, String> map);

    //user/myComReply/
    @FormUrlEncoded
    @POST("user/myComReply/")
    Flowable<JSONObject> myComReply(@FieldMap Map<String, String> map);

    /**
     * Paths in this group end with a slash while the auth2 and life paths do not; Retrofit uses
     * each string as given, so the slash is part of the URL sent.
     */
    @FormUrlEncoded
    @POST("user/mynews/")
    Flowable<BaseApi<MyNewsListData>> mynews(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/myposts/")
    Flowable<BaseApi<PostListData>> myposts(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/mycomm/")
    Flowable<BaseApi<CommListData>> mycomm(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/uppush/")
    Flowable<JSONObject> uppush(@FieldMap Map<String, String> map);

    /**
     * Returns a BaseListData of NewsKeepBean inside BaseApi; favsRows below uses the same wrapper
     * shape for LifeKeepBean items.
     */
    @FormUrlEncoded
    @POST("user/keep/")
    Flowable<BaseApi<BaseListData<NewsKeepBean>>> userKeep(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/feedback/")
    Flowable<JSONObject> feedback(@FieldMap Map<String, String> map);

    /**
     * The request is sent as url-encoded form fields rather than multipart, so any image content
     * has to travel as a string value in the map.
     */
    @FormUrlEncoded
    @POST("upfile/upavatar/")
    Flowable<JSONObject> upavatar(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/upme/")
    Flowable<JSONObject> upme(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth2/my/lifeTrace")
    Flowable<JSONObject> lifeTrace(@FieldMap Map<String, String> map);


    /**
     * Typed as BaseApi<String>, so the data part of the delete response is parsed as a plain
     * string.
     */
    @FormUrlEncoded
    @POST("auth2/my/delTrace")
    Flowable<BaseApi<String>> delTrace(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth2/my/newsTrace")
    Flowable<JSONObject> newsTrace(@FieldMap Map<String, String> map);

    //auth2/my/myGivelike/
    @FormUrlEncoded
    @POST("auth2/my/myGivelike/")
    Flowable<JSONObject> myGiveLike(@FieldMap Map<String, String> map);


    // life/user/touchUser
    @POST("life/user/touchUser")
    @FormUrlEncoded
    Flowable<JSONObject> touchUser(@FieldMap Map<String, String> map);



    /**
     * Paged favourites, read back as the generic list wrapper.
     */
    @FormUrlEncoded
    @POST("life/my/favsRows")
    Flowable<BaseApi<BaseListData<LifeKeepBean>>> favsRows(@FieldMap Map<String, String> map);

}
