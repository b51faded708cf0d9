/*
 * Wraps the comment endpoints as Flowables that make their network call on the io scheduler and
 * leave observation to the caller. Most results pass through a shared JSON or result mapper. The
 * like and dislike calls instead check the status code themselves and emit only that code. Each
 * method creates its Comment service from the shared Retrofit client on every call, and no state
 * is kept between calls.
 */
package au.com.valtevio.today.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.comment.HotCommetNews;
import au.com.valtevio.today.beans.comment.LikeUsersBean;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Comment;
import au.com.valtevio.today.utils.BaseUtils;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class CommentRepository {


    /**
     * Fills lat and lng from the current location only when the caller left them out, writing into
     * the caller's own map. type picks the endpoint: "yellowpage", "bread" and "vote" each have
     * their own, and any other value posts a news comment. A null type throws from the switch.
     */
    public Flowable<JSONObject> commentPost(Map<String, String> params, String type) {
        if (params.get("lat") == null)
            params.put("lat", BaseUtils.getLat() + "");
        if (params.get("lng") == null)
            params.put("lng", BaseUtils.getLng() + "");

        Comment comment = ServiceClient.getClient().getRetrofit().create(Comment.class);
        Flowable<JSONObject> result;

        switch (type) {
            case "yellowpage":
                result = comment.commentPostYellow(params);
                break;
            case "bread":
                result = comment.commentPostBread(params);
                break;
            case "vote":
                // Only the vote endpoint gets the type copied into the params, so its map ends up
                // with type=vote.
                params.put("type", type);
                result = comment.commentPostVote(params);
                break;
            default:
                result = comment.commentPostNews(params);
                break;
        }

        return result.map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }


    /**
     * commList and getCommReplyListpage pass the caller's map through unchanged, so every paging
     * and id field must already be in it.
     */
    public Flowable<JSONObject> commList(Map<String,String> param) {
        return ServiceClient.getClient().getRetrofit().create(Comment.class)
                .commList(param)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> getCommReplyListpage(Map<String,String> param) {
        return ServiceClient.getClient().getRetrofit().create(Comment.class)
                .getCommReplyListpage(param)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the numeric status when it is 200 or 201. Any other status, or a body with no status
     * field, becomes a ResultException carrying the status and msg.
     */
    public Flowable<Integer> commDisLike(Map<String,String> params,  Context context) {
        return ServiceClient.getClient().getRetrofit().create(Comment.class)
                .commDisLike(params)
                .map(jsonObject -> {
                    if (jsonObject.has("status") && (jsonObject.optInt("status") == 200 || jsonObject.optInt("status") == 201))
                        return jsonObject;
                    else
                        throw new ResultException(jsonObject.optInt("status"), jsonObject.optString("msg"));
                }).map(jsonObject -> jsonObject.optInt("status"))
                .subscribeOn(Schedulers.io());
    }

    public Flowable<Integer> commLike(Map<String,String> params,  Context context) {
        return ServiceClient.getClient().getRetrofit().create(Comment.class)
                .commLike(params)
                .map(jsonObject -> {
                    if (jsonObject.has("status") && (jsonObject.optInt("status") == 200 || jsonObject.optInt("status") == 201))
                        return jsonObject;
                    else if (jsonObject.optInt("status") == 302) {
                        String msg = jsonObject.optString("msg");
                        // The mapper runs on an io thread, so the dialog is posted to the main
                        // looper rather than shown directly.
                        new Handler(Looper.getMainLooper()).post(() ->
                                new UserLoginConfirmDialog(context, R.style.MediaTodayDialog, msg).show());
                        return jsonObject;
                    } else
                        throw new ResultException(jsonObject.optInt("status"), jsonObject.optString("msg"));
                }).map(jsonObject -> jsonObject.optInt("status"))
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> commentVideo(Map<String,String> param) {
        return ServiceClient.getClient().getRetrofit().create(Comment.class)
                .commentVideo(param)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<BaseListData<LikeUsersBean>> likelist(Map<String, String> params) {
        return ServiceClient.getClient().getRetrofit().create(Comment.class)
                .likelist(params)
                .map(new BaseResultMap<>())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<BaseListData<HotCommetNews>> hotDiscuss(Map<String, String> params) {
        return ServiceClient.getClient().getRetrofit().create(Comment.class)
                .hotDiscuss(params)
                .map(new BaseResultMap<>())
                .subscribeOn(Schedulers.io());
    }
}
