/*
 * Builds the trading-market screen of the life section as one RecyclerView. A vlayout
 * DelegateAdapter stacks the sections in order: top banner, hot category menu, hot groups, a
 * "recent updates" title, the latest posts and a "more" footer. onCreate builds the views and then
 * requests the groups and latest rows from LifeListRepository. The hot menu comes from the
 * "hotMenuList" intent extra or, when that is absent, from a stored JSON config. The banner is
 * first drawn from a locally saved JSON string and then refreshed from LifeRepository, and
 * handleMessage swaps in and saves the new array when it differs.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchActivity;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.BaseLifeList;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.life.LifeMarketBean;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.LifeListRepository;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.life.LifeMarketAdapter;
import au.com.valtevio.today.vadapters.lifemarket.HotActionAdapter;
import au.com.valtevio.today.vadapters.lifemarket.HotGroupAdapter;
import au.com.valtevio.today.vadapters.lifemarket.TitileTomoreAdapter;
import au.com.valtevio.today.vadapters.lifemarket.TitileWithMoreAdapter;
import au.com.valtevio.today.vadapters.lifemarket.TopAdsAdapter;
import au.com.valtevio.today.views.SearchEditText;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each section adapter receives this activity as its listener, so clicks on banners, hot menu
 * items, hot groups and posts all come back through the interface methods at the end of the class.
 */
public class LifeMarketActivity extends SwipeActivity implements View.OnClickListener, TopAdsAdapter.AdsAction, HotActionAdapter.HotAction, HotGroupAdapter.HotGroupAction, LifeBaseAdapter.LifeAtion {

    public static final String TAG = "LifeMarketActivity";
    /**
     * The same value 171 is also written as a literal for the banner cache key, the ad request
     * classify, the search lifeType and the ad type lookup, so changing mTid alone does not move
     * those.
     */
    public int mTid = 171;
    public String mTname = "交易市场";

    private SearchEditText edit;
    private TopAdsAdapter adsAdapter;
    /**
     * Holds the banner array currently shown. It is null when the saved JSON could not be parsed,
     * and handleMessage uses that to decide whether an unchanged server array can be skipped.
     */
    private JSONArray bannerJson;
    private HotGroupAdapter hotGroupAdapter;
    private HotActionAdapter hotActionAdapter;
    private LifeMarketAdapter lifeNoteAdapter;

    /**
     * Used only as the argument to NetWork.NetWorkMessage when the circle request fails;
     * handleMessage acts on LIFE_BANNER_AD_SUCCESS alone, so that message changes nothing there.
     */
    private static final int LIFE_BANNER_AD_FAIL = 1557;
    private static final int LIFE_BANNER_AD_SUCCESS = 1558;

    private Gson mGson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifemarket);
        // initView must run first because the request and the menu loader below write into
        // adapters that it creates.
        initView();
        okHttpMarketCircle();
        // When the caller passed the menu as an extra, initView has already handed it to the hot
        // action adapter, so the stored config is read only when it is missing.
        if (!getIntent().hasExtra("hotMenuList"))
        {
            initMunuList();
        }
    }



    private void initView() {
        BaseUtils.initMarketToobarBar(this, R.id.app_toolbar);

        RecyclerView recyclerView = findViewById(R.id.list_content);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 设置回收复用池
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        // The order in which adapters are appended to this list is the order of the sections on
        // screen.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        /************************     top banner广告     ****************/
        adsAdapter = new TopAdsAdapter(new LinearLayoutHelper(), this, this);
        // Sets the saved banner on the adapter before it joins the list, and also starts the
        // network refresh of the banner.
        initAdsData();
        adapters.add(adsAdapter);


        /************************     热门活动大类     ****************/
        TitileWithMoreAdapter.OpenMoreAction openHotActionMore = new TitileWithMoreAdapter.OpenMoreAction() {
            @Override
            public void openMore() {
                openLifeTradingMarketList(mTid, mTname);
            }
        };
        // This is null when the extra is absent; in that case initMunuList fills the adapter later
        // in onCreate.
        List hotActionData = (List) getIntent().getSerializableExtra("hotMenuList");
        hotActionAdapter = new HotActionAdapter(new LinearLayoutHelper(), this, this, openHotActionMore);
        hotActionAdapter.setHotMenuList(hotActionData);
        adapters.add(hotActionAdapter);


        /************************     热门群组     ****************/
        TitileWithMoreAdapter.OpenMoreAction openHotGroupMore = new TitileWithMoreAdapter.OpenMoreAction() {
            @Override
            public void openMore() {
                Intent intent = new Intent(LifeMarketActivity.this, LifeGroupListActivity.class);
                startActivity(intent);
            }
        };
        hotGroupAdapter = new HotGroupAdapter(new LinearLayoutHelper(), this, this, openHotGroupMore);
        adapters.add(hotGroupAdapter);


        /************************     最近更新列表     ****************/
        TitileWithMoreAdapter.OpenMoreAction openNewMore = new TitileWithMoreAdapter.OpenMoreAction() {
            @Override
            public void openMore() {
                openLifeTradingMarketList(mTid, mTname);
            }
        };

        // This title row has no "more" action of its own; the openNewMore link goes to the footer
        // adapter added after the post list.
        TitileWithMoreAdapter titileWithMoreAdapter = new TitileWithMoreAdapter(new LinearLayoutHelper(), this, "最近更新");
        adapters.add(titileWithMoreAdapter);


        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        lifeNoteAdapter = new LifeMarketAdapter(linearLayoutHelper, this, this, 0);
        adapters.add(lifeNoteAdapter);


        TitileTomoreAdapter titileTomoreAdapter = new TitileTomoreAdapter(new LinearLayoutHelper(), this, openNewMore);
        adapters.add(titileTomoreAdapter);

        delegateAdapter.setAdapters(adapters);

        // 搜索框
        edit = findViewById(R.id.edit);
        edit.setIconPosition(SearchEditText.IconPosition.Center);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The search screen gets the literal 171 rather than mTid, together with a
                // from_tag naming this screen.
                intent.putExtra("lifeType", 171);
                intent.setClass(LifeMarketActivity.this, SearchActivity.class);
                intent.putExtra("from_tag", "LifeMarketActivity");
                BaseUtils.startActivity(LifeMarketActivity.this,intent,false);
            }
        });


        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.publish_btn).setOnClickListener(this);

        FloatingActionButton actionButton = findViewById(R.id.layout_float_action);
        actionButton.attachToRecyclerView(recyclerView);
        findViewById(R.id.action_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is logged before the login check, so it is recorded even
                // when the login dialog is shown instead of the publish screen.
                googleAna("底部发布");
                if (BaseUtils.isUserLogin(LifeMarketActivity.this)) {
                    publishForTradingMarket();
                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(LifeMarketActivity.this, R.style.MediaTodayDialog);
                    dialog.show();
                }
            }
        });

        findViewById(R.id.action_totop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                bundle.putString("id", mTid + "");
                AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("回到顶部", bundle);
                recyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Prefixes the given label, so "底部发布" is logged as the event "生活_交易市场_底部发布" with the current
     * city's name attached.
     */
    public void googleAna(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        AnalyticsManage.getInstance(this).logEvent("生活_交易市场_" + value, bundle);
    }


    private void initMunuList()
    {
        String localUrl = "http://cdn.today.example/config/appInfo/lifeface.json";
        AppInfoUtil infoUtil = AppInfoUtil.getInfoInstance();
        // The stored copy of the config is read first and updateInfo is called afterwards; nothing
        // in this method reads the config again after that call.
        String localJsonInfo = infoUtil.getAppinfo(localUrl, this);
        // 更新一下配置文件
        infoUtil.updateInfo(localUrl, this);
        LifeMenuBean bean = mGson.fromJson(localJsonInfo, LifeMenuBean.class);
        List<Object> objectList = new ArrayList<>();
        // The market entries are copied into a new list and passed to the same setter that
        // initView used for the intent extra, then the adapter is redrawn.
        objectList.addAll(bean.getLife_market());
        hotActionAdapter.setHotMenuList(objectList);
        hotActionAdapter.notifyDataSetChanged();
    }

    // 初始化顶部banner广告
    private void initAdsData() {
        try {
            // If the saved string cannot be parsed as a JSON array, the catch sets bannerJson to
            // null and logs the message, so no banner is set from the cache.
            bannerJson = new JSONArray(BaseUtils.getLifeBannerJson(this, "171"));
            LogUtils.logi(TAG, "banner info" + BaseUtils.getLifeBannerJson(this, "171"));
        } catch (Exception e) {
            bannerJson = null;
            LogUtils.logi(TAG, e.getMessage());
        }

        // An empty saved array "[]" leaves the adapter without a banner, but the network request
        // below is still issued in every case.
        if (bannerJson != null && !bannerJson.toString().equals("[]")) {
            adsAdapter.setBanner(bannerJson);
        }
        okHttpBannerAd();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i("jianggm", "LifeMarketActivity, onStop reset args to all...");
        // Banner rotation is stopped while the screen is not visible; onRestart rebinds the
        // adapter to resume it.
        adsAdapter.stopAutoCycle();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinding the banner starts its rotation again when it has more than one slide.
        adsAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // Only the back and header publish buttons use this listener. Publishing needs a logged-in
        // user, and otherwise the login confirmation dialog is shown.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.publish_btn:
                if (BaseUtils.isUserLogin(this)) {
                    publishForTradingMarket();
                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
                    dialog.show();
                }
                break;
        }
    }


    /**
     * Opens the same list screen as the other launchers, but adds trading_market_buy_args with
     * "103" instead of a category tag.
     */
    private void openTradingMarketBuyList(int tid, String tname) {
        Intent intent = new Intent(this, LifeListActivity.class);
        Log.i("jianggm", "LifeMarketActivity, openTradingMarketBuyList 求购");
        // With CLEAR_TOP plus SINGLE_TOP, an existing LifeListActivity in the task is brought
        // forward with the activities above it cleared, and it receives the new extras through
        // onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_trading_market", true);
        intent.putExtra("tname", tname);
        intent.putExtra("trading_market_buy_args", "103");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    private void openLifeTradingMarketList(int tid, String tname, int tag_tid, String type, String url, String title) {
        // A type of "1" sends the user to an external browser with the url and title; any other
        // type opens the market list filtered by the category tag.
        if (type.equals("1")) {
            NewsUtils.openExterNalBrowser(LifeMarketActivity.this, url, title);
        } else {
            Intent intent = new Intent(this, LifeListActivity.class);
            Log.i("jianggm", "LifeMarketActivity, openLifeTradingMarketList tname = " + tname + ", tag_tid = " + tag_tid);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("tid", tid);
            intent.putExtra("from_trading_market", true);
            intent.putExtra("tname", tname);
            // The tag goes out as a string again: a tag parsed as 12 is stored as "12".
            intent.putExtra("trading_market_args", tag_tid + "");
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
        }
    }

    /**
     * Opens the unfiltered market list; both "more" actions, for hot actions and for recent
     * updates, use this overload.
     */
    private void openLifeTradingMarketList(int tid, String tname) {
        Intent intent = new Intent(this, LifeListActivity.class);
        Log.i("jianggm", "LifeMarketActivity, openLifeTradingMarketList tid = " + tid + ", tname = " + tname);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_trading_market", true);
        intent.putExtra("tname", tname);

        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    /**
     * Casts the tag to String and parses it, so "12" becomes 12; a non-numeric string throws
     * NumberFormatException, which is not caught here.
     */
    private int getTagIntValue(Object object) {
        String value = (String) object;
        return Integer.valueOf(value);
    }

    /**
     * Both the header and the floating publish buttons reach this only after the login check,
     * passing the market tid, name and this screen as from_tag.
     */
    private void publishForTradingMarket() {
        Log.i("jianggm", "LifeMarketActivity, publishForTradingMarket 交易市场");
        Intent intent = new Intent(this, LifePublishActivity.class);
        intent.putExtra("tid", mTid);
        intent.putExtra("tname", mTname);
        intent.putExtra("from_tag", "LifeMarketActivity");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    // 头部banner广告
    private void okHttpBannerAd() {
        // The request carries the current city id, the login token, the device id, the fixed
        // classify "171" and a fixed platform value.
        Map map = new HashMap<>();
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("classify", "171");
        map.put("platform", "5095");

        new LifeRepository()
                .adsSection(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(null, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject object) {
                        // The Message never goes through a Handler. It is built here and passed
                        // straight to handleMessage, which already runs on the main thread because
                        // of observeOn.
                        Message msg = new Message();
                        msg.obj = object.optJSONArray("data");
                        msg.what = LIFE_BANNER_AD_SUCCESS;
                        handleMessage(msg);
                    }
                });
    }

    // 交易市场的群组和底部最新更新
    private void okHttpMarketCircle() {
        // The progress bar is hidden on both success and error.
        showProgressBar(false, true, "");
        Map map = new HashMap<>();
        map.put("ishome", "1");
        map.put("sbID", BaseUtils.getImei(this));
        map.put("vsion", "1");
        map.put("version", "1110");
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("token", LoginUser.TOKEN);
        new LifeListRepository()
                .refreshList(map, mTid, "life")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseLifeList<? extends BaseWithAds>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseLifeList<? extends BaseWithAds> baseLifeList) {
                        hideProgressBar();
                        // The cast assumes the repository returns a LifeMarketBean for this tid
                        // and "life"; any other subtype would throw ClassCastException here.
                        analyticMenuJson((LifeMarketBean) baseLifeList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        handleMessage(NetWork.NetWorkMessage(LIFE_BANNER_AD_FAIL));
                    }
                });
    }

    /**
     * Updates the two sections independently: a missing hot group list leaves the old groups on
     * screen, and missing rows leave the old post list unchanged.
     */
    public void analyticMenuJson(LifeMarketBean bean) {
        if (bean != null && bean.getHotGroup() != null) {
            hotGroupAdapter.setDatas(bean.getHotGroup());
            hotGroupAdapter.setNewsCount(bean.getMarketCount());
            hotGroupAdapter.notifyDataSetChanged();
        }

        if (bean != null && bean.getRows() != null) {
            lifeNoteAdapter.setListDatas(bean.getRows());
            lifeNoteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only LIFE_BANNER_AD_SUCCESS is handled. If a banner is already shown and the new array's
     * text equals the saved JSON, nothing is redrawn. For example, saved "[A]" with server "[A]"
     * returns early, while server "[B]" is shown, redrawn and saved over "[A]". When bannerJson is
     * null, the new array is always applied. Any exception in the block is caught and logged.
     */
    public void handleMessage(Message msg) {
        try {
            if (msg.what == LIFE_BANNER_AD_SUCCESS) {
                JSONArray array = (JSONArray) msg.obj;
                if (bannerJson != null && array.toString().equals(BaseUtils.getLifeBannerJson(LifeMarketActivity.this, "171"))) {
                    return;
                }
                bannerJson = array;
                adsAdapter.setBanner(bannerJson);
                adsAdapter.notifyDataSetChanged();
                BaseUtils.saveLifeBannerJson(LifeMarketActivity.this, "171" + "", array.toString());
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "生活banner广告 e", e.getMessage());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void adsClick(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        bundle.putString("id", jsonObject.optString("_id"));
        bundle.putString("channel", "版块首页广告");
        AnalyticsManage.getInstance(getApplicationContext()).logEvent("广告", bundle);
        NewsUtils.openAdNews(this, jsonObject, TidUtils.getTypeByTid(171) + "_index");
    }

    @Override
    public void sideAdsClick(String url, String title, String type) {
        // An empty url is ignored. Type "1" opens the external browser with the title, and any
        // other type goes through NewsUtils.openUrl.
        if (!TextUtils.isEmpty(url)) {
            if (type.equals("1")) {
                NewsUtils.openExterNalBrowser(this, url, title);
            } else {
                NewsUtils.openUrl(this, url);
            }
        }
    }

    // 热门活动大类点击  热门活动大类
    @Override
    public void hotActionClick(String position, String type, String url, String title) {
        // The position string carries the category tag; getTagIntValue parses it before the list
        // or browser is opened.
        openLifeTradingMarketList(mTid, mTname, getTagIntValue(position), type, url, title);
    }


    @Override
    public void hotGroupClick(LifeMarketBean.HotGroupBean bean) {
        // Opens the group's detail screen, passing its id and name under the GROUPID and GROUPNAME
        // extras.
        Intent intent = new Intent(this, GroupDetailActivity.class);
        intent.putExtra("GROUPID", bean.getId());
        intent.putExtra("GROUPNAME", bean.getName());
        startActivity(intent);
    }

    @Override
    public void toDetail(_IdInterface data) {
        // Opens a post's detail screen using its id with this screen's tid and name, plus the
        // fixed "market" and "0" arguments.
        LifeUtils.openLifeInfo(this, data.get_iid(),
                mTid, mTname, "market", "0");
    }
}
