/*
 * Exposes the login and registration calls of the Login Retrofit service, one method per endpoint.
 * Each method builds a new service proxy, passes the caller's map unchanged and returns a Flowable
 * that subscribes on Schedulers.io(), so no request starts until something subscribes. The class
 * keeps no state, and any order between calls, such as a send-code step before the step that uses
 * it, is left to the callers.
 */
package au.com.valtevio.today.repository;

import au.com.valtevio.today.beans.user.UidUserBean;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Login;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录与注册
 * */

public class LoginRepository {

    public Flowable<JSONObject> sendcode(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).sendcode(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> register(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).register(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> logout(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).logout(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * info is the only method here with a typed mapper: BaseResultMap turns the response into a
     * UidUserBean, while every other method returns the JSONObject from BaseJSONObjectMap.
     */
    public Flowable<UidUserBean> info(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).info(data).map(new BaseResultMap<UidUserBean>()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> attestSend(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).attestSend(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Shares its name with LifeRepository.attest but is bound to the Login interface, so it calls
     * a different service method.
     */
    public Flowable<JSONObject> attest(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).attest(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> backPass(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).backPass(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> resetSend(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).resetSend(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> resetPass(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).resetPass(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> uploginSend(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).uploginSend(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> uploginmb(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Login.class).uploginmb(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
}
