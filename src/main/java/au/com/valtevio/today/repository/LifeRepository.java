/*
 * Wraps the Life Retrofit service. Each public method builds a new service proxy, sends the
 * caller's parameter map to one endpoint and maps the response. It returns a Flowable that makes
 * the request only when something subscribes, and then off the calling thread. Most methods are
 * one-line passthroughs. lifeList and addPost choose the endpoint from a numeric type id and a
 * flag, and lifeList first rewrites null values in the map. The class holds no state, so calls may
 * come in any order.
 */
package au.com.valtevio.today.repository;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.beans.BaseLifeList;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.life.GroupInfo;
import au.com.valtevio.today.beans.life.LifeHotnewsBean;
import au.com.valtevio.today.beans.life.TakeAwayData;
import au.com.valtevio.today.beans.life.TakeawayCookBookBean;
import au.com.valtevio.today.beans.life.TakeawayIndexBean;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.NewslISTResultMap;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Life;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 生活
 * */
public class LifeRepository {

    /**
     * The endpoint is chosen by typeId: each listed id maps to one Life call, and any other id
     * falls back to yellowpage, so 172 calls cars while 999 calls yellowpage. The Flowable is raw
     * because the branches map to different bean types, so the compiler does not check the element
     * type.
     */
    public Flowable<BaseLifeList<? extends BaseWithAds>> lifeList(Map<String, String> data, int typeId) {
        // A null map becomes an empty one and null values are sent as empty strings, and this
        // change is made to the caller's map itself.
        data = removeNull(data);
        Life lifeApi = ServiceClient.getClient().getRetrofit().create(Life.class);
        Flowable lifeListFlowable;
        switch (typeId) {
            case 163:
                lifeListFlowable = lifeApi.rent(data).map(new BaseResultMap<>());
                break;
            case 164:
                lifeListFlowable = lifeApi.forrent(data).map(new BaseResultMap<>());
                break;
            case 167:
                lifeListFlowable = lifeApi.jobinfo(data).map(new BaseResultMap<>());
                break;
            case 171:
                lifeListFlowable = lifeApi.market(data).map(new BaseResultMap<>());
                break;
            case 172:
                lifeListFlowable = lifeApi.cars(data).map(new BaseResultMap<>());
                break;
            case 173:
                lifeListFlowable = lifeApi.book(data).map(new BaseResultMap<>());
                break;
            case 177:
                lifeListFlowable = lifeApi.dating(data).map(new BaseResultMap<>());
                break;
            case 281:
                lifeListFlowable = lifeApi.business(data).map(new BaseResultMap<>());
                break;
            case 282:
                lifeListFlowable = lifeApi.takeawayIndex(data).map(new BaseResultMap<>());
                break;
            case 283: // 宠物交易
                lifeListFlowable = lifeApi.petTrade(data).map(new BaseResultMap<>());
                break;
            default:
                lifeListFlowable = lifeApi.yellowpage(data).map(new BaseResultMap<>());
        }

        // The other methods here subscribe on Schedulers.io(), but the list call gets a new thread
        // for each subscription.
        return lifeListFlowable.subscribeOn(Schedulers.newThread());
    }

    /**
     * Walks the entries and writes an empty string over each null value under the same key, which
     * adds no new entries. For example {page=1, kw=null} becomes {page=1, kw=}. A null map yields
     * a new empty HashMap, so the caller always gets a non-null map back.
     */
    private Map<String, String> removeNull(Map<String, String> data) {
        if (data != null) {
            Set<Map.Entry<String, String>> set = data.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if (entry.getValue() == null) {
                    data.put(entry.getKey(), "");
                }
            }
        } else {
            data = new HashMap<>();
        }

        return data;
    }

    public Flowable<GroupInfo> groupInfo(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).groupInfo(data).map(new BaseResultMap<GroupInfo>()).subscribeOn(Schedulers.io());
    }

    /**
     * isYellow selects yellowpageDetail over lifeDetail, and both responses go through
     * NewslISTResultMap, so the caller receives a String rather than a bean.
     */
    public Flowable<String> lifeDetail(Map<String, String> data, boolean isYellow) {
        Life lifeApi = ServiceClient.getClient().getRetrofit().create(Life.class);

        return (!isYellow ? lifeApi.lifeDetail(data) : lifeApi.yellowpageDetail(data)).map(new NewslISTResultMap()).subscribeOn(Schedulers.io());
    }

    /**
     * The methods typed Flowable<JSONObject> all use BaseJSONObjectMap and leave reading the
     * fields to the caller.
     */
    public Flowable<JSONObject> adsSection(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).adsSection(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<LifeHotnewsBean> indexInit(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).indexInit(data).map(new BaseResultMap<LifeHotnewsBean>()).subscribeOn(Schedulers.io());
    }

    public Flowable<LifeHotnewsBean> yellowHome(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).yellowHome(data).map(new BaseResultMap<LifeHotnewsBean>()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> nodeSection(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).nodeSection(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> searchHistory(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).searchHistory(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * isYellow comes first, so a yellow post always goes to postYellow. Otherwise typeIds 171,
     * 173, 281 and 283 go to userAddposts and every other id goes to addposts. For example (167,
     * false) calls addposts, (171, false) calls userAddposts and (171, true) calls postYellow.
     */
    public Flowable<JSONObject> addPost(Map<String, String> data, int typeId, boolean isYellow) {
        Life lifeApi = ServiceClient.getClient().getRetrofit().create(Life.class);
        return (isYellow ? lifeApi.postYellow(data)
                : typeId != 171 && typeId != 173 && typeId != 281 && typeId != 283 ? lifeApi.addposts(data) : lifeApi.userAddposts(data))
                .map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> topposts(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).topposts(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> topicDel(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).topicDel(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Callers pick between topicDel and userTopicDel themselves; unlike addPost, no type id is
     * checked here.
     */
    public Flowable<JSONObject> userTopicDel(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).userTopicDel(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> topicEdit(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).topicEdit(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> indexDetail(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).indexDetail(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> report(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).report(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> resumeRelivery(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).resumeRelivery(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> attest(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).attest(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Puts domain_id from CityEnum.CURRENT_CITY_TID into the caller's map before sending,
     * replacing any value already there. data must therefore be non-null and writable, and the
     * caller sees the added key afterwards.
     */
    public Flowable<String> checkusertopics(Map<String, String> data) {
        data.put("domain_id", ""+ CityEnum.CURRENT_CITY_TID);
        return ServiceClient.getClient().getRetrofit().create(Life.class).checkusertopics(data).map(new NewslISTResultMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Calls the same takeawayIndex endpoint that lifeList uses for typeId 282, but with the
     * element type fixed as TakeawayIndexBean and on the io scheduler.
     */
    public Flowable<BaseLifeList<TakeawayIndexBean>> takeawayIndex(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).takeawayIndex(data).map(new BaseResultMap<BaseLifeList<TakeawayIndexBean>>()).subscribeOn(Schedulers.io());
    }

    public Flowable<TakeAwayData> takeawayDetail(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).takeawayDetail(data).map(new BaseResultMap<TakeAwayData>()).subscribeOn(Schedulers.io());
    }

    /**
     * Uses a separate Life method mapped by NewslISTResultMap, so it yields a String where
     * takeawayDetail yields a TakeAwayData bean.
     */
    public Flowable<String> takeawayDetailStr(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).takeawayDetailStr(data).map(new NewslISTResultMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<TakeawayCookBookBean> cookbook(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).cookbook(data).map(new BaseResultMap<TakeawayCookBookBean>()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> bcOwner(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).bcOwner(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Both cookbook writes map through BaseResultMap<String>, not BaseJSONObjectMap, so the caller
     * gets the payload as a String.
     */
    public Flowable<String> postsCookbook(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).postsCookbook(data).map(new BaseResultMap<String>()).subscribeOn(Schedulers.io());
    }

    public Flowable<String> upCookbook(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).upCookbook(data).map(new BaseResultMap<String>()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> hotGroup(Map<String, String> data) {
        return ServiceClient.getClient().getRetrofit().create(Life.class).hotGroup(data).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

}
