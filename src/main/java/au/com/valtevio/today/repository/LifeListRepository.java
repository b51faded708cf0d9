/*
 * Builds pages of life listings with ads mixed in. refreshList fetches the ad config and the first
 * page together, keeps the config in a field, and inserts ads into the rows; moreList reuses that
 * stored config for later pages, so it only gets ads after a refresh has stored one. Placement
 * follows the config's interval. A count of rows since the last ad carries across pages so the
 * spacing stays even, and the first page also gets ads at numbered special slots. The ad lists are
 * reshuffled for each page, and the ids of inserted ads are reported in one call per page.
 */
package au.com.valtevio.today.repository;

import android.text.TextUtils;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.beans.BaseLifeList;
import au.com.valtevio.today.beans.LifeAdBean;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.news.AdsGroupBean;
import au.com.valtevio.today.beans.news.AdsRowsBean;
import au.com.valtevio.today.beans.news.LifeAdsBean;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Life;
import au.com.valtevio.today.server.api.News;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class LifeListRepository {

    /**
     * Rows passed since the last inserted ad; handed to mergeAds as its starting offset so the
     * next page continues the spacing.
     */
    private int indexDeviation;//间隔了多少
    /**
     * Pages merged since the last refresh; zero marks the first page, the only one that gets
     * special-slot ads.
     */
    private int pageNow;//当前是第几页
    /**
     * Ad config from the last refresh; null after a failed fetch, which makes mergeAds leave rows
     * unchanged.
     */
    private LifeAdsBean adsList;
    /**
     * Cursors into appin_rows and rows; resetList sets both back to zero for each page.
     */
    private int indexAppin; //列表获取到哪一个广告位了
    private int indexRows; //列表获取到哪一个广告位了
    /**
     * Comma-separated ids of the ads inserted on the current page, cleared at the start of
     * mergeAds.
     */
    private String adsId = "";

    private LifeRepository lifeRepository;


    public LifeListRepository(){

        lifeRepository = new LifeRepository();
    }


    public Flowable<BaseLifeList<? extends BaseWithAds>> refreshList(Map<String, String> parts, int page, String tid) {

        // Restart the page and spacing counters so the new first page is laid out from scratch.
        pageNow = 0;
        indexDeviation = 0;

        // zip waits for both requests. The ad result is ignored in the combiner because doOnNext
        // has already stored it in adsList, so the merge below sees it.
        return Flowable.zip(getAppAds(tid, page),
                getApplist(parts, page),
                new BiFunction<LifeAdsBean, BaseLifeList<? extends BaseWithAds>, BaseLifeList<? extends BaseWithAds>>() {
                    @Override
                    public BaseLifeList<? extends BaseWithAds> apply(LifeAdsBean adsBean, BaseLifeList<? extends BaseWithAds> baseLifeList) throws Exception {
                        return baseLifeList;
                    }
                })
                .map(maergeFunc());
    }

    /**
     * Does not refetch ads; the merge uses the config and counters left by earlier pages.
     */
    public Flowable<BaseLifeList<? extends BaseWithAds>> moreList(Map<String, String> parts, int page){

        return getApplist(parts, page)
                .map(maergeFunc());

    }

    private Function<BaseLifeList<? extends BaseWithAds>, BaseLifeList<? extends BaseWithAds>> maergeFunc(){

        return new Function<BaseLifeList<? extends BaseWithAds>, BaseLifeList<? extends BaseWithAds>>() {
            @Override
            public BaseLifeList<? extends BaseWithAds> apply(BaseLifeList<? extends BaseWithAds> liveListBean) throws Exception {
                // Reads pageNow and indexDeviation when the page arrives; pageNow then advances,
                // so only the first page after a refresh counts as page zero.
                List listAppend = mergeAds(liveListBean.getRows(), pageNow, indexDeviation);
                liveListBean.setRows(listAppend);

                pageNow++;

                return liveListBean;
            }
        };
    }

    /**
     * A failed ad request becomes an empty bean so the zipped list still emits; adsList is set to
     * null so that no ads are merged.
     */
    private Flowable<LifeAdsBean> getAppAds(String tid, int page){

        return ServiceClient.getClient().getRetrofit()
                .create(Life.class)
                .lifeAds(CityEnum.CURRENT_CITY_TID, tid, page)
                .map(new BaseResultMap<LifeAdsBean>())
                .doOnNext(new Consumer<LifeAdsBean>() {
                    @Override
                    public void accept(LifeAdsBean bean) throws Exception {

                        adsList = bean;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Flowable<LifeAdsBean>>() {
                    @Override
                    public Flowable<LifeAdsBean> apply(Throwable throwable) throws Exception {

                        adsList = null;
                        return Flowable.just(new LifeAdsBean());
                    }
                })
                .subscribeOn(Schedulers.newThread());
    }

    private Flowable<BaseLifeList<? extends BaseWithAds>> getApplist(Map<String, String> parts, int page){


        return lifeRepository.lifeList(parts, page);
    }

    //上报广告id的接口调用
    private void setAdsShow(String requestIds) {
        // Drops the trailing comma left by adsTransformation: "a:b,c," becomes "a:b,c".
        if (requestIds.endsWith(",")) {
            requestIds = requestIds.substring(0, requestIds.length() - 1);
        }
        // Fire and forget: every item is requested, and all results and errors are ignored.
        ServiceClient.getClient().getRetrofit()
                .create(News.class)
                .setAdsShow(CityEnum.CURRENT_CITY_TID, requestIds)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //对广告列表进行乱序
    private List<AdsRowsBean> upsetAds(List<AdsRowsBean> adsRawList) {
        // Returns null for empty input, which the cursor readers treat as having no ads.
        if (adsRawList == null || adsRawList.size() == 0) {
            return null;
        }
        List<AdsRowsBean> adsListRandom;
        int adsRawSize = adsRawList.size();
        // Shuffles the positions 0 to n-1, then reads the ads in that order into a new list.
        int[] yuan = new int[adsRawSize];
        for (int i = 0; i < adsRawSize; i++) {
            yuan[i] = i;
        }
        int[] end = shuffleIndices(yuan);
        adsListRandom = new ArrayList<>();
        for (int j = 0; j < adsRawSize; j++) {
            adsListRandom.add(adsRawList.get(end[j]));
        }
        return adsListRandom;
    }

    //辅助乱序功能的函数，取出的位置由剩余的最后一个值填补
    private int[] shuffleIndices(int[] indices) {
        // Each step picks a random entry among the amountLeft unpicked ones and moves the last
        // unpicked value into the hole, so no value repeats. For [0,1,2], picking 1 gives
        // shuffled[0]=1 and indices [0,2,2] with two left. The input array is overwritten.
        int[] shuffled = new int[indices.length];
        int amountLeft = indices.length;
        for (int i = 0; i < shuffled.length; ++i) {
            Random random = new Random();
            int selection = random.nextInt(amountLeft);
            shuffled[i] = indices[selection];
            indices[selection] = indices[amountLeft - 1];
            amountLeft--;
        }
        return shuffled;
    }

    //专题广告位
    private List<LifeAdBean> getSpaseRowsByindex(int index) {
        List<AdsRowsBean> adsSPaseList = adsList.getSpace_rows();
        List<AdsRowsBean> adsSDealmoonList = adsList.getDealmoon_ads();
        if ((adsSPaseList == null || adsSPaseList.size() == 0) && (adsSDealmoonList == null || adsSDealmoonList.size() == 0)) {
            return null;
        }
        int spaceId = -1;
        // The slot number is index divided by interval at exact nonzero multiples: with interval
        // 5, index 10 gives slot 2, while index 7 gives -1 and matches no space_rows ad.
        if (index % (adsList.getInterval()) == 0 && index != 0) {
            spaceId = index / (adsList.getInterval());
        }
        //满足专题坑位的广告
        List<AdsRowsBean> singList = new ArrayList<>();

        if (spaceId > 0 && adsSPaseList != null) {
            for (AdsRowsBean adsBean : adsSPaseList) {
                if (!TextUtils.isEmpty(adsBean.getAd_space())) {
                    if (Integer.parseInt(adsBean.getAd_space()) == spaceId)
                        singList.add(adsBean);
                }
            }
        }

        //满足dealmoon坑位的广告
        List<AdsRowsBean> singListdea = new ArrayList<>();
        // These ads match on the row index itself rather than the slot number, for example
        // ad_space "7" at index 7.
        if (adsSDealmoonList != null) {
            for (AdsRowsBean adsBean : adsSDealmoonList) {
                if (!TextUtils.isEmpty(adsBean.getAd_space())) {
                    if (Integer.parseInt(adsBean.getAd_space()) == index)
                        singListdea.add(adsBean);
                }
            }
        }
        List<LifeAdBean> showAdList = new ArrayList<>();
        if (singList.size() > 0) {
            //随机一个拿出来
            AdsRowsBean adsSPaseBean = singList.get(new Random().nextInt(singList.size()));
            LifeAdBean adsBaseBean = adsTransformation(adsSPaseBean);
            showAdList.add(adsBaseBean);
        }

        if (singListdea.size() > 0) {
            //随机一个拿出来
            AdsRowsBean adsSPaseBean = singListdea.get(new Random().nextInt(singListdea.size()));
            // The chosen ad's showtype is overwritten before conversion, so the converted bean
            // carries that value.
            adsSPaseBean.setShowtype("5096");
            LifeAdBean adsBaseBean = adsTransformation(adsSPaseBean);
            showAdList.add(adsBaseBean);
        }
        return showAdList;
    }

    //广告列表适配通用对象
    private LifeAdBean adsTransformation(AdsRowsBean adsBean) {
        // A grouped ad (groupnums above 1 and a non-empty group) shows one random member; any
        // other ad is converted whole.
        Gson gson = new Gson();
        //是组合广告
        if (!TextUtils.isEmpty(adsBean.getGroupnums()) && Integer.parseInt(adsBean.getGroupnums()) > 1
                && adsBean.getGroup() != null && adsBean.getGroup().size() > 0) {
            //从组合广告中随机一个
            AdsGroupBean adsGroupBean = adsBean.getGroup().get(new Random().nextInt(adsBean.getGroup().size()));
            // A Gson round trip copies the outer ad's matching fields into a new LifeAdBean, and
            // the member's values then override them.
            LifeAdBean liveListBaseBean = gson.fromJson(gson.toJson(adsBean), LifeAdBean.class);
            // gid keeps the outer ad's id, while _id becomes the chosen member's id.
            liveListBaseBean.setGid(adsBean.get_id());
            liveListBaseBean.setTitle(adsGroupBean.getTitle());
            liveListBaseBean.set_id(adsGroupBean.get_id());
            liveListBaseBean.setClick_nums(adsGroupBean.getClick_nums());
            liveListBaseBean.setComm_nums(adsGroupBean.getComm_nums() + "");
            liveListBaseBean.setClick_nums(adsGroupBean.getClick_nums());
            liveListBaseBean.setExp_games(adsGroupBean.getExp_games());
            liveListBaseBean.setHeight(adsGroupBean.getHeight());
            liveListBaseBean.setPhoto(adsGroupBean.getPhoto());
            liveListBaseBean.setShowtype(adsGroupBean.getShowtype());
            liveListBaseBean.setWidth(adsGroupBean.getWidth());
            // Optional member fields replace the outer ones only when they are non-empty.
            if (!TextUtils.isEmpty(adsGroupBean.getUrl()))
                liveListBaseBean.setUrl(adsGroupBean.getUrl());
            if (!TextUtils.isEmpty(adsGroupBean.getJump_type()))
                liveListBaseBean.setJump_type(adsGroupBean.getJump_type());
            if (!TextUtils.isEmpty(adsGroupBean.getJump_title()))
                liveListBaseBean.setJump_title(adsGroupBean.getJump_title());
            if (!TextUtils.isEmpty(adsGroupBean.getAz_apk()))
                liveListBaseBean.setAz_apk(adsGroupBean.getAz_apk());
            if (!TextUtils.isEmpty(adsGroupBean.getAz_htimg()))
                liveListBaseBean.setAz_htimg(adsGroupBean.getAz_htimg());
            if (!TextUtils.isEmpty(adsGroupBean.getAz_page()))
                liveListBaseBean.setAz_page(adsGroupBean.getAz_page());
            if (!TextUtils.isEmpty(adsGroupBean.getAz_url()))
                liveListBaseBean.setAz_url(adsGroupBean.getAz_url());

            //如果是视频广告 广告视频的封面读取group里面
            if (adsGroupBean.getShowtype().equals("6005") || adsGroupBean.getShowtype().equals("6006")) {
                // For these two show types, the cover is the first photo, and the photo list is
                // copied before the video url is appended, so the member's own list stays
                // unchanged.
                liveListBaseBean.setAd_cover(adsGroupBean.getPhoto().get(0));
                liveListBaseBean.setPhoto(new ArrayList<>(adsGroupBean.getPhoto()));
                liveListBaseBean.getPhoto().add(adsGroupBean.getVideourl());
            }
            // Records the pair as outer:member, for example "a:b,", for the show report.
            adsId = adsId + adsBean.get_id() + ":" + adsGroupBean.get_id() + ",";
            return liveListBaseBean;
        } else {
            adsId = adsId + adsBean.get_id() + ",";

            LifeAdBean liveListBaseBean = gson.fromJson(gson.toJson(adsBean), LifeAdBean.class);
            liveListBaseBean.setGid(adsBean.get_id());
            return liveListBaseBean;
        }

    }

    //获取列表广告位
    private LifeAdBean getRowAds() {
        LifeAdBean liveListBaseBean = null;
        if (adsList.getRows() != null && adsList.getRows().size() > indexRows) {
            AdsRowsBean adsBean = adsList.getRows().get(indexRows);
            liveListBaseBean = adsTransformation(adsBean);
            indexRows++;
        }
        return liveListBaseBean;
    }

    //获取横幅广告位
    private LifeAdBean getAppin() {
        LifeAdBean liveListBaseBean = null;
        if (adsList.getAppin_rows() != null && adsList.getAppin_rows().size() > indexAppin) {
            AdsRowsBean adsBean = adsList.getAppin_rows().get(indexAppin);
            liveListBaseBean = adsTransformation(adsBean);
            indexAppin++;
        }
        return liveListBaseBean;
    }


    //对广告列表的广告乱序，更新广告的曝光权重
    private void resetList() {
        adsList.setAppin_rows(upsetAds(adsList.getAppin_rows()));
        adsList.setRows(upsetAds(adsList.getRows()));
        adsList.setSpace_rows(upsetAds(adsList.getSpace_rows()));
        indexAppin = 0;
        indexRows = 0;
    }


    //获取列表或者横幅图片 isReset  已经重置了
    private LifeAdBean getRowsAds(boolean isReset) {
        // Takes from rows first, then from appin_rows. With isReset false and both lists used up,
        // both cursors rewind and one retry is made with true, so recursion stops after one level.
        LifeAdBean liveListBaseBean = null;
        liveListBaseBean = getRowAds();
        if (liveListBaseBean == null) {
            liveListBaseBean = getAppin();
        }
        if (liveListBaseBean == null && !isReset) {
            indexAppin = 0;
            indexRows = 0;
            return getRowsAds(true);
        }
        return liveListBaseBean;
    }

    /**
     * Inserts ads into the given list in place and returns it; pageStart selects first-page
     * handling, and totalSize is the number of rows since the last ad on earlier pages.
     */
    public List mergeAds(List liveListAllBean, int pageStart, int totalSize) {
        adsId = "";
        if (adsList == null
                || adsList.getInterval() <= 0
                || liveListAllBean == null
                || liveListAllBean.size() == 0) {
            return liveListAllBean;
        }
        // Each page starts from freshly shuffled lists with the cursors at zero.
        resetList();
        int itemTotalSize = liveListAllBean.size();
        int offset = 0;
        // Runs to itemTotalSize inclusive so an ad can land after the last row. offset counts ads
        // already inserted, since each one shifts the later rows by one.
        for (int i = 0; i <= itemTotalSize; i++) {
            indexDeviation++;
            //专题坑位广告的显示
            if (pageStart + 1 == 1) {
                // Special slots are filled only on the first page after a refresh.
                List<LifeAdBean> showAdList = getSpaseRowsByindex(i);
                if (showAdList != null && showAdList.size() > 0) {
                    // When a space ad and a dealmoon ad both match, one of the two is chosen at
                    // random.
                    LifeAdBean showAds = showAdList.get(new Random().nextInt(showAdList.size()));
                    liveListAllBean.add(i + offset, showAds);
                    offset = offset + 1;
                    indexDeviation = 0;
                }
            }
            //正常坑位的展示
            if ((i + totalSize) % (adsList.getInterval()) == 0 && (i != 0)) {
                // A regular slot comes up when the rows since the last ad reach a multiple of the
                // interval. With interval 5, 12 rows and totalSize 0, ads go after rows 5 and 10
                // and indexDeviation ends at 2, so the next page places its first ad at i=3.
                // Passing true means that used-up lists give null and the slot stays empty.
                LifeAdBean showAds = getRowsAds(true);
                if (showAds != null) {
                    liveListAllBean.add(i + offset, showAds);
                    offset = offset + 1;
                    indexDeviation = 0;
                }
            }
        }
        //向服务器上报广告的id
        if (!TextUtils.isEmpty(adsId))
            setAdsShow(adsId);
        return liveListAllBean;
    }
}
