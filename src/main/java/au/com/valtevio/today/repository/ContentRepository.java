/*
 * Wraps news, topic and user endpoints, each creating its Retrofit service per call and making the
 * request on the io scheduler. Most replies go through one of three mappers: BaseJSONObjectMap for
 * raw JSON, BaseResultMap for typed list data, and NewslISTResultMap for string results.
 * shareTopic and pushClick send and forget. The rest return a Flowable that does nothing until
 * subscribed.
 */
package au.com.valtevio.today.repository;

import android.app.Activity;

import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.comment.LikeUsersBean;
import au.com.valtevio.today.beans.news.RowsBean;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.NewslISTResultMap;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.News;
import au.com.valtevio.today.server.api.User;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stateless wrappers over the News and User APIs. Only newsUpon and userKeepAdd switch delivery to
 * the main thread; callers of the others must observe on the thread they need.
 */
public class ContentRepository {

    /**
     * observeOn(main) comes before the status check, so the check and the login dialog run on the
     * main thread and the dialog can be shown directly, where CommentRepository.commLike has to
     * post it. Only status 200 passes. A 302 shows the dialog on the given activity and still
     * emits the reply, and any other status becomes a ResultException.
     */
    public Flowable<JSONObject> userKeepAdd(Map<String, String> params, Activity activity){
        return ServiceClient.getClient().getRetrofit().create(User.class)
                .userKeepAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(jsonObject -> {
                    if (jsonObject.has("status") && jsonObject.optInt("status") == 200)
                        return jsonObject;
                    else if (jsonObject.optInt("status") == 302) {
                        new UserLoginConfirmDialog(activity,
                                R.style.MediaTodayDialog,
                                jsonObject.optString("msg")).show();
                        return jsonObject;
                    } else
                        throw new ResultException(jsonObject.optInt("status"), jsonObject.optString("msg"));
                }).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Mapping happens before the thread switch, so BaseJSONObjectMap runs on the io thread.
     */
    public Flowable<JSONObject> newsUpon(Map<String, String > params){
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .newsUpon(params)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * NewslISTResultMap turns the reply into a String; gambitSearch and newsToPost use the same
     * mapper and emit the same String form.
     */
    public Flowable<String> newsDetail(Map<String, String > params){
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .newsDetail(params)
                .map(new NewslISTResultMap())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fire and forget: the reply is mapped and then discarded, so the caller learns nothing about
     * success.
     */
    public void shareTopic(Map<String, String > params){
        ServiceClient.getClient().getRetrofit().create(News.class)
                .shareTopic(params)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {

                    }
                });
    }

    /**
     * Sends only the push id, with no domain or user fields added here; the reply is discarded.
     */
    public void pushClick(String pushId) {
        ServiceClient.getClient()
                .getRetrofit().create(News.class)
                .pushClick(pushId)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {

                    }
                });
    }

    public Flowable<String> gambitSearch(Map<String, String > params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .gambitSearch(params)
                .map(new NewslISTResultMap())
                .subscribeOn(Schedulers.io());
    }

    /**
     * topicDetail, topicSpDetail and specialNavDetail differ only in endpoint. Each passes the
     * caller's map unchanged and delivers the mapped JSON on the io thread.
     */
    public Flowable<JSONObject> topicDetail(Map<String, String > params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .topicDetail(params)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> topicSpDetail(Map<String, String > params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .topicSpDetail(params)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> specialNavDetail(Map<String, String > params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .specialNavDetail(params)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    /**
     * BaseResultMap's type argument is inferred from the declared return type, BaseListData of
     * RowsBean here.
     */
    public Flowable<BaseListData<RowsBean>> liverow(Map<String, String > params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .liverow(params)
                .map(new BaseResultMap<>())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> broke_news(Map<String, String > params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .broke_news(params)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<String> newsToPost(Map<String, String > params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .newsToPost(params)
                .map(new NewslISTResultMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<BaseListData<LikeUsersBean>> newslike(Map<String, String > params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .newslike(params)
                .map(new BaseResultMap<>())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> recommend(Map<String,String> params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .recommend(params)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }
}
