/*
 * Retrofit endpoints for votes. The poll list parses into BaseApi list beans, and a single vote
 * loads by its id through a GET query. The init and detail calls return raw JSON or text that the
 * caller parses.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.news.VoteBean;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Vote {

    //auth2/vote/myPolling
    @FormUrlEncoded
    @POST("auth2/vote/myPolling")
    Flowable<BaseApi<BaseListData<VoteBean>>> myPolling(@FieldMap Map<String, String> map);


    /**
     * The leading slash resolves from the host root, unlike the relative paths beside it; vid
     * carries the vote id.
     */
    @GET("/auth2/vote/toChange")
    Flowable<BaseApi<VoteBean>> changeVote(@Query("vid") String voteId);

    @FormUrlEncoded
    @POST("auth2/vote/execInit")
    Flowable<JSONObject> excInit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth2/vote/detail")
    Flowable<String> detail(@FieldMap Map<String, String> map);
}
