/*
 * Sends a keyword search to the server through the Life Retrofit interface and passes the raw
 * response string to a NetWork.DataListener. searchByKey builds the query map from the key,
 * category, page, current city, login token and the device id read through the stored Context. It
 * then subscribes on the IO scheduler and delivers the result on the Android main thread.
 */
package au.com.valtevio.today.utils;

import android.content.Context;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Life;
import au.com.valtevio.today.system.util.network.NetWork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SearchUtils{
    private static final String TAG = "SearchUtils";

    /**
     * Search keys and type codes meant for callers. searchByKey reads none of them itself.
     */
    public static final String SEARCH_NEWS = "search_news";
    public static final String SEARCH_LIFE = "search_life";
    public static final String SEARCH_VIDEO = "search_video";
    public static final String SEARCH_DESCOUNT = "search_descount";

    public static final int SEARCH_TYPE_ALL = 0; // all
    public static final int SEARCH_TYPE_NEWS = 1;
    public static final int SEARCH_TYPE_LIFE_YELLOW = 2;
    public static final int SEARCH_TYPE_LIFE = 3;
    public static final int SEARCH_TYPE_YELLOW = 4;
    public static final int SEARCH_TYPE_VIDEO = 5;
    public static final int SEARCH_TYPE_DESCOUNT = 6848;

    private Context context;

    public SearchUtils(Context context){
        this.context = context;
    }

    /**
     * An empty key, as judged by BaseUtils.isEmptyStr, returns at once, and callback is never
     * called for that request.
     */
    public void searchByKey(final String key, final int categoryNum, String news, String life, String video, String page, final NetWork.DataListener callback){
        if(BaseUtils.isEmptyStr(key)){
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        // The key is trimmed before it is sent. Number values go in as decimal strings, so
        // categoryNum 3 becomes "3".
        params.put("kd", key.trim());

        params.put("catid", categoryNum + "");
        params.put("version", "1110");
        params.put("page", page);
        // The token and device id are read at call time, so each search carries the current login
        // state.
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(context));

        // A new Life proxy is created for every search from ServiceClient's Retrofit instance.
        Life lifeApi = ServiceClient.getClient().getRetrofit().create(Life.class);

        lifeApi.searchsSolr(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(){
                    // On success the response string goes unchanged to the listener, on the main
                    // thread.
                    @Override
                    protected void active(String t){
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable t){
                        // The listener is told first, then GlobalSubscriber's own error handling
                        // runs with the throwable. The listener itself gets no error detail.
                        callback.onError();
                        super.onError(t);
                    }
                });
    }
}
