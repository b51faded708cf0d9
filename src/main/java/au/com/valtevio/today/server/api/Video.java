/*
 * Retrofit endpoints for video data. The detail call is a form-encoded POST, while the other calls
 * are GETs whose map or id become query parameters. Each call emits one JSONObject through a
 * Flowable.
 */
package au.com.valtevio.today.server.api;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Video {
    @FormUrlEncoded
    @POST("video/detail/")
    Flowable<JSONObject> videoDetail(@FieldMap Map<String, String> map);

    @GET("video/morehot/")
    Flowable<JSONObject> videoMoreHot(@QueryMap Map<String, String> map);

    @GET("video/orderShow/")
    Flowable<JSONObject> videoOrderShow(@QueryMap Map<String, String> map);

    /**
     * The leading slash resolves against the host root and ignores any path in the base URL.
     */
    @GET("/log/statistics/video")
    Flowable<JSONObject> videoLog(@Query("id") String videoId);
}
