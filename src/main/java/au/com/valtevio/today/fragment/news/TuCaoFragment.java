/*
 * Shows one news channel's feed in a pull-to-refresh RecyclerView under a header with an image
 * slider, a weather and exchange-rate strip and a channel-settings bar, plus at most one floating
 * ad button. okHttpPostRequest builds each request and formatNewsData parses the JSON into
 * rowsBeanInterfaceList and the header beans. showNewsList then draws the result through
 * handleMessage, which gives HomeNewsAdapter a copy of the list. showData first replays the last
 * first-page response, cached per tabtid in a DiskLruCache, through the same parse-and-draw path
 * before any network call. currentPage, fromStart and reLoad are shared by all of these steps and
 * decide whether a response replaces the list and header or is appended to it.
 */
package au.com.valtevio.today.fragment.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.ChannelActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.TucaoContentActivity;
import au.com.valtevio.today.beans.news.AirwinAdBean;
import au.com.valtevio.today.beans.news.BigNewsBean;
import au.com.valtevio.today.beans.news.GuideSectionBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.news.NewsSmallAdBean;
import au.com.valtevio.today.beans.news.PartnerBean;
import au.com.valtevio.today.beans.news.WeatherAdBean;
import au.com.valtevio.today.event.LanguageChoice;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.fragment.ScrollAbleFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CollectionUtil;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.views.SmartListViewHead;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.github.pwittchen.weathericonview.WeatherIconView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.disklrucache.DiskLruCache;
import com.melnykov.fab.AdsFloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The superclass supplies presenter, repository, refreshList, moreList, getNewsCache, mergeAds,
 * getLastAdsIndex, mergCircleAds and getFabAdBean; both getScrollView and getListView hand it the
 * same RecyclerView.
 */
public class TuCaoFragment extends ScrollAbleFragment {
    private static final String TAG = "TuCaoFragment";

    /**
     * Holds 0 until onCreateView finishes or the fragment is made visible; a non-zero value is
     * what lets onCreateView and setUserVisibleHint call showData. Example: a pager marks the tab
     * visible first, so the value becomes non-zero and the later onCreateView loads data.
     */
    protected long timeInit = 0;
    private HomeNewsAdapter mTuCaoAdapter;
    private View headerView;
    private View headerViewnewsAmount;
    private TextView amountTv;
    private TextView channelTv;
    private TextView channelSetTv;
    private ImageView channelCloseTv;
    private WeatherIconView weatherIconView;
    private TextView highTemp;
    private TextView lowTemp;
    private TextView exchangeRate;
    private SliderLayout mSliderImage;
    private TabFragment mTabFragment;
    private View calendarWeatherRate;
    private NewsSmallAdBean mNewsSmallAdBean;
    private WeatherAdBean weatherAdBean;
    private AdsFloatingActionButton topleftMenu;
    private AdsFloatingActionButton toprightMenu;
    private AdsFloatingActionButton bottomleftMenu;
    private AdsFloatingActionButton bottomMenu;
    /**
     * Set true in onCreate and through setFirstLoad; showData reads the cache or auto-refreshes
     * only while this is true.
     */
    private boolean firstLoad = true;
    /**
     * Set by refreshData so the next response is cached and replaces the list even without
     * fromStart; formatNewsData clears it in that same branch.
     */
    private boolean reLoad = false;
    /**
     * Becomes true once a list has been handed to the adapter, after which becoming visible no
     * longer triggers showData.
     */
    private boolean newsIsShowing;
    private ImageView adsTopLeft;
    private ImageView adsTopRight;
    private ImageView adsBottomLeft;
    private ImageView adsBottomRight;
    /**
     * Parsed from data.partners.list on each response and passed to the tab fragment after the
     * list is drawn; emptied when that parse fails.
     */
    private ArrayList<PartnerBean> mPartnerBeanList = new ArrayList<>();
    /**
     * While true the request sends isfirst "1"; formatNewsData clears it on the first parsed
     * response, whether that response came from the cache or the network.
     */
    private boolean firstLoadPartner = true;
    /**
     * Sent as newsType, used as the DiskLruCache key, and passed to opened articles; onCreate sets
     * it and parentTabtid from the same channel tid.
     */
    private String tabtid;//真正的newsType
    /**
     * Sent as cateid; saved and restored under the "cateid" key.
     */
    private String parentTabtid;//列表接口的cateid
    private String tabName;
    /**
     * Only the value "2", together with MainActivity.iscustomize 0, shows the channel-settings bar
     * in the header.
     */
    private String isFixed = "";
    /**
     * Stays null until the first formatNewsData; "1" enables load-more, and a missing field counts
     * as "0".
     */
    private String is_page;
    private static final String NEWSNACIBEAN = "NEWSNACIBEAN";
    /**
     * Set by a pull-down refresh so that the next flushAmountCompare counts new items; that method
     * clears it again.
     */
    private boolean isPulldown = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to hide the "new
     * items" banner after a delay.
     */
    private Handler mHandler = new Handler();
    /**
     * Compares the item ids of the previous list snapshot with the current list and, after a
     * pull-down, shows how many differ. Items whose showtype is 5096, 5097 or 5098 are left out of
     * both id lists. Every call ends by making the current list the new snapshot.
     */
    private void flushAmountCompare() {
        if (isPulldown) {
            int diflistNum = 0;
            // An empty snapshot, as on the very first load, leaves the count at 0, so no banner is
            // shown.
            if (rowsBeanInterfaceListBefore.size() > 0) {
                for (int i = 0; i < rowsBeanInterfaceListBefore.size(); i++) {
                    if (!rowsBeanInterfaceListBefore.get(i).getShowtype().equals("5096")
                            && !rowsBeanInterfaceListBefore.get(i).getShowtype().equals("5097")
                            && !rowsBeanInterfaceListBefore.get(i).getShowtype().equals("5098")) {
                        stringListBefore.add(rowsBeanInterfaceListBefore.get(i).get_id());
                        LogUtils.logi(TAG, "前=  " + rowsBeanInterfaceListBefore.get(i).get_id() + "   type=  " + rowsBeanInterfaceListBefore.get(i).getShowtype());
                    }
                }
                for (int i = 0; i < rowsBeanInterfaceList.size(); i++) {
                    if (!rowsBeanInterfaceList.get(i).getShowtype().equals("5096")
                            && !rowsBeanInterfaceList.get(i).getShowtype().equals("5097")
                            && !rowsBeanInterfaceList.get(i).getShowtype().equals("5098")) {
                        stringList.add(rowsBeanInterfaceList.get(i).get_id());
                        LogUtils.logi(TAG, "后= " + rowsBeanInterfaceList.get(i).get_id() + "   type=  " + rowsBeanInterfaceList.get(i).getShowtype());
                    }
                }
                // The banner number is the size of the list that CollectionUtil.getDiffent returns
                // for the two id lists; that call must return a LinkedList or the cast fails.
                LinkedList diflist = (LinkedList) CollectionUtil.getDiffent(stringListBefore, stringList);
                LogUtils.logi(TAG, "diflist " + diflist.size());
                diflistNum = diflist.size();
            }
            // Cleared before any view work, so a later load-more does not produce a count; if
            // something here throws, handleMessage clears it as well.
            isPulldown = false;
            if (diflistNum > 0) {
                headerViewnewsAmount.setVisibility(View.VISIBLE);
                amountTv.setVisibility(View.VISIBLE);
                channelCloseTv.setVisibility(View.GONE);
                channelSetTv.setVisibility(View.GONE);
                channelTv.setVisibility(View.GONE);
                // Example: a difference list of 3 ids gives the text "加载了最新3条新闻"; the settings
                // controls are hidden while the banner shows.
                amountTv.setText("加载了最新" + diflistNum + "条新闻");
                //2秒后自动消失
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerViewnewsAmount.setVisibility(View.GONE);
                        if (MainActivity.iscustomize == 0) {
                            if (isFixed.equals("2")) {
                                headerViewnewsAmount.setVisibility(View.VISIBLE);
                                amountTv.setVisibility(View.GONE);
                                channelCloseTv.setVisibility(View.VISIBLE);
                                channelSetTv.setVisibility(View.VISIBLE);
                                channelTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 2000);

            } else {
                // With no new items, the settings bar is restored directly under the same
                // fixed-channel condition.
                if (MainActivity.iscustomize == 0) {
                    if (isFixed.equals("2")) {
                        headerViewnewsAmount.setVisibility(View.VISIBLE);
                        amountTv.setVisibility(View.GONE);
                        channelCloseTv.setVisibility(View.VISIBLE);
                        channelSetTv.setVisibility(View.VISIBLE);
                        channelTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Runs even when no pull-down happened, so the snapshot always follows the latest list and
        // the id buffers start out empty next time.
        stringListBefore.clear();
        stringList.clear();
        rowsBeanInterfaceListBefore.clear();
        rowsBeanInterfaceListBefore.addAll(rowsBeanInterfaceList);
    }

    /**
     * Scratch id lists for flushAmountCompare and the snapshot of the list before the last
     * refresh.
     */
    private List<String> stringListBefore = new ArrayList<String>();
    private List<String> stringList = new ArrayList<String>();
    private List<RowsBeanInterface> rowsBeanInterfaceListBefore = new ArrayList<>();

    /**
     * Shows cached data for this channel or starts a refresh, deferred by posting to the main
     * looper rather than running inside the caller.
     */
    private void showData() {
        // A 0 ms post still waits for the current lifecycle call, such as onCreateView, to return
        // before the refresh layout and adapter are used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 切换到频道时，显示缓存数据
                if (firstLoad && getActivity() != null) {
                    // Reads the last cached first-page response for tabtid; it is an empty string
                    // when there is none or the read fails.
                    String news = getNewsData();
                    if (!BaseUtils.isEmptyStr(news)) {
                        // Forces fromStart so formatNewsData treats the cached body as a full
                        // first page, replacing the list and header data.
                        fromStart = true;
                        showFromCache(news);
                    } else {
                        // With no cache, this triggers onRefresh, which fetches page 1 from the
                        // network.
                        refreshLayout.autoRefresh();
                    }
                }
            }
        }, 0);
    }

    //显示列表
    private void showFromCache(String news) {
        // getNewsCache emits the cached body on an io thread; parsing in doOnNext and drawing in
        // active then run on the main thread, the same order the network path uses.
        getNewsCache(news, tabtid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        formatNewsData(s);
                    }
                })
                .subscribe(new GlobalSubscriber<String>(getContext(), presenter) {


                    @Override
                    protected void active(String s) {
                        showNewsList();
                    }
                });
    }

    /**
     * Reloads the channel from page 1 after a 200 ms delay, marking the load as a reload so the
     * result is cached and replaces the header.
     */
    @Override
    public void refreshData() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Because reLoad is set, formatNewsData writes the cache and clears the old
                    // data even if fromStart is false.
                    reLoad = true;
                    LogUtils.logi(TAG, "refreshData 从头部数据重新加载 000");
                    LoadingLogoManager.getInstance().deactivate();
                    if (refreshLayout != null) {
                        // Resetting the page makes okHttpPostRequest choose refreshList;
                        // auto-refresh also makes setListCurState treat the call as a pull-down.
                        currentPage = 1;
                        LogUtils.logi(TAG, "refreshData 从头部数据重新加载 111");
                        refreshLayout.autoRefresh();
                    }
                }
            }, 200);
        } catch (Exception e) {
            LogUtils.logi(TAG, "refreshData e", e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected View getScrollView() {
        return pullListView;
    }

    /**
     * Stores the channel bean in the arguments bundle under NEWSNACIBEAN; onCreate reads it back
     * from there.
     */
    public static TuCaoFragment newInstance(NewsNaviBean channel) {
        TuCaoFragment newsListFragment = new TuCaoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NEWSNACIBEAN, channel);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment is not retained, so it is rebuilt on configuration change and its tab ids
        // come back through onSaveInstanceState.
        setRetainInstance(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both tabtid and parentTabtid start as the channel's tid; setTabtid ignores an empty
            // tid.
            NewsNaviBean channel = (NewsNaviBean) getArguments().getSerializable(NEWSNACIBEAN);
            setFirstLoad(true);
            setTabtid(channel.getTid());
            setParentTabtid(channel.getTid());
            setTabName(channel.getName());
        }
        // Registered here and unregistered in onDestroy, so the TestEvent and LanguageChoice
        // handlers are live for the fragment's whole life, even without a view.
        EventBus.getDefault().register(this);
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView pullListView;
    /**
     * Cursor values taken from the last item on each load-more and reset to "0" on a pull-down;
     * they are only stored in these fields.
     */
    private String lasttime = "0";
    private String lastid = "0";
    /**
     * Page 1 selects refreshList and any higher page selects moreList; onError undoes the
     * increment when a load-more fails.
     */
    private int currentPage = 1;//当前页数,下拉刷新总为1
    /**
     * True when the next parsed response should replace the list and fill the header (top news,
     * guide, small ad); setListCurState sets it per request.
     */
    private boolean fromStart = true;
    /**
     * The merged feed, including ads; handleMessage hands the adapter a copy, and onListItemClick
     * reads ids from it by position.
     */
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<>();
    private List<BigNewsBean> bigNewsBeanList = new ArrayList<>();

    /**
     * Builds the list, header, floating ad buttons and the refresh wiring, then restores the tab
     * ids and may start showData.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_news_tucao, container, false);
        refreshLayout = (SmartRefreshLayout) mainView.findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        pullListView = (RecyclerView) mainView.findViewById(R.id.news_head_list);
        pullListView.setLayoutManager(new LinearLayoutManager(getContext()));

        mTuCaoAdapter = new HomeNewsAdapter(getActivity());
        // Lets AutoLoadMore drive load-more from the scroll position of the list.
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        pullListView.setVerticalScrollBarEnabled(false);
        mTuCaoAdapter.setmAction(new HomeNewsAdapter.NewsListAction() {
            @Override
            public void toDetail(RowsBeanInterface rowsBean, int position, Bundle args) {
                // Clicks that come too quickly in a row are dropped before any article opens.
                if (!QuicklyClickUtil.isQuicklyClick()) {
                    onListItemClick(rowsBean, position);
                }
            }
        });
        pullListView.setAdapter(mTuCaoAdapter);

        // Refresh and load-more share okHttpPostRequest; setListCurState tells them apart by
        // whether refreshLayout is refreshing.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                okHttpPostRequest();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Marks the refresh as a pull-down so that flushAmountCompare shows the new-item
                // count once the response arrives.
                isPulldown = true;
                try {
                    UserUtils.setGoogleAnalytics("刷新", tabName, "");
                } catch (Exception e) {
                    LogUtils.logi(TAG, "列表广告统计出错");
                }

                okHttpPostRequest();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(getActivity()));
        refreshLayout.setHeaderHeight(80);
        // Inflated without a parent and given to the adapter as its head view; the slider, amount
        // bar and small-ad strip all live inside it.
        headerView = inflater.inflate(R.layout.view_header_news_header, null);
        mTuCaoAdapter.setHeadView(headerView);
        headerViewnewsAmount = headerView.findViewById(R.id.headview_newsamount);
        headerViewnewsAmount.setBackgroundColor(getActivity().getResources().getColor(MainActivity.APP_THEME_COLOR));
        amountTv = (TextView) headerView.findViewById(R.id.tv_amout);
        channelTv = (TextView) headerView.findViewById(R.id.tv_channelsetting);
        channelSetTv = (TextView) headerView.findViewById(R.id.tv_settings);
        channelCloseTv = (ImageView) headerView.findViewById(R.id.iv_close);
        mSliderImage = (SliderLayout) headerView.findViewById(R.id.sliderHead);
        // The slider advances every 3000 ms.
        mSliderImage.setDuration(3000);
        PagerIndicator customIndicator = (PagerIndicator) headerView.findViewById(R.id.custom_slider_image_indicator_head);
        mSliderImage.setCustomIndicator(customIndicator);

        // 悬浮按钮
        bottomMenu = (AdsFloatingActionButton) mainView.findViewById(R.id.layout_bottom_right_menu);
        topleftMenu = (AdsFloatingActionButton) mainView.findViewById(R.id.layout_menu_left_top);
        toprightMenu = (AdsFloatingActionButton) mainView.findViewById(R.id.layout_menu_right_top);
        bottomleftMenu = (AdsFloatingActionButton) mainView.findViewById(R.id.layout_menu_left);
        // Each floating button is tied to the list's scrolling; setFabAds later shows at most one
        // of them.
        bottomMenu.attachToRecyclerView(pullListView);
        topleftMenu.attachToRecyclerView(pullListView);
        toprightMenu.attachToRecyclerView(pullListView);
        bottomleftMenu.attachToRecyclerView(pullListView);

        adsTopLeft = (ImageView) mainView.findViewById(R.id.iv_ads_left_top);
        adsTopRight = (ImageView) mainView.findViewById(R.id.iv_ads_right_top);
        adsBottomLeft = (ImageView) mainView.findViewById(R.id.iv_ads_bottom_left);
        adsBottomRight = (ImageView) mainView.findViewById(R.id.iv_ads_bottom_right);

        // isFixed is still "" here unless setIsFixed was called before the view was built.
        if (MainActivity.iscustomize == 0) {
            if (isFixed.equals("2")) {
                headerViewnewsAmount.setVisibility(View.VISIBLE);
                amountTv.setVisibility(View.GONE);
                channelCloseTv.setVisibility(View.VISIBLE);
                channelSetTv.setVisibility(View.VISIBLE);
                channelTv.setVisibility(View.VISIBLE);
            }

        }
        // Closing hides the whole bar until a later refresh or fixed-channel check shows it again.
        channelCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerViewnewsAmount.setVisibility(View.GONE);
            }
        });
        // Opens channel customisation. Both navigation lists are de-duplicated first, and any
        // recommended channel whose tid is already in the main list is dropped.
        channelSetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先去重
                MainActivity.naviBeanList = NewsNaviBean.removeRepeatNavi(MainActivity.naviBeanList);
                MainActivity.naviRecomBeanList = NewsNaviBean.removeRepeatNavi(MainActivity.naviRecomBeanList);

                // Matches are collected first and removed after the loops, so neither list changes
                // while it is being iterated.
                List<NewsNaviBean> deleteNaviBean = new ArrayList<>();//重复剔除
                for (NewsNaviBean newsNaviBean : MainActivity.naviBeanList) {
                    for (NewsNaviBean recomNaviBean : MainActivity.naviRecomBeanList) {
                        if (newsNaviBean.getTid().equals(recomNaviBean.getTid())) {
                            deleteNaviBean.add(recomNaviBean);
                            LogUtils.logi(TAG, "重复 recomNaviBean name", recomNaviBean.getName());
                        }
                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    // An analytics failure is logged and does not stop the navigation.
                    UserUtils.recordEvent(getActivity(), "点击自定义频道", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                MainActivity.naviRecomBeanList.removeAll(deleteNaviBean);
                Intent intent = new Intent(getActivity(), ChannelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The activity starts with request code 1365 and the CLEAR_TOP and SINGLE_TOP
                // flags, so an existing ChannelActivity on top is reused instead of stacked.
                startActivityForResult(intent, 1365);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
        // Restored ids win over the ones from the arguments, and empty saved values are ignored.
        if (savedInstanceState != null) {
            if (!BaseUtils.isEmptyStr(savedInstanceState.getString("tabtid")))
                tabtid = savedInstanceState.getString("tabtid");
            if (!BaseUtils.isEmptyStr(savedInstanceState.getString("cateid")))
                parentTabtid = savedInstanceState.getString("cateid");
        }
        // A non-zero timeInit means the fragment was visible or had a view before, so the data is
        // shown right away instead of waiting for setUserVisibleHint.
        if (0 != timeInit) {
            showData();
        }
        timeInit = System.currentTimeMillis();
        return mainView;
    }

    /**
     * Internal what-value for the header step; 1365 draws the list and 387 shows the network
     * toast.
     */
    private static final int LOAD_HEADER_SUCCESS = 0x516;

    /**
     * Runs on the main thread from showNewsList and from onError. Whatever the message, and even
     * if its case throws, the refresh header and load-more footer are finished afterwards.
     */
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case LOAD_HEADER_SUCCESS:
                    // Duplicates are removed before the slider is rebuilt from the big-news list.
                    bigNewsBeanList = OkHttpUtils.removeRepeat(bigNewsBeanList);
                    addHeaderImageToSlider(bigNewsBeanList);
                    LogUtils.logi(TAG, "首页顶部大图新闻成功 bigNewsBeanList size", "" + bigNewsBeanList.size());
                    break;
                // Draws the list. The small-ad strip is refreshed first, then duplicates are
                // removed, then the new-item count is worked out against the previous snapshot.
                case 1365:
                    initSmallAd();
                    rowsBeanInterfaceList = OkHttpUtils.removeRepeat(rowsBeanInterfaceList);
                    LogUtils.log2i(TAG, "LOAD_SUCCESS...", "", "interfaceRowsBeanList size", "" + rowsBeanInterfaceList.size());
                    // A failing comparison must not block drawing, so it only resets the pull-down
                    // flag.
                    try {
                        flushAmountCompare();
                    } catch (Exception e) {
                        isPulldown = false;
                    }
                    // The adapter gets its own list, so later clear and addAll calls on
                    // rowsBeanInterfaceList do not change what it holds until the next refresh.
                    List<RowsBeanInterface> listDate = new ArrayList<>();
                    for (int i = 0; i < rowsBeanInterfaceList.size(); i++) {
                        listDate.add(rowsBeanInterfaceList.get(i));
                    }
                    mTuCaoAdapter.refreshData(listDate);
                    // Partner data goes to the tab fragment only after one has been attached
                    // through setTabFragment.
                    if (mTabFragment != null) {
                        mTabFragment.setPartnersLayout(mTabFragment.getPage(), mPartnerBeanList, TuCaoFragment.this);
                    }
                    newsIsShowing = true;
                    break;
                // Sent by onError; the toast reports a bad network connection.
                case 387:
                    Toast.makeText(getActivity(), "网络信号不佳！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "新闻列表 e", e.getMessage());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected RecyclerView getListView() {
        return pullListView;
    }

    /**
     * Event code 0x3EF hides the settings/amount bar; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent testEvent) {
        switch (testEvent.getMsg()) {
            case 0x3EF:
                headerViewnewsAmount.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Re-fetches the current items in the chosen language; the default choice is skipped and the
     * list stays as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void languageChoice(LanguageChoice languageChoice) {
        if (languageChoice.isDefault()) {
            return;
        }
        // The translated list replaces rowsBeanInterfaceList outright and goes straight to the
        // adapter, without de-duplication or ad merging.
        repository.languageRefresh(rowsBeanInterfaceList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<List<RowsBeanInterface>>() {
                    @Override
                    protected void active(List<RowsBeanInterface> rowsBeans) {
                        rowsBeanInterfaceList = rowsBeans;
                        mTuCaoAdapter.refreshData(rowsBeans);
                    }
                });

    }

    /**
     * Records an open event and starts the article screen for the clicked row; showtype "1" rows
     * skip the analytics event.
     */
    public void onListItemClick(RowsBeanInterface itemBean, int position) {
        String showtype = itemBean.getShowtype();

        LogUtils.log3i(TAG, "itembean position", position + "", "showtype", showtype, "_id", itemBean.get_id());

        if (!showtype.equals("1")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                jsonObject.put("新闻频道", tabName);
                jsonObject.put("新闻标题", itemBean.getTitle());
                jsonObject.put("新闻来源", itemBean.getSource_name());
                jsonObject.put("新闻作者", "");

                UserUtils.recordEvent(getActivity(), "打开新闻", jsonObject);

            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }
        // Both branches build the same intent and differ only in the marker comment; "10" rows are
        // the user-post rows.
        if (showtype.equals("10")) {
            //吐槽

            try {
                Intent intent;
                // The row must be a HomePageListRowsBean. Other row types, such as the guide
                // section, throw here, the catch swallows it, and nothing opens.
                if (((HomePageListRowsBean) itemBean).getIs_user().equals("1")) {
                    //吐槽用户
                    intent = new Intent(getActivity(), TucaoContentActivity.class);
                } else {
                    //常规新闻
                    intent = new Intent(getActivity(), NewsContentActivity.class);
                }
                // The id is read from rowsBeanInterfaceList at the adapter position, so the
                // position has to match the list the adapter was given.
                intent.putExtra("_id", rowsBeanInterfaceList.get(position).get_id());
                intent.putExtra("news_position_flag", "0"); //吐槽
                intent.putExtra("news_tab_name", "吐槽");
                intent.putExtra("news_tab_id", tabtid);
                intent.putExtra("from_tag", "列表_吐槽");
                BaseUtils.startActivity(getActivity(), intent);
            } catch (Exception e) {
            }
        } else {

            try {
                Intent intent;
                if (((HomePageListRowsBean) itemBean).getIs_user().equals("1")) {
                    //吐槽用户
                    intent = new Intent(getActivity(), TucaoContentActivity.class);
                } else {
                    //常规新闻
                    intent = new Intent(getActivity(), NewsContentActivity.class);
                }
                intent.putExtra("_id", rowsBeanInterfaceList.get(position).get_id());

                intent.putExtra("news_position_flag", "0"); //新闻头部列表页
                intent.putExtra("news_tab_name", "吐槽");
                intent.putExtra("news_tab_id", tabtid);
                intent.putExtra("from_tag", "列表_吐槽");
                BaseUtils.startActivity(getActivity(), intent);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Restarts slider cycling each time the fragment resumes, once the view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mSliderImage != null) {
            mSliderImage.startAutoCycle();
        }
    }


    /**
     * Loads data the first time the tab becomes visible after a view exists, and stamps timeInit
     * on every visible call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        long timeCur = System.currentTimeMillis();

        if (isVisibleToUser) {
            // Skipped once news is showing, so switching back to a tab keeps its list instead of
            // reloading it.
            if (0 != timeInit && !newsIsShowing) {
                showData();
            }
            timeInit = timeCur;
        }
    }

    // 计算请求页码，下拉刷新时从第一页开始
    private <T> String setListCurState(List<T> list) {
        if (list.size() <= 0) {
            return "1";
        }
        String page;
        // During a pull-down the cursors go back to "0", and the page and currentPage go back to 1.
        if (refreshLayout.isRefreshing()) {
            fromStart = true;
            currentPage = 1;
            lasttime = "0";
            lastid = "0";
            page = "1";
        } else {
            fromStart = false;
            // On load-more the last item's posttime and _id become the cursor, and the page
            // advances. Example: currentPage 1 with 20 rows gives currentPage 2 and page "2".
            T lastItem = list.get(list.size() - 1);
            if (lastItem instanceof RowsBeanInterface) {
                RowsBeanInterface lastBean = (RowsBeanInterface) lastItem;
                lasttime = lastBean.getPosttime();
                lastid = lastBean.get_id();
            }
            currentPage++;
            page = "" + currentPage;
        }
        return page;
    }

    /**
     * Builds the request and sends it; the response is parsed and drawn on the main thread.
     * currentPage, as left by setListCurState, chooses refreshList (page 1, keyed by tabtid) or
     * moreList.
     */
    private void okHttpPostRequest() {
        final String page = setListCurState(rowsBeanInterfaceList);
        String isfirst = "";
        // The isfirst flag is "1" only until the first response has been parsed.
        if (firstLoadPartner) {
            isfirst = "1";
        }
        String lat = "0";
        String lng = "0";
        // Without a known location, lat and lng are sent as "0".
        if (BaseUtils.LOC != null) {
            lat = "" + BaseUtils.LOC.getLatitude();
            lng = "" + BaseUtils.LOC.getLongitude();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", OkHttpUtils.getUserAgent(getActivity()));
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("newsType", tabtid);
        params.put("cateid", parentTabtid);
        params.put("page", page);
        params.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        params.put("version", "1110");
        params.put("sbID", BaseUtils.getImei(getActivity()));
        params.put("isfirst", isfirst);
        params.put("lat", lat);
        params.put("lng", lng);
        (currentPage == 1 ? refreshList(params, OkHttpUtils.getUserAgent(getActivity()), tabtid)
                : moreList(params, OkHttpUtils.getUserAgent(getActivity())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        formatNewsData(s);
                    }
                })
                .subscribe(new GlobalSubscriber<String>(getContext(), presenter) {

                    @Override
                    protected void active(String s) {
                        showNewsList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!"1".equals(page)) {
                            currentPage--;
                        }
                        // Goes through handleMessage so the toast shows and the spinning header
                        // and footer are finished.
                        handleMessage(NetWork.NetWorkMessage(387));
                    }
                });
    }

    // 悬浮广告，按 ad_space 决定显示位置
    private void setFabAds() {
        // Hides all four floating buttons, then shows the one named by the ad's ad_space with its
        // image and click handler. No ad, or an ad_space outside "1" to "4", leaves all four
        // hidden.
        final AirwinAdBean airwinAdBean = getFabAdBean();
        topleftMenu.setVisibility(View.GONE);
        toprightMenu.setVisibility(View.GONE);
        bottomleftMenu.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
        if (airwinAdBean == null) {
            return;
        }
        View fabView = null;
        ImageView adsImage;
        // "1" is bottom-left, "2" bottom-right, "3" top-left and "4" top-right; each button is
        // paired with the ImageView in the same corner.
        switch (airwinAdBean.getAd_space()) {
            case "1":
                fabView = bottomleftMenu;
                adsImage = adsBottomLeft;
                break;
            case "2":
                fabView = bottomMenu;
                adsImage = adsBottomRight;
                break;
            case "3":
                fabView = topleftMenu;
                adsImage = adsTopLeft;
                break;
            case "4":
                fabView = toprightMenu;
                adsImage = adsTopRight;
                break;
            default:
                adsImage = null;
                break;
        }
        if (fabView != null) {
            fabView.setVisibility(View.VISIBLE);
            fabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsUtils.openAds(getActivity(), airwinAdBean, NewsUtils.getNewsSource(tabtid));
                }
            });
            // Only the first photo is loaded, with the default image as placeholder and on error.
            if (airwinAdBean.getPhoto() != null && airwinAdBean.getPhoto().size() > 0) {
                GlideApp.with(getContext()).load(airwinAdBean.getPhoto().get(0))
                        .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                        .fitCenter().dontAnimate().into(adsImage);
            }
        }
    }

    /**
     * Draws a parsed response: it sets load-more from is_page, rebuilds the floating ad and slider
     * for a first page or reload, then draws the list.
     */
    private void showNewsList() {
        // is_page is filled by formatNewsData, which runs first in the same chain.
        if (is_page.equals("1")) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // formatNewsData has already cleared reLoad in this chain, so here fromStart is what
        // normally picks the header step.
        if (fromStart || reLoad) {
            setFabAds();
            handleMessage(NetWork.NetWorkMessage(LOAD_HEADER_SUCCESS));
        }
        handleMessage(NetWork.NetWorkMessage(1365));
    }

    // 顶部大图轮播
    private void addHeaderImageToSlider(List<BigNewsBean> bigNewsList) {
        // Rebuilds the slider from the big-news list and hides the slider when that list is empty.
        if (mSliderImage != null) {
            // Old slides are removed before new ones are added, so repeated refreshes never stack
            // duplicates.
            mSliderImage.removeAllSliders();
            mSliderImage.startAutoCycle();
            int size = bigNewsList.size();
            mSliderImage.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            mSliderImage.setDrawingCacheEnabled(true);
            if (size <= 0) {
                return;
            }
            // Stops at the first item with no photo list or an empty first photo; later items are
            // skipped even if they have images.
            for (int i = 0; i < size && bigNewsList.get(i).getPhoto() != null; i++) {
                String imageUrl = bigNewsList.get(i).getPhoto().get(0);
                bigNewsList.get(i).getUrl();
                if (BaseUtils.isEmptyStr(imageUrl)) {
                    break;
                }
                TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView.image(imageUrl).description(bigNewsList.get(i).getTitle())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .empty(R.drawable.base_load_big_img).error(R.drawable.base_load_big_img)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // Title and url come from the bundle each slide was given below,
                                // not from the list, so a click uses the data from when the slide
                                // was built.
                                String title = slider.getBundle().getString("title");
                                String url = slider.getBundle().getString("url");
                                LogUtils.log2i(TAG, "onSliderClick title", title, "url", url);
                                try {
                                    // The part of the url that getStrEnd returns is sent with the
                                    // analytics event and, for the site's own hosts, used as the
                                    // article _id.
                                    String strEnd = BaseUtils.getStrEnd(url);
                                    UserUtils.setGoogleAnalytics("大图新闻", slider.getBundle().getString("title"), strEnd);
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "大图新闻谷歌统计出错");
                                }
                                Uri uri = Uri.parse(url);
                                String host = uri.getHost();
                                LogUtils.logi(TAG, "onSliderClick host = " + host + ", authority = " + uri.getAuthority()
                                        + ", scheme = " + uri.getScheme());
                                Intent intent;
                                // Urls outside the two site hosts open in WebActivity, except urls
                                // for one video service, which NewsUtils.openKanTV handles. Site
                                // urls open the native article screen.
                                if (!host.contains("site-one.example") && !host.contains("site-two.example")) {
                                    if (url.contains("kantv.im")) {
                                        NewsUtils.openKanTV(getActivity(), url);
                                        return;
                                    }
                                    intent = new Intent(getActivity(), WebActivity.class);
                                    intent.putExtra("url", slider.getBundle().getString("url"));
                                    intent.putExtra("title", slider.getBundle().getString("title"));
                                } else {
                                    intent = new Intent(getActivity(), NewsContentActivity.class);
                                    intent.putExtra("from_tag", "列表_吐槽");
                                    intent.putExtra("_id", BaseUtils.getStrEnd(url));
                                    intent.putExtra("news_position_flag", "0");
                                }
                                BaseUtils.startActivity(getActivity(), intent);
                            }
                        });
                // The bundle is created and filled after the click listener is set; the listener
                // reads it only when tapped.
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putString("title", bigNewsList.get(i).getTitle());
                textSliderView.getBundle().putString("url", bigNewsList.get(i).getUrl());
                textSliderView.getBundle().putString("source_name", bigNewsList.get(i).getSource_name());
                textSliderView.getBundle().putString("imageUrl", imageUrl);
                mSliderImage.addSlider(textSliderView);
            }
        }
    }

    @Override
    public void setTabFragment(TabFragment tabFragment) {
        mTabFragment = tabFragment;
    }

    @Override
    public String getTabtid() {
        return tabtid;
    }

    @Override
    public void setTabtid(String tabtid) {
        // An empty tid is ignored, so a blank value from the arguments never overwrites a restored
        // one.
        if (!TextUtils.isEmpty(tabtid))
            this.tabtid = tabtid;
    }

    public String getParentTabtid() {
        return parentTabtid;
    }

    @Override
    public void setParentTabtid(String parentTabtid) {
        this.parentTabtid = parentTabtid;
    }

    public String getTabName() {
        return tabName;
    }

    @Override
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    @Override
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fills one side of the header strip with the weather tile. It shows the weather ad's image,
     * title and link when a photo is present, and otherwise a plain "今日天气" title with no image.
     */
    private void initAdsWeather(LinearLayout view, int gravity) {
        LinearLayout adsWeherView = (LinearLayout) View.inflate(getContext(), R.layout.layout_weather_ads, null);
        adsWeherView.setGravity(gravity);
        ImageView news_ads_img = (ImageView) adsWeherView.findViewById(R.id.weather_ads_img);
        TextView ads_title = (TextView) adsWeherView.findViewById(R.id.ads_title);
        WeatherIconView weatherIcon = (WeatherIconView) adsWeherView.findViewById(R.id.imageWeatherIcon);
        TextView weatherLowTemp = (TextView) adsWeherView.findViewById(R.id.weatherLowTemp);
        if (weatherAdBean != null && weatherAdBean.getPhoto() != null && weatherAdBean.getPhoto().size() > 0) {
            GlideApp.with(getContext()).load(weatherAdBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                    .centerCrop().into(news_ads_img);
            ads_title.setText(weatherAdBean.getTitle());
            adsWeherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsUtils.openGuideNews(getActivity(), weatherAdBean.getUrl());
                }
            });
        } else {
            news_ads_img.setVisibility(View.GONE);
            ads_title.setText("今日天气");
        }

        // The weather code must parse as an int; a bad code throws up to initSmallAd's catch and
        // the strip is not shown.
        setWeatherIcon(weatherIcon, Integer.parseInt(mNewsSmallAdBean.getWeather().code));
        // Example: low 12 and high 20 give "12°C-20°C".
        weatherLowTemp.setText(mNewsSmallAdBean.getWeather().low + "°C" + "-" + mNewsSmallAdBean.getWeather().high + "°C");
        view.removeAllViews();
        view.addView(adsWeherView);
    }

    /**
     * Fills the other side with the exchange-rate tile; a click handler is added only when the
     * small ad has a url.
     */
    private void initRateWeather(LinearLayout view, int gravity) {
        LinearLayout adsRateView = (LinearLayout) View.inflate(getContext(), R.layout.layout_rate_ads, null);
        adsRateView.setGravity(gravity);
        ImageView rete_ads_img = (ImageView) adsRateView.findViewById(R.id.rete_ads_img);
        TextView rate_ads_title = (TextView) adsRateView.findViewById(R.id.tate_ads_title);
        TextView exchangeRate = (TextView) adsRateView.findViewById(R.id.exchangeRate);

        if (!TextUtils.isEmpty(mNewsSmallAdBean.getUrl())) {
            adsRateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsUtils.openGuideNews(getActivity(), mNewsSmallAdBean.getUrl());
                }
            });
        }

        if (mNewsSmallAdBean.getPhoto() != null && mNewsSmallAdBean.getPhoto().size() > 0) {
            GlideApp.with(getContext()).load(mNewsSmallAdBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                    .centerCrop().into(rete_ads_img);
        } else {
            rete_ads_img.setVisibility(View.GONE);
        }
        rate_ads_title.setText(mNewsSmallAdBean.getTitle());
        exchangeRate.setText(mNewsSmallAdBean.getRate());
        view.removeAllViews();
        view.addView(adsRateView);
    }

    // 新闻频道显示小图广告
    private void initSmallAd() {
        // Lays out the weather and rate tiles in the header and shows the strip. It does nothing
        // until a header exists and a small ad has been parsed from a first-page response.
        try {
            if (headerView == null) return;
            if (mNewsSmallAdBean == null) return;
            calendarWeatherRate = headerView.findViewById(R.id.calendar_weather_rate);
            LinearLayout left = (LinearLayout) calendarWeatherRate.findViewById(R.id.ads_left);
            LinearLayout right = (LinearLayout) calendarWeatherRate.findViewById(R.id.ads_right);
            // "left" puts the rate tile on the left and weather on the right; any other value
            // swaps them.
            if (mNewsSmallAdBean.getRateWeather().equals("left")) {
                initAdsWeather(right, Gravity.RIGHT);
                initRateWeather(left, Gravity.LEFT);
            } else {
                initAdsWeather(left, Gravity.LEFT);
                initRateWeather(right, Gravity.RIGHT);
            }
            calendarWeatherRate.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.logi(TAG, "initSmallAd e" + e.getMessage());
        }
    }

    /**
     * Maps a numeric weather code to an icon glyph, then sets size 13 and the theme's main text
     * colour.
     */
    private void setWeatherIcon(WeatherIconView weatherIcon, int weatherCode) {
        // Example: code 38 falls in 37–39 and gets the thunderstorm glyph, code 10 gets rain, 42
        // snow, 27 cloud and 44 partly cloudy.
        if (weatherCode == 3 || weatherCode == 4 || (weatherCode >= 37 && weatherCode <= 39)
                || weatherCode == 45 || weatherCode == 47) {
            weatherIcon.setIconResource(DataUtil.getString(getActivity().getResources(),R.string.wi_thunderstorm));
            //F 雷暴
        } else if ((weatherCode >= 5 && weatherCode <= 12) || weatherCode == 35 || weatherCode == 40) {
            //G 下雨
            weatherIcon.setIconResource(DataUtil.getString(getActivity().getResources(),R.string.wi_rain));
        } else if ((weatherCode >= 13 && weatherCode <= 18) || (weatherCode >= 41 && weatherCode <= 43) || weatherCode == 46) {
            //B H I 小雪, 下雪
            weatherIcon.setIconResource(DataUtil.getString(getActivity().getResources(),R.string.wi_snow));
        } else if (weatherCode >= 26 && weatherCode <= 28) {
            //N M 阴, 多云
            weatherIcon.setIconResource(DataUtil.getString(getActivity().getResources(),R.string.wi_cloud));
        } else if (weatherCode == 29 || weatherCode == 30 || weatherCode == 44) {
            //C 局部晴
            weatherIcon.setIconResource(DataUtil.getString(getActivity().getResources(),R.string.wi_wu_partlycloudy));
        } else {
            // Codes outside every listed range, such as 20, get this glyph.
            weatherIcon.setIconResource(DataUtil.getString(getActivity().getResources(),R.string.wi_day_snow_thunderstorm));
        }
        weatherIcon.setIconSize(13);
        weatherIcon.setIconColor(BaseUtils.getTextMainColor(getActivity()));

    }


    /**
     * Saves the tab ids so that onCreateView can restore them when the fragment is rebuilt.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tabtid", tabtid);
        outState.putString("cateid", parentTabtid);
    }

    /**
     * Returns the cached response body for tabtid. A missing tabtid, no cache entry, or any
     * IOException while opening or reading gives an empty string.
     */
    private String getNewsData() {
        String news;
        try {
            File cacheDir = BaseUtils.getDiskCacheDir(getActivity(), "news");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            news = "";
            if (BaseUtils.isEmptyStr(tabtid)) return "";

            // The app version code is the cache version, so DiskLruCache throws away entries
            // written by a different version; each entry holds one value.
            DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, BaseUtils.getVersionCode(getActivity()), 1, 100 * 1024 * 1024);
            try {
                LogUtils.logi(TAG, "getNewsData  tid" + tabtid);
                DiskLruCache.Snapshot snapshot = diskLruCache.get(tabtid);
                if (null != snapshot) {
                    try {
                        // The snapshot and the cache are closed in finally blocks even if reading
                        // the stream throws.
                        news = BaseUtils.inputStream2String(snapshot.getInputStream(0));
                    } finally {
                        snapshot.close();
                    }
                }
            } finally {
                diskLruCache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            news = "";
        }
        return news;
    }

    /**
     * Runs on the main thread inside doOnNext. A body that is not JSON, or that has no "data"
     * object, throws JSONException. On the network path that exception reaches onError and the 387
     * toast.
     */
    private void formatNewsData(final String resultStr) throws JSONException {
        // Cleared before parsing, so even a cached or malformed body stops later requests from
        // sending isfirst "1".
        firstLoadPartner = false;
        LogUtils.logi(TAG, "新闻列表 请求成功 response", new JSONObject(resultStr).toString());
        // A body with no "data" object throws here, before any state besides firstLoadPartner has
        // changed.
        JSONObject dataJson = new JSONObject(resultStr).getJSONObject("data");
        try {
            // A missing or unreadable is_page becomes "0", which turns load-more off.
            is_page = dataJson.getString("is_page");
        } catch (Exception e) {
            is_page = "0";
        }
        if (is_page.equals("1")) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // A first page or reload is cached and replaces the big news, the rows and the shared ad
        // list; appended pages skip this whole block.
        if (fromStart || reLoad) {
            try {
                File cacheDir = BaseUtils.getDiskCacheDir(getActivity(), "news");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // Opened here and closed by the writer thread when it finishes, or right away when
                // no editor is available.
                DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, BaseUtils.getVersionCode(getActivity()), 1, 10 * 1024 * 1024);

                // edit returns null while another edit of the same key is open; then nothing is
                // cached this time.
                DiskLruCache.Editor editor = diskLruCache.edit(tabtid);
                if (null != editor) {
                    // The body is written off the main thread. The write is committed only if
                    // every byte was copied; otherwise it is aborted.
                    Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OutputStream outputStream = editor.newOutputStream(0);
                                boolean status = downloadNewsData(resultStr, outputStream);
                                if (status) {
                                    editor.commit();
                                } else {
                                    editor.abort();
                                }
                                LogUtils.logi(TAG, "DishCurCache 缓存成功");
                            } catch (Exception e) {
                                LogUtils.logi(TAG, "DishCurCache 缓存失败");
                                LogUtils.logi(TAG, "editor error" + e.getMessage());
                            } finally {
                                try {
                                    diskLruCache.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Flushes the cache journal, which already records the open edit, before the
                    // writer thread starts.
                    diskLruCache.flush();
                    mThread.start();
                } else {
                    diskLruCache.close();
                }
            } catch (IOException e) {
                LogUtils.logi(TAG, "DishCurCache 缓存失败");
                e.printStackTrace();
            }
            // Forces currentPage to 1 for a reload, even when refreshData's reset came later than
            // the request.
            currentPage = 1;

            bigNewsBeanList.clear();
            rowsBeanInterfaceList.clear();
            // The shared APIUtils ad list is emptied along with the rows, so ads from an older
            // list are not merged into the new one.
            APIUtils.adBeanList.clear();

            //更新顶部大图下拉
            try {
                JSONArray bignewsArray = dataJson.getJSONArray("bignews");
                if (bignewsArray != null) {
                    Type collectionType = new TypeToken<List<BigNewsBean>>() {
                    }.getType();
                    LogUtils.logi(TAG, "顶部大图新闻成功 bignewsArray len", "" + bignewsArray.length());
                    // OkHttpUtils.addListRows reads the "bignews" array from the raw body into
                    // bigNewsBeanList; any failure leaves that list empty.
                    OkHttpUtils.addListRows(bigNewsBeanList, resultStr, "bignews", fromStart, collectionType, TAG, 0);
                }
            } catch (Exception e) {
            }

            // Cleared once the replace branch has run, so the next load-more is appended.
            reLoad = false;


            try {
                String weburl = dataJson.getString("weburl");
                LogUtils.logi(TAG, "weburl value" + weburl);
            } catch (Exception e) {
            }

        }
        Type newListType = new TypeToken<List<HomePageListRowsBean>>() {
        }.getType();

        try {
            JSONArray rows = dataJson.getJSONArray("rows");
        } catch (Exception e) {
            LogUtils.logi(TAG, "rows e", e.getMessage());
        }

        try {
            JSONObject mPartnersJson = dataJson.getJSONObject("partners");
            if (mPartnersJson != null) {
                Type piType = new TypeToken<ArrayList<PartnerBean>>() {
                }.getType();
                // Replaces the partner list. If "partners" or its "list" is missing, the catch
                // empties the current list.
                mPartnerBeanList = new Gson().fromJson(mPartnersJson.getJSONArray("list").toString(), piType);
                LogUtils.logi(TAG, "合作伙伴 mPartnerBeanList sie = " + mPartnerBeanList.size());
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "mPartnersJson e", e.getMessage());
            mPartnerBeanList.clear();
        }
        List<RowsBeanInterface> newListTemp = new ArrayList<>();
        // Parses this response's rows into a temporary list, so they can be prefixed and ad-merged
        // before being added.
        OkHttpUtils.addListRows(newListTemp, resultStr, "rows", fromStart, newListType, TAG, 0);
        // Top news, the guide section and the small ad are read only for a first page. A first
        // page without "topnews" throws here, out of formatNewsData, and nothing further is
        // parsed.
        if (fromStart) {
            Type topNewsListType = new TypeToken<List<HomePageListRowsBean>>() {
            }.getType();
            List<HomePageListRowsBean> topNewsList = new Gson().fromJson(dataJson.getJSONArray("topnews").toString(), topNewsListType);
            // Top news is added only when the page also has rows. Example: 10 rows and 2 top items
            // give 12 entries, the top items first.
            if (topNewsList != null && !newListTemp.isEmpty()) {
                newListTemp.addAll(0, topNewsList);
            }

            // 首页版块新闻
            try {
                JSONArray guideArray = dataJson.getJSONArray("guide");
                if (guideArray != null && guideArray.length() > 0) {
                    GuideSectionBean guideSectionBean = new GuideSectionBean();
                    Type guideType = new TypeToken<List<GuideSectionBean.Data>>() {
                    }.getType();
                    guideSectionBean.setGuide((List<GuideSectionBean.Data>) new Gson().fromJson(guideArray.toString(), guideType));
                    guideSectionBean.setShowtype("guide");
                    guideSectionBean.set_id("guide");
                    LogUtils.logi(TAG, "新闻频道首页版块列表 guideArray len", "" + guideArray.length());
                    // Inserted at index 0 after the top news, so the guide section ends up ahead
                    // of it.
                    newListTemp.add(0, guideSectionBean);
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "新闻频道首页版块列表 e", e.getMessage());
            }
            //新闻频道头部小图广告信息
            try {
                JSONObject smallAdObject = dataJson.getJSONObject("smallad");
                if (smallAdObject != null) {
                    Type smallAdType = new TypeToken<NewsSmallAdBean>() {
                    }.getType();
                    mNewsSmallAdBean = new Gson().fromJson(smallAdObject.toString(), smallAdType);
                    // A weather_ad given as an empty JSON array is skipped, so weatherAdBean keeps
                    // its earlier value.
                    if (smallAdObject.has("weather_ad") && !smallAdObject.get("weather_ad").toString().equals("[]")) {
                        weatherAdBean = new Gson().fromJson(smallAdObject.get("weather_ad").toString(), WeatherAdBean.class);
                    }
                    LogUtils.logi(TAG, "新闻频道小图广告 smallad " + smallAdObject.toString());
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "新闻频道小图广告 e", e.getMessage());
            }

        }
        // mergeAds places ads into the new rows for this page, using the index of the last ad
        // already in the list, and the result is appended; a first page was already emptied above.
        rowsBeanInterfaceList.addAll(mergeAds(newListTemp, currentPage, getLastAdsIndex(rowsBeanInterfaceList, false)));
        // Replaces the list reference, so anything holding the old list does not see the rotating
        // ads.
        rowsBeanInterfaceList = mergCircleAds(rowsBeanInterfaceList);
    }

    /**
     * Copies the UTF-8 bytes of the given string (a response body, despite the parameter name)
     * into the cache stream. It returns true after the last byte is written and false on an
     * IOException.
     */
    private boolean downloadNewsData(String url, OutputStream outputStream) {
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        final int IO_BUFFER_SIZE = 8 * 1024;
        try {
            in = new BufferedInputStream(new ByteArrayInputStream(url.getBytes(StandardCharsets.UTF_8)), IO_BUFFER_SIZE);
            out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);
            int b;
            // Copies byte by byte through 8 KB buffers; closing out in finally flushes the buffer
            // into the editor's stream before commit.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (final IOException e) {
            e.printStackTrace();
            return false;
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
    }

    /**
     * Only "2" changes what the header shows; it must be set before onCreateView or before a
     * refresh reaches flushAmountCompare to take effect.
     */
    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }

}
