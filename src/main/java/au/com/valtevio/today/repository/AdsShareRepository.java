/*
 * Fetches a set of share-screen ads and, on request, builds a RecyclerView that shows one of them
 * chosen at random. initShareAds must have delivered its response before getShareAdsView can
 * return anything but an error, because the list it picks from is filled only by that request's
 * callback. Building each view also reports a show for the chosen ad to the server.
 */
package au.com.valtevio.today.repository;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.OneAdsBean;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Common;
import au.com.valtevio.today.server.api.News;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.news.ContentAdsAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class AdsShareRepository {

    private static AdsShareRepository instance;
    private List<OneAdsBean> shareBeans;
    private Common common;
    /**
     * Request fields are built once in the constructor, so the domain id and device id are the
     * ones current when the instance was first created.
     */
    private Map<String, String> fieldMap;

    private AdsShareRepository(Context context) {
        common = ServiceClient.getClient().getRetrofit().create(Common.class);
        fieldMap = new HashMap<>();
        fieldMap.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        fieldMap.put("sbID", BaseUtils.getImei(context));
        fieldMap.put("version", "1110");
    }

    /**
     * The context is used only on the first call, to read the device id. Later calls return the
     * existing instance and ignore their argument.
     */
    public static AdsShareRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (AdsShareRepository.class) {
                if (instance == null)
                    instance = new AdsShareRepository(context);
            }
        }
        return instance;
    }

    /**
     * Runs asynchronously, so shareBeans stays null until the response arrives. Each later call
     * replaces the list with the newest response.
     */
    public void initShareAds() {
        common.adsShare(fieldMap).map(new BaseResultMap<>())
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<List<OneAdsBean>>() {
                    @Override
                    protected void active(List<OneAdsBean> beans) {
                        shareBeans = beans;
                    }
                });
    }

    /**
     * The empty check runs when this method is called, not when the result is subscribed to. With
     * three ads, nextInt(3) picks index 0, 1 or 2 with equal chance.
     */
    public Flowable<View> getShareAdsView(Context context) {
        if (shareBeans == null || shareBeans.size() == 0)
            return Flowable.error(new Exception());
        return Flowable.just(shareBeans)
                .map(it -> it.get(new Random().nextInt(it.size())))
                .map(it -> getAdsView(context, it))
                .subscribeOn(Schedulers.io());
    }

    private void setAdsShow(String id) {
        ServiceClient.getClient().getRetrofit().create(News.class)
                .setAdsShow(CityEnum.CURRENT_CITY_TID, id)
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {

                    }
                });
    }

    /**
     * Each view built here sends one show report for its ad. The context is cast to Activity, so
     * callers must pass an Activity or the cast throws.
     */
    private View getAdsView(Context context, OneAdsBean bean) {
        setAdsShow(bean.get_id());
        RecyclerView shareRecyclerView = (RecyclerView) LayoutInflater.from(context)
                .inflate(R.layout.layout_share_ads, null, false);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ContentAdsAdapter contentAdsAdapter = new ContentAdsAdapter(new LinearLayoutHelper(),
                (Activity) context,
                "share");
        contentAdsAdapter.setAdsFromStatic(true);
        contentAdsAdapter.setAdsDetail(bean);
        shareRecyclerView.setAdapter(contentAdsAdapter);
        return shareRecyclerView;
    }
}
