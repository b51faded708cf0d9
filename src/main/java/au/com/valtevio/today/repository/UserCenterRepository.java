/*
 * Wraps user-centre and account endpoints of the UserCent and User Retrofit services, one method
 * per call. Each method creates the service from ServiceClient, passes the caller's arguments
 * through unchanged and attaches at most one result mapper. BaseJSONObjectMap gives JSON,
 * BaseResultMap<T> gives typed data and NewslISTResultMap gives a String, and every chain
 * subscribes on the IO scheduler. Most methods return the Flowable for the caller to subscribe to,
 * so results arrive on an IO thread unless the caller adds observeOn. touchUser, setBatchDelTag
 * and delTrace instead subscribe themselves and discard the reply.
 */
package au.com.valtevio.today.repository;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.life.CommListData;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.beans.life.MyNewsListData;
import au.com.valtevio.today.beans.life.PostListData;
import au.com.valtevio.today.beans.news.NewsKeepBean;
import au.com.valtevio.today.beans.user.BalancePaymentBean;
import au.com.valtevio.today.beans.user.GrowupBean;
import au.com.valtevio.today.beans.user.InviteFriend;
import au.com.valtevio.today.beans.user.InviteWealthBean;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.NewslISTResultMap;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.User;
import au.com.valtevio.today.server.api.UserCent;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class UserCenterRepository {

    /**
     * The map is forwarded as given, so every field the endpoint needs must already be in it. The
     * reply passes through BaseJSONObjectMap.
     */
    public Flowable<JSONObject> upme(Map<String,String> map){
       return ServiceClient.getClient().getRetrofit().create(UserCent.class).upme(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
    /**
     * Follows the same pattern as upme, posting to UserCent.closeList with the reply passed
     * through BaseJSONObjectMap.
     */
    public Flowable<JSONObject> closeList(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).closeList(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Also returns BaseJSONObjectMap output, from UserCent.uppush.
     */
    public Flowable<JSONObject> uppush(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).uppush(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
    /**
     * myComReply and myGiveLike follow the same JSON pattern; only the UserCent endpoint differs.
     */
    public Flowable<JSONObject> myComReply(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).myComReply(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
    public Flowable<JSONObject> myGiveLike(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).myGiveLike(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
    /**
     * Unlike the neighbouring JSON methods, the reply goes through NewslISTResultMap, so
     * subscribers receive a String.
     */
    public Flowable<String> myreply(Map<String,String> map){

        return ServiceClient.getClient().getRetrofit().create(UserCent.class).myreply(map).map(new NewslISTResultMap()).subscribeOn(Schedulers.io());
    }
    /**
     * myposts and userposts call different endpoints but both unwrap into PostListData through
     * BaseResultMap.
     */
    public Flowable<PostListData> myposts(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).myposts(map).map(new BaseResultMap<PostListData>()).subscribeOn(Schedulers.io());
    }
    public Flowable<PostListData> userposts(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).userposts(map).map(new BaseResultMap<PostListData>()).subscribeOn(Schedulers.io());
    }
    /**
     * mycomm unwraps into CommListData, and mynews below unwraps into MyNewsListData, each through
     * BaseResultMap.
     */
    public Flowable<CommListData> mycomm(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).mycomm(map).map(new BaseResultMap<CommListData>()).subscribeOn(Schedulers.io());
    }
    public Flowable<MyNewsListData> mynews(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).mynews(map).map(new BaseResultMap<MyNewsListData>()).subscribeOn(Schedulers.io());
    }

    /**
     * Fire-and-forget: the request starts here because this method subscribes itself, and the
     * empty active() drops the mapped JSON. Any failure is left to GlobalSubscriber's onError, and
     * the caller gets nothing to wait on or cancel.
     */
    public void  touchUser(Map<String,String> map){
        ServiceClient.getClient().getRetrofit().create(UserCent.class).touchUser(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {

            }
        });
    }

    /**
     * Two saved-item lists from separate endpoints. This one unwraps into BaseListData rows of
     * NewsKeepBean, and favsRows into rows of LifeKeepBean.
     */
    public Flowable<BaseListData<NewsKeepBean>> userKeep(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).userKeep(map).map(new BaseResultMap<BaseListData<NewsKeepBean>>()).subscribeOn(Schedulers.io());
    }
    public Flowable<BaseListData<LifeKeepBean>> favsRows(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).favsRows(map).map(new BaseResultMap<BaseListData<LifeKeepBean>>()).subscribeOn(Schedulers.io());
    }

    /**
     * No mapper is attached, so subscribers get the service's JSONObject without the
     * BaseJSONObjectMap step the other JSON methods apply.
     */
    public Flowable<JSONObject> feedback(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).feedback(map).subscribeOn(Schedulers.io());
    }

    /**
     * inviteWealth through mailSuccess use the User service instead of UserCent. This one unwraps
     * into InviteWealthBean.
     */
    public Flowable<InviteWealthBean>inviteWealth(Map<String,String> map){
        return  ServiceClient.getClient().getRetrofit().create(User.class).inviteWealth(map).map(new BaseResultMap<InviteWealthBean>()).subscribeOn(Schedulers.io());
    }

    /**
     * The reply is unwrapped to a String by BaseResultMap.
     */
    public Flowable<String> setDealPass(Map<String,String> map){
        return  ServiceClient.getClient().getRetrofit().create(User.class).setDealPass(map).map(new BaseResultMap<String>()).subscribeOn(Schedulers.io());
    }

    /**
     * getInviteItem and myInoutItem both return BaseListData rows, of InviteFriend and
     * BalancePaymentBean respectively.
     */
    public Flowable<BaseListData<InviteFriend>> getInviteItem(Map<String,String> map){
        return  ServiceClient.getClient().getRetrofit().create(User.class).getInviteItem(map).map(new BaseResultMap<BaseListData<InviteFriend>>()).subscribeOn(Schedulers.io());
    }
    public Flowable<BaseListData<BalancePaymentBean>> myInoutItem(Map<String,String> map){
        return  ServiceClient.getClient().getRetrofit().create(User.class).myInoutItem(map).map(new BaseResultMap<BaseListData<BalancePaymentBean>>()).subscribeOn(Schedulers.io());
    }
  /**
   * tid is passed to User.bankup as its own argument, separate from the map.
   */
  public Flowable<String> bankup(Map<String,String> map,String tid){
        return ServiceClient.getClient().getRetrofit().create(User.class).bankup(map,tid).map(new BaseResultMap<String>()).subscribeOn(Schedulers.io());
      }

    /**
     * pickup unwraps the reply to a String, while topickup below keeps it as JSON through
     * BaseJSONObjectMap.
     */
    public Flowable<String> pickup(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(User.class).pickup(map).map(new BaseResultMap<String>()).subscribeOn(Schedulers.io());
    }

    public  Flowable<JSONObject> topickup(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(User.class).topickup(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * createPoster and checkFriends both return BaseJSONObjectMap output from the User service.
     */
    public Flowable<JSONObject> createPoster(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(User.class).createPoster(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> checkFriends(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(User.class).checkFriends(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Also subscribes itself, but with no mapper, so the subscriber receives the raw
     * BaseApi<String> and ignores it.
     */
    public void setBatchDelTag(Map<String, String> map){
        ServiceClient.getClient().getRetrofit().create(User.class).setBatchDelTag(map).subscribeOn(Schedulers.io()).subscribe(new GlobalSubscriber<BaseApi<String>>() {
            @Override
            protected void active(BaseApi<String> stringBaseApi) {

            }
        });
    }
    /**
     * growingIndex returns JSON, while growingDetails below unwraps into BaseListData rows of
     * GrowupBean.
     */
    public Flowable<JSONObject> growingIndex(Map<String,String> map){
        return ServiceClient.getClient().getRetrofit().create(User.class).growingIndex(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
    public Flowable<BaseListData<GrowupBean>> growingDetails(Map<String, String> map){
        return ServiceClient.getClient().getRetrofit().create(User.class).growingDetails(map).map(new BaseResultMap<BaseListData<GrowupBean>>()).subscribeOn(Schedulers.io());
    }

    /**
     * setInviteObj and emailSend both pass the reply through BaseJSONObjectMap.
     */
    public Flowable<JSONObject> setInviteObj(Map<String, String> map){
        return ServiceClient.getClient().getRetrofit().create(User.class).setInviteObj(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> emailSend(Map<String, String> map){
        return ServiceClient.getClient().getRetrofit().create(User.class).emailSend(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * The only call here that takes no parameters; its reply is unwrapped to a String.
     */
    public Flowable<String> mailSuccess(){
        return ServiceClient.getClient().getRetrofit().create(User.class).mailSuccess().map(new BaseResultMap<String>()).subscribeOn(Schedulers.io());
    }

    /**
     * newsTrace, lifeTrace and yellowTrace go back to UserCent and differ only in endpoint.
     */
    public Flowable<JSONObject> newsTrace(Map<String, String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).newsTrace(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    public Flowable<JSONObject> lifeTrace(Map<String, String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).lifeTrace(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }
    public Flowable<JSONObject> yellowTrace(Map<String, String> map){
        return ServiceClient.getClient().getRetrofit().create(UserCent.class).yellowTrace(map).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Like setBatchDelTag, this subscribes itself to the raw BaseApi<String> and drops it, so
     * callers get no signal when the call ends.
     */
    public void delTrace(Map<String, String> map){
        ServiceClient.getClient().getRetrofit().create(UserCent.class).delTrace(map).subscribeOn(Schedulers.io()).subscribe(new GlobalSubscriber<BaseApi<String>>() {
            @Override
            protected void active(BaseApi<String> stringBaseApi) {

            }
        });
    }







}
