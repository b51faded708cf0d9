/*
 * Batches ad-exposure and news-index tracking records in memory and uploads each batch as JSON
 * through CommonRepository once ten or more records are queued. Click and stay events are sent at
 * once. One shared instance holds both queues, so every caller adds to the same batches. A failed
 * upload puts its batch back into the current queue, so those records go out again with the next
 * flush. Stay and click events copy the trace id and trace info from NewsUtils only when the news
 * id matches the last opened one.
 */
package au.com.valtevio.today.repository;

import au.com.valtevio.today.beans.AdsShowId;
import au.com.valtevio.today.beans.NewsIndex;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.NewsUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdsCommonRepository {

    private static AdsCommonRepository instance;
    private CommonRepository commonRepository;
    private List<AdsShowId> showIdList;
    private List<NewsIndex> indicesNews;
    private Gson gson;

    private AdsCommonRepository() {
        commonRepository = new CommonRepository();
        showIdList = new ArrayList<>();
        indicesNews = new ArrayList<>();
        gson = new Gson();
    }

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static AdsCommonRepository getnstance() {
        if (instance == null) {
            synchronized (AdsCommonRepository.class) {
                if (instance == null)
                    instance = new AdsCommonRepository();
            }
        }
        return instance;
    }

    public void setAdsClick(String from, String id) {
        commonRepository.setAdsClick(from, id);
    }

    /**
     * Queues one exposure record. The tenth queued record sends all ten at once and starts a fresh
     * empty list, so records reach the server in groups rather than one request each.
     */
    public void adsShow(String id, String from, String traceInfo) {
        showIdList.add(new AdsShowId(from, id, traceInfo));
        if (showIdList.size() >= 10) {
            adsExpose();
            showIdList = new ArrayList<>();
        }
    }

    /**
     * Adds the whole list before checking the size, so a batch can exceed ten: with 8 queued and 5
     * added, all 13 are sent together.
     */
    public void newsIndex(List<NewsIndex> indices) {
        indicesNews.addAll(indices);
        if (indicesNews.size() >= 10) {
            newsIndex();
            indicesNews = new ArrayList<>();
        }
    }

    public void adsShow(String id, String from) {
        adsShow(id, from, null);
    }

    /**
     * startTime divided by 1000 is sent as the stay value, and the time since startTime, also in
     * whole seconds, is sent as the show value. id must be non-null because equals is called on
     * it.
     */
    public void newsStay(String id, int startTime) {
        String trace_id = null;
        String trace_info = null;
        if (id.equals(NewsUtils.lastOpenNewsId)) {
            trace_id = NewsUtils.lastTraceId;
            trace_info = NewsUtils.lastTraceInfo;
        }
        commonRepository.newsStay(id, startTime / 1000, (System.currentTimeMillis() - startTime) / 1000, trace_id, trace_info);
    }

    public void newsClick(String id, String from) {
        String trace_id = null;
        String trace_info = null;
        if (id.equals(NewsUtils.lastOpenNewsId)) {
            trace_id = NewsUtils.lastTraceId;
            trace_info = NewsUtils.lastTraceInfo;
        }
        commonRepository.newsClick(id, from, System.currentTimeMillis(), trace_id, trace_info);
    }

    private void adsExpose() {
        // The copy keeps this batch intact after adsShow swaps the field for a new list. It is
        // what the error handler appends to whichever list is current when the failure arrives.
        List<AdsShowId> pushIds = new ArrayList<>(showIdList);
        commonRepository.adsExpose(gson.toJson(pushIds))
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showIdList.addAll(pushIds);
                    }

                    @Override
                    protected void active(JSONObject object) {

                    }
                });
    }

    private void newsIndex() {
        List<NewsIndex> pushIds = new ArrayList<>(indicesNews);
        commonRepository.newsIndex(gson.toJson(pushIds))
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        indicesNews.addAll(pushIds);
                    }

                    @Override
                    protected void active(JSONObject object) {

                    }
                });
    }
}
