/*
 * Fetches news lists and ad configuration through the Retrofit News API as RxJava Flowables,
 * converts Chinese text to the script chosen in preferences, keeps the ad JSON in a DiskLruCache
 * under the "ads" directory, and splices ads into list rows for display. getNewsCache or
 * refreshList must first fill adsList, which mergeAds shuffles and reads through the indexRows and
 * indexAppin cursors. mergeAds also records lastTopSize, which mergCircleAds then uses as its
 * starting offset, so it should run before mergCircleAds. Ad ids inserted during one merge collect
 * in adsId and are reported through setAdsShow. News ids seen in list responses collect in
 * showIds, which brushNews uses to filter what it sends.
 */
package au.com.valtevio.today.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.CircleAdsBean;
import au.com.valtevio.today.beans.CircleAdsRow;
import au.com.valtevio.today.beans.CircleRecBean;
import au.com.valtevio.today.beans.CircleUserBean;
import au.com.valtevio.today.beans.news.AdsGroupBean;
import au.com.valtevio.today.beans.news.AdsRowsBean;
import au.com.valtevio.today.beans.news.AirwinAdBean;
import au.com.valtevio.today.beans.news.AppAdsBean;
import au.com.valtevio.today.beans.news.GuideSectionBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.news.TopNewsBean;
import au.com.valtevio.today.beans.user.InviteBeans;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.NewslISTResultMap;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.News;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.disklrucache.DiskLruCache;
import com.zqc.opencc.android.lib.ConversionType;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class NewsListRepository {
    private Context mContext;
    /**
     * Comma-terminated ids of the ads inserted by the current mergeAds call, as "rowId," or
     * "rowId:groupId," entries. mergeAds clears it at the start, and the two transformation
     * methods append to it.
     */
    private String adsId = "";
    /**
     * Ids of news items returned by getApplist. Entries are only added within this class, so the
     * set keeps growing over the repository's lifetime.
     */
    private Set<String> showIds = new HashSet<>();
    /**
     * Number of entries that mergeAds pulled to the front on page 1. The circle-ad merges start
     * counting rows after this offset.
     */
    private int lastTopSize = 0;
    /**
     * Current script choice: 0, 1 or 2. chineseConverter uses it as the conversion target, and
     * languageRefresh updates it.
     */
    private int languageIndex;

    public NewsListRepository(Context context) {
        this.mContext = context;
        SharedPreferences prefs = mContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        // Reads the stored "language_index" from the "first_pref" preferences and falls back to
        // BaseUtils.getLang when the key has never been written.
        languageIndex = prefs.getInt("language_index", BaseUtils.getLang(mContext));
    }


    /**
     * Emits the mapped domain and, as a side effect, loads the cached ad JSON stored under key
     * into adsList, then starts a fresh ad request. An IOException from the disk cache fails this
     * stream.
     */
    public Flowable<String> getNewsCache(String domain, String key) {
        return Flowable.just(domain)
                .map(new NewslISTResultMap())
                .doOnNext(newsListBean -> {

                    String jsonStr = initFromCache(key);
                    // The cached copy is used only when no ads are in memory yet, so it never
                    // overwrites fresher data from getAppAds. An empty cache string makes Gson
                    // return null, which leaves adsList null.
                    if (adsList == null) {
                        Gson gson = new Gson();
                        adsList = gson.fromJson(jsonStr, AppAdsBean.class);
                    }
                    // Refreshes the ads in the background whether or not the cache hit. The result
                    // reaches adsList through getAppAds' doOnNext, not through this stream.
                    loadAppAds(key);
                });
    }

    /**
     * Subscribes only to trigger getAppAds' side effects, which store adsList and write the disk
     * cache. Every emitted value, error and completion is ignored.
     */
    private void loadAppAds(String key) {
        getAppAds("news", key)
                .subscribe(new Subscriber<AppAdsBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit, so the single emitted item is delivered without
                        // further request calls.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(AppAdsBean appAdsBean) {

                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns the cached string stored under key, or an empty string when the key is empty or has
     * no entry. The cache is opened and closed on every call.
     */
    private String initFromCache(String key) throws IOException {
        StringBuffer buffer = new StringBuffer();
        File cacheDir = BaseUtils.getDiskCacheDir(mContext, "ads");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String imageUrl = key;
        if (BaseUtils.isEmptyStr(imageUrl)) {
            return "";
        }
        // The app version code is the cache version, so DiskLruCache discards entries written
        // under a different version code. Each entry holds one value, at index 0.
        DiskLruCache cache = DiskLruCache.open(cacheDir, BaseUtils.getVersionCode(mContext), 1,
                100 * 1024 * 1024);
        DiskLruCache.Snapshot snapShot = cache.get(imageUrl);
        if (snapShot != null) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(snapShot.getInputStream(0)));
                String line = null;
                while ((line = br.readLine()) != null) {
                    // Lines are appended without their line breaks. This does not change the
                    // result for the single-line JSON that getAppAds stores.
                    buffer.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        cache.close();
        return buffer.toString();
    }

    /**
     * 保存广告数据到本地缓存
     *
     * @param key
     * @param value
     */
    private void saveAdsCache(String key, String value) {
        // Stores value under key in the same "ads" disk cache that initFromCache reads. An
        // IOException is printed and the write is dropped; it is not rethrown to the caller.
        try {
            File cacheDir = BaseUtils.getDiskCacheDir(mContext, "ads");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            String imageUrl = key;

            DiskLruCache cache = DiskLruCache.open(cacheDir, BaseUtils
                    .getVersionCode(mContext), 1, 10 * 1024 * 1024);
            // edit returns null when another edit of the same key is in progress, in which case
            // nothing is written for this call.
            DiskLruCache.Editor editor = cache.edit(imageUrl);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                // The entry is committed only when the whole string was copied. Otherwise abort
                // discards the partial write, so readers never see half a value.
                if (downloadNewsData(value, outputStream)) {
                    editor.commit();
                } else {
                    editor.abort();
                }
            }
            // Flushing writes the cache journal before closing, so the committed entry is recorded
            // on disk.
            cache.flush();
            cache.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the UTF-8 bytes of the given string, not a remote resource, into outputStream.
     * Returns true on success and false after an IOException. Closing out also closes
     * outputStream, which happens before the caller runs commit.
     */
    private boolean downloadNewsData(String urlString, OutputStream outputStream) {
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new ByteArrayInputStream(urlString.getBytes(StandardCharsets.UTF_8)), 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Requests the ad configuration for the current city on a new thread. On success, the bean is
     * serialized, converted to the current script, parsed back into adsList and saved to disk, so
     * the cache holds already-converted text.
     */
    private Flowable<AppAdsBean> getAppAds(String showtype, String key) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .getAppAds(CityEnum.CURRENT_CITY_TID, showtype, key)
                .map(new BaseResultMap<>())
                .doOnNext(appAdsBean -> {
                    Gson gson = new Gson();
                    String tmpStr = chineseConverter(gson.toJson(appAdsBean));
                    //加载保存到本地缓存
                    adsList = gson.fromJson(tmpStr, AppAdsBean.class);
                    saveAdsCache(key, tmpStr);
                }).onErrorResumeNext(new Function<Throwable, Publisher<? extends AppAdsBean>>() {
                    @Override
                    public Publisher<? extends AppAdsBean> apply(Throwable throwable) throws Exception {
                        return Flowable.just(new AppAdsBean());
                    }
                })
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Fetches a raw list response on a new thread and returns it as a JSON string. The "data"
     * object is replaced with its script-converted form, and the ids it contains are recorded in
     * showIds.
     */
    private Flowable<String> getApplist(Map<String, String> params, String key) {

        return ServiceClient.getClient().getRetrofit().create(News.class)
                .getApplist(params, key)
                .map(rawStr -> {
                    JSONObject rootJson = new JSONObject(rawStr);
                    // A missing status or any status other than 200 becomes a ResultException that
                    // carries the server's status and msg.
                    if (!rootJson.has("status") || rootJson.getInt("status") != 200) {
                        throw new ResultException(rootJson.optInt("status"), rootJson.optString("msg"));
                    }
                    JSONObject jsonObject = rootJson.getJSONObject("data");
                    // The whole data object is converted as one JSON string, so every text value
                    // inside it, not only titles, follows languageIndex.
                    String dataStr = chineseConverter(jsonObject.toString());
                    rootJson.put("data", new JSONObject(dataStr));
                    //记录展示过的新闻id
                    if (jsonObject.has("showIDs")){
                        // Ids come from the "showIDs" array when the server sends one. Empty
                        // strings are skipped. Ids are read from the unconverted jsonObject.
                        JSONArray arr = jsonObject.getJSONArray("showIDs");
                        if (null != arr && arr.length() > 0){
                            for(int i = 0; i < arr.length(); i++){
                                String itemId = arr.getString(i);
                                if (!TextUtils.isEmpty(itemId)){
                                    showIds.add(itemId);
                                }
                            }
                        }
                    }else{
                        // Without "showIDs", each row's "_id" is recorded instead. If "rows" or an
                        // "_id" is missing, org.json throws and the stream errors.
                        JSONArray arr = jsonObject.getJSONArray("rows");
                        if (null != arr && arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject item = arr.getJSONObject(i);
                                String itemId = item.getString("_id");

                                if (!TextUtils.isEmpty(itemId)) {
                                    showIds.add(itemId);
                                }
                            }
                        }
                    }

                    return rootJson.toString();
                })
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Runs the ad request and the list request together and emits only the list. zip waits for
     * both. Because getAppAds turns its errors into an empty bean, only a list failure fails the
     * refresh.
     */
    public Flowable<String> refreshList(Map<String, String> params, String key, String cacheKey) {
        return Flowable.zip(
                getAppAds("news", "" + cacheKey),
                getApplist(params, key),
                (ads, list) -> list
        );
    }

    public Flowable<InviteBeans> getInviteStatus(Map<String, String> params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .getInviteStatus(params).map(new BaseResultMap<>())
                .subscribeOn(Schedulers.io());

    }

    public Flowable<JSONObject> getRedinfom(Map<String, String> params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .getRedinfom(params).map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());

    }

    /**
     * Adds domain_id to the caller's map, so the map is changed, then sends it without waiting.
     * The response is ignored.
     */
    public void navMade(Map<String, String> params) {
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        ServiceClient.getClient().getRetrofit().create(News.class)
                .navMade(params).subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {
                    }
                });
    }

    public Flowable<JSONObject> rowslistJson(Map<String, String> params) {
        return ServiceClient.getClient().getRetrofit().create(News.class)
                .rowslist(params).map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Parses the "gambit" array inside "data" into NewsNaviBean objects. A response without data
     * or gambit makes the opt calls return null, and the dereference then errors the stream.
     */
    public Flowable<List<NewsNaviBean>> rowslist(Map<String, String> params) {
        return rowslistJson(params).map(new Function<JSONObject, List<NewsNaviBean>>() {
            @Override
            public List<NewsNaviBean> apply(JSONObject root) throws Exception {
                JSONObject data = root.optJSONObject("data");
                JSONArray navArray = data.optJSONArray("gambit");
                Type type = new TypeToken<ArrayList<NewsNaviBean>>() {
                }.getType();
                List<NewsNaviBean> newsNaviBeans = new Gson().fromJson(navArray.toString(), type);
                return newsNaviBeans;
            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * Loads further pages with the same parsing and id recording as refreshList, but without a new
     * ad request.
     */
    public Flowable<String> moreList(Map<String, String> params, String key) {
        return getApplist(params, key);
    }

    /**
     * Returns the first airwin ad, or null when ads are not loaded or the list is null or empty.
     */
    public AirwinAdBean getFabAdBean() {
        if (adsList != null && adsList.getAirwin_ads() != null && adsList.getAirwin_ads().size() > 0) {
            return adsList.getAirwin_ads().get(0);
        } else {
            return null;
        }
    }

    /**
     * 上报已展示的广告id
     *
     * @param ids
     */
    public void setAdsShow(String ids) {
        // Strips one trailing comma. For example, "a1:g3,b2," becomes "a1:g3,b2" before being sent
        // for the current city. The response is ignored.
        String tmp = ids;
        if (ids.endsWith(",")) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }
        ServiceClient.getClient().getRetrofit().create(News.class)
                .setAdsShow(CityEnum.CURRENT_CITY_TID, tmp).subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {

                    }
                });
    }

    /**
     * 乱序排列广告的顺序，
     *
     * @param adsList
     * @return
     */
    private List<AdsRowsBean> upsetAds(List<AdsRowsBean> adsList) {
        // Returns null, not an empty list, for null or empty input. resetList stores that null
        // back, and the getters treat it as no ads. Otherwise returns a new list and leaves the
        // input list unchanged.
        if (adsList == null || adsList.size() == 0) {
            return null;
        }
        int size = adsList.size();
        int[] nums = new int[size];
        for (int i = 0; i < nums.length; i++) {
            nums[i] = i;
        }
        // The shuffled index array decides the order in which the elements are copied into the new
        // list.
        int[] disorder = shuffleIndices(nums);

        List<AdsRowsBean> commonAllDataSet = new ArrayList<>();
        for (int i = 0; i < disorder.length; i++) {
            AdsRowsBean adsRowsBean = adsList.get(disorder[i]);
            commonAllDataSet.add(adsRowsBean);
        }
        return commonAllDataSet;
    }

    /**
     * 把传入的数组打乱排列
     *
     * @param nums
     * @return
     */
    private int[] shuffleIndices(int[] nums) {
        // Picks a random remaining slot for each output position, then moves the last remaining
        // value into that slot and shrinks the range. For example, with [0,1,2] and pick 1,
        // res[0]=1 and nums becomes [0,2,2] with count 2. The input array is overwritten. An empty
        // array would make nextInt(0) throw, and upsetAds prevents that case.
        int[] res = new int[nums.length];
        int count = nums.length;
        int i = 0;
        while (true) {
            Random random = new Random();
            int randomIndex = random.nextInt(count);
            res[i] = nums[randomIndex];
            ++i;
            nums[randomIndex] = nums[count - 1];
            --count;

            if (i >= nums.length) {
                break;
            }
        }
        return res;
    }


    /**
     * Positions within the shuffled ad lists. resetList sets all three to zero, and getRowAds and
     * getAppin advance indexRows and indexAppin one per ad served.
     */
    private int indexSpace;
    private int indexRows;
    private int indexAppin;


    /**
     * Chooses the ad for list position index. Returns null only when both space_rows and
     * dealmoon_ads are empty or null, and otherwise a list of zero or one element. mergeAds calls
     * this only on page 1, after checking that the interval is positive.
     */
    private List<RowsBeanInterface> getSpaseRowsByindex(int index) {
        List<AdsRowsBean> spaceAds = adsList.getSpace_rows();
        List<AdsRowsBean> dealmoonAds = adsList.getDealmoon_ads();

        if ((spaceAds == null || spaceAds.size() == 0)
                && (dealmoonAds == null || dealmoonAds.size() == 0)) {
            return null;
        }

        int space = -1;
        // Space ads are numbered by interval blocks. With interval 5, index 10 gives space 2, and
        // index 7 or 0 gives -1, so no space ad applies there.
        if (index % adsList.getInterval() == 0 && index != 0) {
            space = index / adsList.getInterval();
        }

        List<AdsRowsBean> spaceDataSet = new ArrayList<>();
        if (space > 0) {
            if (spaceAds != null) {
                AdsRowsBean adsRowsBean;
                for (int i = 0; i < spaceAds.size(); i++) {
                    adsRowsBean = spaceAds.get(i);
                    if (!TextUtils.isEmpty(adsRowsBean.getAd_space())) {
                        // ad_space is parsed as an integer, so any non-empty value must be
                        // numeric. Space ads match the block number, while dealmoon ads below
                        // match the raw index.
                        if (Integer.parseInt(adsRowsBean.getAd_space()) == space) {
                            spaceDataSet.add(adsRowsBean);
                        }
                    }
                }
            }

        }

        List<AdsRowsBean> dealDataSet = new ArrayList<>();
        if (dealmoonAds != null) {
            AdsRowsBean adsRowsBean;
            for (int i = 0; i < dealmoonAds.size(); i++) {
                adsRowsBean = dealmoonAds.get(i);
                if (!TextUtils.isEmpty(adsRowsBean.getAd_space())) {
                    if (Integer.parseInt(adsRowsBean.getAd_space()) == index) {
                        dealDataSet.add(adsRowsBean);
                    }
                }
            }
        }


        // At most one ad is returned, a space ad or a dealmoon row chosen at random, and mergeAds
        // inserts it. Null is returned only when both source lists are empty.
        List<RowsBeanInterface> allDataSet = new ArrayList<>();

        // When both candidate sets are non-empty, a coin flip decides. A chosen space ad becomes
        // an AdBean, and a chosen dealmoon row becomes a news-style row.
        Random r = new Random();
        AdsRowsBean adsRowsBean;
        boolean useSpace = spaceDataSet.size() > 0 && (dealDataSet.size() == 0 || r.nextBoolean());
        if (useSpace) {
            adsRowsBean = spaceDataSet.get(r.nextInt(spaceDataSet.size()));
            AdBean adsBean = adsTransformation(adsRowsBean);
            allDataSet.add(adsBean);
        } else if (dealDataSet.size() > 0) {
            adsRowsBean = dealDataSet.get(r.nextInt(dealDataSet.size()));
            HomePageListRowsBean newsBean = newsTransformation(adsRowsBean);
            allDataSet.add(newsBean);
        }

        return allDataSet;
    }

    /**
     * Copies the ad row into a HomePageListRowsBean through a Gson round trip, then marks it as
     * coming from ads so that the circle-ad merges skip it when counting.
     */
    private HomePageListRowsBean newsTransformation(AdsRowsBean adsRowsBean) {
        HomePageListRowsBean homePageListRowsBean = null;
        Gson gson = new Gson();
        homePageListRowsBean = gson.fromJson(gson.toJson(adsRowsBean), HomePageListRowsBean.class);
        homePageListRowsBean.setFromAds(true);
        // When groupnums is above 1 and the group is non-empty, one random group member replaces
        // the display fields. Optional string fields replace the row's values only when they are
        // non-empty. The recorded id then has the form "rowId:groupId,".
        if (!TextUtils.isEmpty(adsRowsBean.getGroupnums()) && Integer.parseInt(adsRowsBean.getGroupnums()) > 1
                && adsRowsBean.getGroup() != null && adsRowsBean.getGroup().size() > 0) {
            Random r = new Random();
            AdsGroupBean gb = adsRowsBean.getGroup().get(r.nextInt(adsRowsBean.getGroup().size()));
            homePageListRowsBean.setTitle(gb.getTitle());
            homePageListRowsBean.set_id(gb.get_id());
            homePageListRowsBean.setClick_nums(gb.getClick_nums());
            homePageListRowsBean.setComm_nums(gb.getComm_nums() + "");
            homePageListRowsBean.setClick_nums(gb.getClick_nums());
            homePageListRowsBean.setExp_games(gb.getExp_games());
            homePageListRowsBean.setHeight(gb.getHeight());
            homePageListRowsBean.setPhoto(gb.getPhoto());
            homePageListRowsBean.setShowtype(gb.getShowtype());
            homePageListRowsBean.setWidth(gb.getWidth());
            if (!TextUtils.isEmpty(gb.getUrl())) {
                homePageListRowsBean.setUrl(gb.getUrl());
            }
            if (!TextUtils.isEmpty(gb.getJump_type())) {
                homePageListRowsBean.setJump_type(gb.getJump_type());
            }
            if (!TextUtils.isEmpty(gb.getJump_title())) {
                homePageListRowsBean.setJump_title(gb.getJump_title());
            }
            if (!TextUtils.isEmpty(gb.getAz_apk())) {
                homePageListRowsBean.setAz_apk(gb.getAz_apk());
            }
            if (!TextUtils.isEmpty(gb.getAz_htimg())) {
                homePageListRowsBean.setAz_htimg(gb.getAz_htimg());
            }
            if (!TextUtils.isEmpty(gb.getAz_page())) {
                homePageListRowsBean.setAz_page(gb.getAz_page());
            }
            if (!TextUtils.isEmpty(gb.getAz_url())) {
                homePageListRowsBean.setAz_url(gb.getAz_url());
            }
            //统计id记录
            adsId += adsRowsBean.get_id() + ":" + gb.get_id() + ",";
        } else {
            //统计id记录
            adsId += adsRowsBean.get_id() + ",";
        }
        return homePageListRowsBean;
    }

    /**
     * Builds an AdBean from the row through a Gson round trip, with gid keeping the row id even
     * when a group member's id later replaces _id. The group handling matches newsTransformation.
     */
    private AdBean adsTransformation(AdsRowsBean adsRowsBean) {
        AdBean adsBean = null;
        Gson gson = new Gson();
        adsBean = gson.fromJson(gson.toJson(adsRowsBean), AdBean.class);
        adsBean.setGid(adsRowsBean.get_id());
        if (!TextUtils.isEmpty(adsRowsBean.getGroupnums()) && Integer.parseInt(adsRowsBean.getGroupnums()) > 1
                && adsRowsBean.getGroup() != null && adsRowsBean.getGroup().size() > 0) {
            Random r = new Random();
            AdsGroupBean gb = adsRowsBean.getGroup().get(r.nextInt(adsRowsBean.getGroup().size()));
            adsBean.setTitle(gb.getTitle());
            adsBean.set_id(gb.get_id());
            adsBean.setClick_nums(gb.getClick_nums());
            adsBean.setComm_nums(gb.getComm_nums() + "");
            adsBean.setClick_nums(gb.getClick_nums());
            adsBean.setExp_games(gb.getExp_games());
            adsBean.setHeight(gb.getHeight());
            adsBean.setPhoto(gb.getPhoto());
            adsBean.setShowtype(gb.getShowtype());
            adsBean.setWidth(gb.getWidth());
            if (!TextUtils.isEmpty(gb.getUrl())) {
                adsBean.setUrl(gb.getUrl());
            }
            if (!TextUtils.isEmpty(gb.getJump_type())) {
                adsBean.setJump_type(gb.getJump_type());
            }
            if (!TextUtils.isEmpty(gb.getJump_title())) {
                adsBean.setJump_title(gb.getJump_title());
            }
            if (!TextUtils.isEmpty(gb.getAz_apk())) {
                adsBean.setAz_apk(gb.getAz_apk());
            }
            if (!TextUtils.isEmpty(gb.getAz_htimg())) {
                adsBean.setAz_htimg(gb.getAz_htimg());
            }
            if (!TextUtils.isEmpty(gb.getAz_page())) {
                adsBean.setAz_page(gb.getAz_page());
            }
            if (!TextUtils.isEmpty(gb.getAz_url())) {
                adsBean.setAz_url(gb.getAz_url());
            }
            // For these two show types, the cover is the first photo, and the photo list becomes a
            // copy with videourl appended. The copy leaves the group's own list unchanged. These
            // show types need at least one photo.
            if (gb.getShowtype().equals("6005") || gb.getShowtype().equals("6006")) {
                adsBean.setAd_cover(gb.getPhoto().get(0));
                adsBean.setPhoto(new ArrayList<>(gb.getPhoto()));
                adsBean.getPhoto().add(gb.getVideourl());
            }
            //统计id记录
            adsId += adsRowsBean.get_id() + ":" + gb.get_id() + ",";
        } else {
            //统计id记录
            adsId += adsRowsBean.get_id() + ",";
        }
        return adsBean;
    }

    /**
     * Serves the next shuffled row ad, or null once indexRows has passed the end or the list is
     * null.
     */
    private AdBean getRowAds() {
        if (adsList.getRows() != null && adsList.getRows().size() > indexRows) {
            AdsRowsBean adsRowsBean = adsList.getRows().get(indexRows);
            indexRows++;
            AdBean adBean = adsTransformation(adsRowsBean);
            return adBean;
        } else {
            return null;
        }

    }

    /**
     * Serves the next shuffled appin ad, or null once indexAppin has passed the end or the list is
     * null.
     */
    private AdBean getAppin() {
        if (adsList.getAppin_rows() != null && adsList.getAppin_rows().size() > indexAppin) {
            AdsRowsBean adsRowsBean = adsList.getAppin_rows().get(indexAppin);
            indexAppin++;
            AdBean adBean = adsTransformation(adsRowsBean);
            return adBean;
        } else {
            return null;
        }

    }

    /**
     * Reshuffles appin, regular and space ads in place on adsList and rewinds the cursors, so each
     * mergeAds call starts a fresh random order. Empty lists become null.
     */
    private void resetList() {
        adsList.setAppin_rows(upsetAds(adsList.getAppin_rows()));
        adsList.setRows(upsetAds(adsList.getRows()));
        adsList.setSpace_rows(upsetAds(adsList.getSpace_rows()));
        indexSpace = 0;
        indexAppin = 0;
        indexRows = 0;
    }


    /**
     * Takes regular ads first and appin ads after them. With nextLoop false, running out of both
     * rewinds the cursors and tries once more. With true, as mergeAds passes, it returns null once
     * both lists are used up.
     */
    private AdBean getRowsAds(boolean nextLoop) {
        AdBean adBean = getRowAds();
        if (adBean == null) {
            adBean = getAppin();
        }
        if (adBean == null) {
            if (!nextLoop) {
                indexAppin = 0;
                indexRows = 0;
                return getRowsAds(true);
            }
        }
        return adBean;
    }


    /**
     * Inserts ads into dataSet in place and returns it. Returns the list unchanged when ads are
     * not loaded, the interval is not positive, or dataSet is null or empty. lastPosition carries
     * the running row count from earlier pages so that the spacing continues across pages.
     */
    public List<RowsBeanInterface> mergeAds(List<RowsBeanInterface> dataSet, int page, int lastPosition) {
        adsId = "";
        if (adsList == null || adsList.getInterval() <= 0) {
            return dataSet;
        }
        if (dataSet == null || dataSet.size() == 0) {
            return dataSet;
        }
        List<RowsBeanInterface> top = null;
        if (page == 1) {
            top = new ArrayList<>();
            // The first page looks at up to six leading entries, indices 0 through 5, or at every
            // entry when the list is shorter.
            int lastTopPosition = dataSet.size() > 5 ? 5 : dataSet.size() - 1;
            // Walking backwards lets entries be removed without shifting the indices that are
            // still to be checked. Inserting at 0 keeps the pulled entries in their original
            // order.
            for (int i = lastTopPosition; i >= 0; i--) {
                if (dataSet.size() > i && (dataSet.get(i) instanceof TopNewsBean || dataSet.get(i) instanceof GuideSectionBean)) {
                    top.add(0, dataSet.get(i));
                    dataSet.remove(i);
                } else if (dataSet.get(i) instanceof HomePageListRowsBean
                        && ((HomePageListRowsBean) dataSet.get(i)).getIstop() == 1) {
                    top.add(0, dataSet.get(i));
                    dataSet.remove(i);
                }
            }
            // On page 1 the spacing restarts at zero, because the pulled entries no longer occupy
            // the list.
            lastPosition = 0;
        }

        resetList();
        int size = dataSet.size();
        int insertPosition = 0;
        // i counts original rows, and insertPosition counts the ads already added, so
        // insertPosition + i is the slot just before original row i. The loop runs to size
        // inclusive, so an ad can be appended at the end.
        for (int i = 0; i <= size; i++) {
            if (page == 1) {
                List<RowsBeanInterface> spaceAds = getSpaseRowsByindex(i);
                if (spaceAds != null && spaceAds.size() > 0) {
                    Random r = new Random();
                    int randomIndex = r.nextInt(spaceAds.size());
                    // A space ad replaces the regular ad for this position. The continue skips the
                    // interval check below for this i.
                    dataSet.add(insertPosition + i, spaceAds.get(randomIndex));
                    insertPosition++;
                    continue;
                }
            }
            // Example: interval 5 and lastPosition 3 give ads before original rows 2, 7, 12 and so
            // on. On page 1, they come before rows 5, 10 and so on.
            if ((i + lastPosition) % adsList.getInterval() == 0 && i != 0) {
                AdBean adsBean = getRowsAds(true);
                if (adsBean != null) {
                    dataSet.add(insertPosition + i, adsBean);
                    insertPosition++;
                }
            }
        }

        // The final page-1 order is the pulled entries, then the top-news entry, then the merged
        // rows.
        if (page == 1 && adsList.getTopnews() != null) {
            dataSet.add(0, adsList.getTopnews());
        }

        if (top != null) {
            lastTopSize = top.size();
            dataSet.addAll(0, top);
        }
        // Reports the ids recorded during this merge. These include dealmoon rows from space
        // selections even when they were not the element inserted.
        if (!TextUtils.isEmpty(adsId)) {
            setAdsShow(adsId);
        }
        return dataSet;
    }

    /**
     * Removes the first CircleAdsBean within the first 40 entries, so repeated calls do not stack
     * them. Then inserts a new one built from quanzi_1. Requires adsList to be set.
     */
    private List<RowsBeanInterface> mergCircleAads(List<RowsBeanInterface> dataSet) {
        int threshold = dataSet.size() < 40 ? dataSet.size() : 40;
        for (int i = 0; i < threshold; i++) {
            if (dataSet.get(i) instanceof CircleAdsBean) {
                dataSet.remove(i);
                break;
            }
        }
        com.alibaba.fastjson.JSONObject circleAds = adsList.getQuanzi_1();
        if (circleAds == null || circleAds.size() == 0) {
            return dataSet;
        }
        int point = 0;
        int appoint = circleAds.getIntValue("point");
        Gson gson = new Gson();
        // Counts only ordinary rows after the top block, skipping AdBean entries and rows marked
        // fromAds. Example: lastTopSize 2, point 3, and entries from index 2 of news, AdBean,
        // news, news give counts at 2, 4 and 5, so the bean goes in at index 5.
        for (int i = lastTopSize; i < dataSet.size(); i++) {
            if (dataSet.get(i) instanceof AdBean) {
                continue;
            } else if (dataSet.get(i) instanceof HomePageListRowsBean) {
                HomePageListRowsBean row = ((HomePageListRowsBean) dataSet.get(i));
                if (row.isFromAds()) {
                    continue;
                }
            }
            point++;
            // A point of zero or less, or one beyond the number of counted rows, inserts nothing.
            if (appoint == point) {
                CircleAdsBean circleAdsBean = transformationCircleAds(circleAds);
                dataSet.add(i, circleAdsBean);
                break;
            }
        }
        return dataSet;
    }

    /**
     * Builds a CircleAdsBean from the "list" array. Each row gets titles for its category and
     * min_category from categoryIDList, keyed by the id as a string, and cover paths prefixed with
     * image_domain.
     */
    private CircleAdsBean transformationCircleAds(com.alibaba.fastjson.JSONObject circleAds) {
        CircleAdsBean adsBean = new CircleAdsBean();
        adsBean.setShowtype(circleAds.getIntValue("showtype") + "");
        com.alibaba.fastjson.JSONArray array = circleAds.getJSONArray("list");
        if (array != null && array.size() > 0) {
            String imgDomain = circleAds.getString("image_domain");
            com.alibaba.fastjson.JSONObject categoryIDList = circleAds.getJSONObject("categoryIDList");
            com.alibaba.fastjson.JSONObject rowItem;
            int size = array.size();
            CircleAdsRow adsRow;
            List<CircleAdsRow> rowList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                rowItem = array.getJSONObject(i);
                Gson gson = new Gson();
                adsRow = gson.fromJson(rowItem.toString(), CircleAdsRow.class);
                // Each row's category and min_category ids must exist in categoryIDList. Otherwise
                // the lookup returns null and the title read fails.
                adsRow.setCategoryTitle(categoryIDList.getJSONObject("" + adsRow.getCategory()).getString("title"));
                adsRow.setMin_category_title(categoryIDList.getJSONObject("" + adsRow.getMin_category()).getString("title"));
                if (adsRow.getCover() != null && adsRow.getCover().size() > 0) {
                    for (int j = 0; j < adsRow.getCover().size(); j++) {
                        String cover = adsRow.getCover().get(j);
                        adsRow.getCover().set(j, imgDomain + cover);
                    }
                }
                rowList.add(adsRow);
            }
            adsBean.setAdsRowList(rowList);
        }
        return adsBean;
    }

    /**
     * Builds a CircleRecBean from the "list" array, prefixing each row's photo path with
     * image_domain. showtype is stored as a string.
     */
    private CircleRecBean transformationRecAds(com.alibaba.fastjson.JSONObject circleAds) {
        CircleRecBean adsBean = new CircleRecBean();
        Gson gson = new Gson();
        com.alibaba.fastjson.JSONArray array = circleAds.getJSONArray("list");
        if (array != null && array.size() > 0) {
            int size = array.size();
            List<CircleRecBean.CircleRecRow> rows = new ArrayList<>();
            com.alibaba.fastjson.JSONObject rowItem;
            String imgDomain = circleAds.getString("image_domain");
            for (int i = 0; i < size; i++) {
                rowItem = array.getJSONObject(i);
                CircleRecBean.CircleRecRow adsRow = gson.fromJson(rowItem.toJSONString(), CircleRecBean.CircleRecRow.class);
                adsRow.setPhoto(imgDomain + adsRow.getPhoto());
                rows.add(adsRow);
            }
            adsBean.setRows(rows);
        }
        adsBean.setShowtype(circleAds.getIntValue("showtype") + "");
        return adsBean;
    }

    /**
     * Builds a CircleUserBean from the "recommend" array. Each entry's uid selects its profile
     * object in uIDList, and the entry's source is copied onto the row.
     */
    private CircleUserBean transformationUserAds(com.alibaba.fastjson.JSONObject circleAds) {
        CircleUserBean adsBean = new CircleUserBean();
        Gson gson = new Gson();
        com.alibaba.fastjson.JSONArray array = circleAds.getJSONArray("recommend");
        if (array != null && array.size() > 0) {
            int size = array.size();
            List<CircleUserBean.CircleUserRow> rows = new ArrayList<>();
            com.alibaba.fastjson.JSONObject rowItem;
            for (int i = 0; i < size; i++) {
                rowItem = array.getJSONObject(i);
                long uid = rowItem.getLong("uid");
                com.alibaba.fastjson.JSONObject userItem = circleAds.getJSONObject("uIDList").getJSONObject(uid + "");
                CircleUserBean.CircleUserRow adsRow = gson.fromJson(userItem.toJSONString(), CircleUserBean.CircleUserRow.class);
                adsRow.setUid(uid);
                adsRow.setSource(rowItem.getString("source"));
                // vitem counts as empty when it serializes as "[]", is null, or has no keys, and
                // the brief then becomes empty while vName is left as parsed. The "[]" test runs
                // first, so an empty JSON array is settled before getJSONObject is called on it.
                if ("[]".equals(String.valueOf(userItem.get("vitem")))||userItem.getJSONObject("vitem") == null || userItem.getJSONObject("vitem").size() == 0) {
                    adsRow.setBrief("");
                } else {
                    adsRow.setBrief(userItem.getJSONObject("vitem").getString("brief"));
                    adsRow.setvName(userItem.getJSONObject("vitem").getString("name"));
                }

                rows.add(adsRow);
            }
            adsBean.setRows(rows);
        }
        adsBean.setShowtype(circleAds.getIntValue("showtype") + "");
        return adsBean;
    }

    /**
     * Works like mergCircleAads, but for quanzi_2. It first removes one earlier CircleUserBean or
     * CircleRecBean within the first 40 entries, then inserts a new one at the configured point.
     */
    private List<RowsBeanInterface> mergCircleBads(List<RowsBeanInterface> dataSet) {
        int threshold = dataSet.size() < 40 ? dataSet.size() : 40;
        for (int i = 0; i < threshold; i++) {
            if (dataSet.get(i) instanceof CircleUserBean || dataSet.get(i) instanceof CircleRecBean) {
                dataSet.remove(i);
                break;
            }
        }
        com.alibaba.fastjson.JSONObject circleAds = adsList.getQuanzi_2();
        if (circleAds == null || circleAds.size() == 0) {
            return dataSet;
        }
        int point = 0;
        int appoint = circleAds.getIntValue("point");
        for (int i = lastTopSize; i < dataSet.size(); i++) {
            if (dataSet.get(i) instanceof AdBean) {
                continue;
            } else if (dataSet.get(i) instanceof HomePageListRowsBean) {
                HomePageListRowsBean row = ((HomePageListRowsBean) dataSet.get(i));
                if (row.isFromAds()) {
                    continue;
                }
            }
            point++;
            if (appoint == point) {
                RowsBeanInterface circleBads;
                // showtype 6013 builds a recommendation bean from "list". Any other value builds a
                // user bean from "recommend" and "uIDList".
                if (circleAds.getIntValue("showtype") == 6013) {
                    circleBads = transformationRecAds(circleAds);
                } else {
                    circleBads = transformationUserAds(circleAds);
                }
                dataSet.add(i, circleBads);
                break;
            }
        }
        return dataSet;
    }

    /**
     * Places the quanzi_1 entry first, then the quanzi_2 entry. The second pass counts positions
     * in the list that already contains the first insertion.
     */
    public List<RowsBeanInterface> mergCircleAds(List<RowsBeanInterface> dataSet) {
        dataSet = mergCircleAads(dataSet);
        dataSet = mergCircleBads(dataSet);
        return dataSet;
    }

    /**
     * Converts item titles from the previously active script to the one now stored in preferences.
     * The items are changed in place and returned in a new list.
     */
    public Flowable<List<RowsBeanInterface>> languageRefresh(List<RowsBeanInterface> data) {

        return Flowable.just(data).map(new Function<List<RowsBeanInterface>, List<RowsBeanInterface>>() {
            @Override
            public List<RowsBeanInterface> apply(List<RowsBeanInterface> rowsBeanInterfaces) throws Exception {
                //语言变化
                int oriLang = languageIndex;
                SharedPreferences prefs = mContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                // The new index must be read before converting, because chineseConverter takes its
                // target from this field, while oriLang gives the source.
                languageIndex = prefs.getInt("language_index", BaseUtils.getLang(mContext));
                List<RowsBeanInterface> langData = new ArrayList<>();
                for (RowsBeanInterface rowsBeanInterface : rowsBeanInterfaces) {
                    if (!TextUtils.isEmpty(rowsBeanInterface.getTitle())) {
                        rowsBeanInterface.setTitle(chineseConverter(rowsBeanInterface.getTitle(), oriLang));
                    }
                    langData.add(rowsBeanInterface);
                }
                return langData;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Converts from the script type to the script languageIndex. Type 0 goes to 1 with S2TW and to
     * 2 with S2HK. Type 1 goes to 0 with TW2S and to 2 with T2HK. Type 2 goes only to 0, with
     * HK2S. Equal indices, and pairs with no entry, return the text unchanged.
     */
    private String chineseConverter(String text, int type) {
        ConversionType targetType = null;
        if (type == 0) {
            switch (languageIndex) {
                case 1:
                    targetType = ConversionType.S2TW;
                    break;

                case 2:
                    targetType = ConversionType.S2HK;
                    break;

                default:
                    break;
            }
        } else if (type == 1) {
            switch (languageIndex) {
                case 0:
                    targetType = ConversionType.TW2S;
                    break;

                case 2:
                    targetType = ConversionType.T2HK;
                    break;

                default:
                    break;
            }
        } else if (type == 2) {
            if (languageIndex == 0) {
                targetType = ConversionType.HK2S;
            }
        }
        // Holding the AppInfoUtil class lock means only one conversion runs at a time among code
        // that locks it, including the calls from the new threads started by getAppAds and
        // getApplist.
        if (targetType != null) {
            synchronized (AppInfoUtil.class) {
                return BaseUtils.chineseConverter(text, targetType, mContext);
            }
        }
        return text;
    }

    /**
     * Treats the input as type-0 text, matching the type-0 branch above. Index 1 uses S2TW, index
     * 2 uses S2HK, and index 0 leaves the text unchanged.
     */
    private String chineseConverter(String text) {
        ConversionType targetType = null;
        switch (languageIndex) {
            case 1:
                targetType = ConversionType.S2TW;
                break;

            case 2:
                targetType = ConversionType.S2HK;
                break;

        }

        if (targetType != null) {
            synchronized (AppInfoUtil.class) {
                return BaseUtils.chineseConverter(text, targetType, mContext);
            }
        }
        return text;
    }

    /**
     * Joins the ids that are non-empty and present in showIds with commas, following the set's
     * iteration order. Example: {a, b, x} with showIds {a, b} gives "a,b". A null or empty set, or
     * no match, gives "".
     */
    private String toParamStr(Set<String> set) {
        String paramStr = "";
        if (set != null && set.size() > 0) {
            for (String id : set) {
                if (!TextUtils.isEmpty(id) && showIds.contains(id)){
                    paramStr += id + ",";
                }
            }
            paramStr = paramStr.endsWith(",") ? paramStr.substring(0, paramStr.length() - 1) : paramStr;
        }
        return paramStr;
    }

    /**
     * True only for ids that earlier list responses recorded in showIds.
     */
    public boolean isNews(String id) {
        return showIds.contains(id);
    }

    /**
     * Sends the session, city, and both id sets, each filtered to known news ids, without waiting.
     * The response is ignored.
     */
    public void brushNews(Set<String> ids, Set<String> nids, String sessionID) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionID", sessionID);
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("ids", toParamStr(ids));
        params.put("nids", toParamStr(nids));

        ServiceClient.getClient().getRetrofit().create(News.class)
                .brushNews(params).subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {

                    }
                });
    }

    /**
     * Latest ad configuration. getNewsCache fills it from disk only while it is null, and each
     * successful getAppAds replaces it. resetList reshuffles its lists in place.
     */
    private AppAdsBean adsList;

}
