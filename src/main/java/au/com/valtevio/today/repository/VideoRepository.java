/*
 * Wraps the Video Retrofit service. Three methods return IO-scheduled Flowables whose replies go
 * through BaseJSONObjectMap, while videoLog sends its request itself and ignores the reply.
 */
package au.com.valtevio.today.repository;

import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Video;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class VideoRepository {
    public Flowable<JSONObject> videoDetail(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(Video.class).videoDetail(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
    public Flowable<JSONObject> videoMoreHot(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(Video.class).videoMoreHot(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
    public Flowable<JSONObject> videoOrderShow(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(Video.class).videoOrderShow(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
    /**
     * Subscribes immediately with an empty active() and no BaseJSONObjectMap step, so nothing
     * reaches the caller. The request runs on an IO thread.
     */
    public void videoLog(String vid){
        ServiceClient.getClient().getRetrofit().create(Video.class).videoLog(vid).subscribeOn(Schedulers.io()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {

            }
        });
    }
}
