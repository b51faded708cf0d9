/*
 * Thin wrappers over the Retrofit User service. Each method creates the service from the shared
 * ServiceClient Retrofit and calls one endpoint with the given parameters. It then unwraps the
 * reply, with BaseJSONObjectMap into a JSONObject or with BaseResultMap into a typed bean, and
 * moves the work to the io scheduler. The request runs only once the caller subscribes, and the
 * caller picks the thread that receives results.
 */
package au.com.valtevio.today.repository;

import au.com.valtevio.today.beans.user.InviteBeans;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.User;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class HomeRepostory {


    /**
     * The map is passed straight to the endpoint; no keys are added or checked here.
     */
    public Flowable<JSONObject> loadUserInfo(Map<String ,String> map){

        return ServiceClient.getClient().getRetrofit()
                .create(User.class)
                .logininfo(map)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Unlike the other methods, this one takes a single JSON string rather than a parameter map.
     */
    public Flowable<JSONObject> timUserSig(String json) {

        return ServiceClient.getClient().getRetrofit()
                .create(User.class)
                .timUserSig(json)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> commentLookcount(Map<String, String> parts) {

        return ServiceClient.getClient().getRetrofit()
                .create(User.class)
                .commentLookcount(parts)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> reLogin(Map<String, String> parts) {

        return ServiceClient.getClient().getRetrofit()
                .create(User.class)
                .reLogin(parts)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> getNavi(Map<String, String> parts){


        return ServiceClient.getClient().getRetrofit()
                .create(User.class)
                .getNavi(parts)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The only method here whose result is decoded into a bean, InviteBeans, instead of a raw
     * JSONObject.
     */
    public Flowable<InviteBeans> upUserCity(Map<String, String> parts){


        return ServiceClient.getClient().getRetrofit()
                .create(User.class)
                .upUserCity(parts)
                .map(new BaseResultMap<InviteBeans>())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> slideAds(Map<String, String> parts) {

        return ServiceClient.getClient().getRetrofit()
                .create(User.class)
                .slideAds(parts)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> setbatchsettag(Map<String, String> parts){

        return ServiceClient.getClient().getRetrofit()
                .create(User.class)
                .setbatchsettag(parts)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

}
