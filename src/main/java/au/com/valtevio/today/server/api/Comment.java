/*
 * Retrofit declarations for comment endpoints. They post comments for several content kinds, fetch
 * comment and reply pages, like and spread comments, and list hot-discussed news and like users.
 * Each call is a form-encoded POST whose fields come from the caller's map and returns a Flowable.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.comment.HotCommetNews;
import au.com.valtevio.today.beans.comment.LikeUsersBean;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Most calls return raw JSONObject, which BaseJSONObjectMap can check; hotDiscuss and likelist
 * return BaseApi pages suited to BaseResultMap. hotDiscuss's /auth2 path starts from the host
 * root. AuInterceptor inserts state_id after any domain_id field in these forms.
 */
public interface Comment {
    /**
     * 提交新闻评论
     */
    @FormUrlEncoded
    @POST("comment/news/")
    Flowable<JSONObject> commentPostNews(@FieldMap Map<String, String> params);

    /**
     * 提交问答、投票、资讯评论
     */
    @FormUrlEncoded
    @POST("comment/sundry/")
    Flowable<JSONObject> commentPostVote(@FieldMap Map<String, String> params);
    /**
     * 提交百科评论
     */
    @FormUrlEncoded
    @POST("comment/bread/")
    Flowable<JSONObject> commentPostBread(@FieldMap Map<String, String> params);
    /**
     * 提交商贸评论
     */
    @FormUrlEncoded
    @POST("comment/yellowpage/")
    Flowable<JSONObject> commentPostYellow(@FieldMap Map<String, String> params);

    /**
     * 提交视频类评论
     */
    @FormUrlEncoded
    @POST("comment/video/")
    Flowable<JSONObject> commentVideo(@FieldMap Map<String, String> params);


    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("comment/commlistpage/")
    Flowable<JSONObject> commList(@FieldMap Map<String, String> params);


    /**
     * 获取更多评论
     */
    @FormUrlEncoded
    @POST("comment/getCommReplyListpage/")
    Flowable<JSONObject> getCommReplyListpage(@FieldMap Map<String, String> params);

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("comment/commlike/")
    Flowable<JSONObject> commLike(@FieldMap Map<String, String> params);
    /**
     * 评论扩散
     */
    @FormUrlEncoded
    @POST("comment/pointon")
    Flowable<JSONObject> commDisLike(@FieldMap Map<String, String> params);
    /**
     * 获取热评新闻
     */
    @FormUrlEncoded
    @POST("/auth2/napi/hotDiscuss")
    Flowable<BaseApi<BaseListData<HotCommetNews>>> hotDiscuss(@FieldMap Map<String, String> params);


/**
 * 获取评论点赞user
 */
@FormUrlEncoded
@POST("comment/likelist/")
Flowable<BaseApi<BaseListData<LikeUsersBean>>> likelist(@FieldMap Map<String, String> params);
}
