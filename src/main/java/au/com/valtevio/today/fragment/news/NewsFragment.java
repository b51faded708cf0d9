/*
 * Shows one news tab as a pull-to-refresh RecyclerView, with a header holding a slider, topic
 * strip, two ad slots, a weather and rate panel, a location tip and a "new items" banner. showData
 * either replays the JSON cached on disk under tabtid or starts a refresh. okHttpPostRequest
 * builds the request and fetches page 1 or a later page on an io thread. There formatNewsData
 * parses the response into shared fields such as rowsBeanInterfaceList, adslist, bigNewsBeanList,
 * mNewsSmallAdBean and mNewsHot. showNewsList then runs on the main thread and calls
 * handleMessage, which rebuilds the header and hands the list to the adapter. The flags fromStart
 * and reLoad decide whether a response replaces the lists or is appended to them, and currentPage
 * advances after each successful fetch.
 */
package au.com.valtevio.today.fragment.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.ChannelActivity;
import au.com.valtevio.today.activity.news.AllTopicActivity2;
import au.com.valtevio.today.activity.news.MyTopicActivity;
import au.com.valtevio.today.activity.news.TopicDetailActivity;
import au.com.valtevio.today.beans.news.AirwinAdBean;
import au.com.valtevio.today.beans.news.BigNewsBean;
import au.com.valtevio.today.beans.news.DealBean;
import au.com.valtevio.today.beans.news.GuideSectionBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.HotTopic;
import au.com.valtevio.today.beans.news.NewsHot;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.news.NewsSmallAdBean;
import au.com.valtevio.today.beans.news.PartnerBean;
import au.com.valtevio.today.beans.news.TopNewsBean;
import au.com.valtevio.today.beans.news.WeatherAdBean;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.event.ChangeCity;
import au.com.valtevio.today.event.HotModelChangeEvent;
import au.com.valtevio.today.event.LanguageChoice;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.event.VoteChangeEvent;
import au.com.valtevio.today.fragment.ScrollAbleFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.interfaces.AdsInterface;
import au.com.valtevio.today.interfaces.CollectInterface;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CollectionUtil;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.news.DescountTabAdapter;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.video.ShortVideoManager;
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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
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
import java.io.Serializable;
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
 * A tab fragment driven by a parent TabFragment through setTabtid, setTabName, setParentTabtid,
 * setFirstLoad and setIsFixed. These setters must be called before the view is created, because
 * onCreateView copies tabName and tabtid into the adapter and reads isFixed once. The same
 * instance also receives EventBus events and is the CollectInterface that the adapter calls back
 * for follow actions.
 */
public class NewsFragment extends ScrollAbleFragment implements CollectInterface,View.OnClickListener{
    private static final String TAG = "NewsFragment";
    /**
     * The value passed as msg.what so that handleMessage rebuilds the slider and the discount tab.
     * It shares the switch with 387 (network error toast) and 1365 (list ready), so it must stay
     * distinct from both.
     */
    private static final int LOAD_HEADER_SUCCESS = 1302;

    private RecyclerView pullListView;
    /**
     * Used as the DiskLruCache key, as the newsType request parameter and to choose special
     * handling for some tab ids. It is saved and restored across recreation together with
     * parentTabtid.
     */
    private String tabtid;
    /**
     * Sent as the cateid request parameter, and restored from the "cateid" key in onCreateView.
     */
    private String parentTabtid;
    private String tabName;
    private SmartRefreshLayout refreshLayout;
    private HomeNewsAdapter newsAdapter;
    private ImageView m_iv_icon;

    private View headerView;
    private View headerViewnewsAmount;
    private View headerViewnewsHot;
    private TabFragment mTabFragment;
    private ImageView channelCloseTv;
    private TextView channelTv;
    private TextView channelSetTv;
    private TextView amountTv;
    private SliderLayout mSliderImage;
    private View calendarWeatherRate;
    /**
     * Assigned by formatNewsData from the response's "is_page" field, falling back to "0".
     * showNewsList enables load-more only when it equals "1". It is read only after a response has
     * been parsed, so it is never read while still null.
     */
    private String is_page;
    /**
     * Set when a discount tab is clicked and sent as "dealcate" on every request after that.
     * Nothing in this class clears it, so the filter stays until another discount tab replaces it.
     */
    private String cate_seo;

    /**
     * Guards load-more against overlapping requests. onLoadMore clears it before requesting.
     * formatNewsData sets it again after parsing, and onError sets it on failure. While it is
     * false, further load-more gestures just end the footer animation.
     */
    private boolean isLoading = true;
    /**
     * Stops repeated taps on the hot image from firing parallel refreshes. The tap clears it, and
     * the success callback in okHttpPostRequest sets it back.
     */
    private boolean finishRefresh = true;
    /**
     * A one-shot flag. okHttpPostRequest reads it to send the hot model's id as "recid", then
     * clears it straight away.
     */
    private boolean isClickHot = false;
    /**
     * Set together with isClickHot. Nothing in this class resets it, so every later request goes
     * through its recid branch in okHttpPostRequest.
     */
    private boolean isClickHotBean = false;
    /**
     * Page number for the next request. The value 1 means refreshList and a reset of the lists,
     * and any other value means moreList and appending. formatNewsData forces it to 1 on a reload,
     * and the success callback then increments it. A fresh load therefore leaves it at 2, ready
     * for the next load-more.
     */
    private int currentPage = 1;
    /**
     * The full list shown by the adapter, header ads and merged ads included. formatNewsData
     * replaces it with a new list rather than mutating it, and the language and follow handlers
     * update it in place.
     */
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<>();
    /**
     * Header ads parsed from "ext_ads" on every response. Index 0 feeds initAds and the click
     * handler, and index 1 feeds initAds2.
     */
    private List<RowsBeanInterface> adslist = new ArrayList<>();
    private List<BigNewsBean> bigNewsBeanList = new ArrayList<>();
    private List<DealBean> dealBeans = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the fragment from surviving configuration changes as the same instance, so the
        // state below is rebuilt from the saved bundle and the cache.
        setRetainInstance(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logi(TAG, "创建 onCreate");
        // Registered here and unregistered in onDestroy. Every @Subscribe method in this class
        // depends on this pairing.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoteChangeEvent ev) {
        // Relies on onCreateView having created newsAdapter. An event that arrives before the view
        // exists would find it null.
        newsAdapter.refreshVote(ev.getVid(),ev.getVoteBean());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void languageChoice(LanguageChoice choice){
        // A default language choice needs no rewrite of the loaded rows.
        if(choice.isDefault())return;

        // languageRefresh returns a replacement for the current rows. The replacement becomes the
        // new backing list, so later appends and follow updates work on the translated items.
        repository.languageRefresh(rowsBeanInterfaceList).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<List<RowsBeanInterface>>(){
                    @Override
                    protected void active(List<RowsBeanInterface> list) {
                        rowsBeanInterfaceList=list;
                        newsAdapter.refreshData(list);
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an activity neither the adapter nor the Glide calls below can run, so no view is
        // produced at all.
        if (getActivity() == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Returns the bare layout unwired when the fragment is detached. Later code must not
        // assume pullListView or refreshLayout are set.
        if (!isAdded() || getActivity() == null) {
            return view;
        }

        //新闻列表
        pullListView = view.findViewById(R.id.news_head_list);

        pullListView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Only after this line do events such as VoteChangeEvent and the follow handler have an
        // adapter to refresh.
        newsAdapter = new HomeNewsAdapter(getActivity(),this);
        newsAdapter.setTabName(tabName);
        newsAdapter.setTabId(tabtid);
        newsAdapter.setmAction(new HomeNewsAdapter.NewsListAction() {
            @Override
            public void toDetail(RowsBeanInterface data,int position,Bundle bundle) {
                // QuicklyClickUtil drops taps that come too soon after the previous one, so a
                // double tap opens the detail only once.
                if(!QuicklyClickUtil.isQuicklyClick()) {
                    onListItemClick(data, position, bundle);
                }
            }
        });
        pullListView.setAdapter(newsAdapter);
        // Registers the scroll listener that releases a video once it leaves the screen.
        setAutoPlayVideo();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // AutoLoadMore ties the list's scrolling to the refresh layout's load-more trigger, which
        // ends in the onLoadMore callback below.
        AutoLoadMore.autoLoad(pullListView,refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        m_iv_icon = view.findViewById(R.id.iv_icon);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only one load-more request runs at a time. isLoading stays false until
                // formatNewsData or onError sets it back.
                if (isLoading) {
                    isLoading = false;
                    okHttpPostRequest();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isPulldown tells flushAmountCompare to count new items against the previous
                // snapshot. currentPage 1 makes okHttpPostRequest use refreshList and treat the
                // response as a fresh start.
                isPulldown = true;
                currentPage = 1;
                try {
                    // The analytics call is wrapped so that a failure there never blocks the
                    // refresh request below.
                    UserUtils.setGoogleAnalytics("刷新", tabName, "");
                } catch (Exception e) {
                    LogUtils.logi(TAG, "列表广告统计出错");
                }

                okHttpPostRequest();
            }
        });

        /**
         * 设置刷新Header
         */
        refreshLayout.setRefreshHeader(new SmartListViewHead(getActivity()));
        refreshLayout.setHeaderHeight(80);

        /**
         * 设置头部
         */
        headerView = inflater.inflate(R.layout.view_header_news_header, null);
        // The header becomes the adapter's first row, and every later header lookup (slider, ads,
        // topic strip, weather panel) goes through headerView.
        newsAdapter.setHeadView(headerView);
        headerViewnewsAmount = headerView.findViewById(R.id.headview_newsamount);
        headerViewnewsHot = headerView.findViewById(R.id.headview_hot);
        headerViewnewsHotImg = (ImageView) headerView.findViewById(R.id.headviewhot_iv);
        headerViewnewsHotImg.setOnClickListener(this);

        headerViewnewsAmount.setBackgroundColor(getActivity().getResources().getColor(MainActivity.APP_THEME_COLOR));
        locatTips = headerViewnewsAmount.findViewById(R.id.layout_locat_tips);
        tips_text = (TextView) headerViewnewsAmount.findViewById(R.id.tips_text);
        // Hides the location tip and records the current location city in preferences. From then
        // on getLocatCity returns 0 for that city and the tip stays hidden.
        headerViewnewsAmount.findViewById(R.id.tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locatTips.setVisibility(View.GONE);
                headerViewnewsAmount.setVisibility(View.GONE);
                closeTips();
            }
        });
        locatTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocatCity returns 0 when the tip was closed for this city, so a ChangeCity
                // event can carry 0.
                int city = getLocatCity();

                if (isAdded() && getActivity() != null)
                EventBus.getDefault().post(new ChangeCity(city));
            }
        });
        amountTv = (TextView) headerView.findViewById(R.id.tv_amout);
        channelTv = (TextView) headerView.findViewById(R.id.tv_channelsetting);
        channelSetTv = (TextView) headerView.findViewById(R.id.tv_settings);
        channelCloseTv = (ImageView) headerView.findViewById(R.id.iv_close);
        mSliderImage = ((SliderLayout) headerView.findViewById(R.id.sliderHead));

        channelCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerViewnewsAmount.setVisibility(View.GONE);
            }
        });
        bottomMenu = view.findViewById(R.id.layout_bottom_right_menu);
         topleftMenu = view.findViewById(R.id.layout_menu_left_top);
         toprightMenu = view.findViewById(R.id.layout_menu_right_top);
         bottomleftMenu = view.findViewById(R.id.layout_menu_left);
        // Each floating button follows the list's scrolling. setFabAds later shows at most one of
        // them.
        bottomMenu.attachToRecyclerView(pullListView);
        topleftMenu.attachToRecyclerView(pullListView);
        toprightMenu.attachToRecyclerView(pullListView);
        bottomleftMenu.attachToRecyclerView(pullListView);
        adsTopLeft = view.findViewById(R.id.iv_ads_left_top);
        adsTopRight = view.findViewById(R.id.iv_ads_right_top);
        adsBottomLeft = view.findViewById(R.id.iv_ads_bottom_left);
        adsBottomRight = view.findViewById(R.id.iv_ads_bottom_right);


        channelSetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes repeats from both global channel lists before they are compared.
                MainActivity.naviBeanList = NewsNaviBean.removeRepeatNavi(MainActivity.naviBeanList);
                MainActivity.naviRecomBeanList = NewsNaviBean.removeRepeatNavi(MainActivity.naviRecomBeanList);

                // Collects the recommended entries whose tid already appears in the main list. For
                // example, a main list of A, B and a recommended list of A, C yield outer = [A],
                // leaving C as the only recommendation.
                List<NewsNaviBean> outer  = new ArrayList<>();
                for(NewsNaviBean naviBean: MainActivity.naviBeanList){
                    for (NewsNaviBean recomNaviBean:MainActivity.naviRecomBeanList){
                        if (naviBean.getTid().equals(recomNaviBean.getTid())){
                            outer.add(recomNaviBean);
                            LogUtils.logi(TAG,"重复 recomNaviBean name",recomNaviBean.getName());
                        }
                    }

                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    UserUtils.recordEvent(getActivity(), "点击自定义频道", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e",e.getMessage());

                }
                // This changes the static list held by MainActivity, so the removal is seen
                // everywhere that list is used, not just in ChannelActivity.
                MainActivity.naviRecomBeanList.removeAll(outer);

                        Intent i = new Intent(getActivity(), ChannelActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(i, 1365);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_no);

            }
        });

        // The slider auto-advances every 3000 ms once startAutoCycle is called in onResume or
        // addHeaderImageToSlider.
        mSliderImage.setDuration(3000);
        mSliderImage.setCustomIndicator((PagerIndicator) headerView.findViewById(R.id.custom_slider_image_indicator_head));

        // The channel-settings strip appears only for a non-customised user on a tab marked "2".
        // isFixed is read once here, so setIsFixed must run before the view is created.
        if (MainActivity.iscustomize == 0 && isFixed.equals("2")) {
            headerViewnewsAmount.setVisibility(View.VISIBLE);
            amountTv.setVisibility(View.GONE);
            channelCloseTv.setVisibility(View.VISIBLE);
            channelSetTv.setVisibility(View.VISIBLE);
            channelTv.setVisibility(View.VISIBLE);
        }
        // The scroll listener is attached only if the icon starts visible. The icon then hides
        // during a scroll and fades back in over 100 ms once the list settles.
        if (m_iv_icon.getVisibility() == View.VISIBLE) {
            pullListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        m_iv_icon.setVisibility(View.GONE);
                    } else {
                        //当前状态为停止滚动
                        AnimatorSet set = new AnimatorSet();
                        set.playSequentially(
                                ObjectAnimator.ofFloat(m_iv_icon, "alpha", 0.0f, 1.0f)
                        );
                        set.setDuration(100).start();
                        m_iv_icon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Restores the tab ids saved by onSaveInstanceState, but only when the saved values are
        // non-empty, so values set earlier by the parent are not overwritten with blanks.
        if (savedInstanceState != null) {
            if (!BaseUtils.isEmptyStr(savedInstanceState.getString("tabtid"))) {
                tabtid = savedInstanceState.getString("tabtid");
            }

            if (!BaseUtils.isEmptyStr(savedInstanceState.getString("cateid"))) {
                parentTabtid = savedInstanceState.getString("cateid");
            }
        }
         {
            // A non-zero timeInit means setUserVisibleHint(true) ran before the view existed. That
            // call could not load, so loading starts here. Either way timeInit is stamped, so a
            // later visibility change can call showData.
            if(0 != this.timeInit) {
                showData();
            }
            this.timeInit = System.currentTimeMillis();
        }
        return view;
    }

    /**
     * When scrolling stops, the playing video's adapter position is checked against the visible
     * range. For example, if rows 4–9 are visible and row 2 is playing, every video is released
     * and the adapter is redrawn so the player cell resets.
     */
    private void setAutoPlayVideo() {
        pullListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = pullListView.getLayoutManager();
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    int lastP = llm.findLastVisibleItemPosition();
                    int firstP = llm.findFirstVisibleItemPosition();
                    // An empty list has nothing to compare with the player position, so the check
                    // stops there.
                    if (layoutManager.getItemCount() == 0) {
                        return;
                    }
                    int playP = ShortVideoManager.instance().getPlayPosition();
                    if (playP < firstP || playP > lastP) {
                        //如果播放中的视频超出了屏幕，则直接release
                        ShortVideoManager.releaseAllVideos();
                         newsAdapter.notifyDataSetChanged();
                    }
                }
            }

        });

    }
    /**
     * Wires the topic strip in the header. Only the tab "1509604812" shows the strip and fetches
     * its navigation list. For other tabs the click listeners are still set, but the strip stays
     * in its layout's default visibility.
     */
    private void initTopicView(){
        final View header = headerView.findViewById(R.id.topic);

        TextView mytopic = (TextView) header.findViewById(R.id.mytopic);
        TextView alltopic = (TextView) header.findViewById(R.id.alltopic);
        linearLayout = (LinearLayout) header.findViewById(R.id.hotli);

        // tabtid must be non-null here. The hot-topic callback that calls this method runs only
        // after a request that used tabtid.
        if (tabtid.equals("1509604812")){
            header.setVisibility(View.VISIBLE);
            okHttpGetNavi();
        }

           mytopic.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (BaseUtils.isUserLogin(getActivity())) {//已登录
                       Intent intent = new Intent(getActivity(), MyTopicActivity.class);
                       startActivity(intent);
                   } else {//未登录提示
                       new UserLoginConfirmDialog(getActivity(), R.style.MediaTodayDialog).show();
                   }
               }
           });

        alltopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full topic list only once okHttpGetNavi has filled naviBeanList.
                // Before that, taps do nothing.
                if(naviBeanList.size()>0){
                    Intent intent = new Intent(getActivity(), AllTopicActivity2.class);
                    intent.putExtra("list", (Serializable) naviBeanList);
                    intent.putExtra("position","");
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Holds one child per HotTopic in list order. The follow-event handler finds a topic's row by
     * that same index.
     */
    private LinearLayout linearLayout;

    /**
     * Builds one plain topic row for index position of list. iskeep 0 shows an active follow
     * button that calls ateetion, and any other value shows the followed style with no listener.
     */
    private View createView2(final int position,final List<HotTopic> list) {
        //布局自己写
        RelativeLayout layout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_news, layout);
        itemView.setLayoutParams(param);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.news_item_image);
        TextView title = (TextView) itemView.findViewById(R.id.news_item_title);
        TextView num = (TextView) itemView.findViewById(R.id.news_item_date);
        TextView addition = (TextView) itemView.findViewById(R.id.news_item_source);
        TextView cate_cname = (TextView) itemView.findViewById(R.id.news_item_headline);
        final TextView totalViews = (TextView) itemView.findViewById(R.id.news_pageviews);
        final HotTopic itemBean = list.get(position);


        if (itemBean.getIskeep()==0){
            totalViews.setText("关注");
            totalViews.setTextColor(getResources().getColor(R.color.red));
            totalViews.setBackground(getResources().getDrawable(R.drawable.topic_attention));
            totalViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ateetion(itemBean.get_id(),totalViews);
                }
            });

        }else{
            totalViews.setText("已关注");
            totalViews.setTextColor(getResources().getColor(R.color.zt_slogan));
            totalViews.setBackground(getResources().getDrawable(R.drawable.topicgray_attention));
        }

        try {
            String keep_num = itemBean.getKeep_nums();
            int keep_nums = 0;
            // An empty count leaves keep_nums at 0, which adds no text. A non-numeric count
            // throws, and the empty catch leaves the layout's default text.
            if (!keep_num.isEmpty())
            keep_nums = Integer.parseInt(keep_num);
            if (keep_nums != 0) {
                addition.setText(keep_nums + "关注");

            }
        } catch (Exception e) {
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String link_url = itemBean.getUrl();

                    // With no url the topic opens in TopicDetailActivity. A url on any other host
                    // opens in the web view, or with NewsUtils.openKanTV when it contains that
                    // domain. A url on one of the two portal hosts also goes to
                    // TopicDetailActivity. A url with no host makes getHost return null, and the
                    // catch below just logs it.
                    if (BaseUtils.isEmptyStr(link_url)) {
                        Intent i = new Intent(getActivity(), TopicDetailActivity.class);
                        i.putExtra("from_avos_push", false);
                        i.putExtra("_id", itemBean.get_id());
                        i.putExtra("news_position_flag", "0");
                        i.putExtra("news_tab_id", itemBean.getClassify());
                        i.putExtra("position", position);
                        getActivity().startActivity(i);
                    }  else {
                        if (!Uri.parse(link_url).getHost().contains("mainportal.example") && !Uri.parse(link_url).getHost().contains("mirrorportal.example")) {
                            if (link_url.contains("kantv.im")) {
                                NewsUtils.openKanTV(getActivity(), link_url);
                            } else {
                                Intent weburl = new Intent(getActivity(), WebActivity.class);
                                weburl.putExtra("url", itemBean.getUrl());
                                weburl.putExtra("title", itemBean.getTitle());
                                BaseUtils.startActivity(getActivity(), weburl);
                            }
                        } else {

                            Intent i = new Intent(getActivity(), TopicDetailActivity.class);
                            i.putExtra("from_avos_push", false);
                            i.putExtra("_id", itemBean.get_id());
                            i.putExtra("news_position_flag", "0");
                            i.putExtra("news_tab_id", itemBean.getClassify());
                            i.putExtra("position", position);
                            getActivity().startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "createView2 onClick" + e.getMessage());
                }
            }
        });

        // Uses only the first photo, and skips the load when the list is null or empty, so the
        // image keeps what the layout set.
        if (itemBean.getPhoto() != null && !itemBean.getPhoto().isEmpty()) {
            GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), itemBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(imageView);
        }

        title.setText(itemBean.getTitle());

        //评论
        try {
            // A comment count of "0" leaves the count text as the layout set it. A null count
            // throws, and the catch logs it.
            if (!itemBean.getComm_nums().equals("0")) {

                num.setText(itemBean.getComm_nums() + "人讨论");
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "viewHolder.date error");
        }


        return itemView;
    }

    /**
     * Builds an ad-style row for a topic whose showtype is 5097. With no photos it returns a
     * hidden view, so the parent still receives one child per list index.
     */
    private View create5097View(final int position,final List<HotTopic> list) {
        final HotTopic itemBean = list.get(position);
        //布局自己写
        RelativeLayout layout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_ads_big_thumbnail, layout,false);
        itemView.setLayoutParams(param);
        if(itemBean.getPhoto().size() == 0){
            itemView.setVisibility(View.GONE);
            return itemView;
        }
        if (itemBean.get_id().equals("0")) {
            itemView.findViewById(R.id.title_lv).setVisibility(View.GONE);
        }

        ImageView imageView = itemView.findViewById(R.id.imageAds);
         TextView title = itemView.findViewById(R.id.ads_title);
        LinearLayout llAds = itemView.findViewById(R.id.llAds);
        // The image spans the screen width less 24 dp of margins. By default it keeps a 300:84
        // ratio. For example, on a 1080 px screen where 24 dp is 72 px, the width is 1008 and the
        // height is 1008 * 84 / 300 = 282.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(getActivity(), 24);
        int defaultHeight = width * 84 / 300;

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = defaultHeight;
        lp.width = getActivity().getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(getActivity(), 24);
        imageView.setLayoutParams(lp);

        // If the server gives a size, the height follows its aspect ratio instead. For example,
        // 600 by 300 on the 1008 px width gives 1008 * 300 / 600 = 504. A zero width keeps the
        // default height, and a non-numeric size throws NumberFormatException.
        if(!BaseUtils.isEmptyStr(itemBean.getWidth()) && !BaseUtils.isEmptyStr(itemBean.getHeight())){
            int realWidth =Integer.parseInt(itemBean.getWidth());
            int realHeight = Integer.parseInt(itemBean.getHeight());

            if (realWidth != 0) {
                int realAdh = width * realHeight / realWidth;
                ViewGroup.LayoutParams lpReal = imageView.getLayoutParams();
                lpReal.height = realAdh;
                lpReal.width = getActivity().getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(getActivity(), 24);
                imageView.setLayoutParams(lpReal);
            }
        }

        // One photo is shown as a single banner. Two or more go into the three-thumbnail row, and
        // the third slot is made invisible, keeping its space, when only two exist.
        if (itemBean.getPhoto().size()==1) {
            imageView.setVisibility(View.VISIBLE);
            llAds.setVisibility(View.GONE);
            GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), itemBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).into(imageView);

        } else{
            imageView.setVisibility(View.GONE);
            llAds.setVisibility(View.VISIBLE);
            ImageView iv1 = itemView.findViewById(R.id.news_item_image);
            ImageView iv2 = itemView.findViewById(R.id.news_item_image_2);
            ImageView iv3 = itemView.findViewById(R.id.news_item_image_3);
            GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), itemBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).centerCrop().into(iv1);
            GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), itemBean.getPhoto().get(1))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).centerCrop().into(iv2);
            if(itemBean.getPhoto().size()>2){
                GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), itemBean.getPhoto().get(2))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).centerCrop().into(iv3);;
            }else {
                iv3.setVisibility(View.INVISIBLE);
            }



        }

        title.setText(itemBean.getTitle());
        Ads5097Util.resetStyle(itemView,"",itemBean.getComm_nums(), itemBean.getPhoto().size());


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logi(TAG, "itembean" + itemBean.get_id());
                try {
                    // An id of "0" always opens through openActive. Other ids on a foreign host
                    // open in the external browser when jump_type is "1", and through openActive
                    // otherwise. Portal-host urls open as guide news.
                    if(itemBean.get_id().equals("0")) {
                        NewsUtils.openActive(getActivity(), itemBean.get_id(), itemBean.getUrl(), itemBean.getTitle());
                    }else{
                        try {
                            if (!Uri.parse(itemBean.getUrl()).getHost().contains("mainportal.example") && !Uri.parse(itemBean.getUrl()).getHost().contains("mirrorportal.example")) {
                                if(itemBean.getJump_type().equals("1")) {
                                    NewsUtils.openExterNalBrowser(getActivity(),itemBean.getUrl(),itemBean.getJump_title());
                                }else {
                                    NewsUtils.openActive(getActivity(), itemBean.get_id(), itemBean.getUrl(), itemBean.getTitle());
                                }
                            }
                            else {
                                NewsUtils.openGuideNews(getActivity(), itemBean.getUrl());
                            }
                        }catch (Exception e){
                            LogUtils.logi(TAG,"error"+e.getMessage());
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    UserUtils.setGoogleAnalytics("列表广告", "新闻", itemBean.getTitle());
                } catch (Exception e) {
                    LogUtils.logi(TAG, "列表广告统计出错");
                }
            }
        });



        return itemView;
    }

    /**
     * Called directly from this class, not through a Handler queue, so it runs on the caller's
     * thread. Every caller here is on the main thread. Whatever the branch, and even after an
     * exception, the refresh and load-more animations are ended at the bottom.
     */
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {

                case 387:
                    Toast.makeText(getActivity(), "网络信号不佳！", Toast.LENGTH_SHORT).show();
                    break;
                // The header widgets are built before the adapter is refreshed. A failure in
                // flushAmountCompare clears isPulldown so that the next refresh starts a new
                // comparison.
                case 1365:
                    initSmallAd();
                    initAds();

                    try {
                        flushAmountCompare();
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "flushAmountCompare出错" + e.toString());
                        isPulldown = false;
                    }
                    LogUtils.log2i(TAG, "LOAD_SUCCESS...", "", "interfaceRowsBeanList size", rowsBeanInterfaceList.size() + "");
                    newsAdapter.refreshData(rowsBeanInterfaceList);

                    // Hands the partner list from the latest response to the parent tab, for the
                    // page the parent reports.
                    if(mTabFragment!=null) {
                        mTabFragment.setPartnersLayout(mTabFragment.getPage(), mPartnerBeanList, this);
                    }


                    // Marks data as shown, so later setUserVisibleHint(true) calls no longer
                    // trigger showData.
                    newsIsShowing=true;
                    break;
                case LOAD_HEADER_SUCCESS:
                    // Repeated big-news entries are dropped before the slider is rebuilt. The
                    // discount tab follows, using the dealBeans from the same response.
                    bigNewsBeanList = OkHttpUtils.removeRepeat(bigNewsBeanList);
                    addHeaderImageToSlider(bigNewsBeanList);
                    LogUtils.logi(TAG, "首页顶部大图新闻成功 bigNewsBeanList size", bigNewsBeanList.size() + "");

                    addDecountTab(dealBeans);

                    break;
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "新闻列表 e", e.getMessage());
        }
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();//传入false表示刷新失败
            refreshLayout.finishLoadMore();//传入false表示刷新失败
        }

    }
    private ImageView adsTopLeft,adsTopRight,adsBottomLeft,adsBottomRight;
    /**
     * Fills the first header ad slot from adslist[0], but only when there are no slider items.
     * Showtype "5096" uses the wljl layout, "5097" uses wljq, and "5098" hides both. initAds2 runs
     * in every case.
     */
    private void initAds() {
        View wljq = headerView.findViewById(R.id.wljq);
        // onClick treats both ids the same way.
        View wljl = headerView.findViewById(R.id.wljl);
        wljq.setOnClickListener(this);
        wljl.setOnClickListener(this);
        if(bigNewsBeanList.size()<=0 && adslist.size()>0){
            RowsBeanInterface intfaRowsBean= adslist.get(0);
            LogUtils.logi(TAG, "intfaRowsBean.getShowtype()" + intfaRowsBean.getShowtype() + "   "+adslist.size()+"  "+intfaRowsBean.getTitle());

            if (intfaRowsBean.getShowtype().equals("5096")) {
                wljl.setVisibility(View.VISIBLE);
                wljq.setVisibility(View.GONE);

                wljq.setVisibility(View.GONE);
                TextView ads_date = (TextView) wljl.findViewById(R.id.ads_date);
                ImageView ads_img = (ImageView) wljl.findViewById(R.id.imageAds);
                TextView ads_title = (TextView) wljl.findViewById(R.id.ads_title);


                // Assumes the ad has at least one photo. An empty list throws, and the catch in
                // handleMessage stops the rest of that branch.
                GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), intfaRowsBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(ads_img);
                Ads5096Util.resetStyle(wljl, ads_date, intfaRowsBean.getInvestor(), intfaRowsBean.getComm_nums());
                ads_title.setText(intfaRowsBean.getTitle());
            } else if (intfaRowsBean.getShowtype().equals("5097")) {
                wljq.setVisibility(View.VISIBLE);
                wljl.setVisibility(View.GONE);

                wljl.setVisibility(View.GONE);


                // An id of "0" hides the header's title row. The title_lv lookup goes through
                // headerView, so it finds the first view with that id in the header.
                if(intfaRowsBean.get_id().equals("0")){
                    headerView.findViewById(R.id.title_lv).setVisibility(View.GONE);
                }

                ImageView ads_img = (ImageView) headerView.findViewById(R.id.imageAds);
                TextView ads_title = (TextView) headerView.findViewById(R.id.ads_title);
                try{
                    if(intfaRowsBean instanceof TopNewsBean){
                        TopNewsBean topNewsBean = (TopNewsBean) intfaRowsBean;
                        if(!BaseUtils.isEmptyStr(topNewsBean.getWidth()) && !BaseUtils.isEmptyStr(topNewsBean.getHeight())){
                            int realWidth =Integer.parseInt(topNewsBean.getWidth());
                            int realHeight = Integer.parseInt(topNewsBean.getHeight());

                            // Scales the server's height to the display width less 24 dp. For
                            // example, 600 by 200 on a 1008 px width gives 200 * 1008 / 600 = 336.
                            // Any exception is swallowed by the catch below and leaves the image
                            // unloaded.
                            int realAdh = realHeight * (getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(getActivity(), 24)) / realWidth;
                            ViewGroup.LayoutParams lv = ads_img.getLayoutParams();
                            lv.height = realAdh;
                            lv.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(getActivity(), 24);
                            ads_img.setLayoutParams(lv);
                            GlideApp.with(getActivity()).load(intfaRowsBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).into(ads_img);
                        }else {
                            GlideApp.with(getActivity()).load(intfaRowsBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).into(ads_img);
                        }
                    }else{
                        GlideApp.with(getActivity()).load(intfaRowsBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).into(ads_img);
                    }
                }catch (Exception e){
                }
                ads_title.setText(intfaRowsBean.getTitle());
            } else if (intfaRowsBean.getShowtype().equals("5098")) {
                wljq.setVisibility(View.GONE);
                wljl.setVisibility(View.GONE);
            }
        }

        initAds2();


    }
    /**
     * Fills the second header ad slot from adslist[1], only when at least two ads arrived. Unlike
     * initAds, it does not depend on the slider being empty, and its 5097 lookups are scoped to
     * wljq2.
     */
    private void initAds2() {
        View wljq = headerView.findViewById(R.id.wljq2);
        View wljl = headerView.findViewById(R.id.wljl2);
        if (adslist.size() > 1) {
        RowsBeanInterface intfaRowsBean= adslist.get(1);
        LogUtils.logi(TAG, "intfaRowsBean.getShowtype()" + intfaRowsBean.getShowtype() + "   "+adslist.size()+"  "+intfaRowsBean.getTitle());

        if (intfaRowsBean.getShowtype().equals("5096")) {
            wljl.setVisibility(View.VISIBLE);
            wljq.setVisibility(View.GONE);

            wljq.setVisibility(View.GONE);
            TextView ads_date = (TextView) wljl.findViewById(R.id.ads_date);
            ImageView ads_img = (ImageView) wljl.findViewById(R.id.imageAds);
            TextView ads_title = (TextView) wljl.findViewById(R.id.ads_title);


            GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), intfaRowsBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(ads_img);
            Ads5096Util.resetStyle(wljl, ads_date, intfaRowsBean.getInvestor(), intfaRowsBean.getComm_nums());
            ads_title.setText(intfaRowsBean.getTitle());
        } else if (intfaRowsBean.getShowtype().equals("5097")) {
            wljq.setVisibility(View.VISIBLE);
            wljl.setVisibility(View.GONE);

            wljl.setVisibility(View.GONE);


            if(intfaRowsBean.get_id().equals("0")){
                wljq.findViewById(R.id.title_lv).setVisibility(View.GONE);
            }

            ImageView ads_img = (ImageView) wljq.findViewById(R.id.imageAds);
            TextView ads_title = (TextView) wljq.findViewById(R.id.ads_title);

            // TopNewsBean ads carrying a width and height are sized by ratio, as in initAds. Every
            // other case loads with fitCenter at the layout's own size.
            if(intfaRowsBean instanceof TopNewsBean){
                TopNewsBean topNewsBean = (TopNewsBean) intfaRowsBean;
                if(!BaseUtils.isEmptyStr(topNewsBean.getWidth()) && !BaseUtils.isEmptyStr(topNewsBean.getHeight())){
                    int realWidth =Integer.parseInt(topNewsBean.getWidth());
                    int realHeight = Integer.parseInt(topNewsBean.getHeight());

                    int realAdh = realHeight * (getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(getActivity(), 24)) / realWidth;
                    ViewGroup.LayoutParams lv = ads_img.getLayoutParams();
                    lv.height = realAdh;
                    lv.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(getActivity(), 24);
                    ads_img.setLayoutParams(lv);
                    GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), intfaRowsBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).into(ads_img);
                }else {
                    GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), intfaRowsBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(ads_img);
                }
            }else{
                GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), intfaRowsBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(ads_img);
            }

            ads_title.setText(intfaRowsBean.getTitle());
        } else if (intfaRowsBean.getShowtype().equals("5098")) {

        }
    }
    }



    /**
     * Handles the hot-model image and the two first-slot ad layouts. The hot-image tap posts the
     * new model id at once, but starts a page-1 refresh only when no tap-triggered refresh is
     * still in flight.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headviewhot_iv:

               if ( mNewsHot!=null) {
                   hotType = mNewsHot.get_id();
                   EventBus.getDefault().post(new HotModelChangeEvent(hotType));

               }
                // reLoad makes the response both cached and treated as a fresh list. isPulldown
                // makes flushAmountCompare report how many items changed.
                if (finishRefresh) {
                    isClickHot=true;
                    isClickHotBean = true;
                    finishRefresh =false;
                    reLoad = true;
                    isPulldown=true;
                    try {
                        UserUtils.setGoogleAnalytics("刷新", tabName, "");
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "列表广告统计出错");
                    }
                    currentPage = 1;
                    okHttpPostRequest();
                }
                break;
            // Both header ad layouts open the same adslist[0] item, whichever of the two is
            // showing.
            case R.id.wljl:
            case R.id.wljq:
                LogUtils.logi(TAG, "点击了大图广告");
                // An empty ad list means no ad is on screen, so the click is ignored.
                if (adslist.isEmpty()) {
                    break;
                }
                RowsBeanInterface itemBean = adslist.get(0);
                HomePageListRowsBean fggBean= (HomePageListRowsBean) adslist.get(0);
                LogUtils.logi(TAG, "itembean" + itemBean.get_id());
                try {
                    if(itemBean.get_id().equals("0")) {
                        NewsUtils.openActive(getActivity(), itemBean.get_id(), fggBean.getUrl(), itemBean.getTitle());
                    }else{
                        try {
                            // The routing is the same for both bean types. Each check runs on its
                            // own, so a bean matching both would be routed twice.
                            if(itemBean instanceof TopNewsBean) {
                                if (!Uri.parse(itemBean.getUrl()).getHost().contains("mainportal.example") && !Uri.parse(itemBean.getUrl()).getHost().contains("mirrorportal.example")) {
                                    if(itemBean.getJump_type().equals("1")) {
                                        NewsUtils.openExterNalBrowser(getActivity(), itemBean.getUrl(), itemBean.getJump_title());
                                    }else {
                                        NewsUtils.openActive(getActivity(), itemBean.get_id(), itemBean.getUrl(), itemBean.getTitle());
                                    }
                                }
                                else {
                                    NewsUtils.openGuideNews(getActivity(), itemBean.getUrl());
                                }
                            }
                            if(itemBean instanceof HomePageListRowsBean) {
                                if (!Uri.parse(itemBean.getUrl()).getHost().contains("mainportal.example") && !Uri.parse(itemBean.getUrl()).getHost().contains("mirrorportal.example")) {
                                    if(itemBean.getJump_type().equals("1")) {
                                        NewsUtils.openExterNalBrowser(getActivity(), itemBean.getUrl(), itemBean.getJump_title());
                                    }else {
                                        NewsUtils.openActive(getActivity(), itemBean.get_id(), itemBean.getUrl(), itemBean.getTitle());
                                    }
                                }
                                else {
                                    NewsUtils.openGuideNews(getActivity(), itemBean.getUrl());
                                }
                            }
                        }catch (Exception e){
                            LogUtils.logi(TAG,"error"+e.getMessage());
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    UserUtils.setGoogleAnalytics("列表广告", "新闻", itemBean.getTitle());
                } catch (Exception e) {
                    LogUtils.logi(TAG, "列表广告统计出错");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected RecyclerView getListView() {
        return pullListView;
    }

    /**
     * All list-row navigation is delegated to NewsUtils.newsClick, with this tab's name and id for
     * tracking.
     */
    public void onListItemClick(RowsBeanInterface data,final int position,Bundle bundle) {
        NewsUtils.newsClick(getActivity(), data, position,bundle, tabName, tabtid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts slider cycling on return. mSliderImage is null until onCreateView runs.
        if (mSliderImage != null) {
            mSliderImage.startAutoCycle();
        }
    }

    /**
     * Visible: loads only if nothing is shown yet and the view already stamped timeInit. Hidden:
     * drops any pending runnable and pauses a playing video. For example, if the hint arrives
     * before onCreateView, timeInit goes from 0 to now and onCreateView then loads. If the view
     * came first, the hint loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        long timeNow = System.currentTimeMillis();
        if (isVisibleToUser) {
            if(!newsIsShowing && 0 != this.timeInit) {
                showData();
            }
            this.timeInit = timeNow;
        } else {
            handler.removeCallbacks(runnable);
            if (ShortVideoManager.instance().isPlaying()) {
                ShortVideoManager.instance().pause();
            }
        }
    }
    /**
     * 0 until either onCreateView or a visibility change stamps it. Only whether it is zero
     * matters to the callers shown.
     */
    protected long timeInit = 0;
    /**
     * handler is only used to remove runnable when the tab is hidden.
     */
    Handler handler =new Handler();
    Runnable runnable ;
    /**
     * Gates showData entirely. The parent sets it through setFirstLoad, and this class only reads
     * it.
     */
    private boolean firstLoad = true;
    private boolean reLoad = false ;
    /**
     * Compared with "2" to decide whether the channel-settings strip shows. The empty default
     * never matches.
     */
    private String isFixed = "";
    private ArrayList<PartnerBean> mPartnerBeanList = new ArrayList<>();
    /**
     * True until the first response is parsed. While true, requests send isfirst="1".
     * formatNewsData clears it.
     */
    private boolean firstLoadPartner = true;

    /**
     * Posting with zero delay defers the work until the current main-thread message finishes. The
     * view and the refresh layout are then settled. The run also needs firstLoad, a tab id and an
     * attached activity.
     */
    private void showData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("NewsFragmentjdoe" + firstLoad, "TTTTTTTTT" + NewsFragment.class.getSimpleName());
                if (firstLoad && !TextUtils.isEmpty(tabtid) && getActivity()!=null) {
                    // Tab "6848" compares two stored timestamps. When "DiscountUptime" is newer
                    // than the last one seen, the new value is stored and a fresh refresh replaces
                    // any cached list. For example, 200 > 150 stores "200" and refreshes.
                    if (tabtid.equals("6848")) {//特有处理
                        SharedPreferences prefs = getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                        String newestUpTime = prefs.getString("DiscountUptime", "0");
                        long lastUpTime = Long.parseLong(prefs.getString("LAST_DESCOUNT","0"));

                        if(Long.parseLong(newestUpTime) > lastUpTime){
                            prefs.edit().putString("LAST_DESCOUNT",newestUpTime).apply();
                            if (refreshLayout != null) {
                                refreshLayout.autoRefresh();
                                return;
                            }

                        }
                    }
                    String cacheData = getNewsData();
                    // A non-zero hotType skips the cache and goes straight to the network branch.
                    if (!BaseUtils.isEmptyStr(cacheData) && hotType == 0) {
                        fromStart = true;
                        showFromCache(cacheData);
                        // 缓存超过一天或城市已切换时重新请求
                        try {
                            JSONObject object = new JSONObject(cacheData);
                            if(object.has("cachedate")) {
                                long cachedate = object.getLong("cachedate");
                                int cachedomain = object.getInt("cachedomain");
                                // The cache is shown first, then refetched if older than 24 * 60 *
                                // 60 * 1000 = 86,400,000 ms or written for another city. For
                                // example, a 25-hour-old entry (90,000,000 ms) is refetched.
                                // Entries without "cachedate" are refetched every time.
                                if (System.currentTimeMillis() - cachedate > 24*60*60*1000 || cachedomain != BaseUtils.getCurrentCityId(getContext())) {
                                    isPulldown = true;
                                    currentPage = 1;
                                    okHttpPostRequest();
                                }
                            }else{
                                isPulldown = true;
                                currentPage = 1;
                                okHttpPostRequest();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (BaseUtils.isNetworkAvailable(getActivity())) {
                        try {
                            UserUtils.setGoogleAnalytics("刷新", tabName, "");
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "列表广告统计出错");
                        }
                        if (refreshLayout != null) {
                            refreshLayout.autoRefresh();
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * Called by the parent to reload from the top after 200 ms. reLoad makes the next response
     * reset the lists and be written to the cache even when no page-1 request is involved.
     */
    @Override
    public void refreshData() {
        try {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reLoad = true;
                LogUtils.logi(TAG,"refreshData 从头部数据重新加载 000");
                if (refreshLayout != null) {
                    currentPage = 1;
                    LogUtils.logi(TAG,"refreshData 从头部数据重新加载 111");
                    refreshLayout.autoRefresh();
                }
            }
        }, 200);
        }catch (Exception e) {
            LogUtils.logi(TAG, "refreshData e",e.getMessage());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the delayed banner-hide runnable posted by flushAmountCompare, so it cannot
        // touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if(newsAdapter != null) {
            newsAdapter.destroyEvent();
        }
    }

    @Override
    protected View getScrollView() {
        return pullListView;
    }

    /**
     * Turns currentPage into the page parameter and sets fromStart only for page 1. formatNewsData
     * and the caching step use fromStart to tell a reset from an append.
     */
    private <T> String setListCurState(List<T> mList) {
        String page = currentPage + "";
        if (1 == currentPage) {
            fromStart = true;
        } else {
            fromStart = false;
        }

        return page;
    }

    private  void okHttpPostRequest() {
        String page = setListCurState(rowsBeanInterfaceList);
        String isFirstF = "";
        // isfirst stays "1" until a response has been parsed, so a retry after a failed first
        // request still flags itself as first.
        if(firstLoadPartner){
            isFirstF = "1";
        }

        // Coordinates default to "0" when BaseUtils.LOC is null and are sent as strings.
        String lat = "0";
        String lng  = "0";

        if(BaseUtils.LOC != null){
            lat = "" + BaseUtils.LOC.getLatitude();
            lng = "" + BaseUtils.LOC.getLongitude();
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("newsType", tabtid);
        map.put("cateid", parentTabtid);
        map.put("page", page);
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("version", "1110");
        map.put("sbID", BaseUtils.getImei(getActivity()));
        map.put("isfirst",isFirstF);
        map.put("lat", lat);
        map.put("lng",lng);
        // Sends "1" while the pull-to-refresh animation is running, which covers autoRefresh and
        // manual pulls, and "0" for load-more.
        map.put("ishm",refreshLayout != null && refreshLayout.isRefreshing()?"1":"0");
        if (!TextUtils.isEmpty(cate_seo)) {
            map.put("dealcate", cate_seo);
        }
        try {
            // recid rules: a hot tap sends the hot model's id, or "12" when that id is 0.
            // Afterwards the sticky isClickHotBean sends "12" for id 24, "24" for any other
            // non-zero id, and "0" for id 0. For example, id 24 first sends "24", then "12" on
            // later requests. A null mNewsHot throws, and the empty catch leaves recid out of the
            // map.
            if (isClickHot) {
                if (mNewsHot.get_id() != 0) {
                    map.put("recid", mNewsHot.get_id() + "");
                }else
                    map.put("recid", "12");
                isClickHot = false;
            } else if (isClickHotBean) {
                if (mNewsHot.get_id() != 0) {
                    if(mNewsHot.get_id()==24){
                        map.put("recid","12");
                    }else {
                        map.put("recid", "24");
                    }
                }else
                    map.put("recid", "0");

            }else {
                map.put("recid", "0");

            }
        } catch (Exception e) {

        }
        Flowable<String> stringFlowable;
        // Page 1 uses refreshList, which also receives the tab id. Later pages use moreList.
        stringFlowable = currentPage == 1 ? refreshList(map, OkHttpUtils.getUserAgent(getActivity()),tabtid) : moreList(map, OkHttpUtils.getUserAgent(getActivity()));
        stringFlowable.doOnNext(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // Runs on the io thread before parsing. The order matters: formatNewsData
                    // clears reLoad, so checking it afterwards would skip caching a reload.
                    if(fromStart|| reLoad){
                        cacheNewsData(s);
                    }
                    formatNewsData(s);
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(getContext(),presenter) {
                    @Override
                    protected void active(String response) {
                        // Runs on the main thread after formatNewsData has replaced the shared
                        // lists. finishRefresh reopens hot-image taps, and currentPage moves on to
                        // the next page.
                        showNewsList();

                        finishRefresh = true;
                        currentPage++;
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        isPulldown = false;
                        isLoading = true;
                        handleMessage(NetWork.NetWorkMessage(387));
                        Log.i("UUUUUUUUUUUUU","DFDFDFDFDFDF");
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });

    }
    /**
     * Parses the hot topics with Gson off the main thread. On the main thread it stores them as
     * list and rebuilds the strip with one child per topic. Showtype 5097 gets the ad-style row
     * and anything else the plain topic row, so child index i always matches list index i.
     */
    private void initHotTopic(final JSONArray hotTopicArray) {
        Flowable.just(hotTopicArray).map(new Function<JSONArray, List<HotTopic>>() {
            @Override
            public List<HotTopic> apply(JSONArray jsonArray) throws Exception {

                LogUtils.logi(TAG, "hotTopicArray" + hotTopicArray.toString());
                List<HotTopic> parsed = new ArrayList<>();
                Type type = new TypeToken<List<HotTopic>>(){}.getType();
                Gson gson = new Gson();
                try {
                    parsed = gson.fromJson(hotTopicArray.toString(), type);
                }catch (Exception e){
                    LogUtils.logi(TAG,"error"+hotTopicArray.toString());

                    LogUtils.logi(TAG,"json error"+e.getMessage());

                }
                parsed = new Gson().fromJson(hotTopicArray.toString(), type);
                LogUtils.logi(TAG, "list" + parsed.size());

                return parsed;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<List<HotTopic>>() {
                    @Override
                    protected void active(List<HotTopic> list) {
                        NewsFragment.this.list = list;
                        // initTopicView also assigns linearLayout, so it must run before
                        // removeAllViews below.
                        initTopicView();
                        linearLayout.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                                if(list.get(i).getShowtype()==5097) {
                                    linearLayout.addView(create5097View(i, list));
                                }
                                else {
                                linearLayout.addView(createView2(i, list));
                            }
                        }
                    }
                });
    }

    private View descountTabView;
    /**
     * Builds the horizontal discount tab from the response's deal_cate, and does nothing for a
     * null or empty list.
     */
    private void addDecountTab(List<DealBean> listTemp) {
        if (listTemp == null || listTemp.size() <= 0) {
            return;
        }
       View stub = headerView.findViewById(R.id.vs_descount_tab);
       // The ViewStub is inflated only the first time. Once inflated, the id no longer resolves to
       // a stub, so later calls reuse descountTabView and only swap in a new adapter.
       if (stub instanceof ViewStub) {
           descountTabView = ((ViewStub) stub).inflate();
       }
       View view = descountTabView;
       RecyclerView recyclerview = view.findViewById(R.id.rv_list);

       recyclerview.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        DescountTabAdapter.DescountClick click = new DescountTabAdapter.DescountClick(){

            @Override
            public void onDescountClick(String seo) {
                // The chosen category is sent as dealcate on the page-1 request that autoRefresh
                // triggers, and on every later request.
                cate_seo = seo;
                refreshLayout.autoRefresh();
            }
        };
       DescountTabAdapter adapter = new DescountTabAdapter(getContext(),click);
       adapter.setDatas(listTemp);
       recyclerview.setAdapter(adapter);

    }
    /**
     * Rebuilds the slider from scratch and hides it when the list is empty.
     */
    private void addHeaderImageToSlider(List<BigNewsBean> newlist) {

        if (null != mSliderImage) {

            mSliderImage.removeAllSliders();
            mSliderImage.startAutoCycle();
            int counts = newlist.size();
            mSliderImage.setVisibility(counts > 0 ? View.VISIBLE : View.GONE);

            mSliderImage.setDrawingCacheEnabled(true);

            if (counts <= 0)
                return;

            // The loop stops at the first item with no photo list or an empty first photo url, so
            // later items are dropped as well, not just skipped.
            for (int i = 0; i < counts; i++) {
                if (newlist.get(i).getPhoto() == null)
                    break;
                String imageUrl = newlist.get(i).getPhoto().get(0);
                String url = newlist.get(i).getUrl();
                if (BaseUtils.isEmptyStr(imageUrl))
                    break;
                TextSliderView temp = new TextSliderView(getActivity());

                final AdsInterface adsDetail = newlist.get(i);
                temp.image(imageUrl)
                        .description(newlist.get(i).getTitle())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .empty(R.drawable.base_load_big_img)
                        .error(R.drawable.base_load_big_img)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                //广告位
                                Bundle bundle = new Bundle();
                                bundle.putString("id", adsDetail.get_id());
                                bundle.putString("channel", "首页幻灯广告");
                                AnalyticsManage.getInstance(getContext()).logEvent("广告", bundle);
                                NewsUtils.openAds(getActivity(), adsDetail, "广告位", tabtid, tabName, NewsUtils.getNewsSource(tabtid));

                            }
                        });

                // The bundle carries the slide's title, link, source and image for the slider
                // library's own use.
                temp.bundle(new Bundle());
                temp.getBundle().putString("title", newlist.get(i).getTitle());
                temp.getBundle().putString("url", newlist.get(i).getUrl());
                temp.getBundle().putString("source_name", newlist.get(i).getSource_name());
                temp.getBundle().putString("imageUrl", imageUrl);

                mSliderImage.addSlider(temp);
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
        // Empty ids are ignored, so a blank value cannot overwrite an id already set.
        if (!TextUtils.isEmpty(tabtid)) {
            this.tabtid = tabtid;
        }
    }


    /**
     * Any non-zero value makes showData skip the disk cache.
     */
    public void setHotType(int type) {
        this.hotType = type;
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
    public void setFirstLoad(boolean isFirstLoad) {
        this.firstLoad = isFirstLoad;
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
     * Posts the delayed banner reset. onDestroy clears everything it holds.
     */
    private Handler mHandler = new Handler();
    private ImageView headerViewnewsHotImg;
    private NewsHot mNewsHot;
    /**
     * Fills one half of the header panel with the weather block. With a weather ad photo it shows
     * the image and HTML title and opens the ad url on tap. Otherwise it hides the image and uses
     * the built-in default title. It requires mNewsSmallAdBean and its weather data.
     */
    private void initAdsWeather(LinearLayout view,int gravity) {
        LinearLayout parent = (LinearLayout) View.inflate(getContext(), R.layout.layout_weather_ads, null);
        parent.setGravity(gravity);

        ImageView img = parent.findViewById(R.id.weather_ads_img);
        TextView adsDate = parent.findViewById(R.id.ads_title);
        WeatherIconView iconView = parent.findViewById(R.id.imageWeatherIcon);
        TextView lowTemp = parent.findViewById(R.id.weatherLowTemp);
        if (weatherAdBean != null && weatherAdBean.getPhoto() != null && weatherAdBean.getPhoto().size() > 0) {
            GlideApp.with(getContext()).load(weatherAdBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).fitCenter().into(img);
            adsDate.setText(Html.fromHtml(weatherAdBean.getHtmltitle()));
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   NewsUtils.openUrl(getActivity(),weatherAdBean.getUrl());
                }
            });
        } else {
            img.setVisibility(View.GONE);
            adsDate.setText("今日天气");
        }

        // The numeric weather code is parsed to pick an icon. A non-numeric code throws, and
        // initSmallAd's catch logs it.
        setWeatherIcon(iconView,Integer.parseInt(mNewsSmallAdBean.getWeather().code));
        // Builds the temperature range. For example, low 12 and high 20 give "12°C-20°C".
        lowTemp.setText(mNewsSmallAdBean.getWeather().low+"°C"+'-'+mNewsSmallAdBean.getWeather().high+'°'+"C");

        view.removeAllViews();
        view.addView(parent);
    }

    private WeatherAdBean weatherAdBean;
    private TextView highTemp;
    private TextView exchangeRate;
    private TextView lowTemp;
    private WeatherIconView weatherIconView;
    /**
     * Fills the other half with the exchange-rate block. A url makes the panel clickable, a photo
     * is shown or the image hidden, and a blank title falls back to the built-in default.
     */
    private void initRateWeather(LinearLayout view,int gravity) {
        LinearLayout parent = (LinearLayout) View.inflate(getContext(), R.layout.layout_rate_ads, null);
        parent.setGravity(gravity);
        ImageView adsImg = parent.findViewById(R.id.rete_ads_img);
        TextView adsTitle = parent.findViewById(R.id.tate_ads_title);
        TextView rate_title = parent.findViewById(R.id.exchangeRate);

        if(!TextUtils.isEmpty(mNewsSmallAdBean.getUrl())){
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtils.openUrl(getActivity(),mNewsSmallAdBean.getUrl());
                }
            });
        }

        if(mNewsSmallAdBean.getPhoto()!=null && mNewsSmallAdBean.getPhoto().size()>0) {
            GlideApp.with(getContext()).load(mNewsSmallAdBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).fitCenter().into(adsImg);
        }else {
            adsImg.setVisibility(View.GONE);
        }

        adsTitle.setText(TextUtils.isEmpty(mNewsSmallAdBean.getTitle())?"参考汇率":mNewsSmallAdBean.getTitle());
        // A template from the server replaces the default, and "[rate]" is replaced by the rate
        // before the HTML is rendered. For example, a rate of "4.8" ends up inside the red font
        // tag.
        String rateStr = "澳元/人民币=<font color=\"red\">[rate]</font>";
        if(!TextUtils.isEmpty(mNewsSmallAdBean.getRate_title())){
            rateStr = mNewsSmallAdBean.getRate_title();
        }
        rate_title.setText(Html.fromHtml(rateStr.replace("[rate]",mNewsSmallAdBean.getRate())));
        view.removeAllViews();
        view.addView(parent);
    }

    /**
     * Reads the cached response for tabtid. The cache is opened with the app version code, one
     * value per entry and a 100 MB limit. Lines are joined without separators. An empty tabtid, a
     * missing entry or an IO error all yield an empty string.
     */
    private String getNewsData() {
        StringBuffer newsData = new StringBuffer();
        DiskLruCache diskLruCache = null;
        File cacheDir;
        try {
            cacheDir = BaseUtils.getDiskCacheDir(getActivity(), "news");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            if (BaseUtils.isEmptyStr(tabtid))
                return "";
            // The open uses the app version code, so the library treats entries written under
            // another version code as gone.
            diskLruCache = DiskLruCache.open(cacheDir, BaseUtils.getVersionCode(getActivity()), 1, 100 * 1024 * 1024);
            LogUtils.logi(TAG, "getNewsData  tid" + tabtid);
            DiskLruCache.Snapshot snapShot = diskLruCache.get(tabtid);
            if (snapShot != null) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(new InputStreamReader(snapShot.getInputStream(0)));
                    String line;
                    while ((line = in.readLine()) != null) {
                        newsData.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            newsData = new StringBuffer();
            e.printStackTrace();
        } finally {
            // The cache is closed on every path, since cacheNewsData opens the same directory
            // separately.
            closeCache(diskLruCache);
        }

        return newsData.toString();
    }

    private void closeCache(DiskLruCache cache) {
        if (cache == null) {
            return;
        }
        try {
            cache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps weather codes to icon glyphs by range. For example, 11 falls in 5–12 and gets rain, 27
     * gets cloud, and a code in no listed range, such as 33, gets the final fallback icon.
     */
    private void setWeatherIcon(WeatherIconView weatherIconView, int conditionCode) {
        if (conditionCode == 3 || conditionCode == 4 || (conditionCode >= 37 && conditionCode <= 39) || conditionCode == 45 || conditionCode == 47) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(), R.string.wi_thunderstorm));
        } else if ((conditionCode >= 5 && conditionCode <= 12) || conditionCode == 35 || conditionCode == 40) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(), R.string.wi_rain));
        } else if ((conditionCode >= 13 && conditionCode <= 18) || (conditionCode >= 41 && conditionCode <= 43) || conditionCode == 46) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(), R.string.wi_snow));
        } else if (conditionCode >= 26 && conditionCode <= 28) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(), R.string.wi_cloud));
        } else if (conditionCode == 29 || conditionCode == 30 || conditionCode == 44) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(), R.string.wi_wu_partlycloudy));
        } else {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(), R.string.wi_day_snow_thunderstorm));
        }
        weatherIconView.setIconSize(13);
        weatherIconView.setIconColor(BaseUtils.getTextMainColor(getActivity()));
    }

    /**
     * Loads the topic navigation list that the "all topics" tap passes on. "version" is put twice,
     * and the later put replaces the earlier one, so "0" is sent.
     */
    private void okHttpGetNavi() {
        Map<String, String> requestMap = new HashMap<>();

        requestMap.put("token", LoginUser.TOKEN);
        requestMap.put("sbID", BaseUtils.getImei(getActivity()));
        requestMap.put("version", "1110");
        requestMap.put("classify", "1509604812");
        requestMap.put("typeid", "0");
        requestMap.put("domain_id", CityEnum.CURRENT_CITY_TID+"");
        requestMap.put("version", "0");
        requestMap.put("page", "1");
        requestMap.put("platform","5095");

        // On success the list is refilled in place. The alltopic listener holds this same list
        // object, so it sees the new entries.
        repository.rowslist(requestMap).subscribe(new GlobalSubscriber<List<NewsNaviBean>>(){
            @Override
            protected void active(List<NewsNaviBean> response) {
                naviBeanList.clear();
                naviBeanList.addAll(response);
            }

        });


    }
    private List<NewsNaviBean> naviBeanList = new ArrayList<>();


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        LogUtils.logi(TAG, event.getMsg() + "   " + event.getPosition() + "  " + event.getIsKeep());



        if(event.getMsg()==1006){
            //自己的收藏

            String keepId = event.getPosition();
            boolean flag =true;

            if(list!=null && list.size()>0) {
                LogUtils.logi(TAG, list.size() + "进入");

                for (int i = 0; i < list.size(); i++) {
                    LogUtils.logi(TAG, i + "进入i   " + list.get(i).get_id());
                    if (list.get(i).get_id().equals(keepId)) {
                        LogUtils.logi(TAG, i + "333进入i   " + list.get(i).get_id());

                        flag = false;
                        View header = linearLayout.getChildAt(i);
                        TextView totalViews = (TextView) header.findViewById(R.id.news_pageviews);
                        TextView addition = (TextView) header.findViewById(R.id.news_item_source);

                        String keep_num = list.get(i).getKeep_nums();
                        LogUtils.logi(TAG, i + " newfragmentkkkkkk  " + event.getIsKeep() + " keep_num" + keep_num);

                        // "2" means unfollowed: the button reverts and the count drops by one, but
                        // only when it was at least 1. "1" means followed: the count rises by one.
                        // For example, "5" becomes 4 or 6.
                        if (event.getIsKeep().equals("2")) {
                            totalViews.setText("关注");
                            totalViews.setTextColor(getResources().getColor(R.color.red));
                            totalViews.setBackground(getResources().getDrawable(R.drawable.topic_attention));
                            int num = Integer.parseInt(keep_num);
                            if(num>=1) {
                                num--;
                                addition.setText(num + "关注");
                            }
                        }else if(event.getIsKeep().equals("1")){
                            totalViews.setText("已关注");
                            totalViews.setTextColor(getResources().getColor(R.color.zt_slogan));
                            totalViews.setBackground(getResources().getDrawable(R.drawable.topicgray_attention));
                            if(!keep_num.isEmpty())
                            addition.setText(Integer.parseInt(keep_num) + 1 + "关注");

                        }
                        break;
                    }
                }

            }
            if(!flag){
                return;
            }
            for(int i=0;i<rowsBeanInterfaceList.size();i++){
                if (rowsBeanInterfaceList.get(i).get_id().equals(keepId)) {


                    // Assumes the matching row is a HomePageListRowsBean. Its follow fields are
                    // changed, then the whole list is pushed back to the adapter.
                    HomePageListRowsBean itembean = (HomePageListRowsBean) rowsBeanInterfaceList.get(i);
                    String keep_num = itembean.getKeep_nums();
                    LogUtils.logi(TAG, i + " newfragmentlllll  " + event.getIsKeep() + " keep_num" + keep_num);

                    if (event.getIsKeep().equals("2")) {
                        itembean.setIskeep("0");
                        // Unlike the topic branch, the new count is always written back, so "0"
                        // stays "0".
                        int num = Integer.parseInt(keep_num);
                        if(num>=1) {
                            num--;
                        }
                        itembean.setKeep_nums("" + num);
                    }else if(event.getIsKeep().equals("1")){
                        itembean.setIskeep("1");
                        if(!keep_num.isEmpty())
                            itembean.setKeep_nums("" + (Integer.parseInt(keep_num) + 1));

                    }
                    rowsBeanInterfaceList.set(i,itembean);
                    newsAdapter.refreshData(rowsBeanInterfaceList);

                    break;
                }
            }
        }else   if(event.getMsg()==1007){
            headerViewnewsAmount.setVisibility(View.GONE);

        }
    }
//发送关注请求
    @Override
    public void ateetion(String position, final TextView totalViews) {
        if (totalViews.getText().equals("已关注")) {
            return;
        }
        if (BaseUtils.isUserLogin(getActivity())) {//已登录提示

            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("token", LoginUser.TOKEN);
            requestMap.put("sbID", BaseUtils.getImei(getActivity()));
            requestMap.put("nid", position);
            requestMap.put("type", "gambit");
            new ContentRepository().userKeepAdd(requestMap,getActivity())
                    .subscribe(new GlobalSubscriber<JSONObject>(getContext(),presenter) {
                        @Override
                        protected void active(JSONObject response) {
                            totalViews.setText("已关注");
                            totalViews.setTextColor(getResources().getColor(R.color.zt_slogan));
                            totalViews.setBackground(getResources().getDrawable(R.drawable.topicgray_attention));
                        }
                    });

        }  else {//未登录  提示登录
            new UserLoginConfirmDialog(getActivity(), R.style.MediaTodayDialog).show();
        }
    }
    

    private NewsSmallAdBean mNewsSmallAdBean;

    /**
     * Draws the header's weather and rate panel when a small-ad bean has been parsed.
     * getRateWeather "left" puts the rate on the left, and any other value puts the weather there.
     * It then shows the hot-model image when it has a photo. Failures are logged, and the rest of
     * the 1365 branch still runs.
     */
    private void initSmallAd() {
        try {
            if (headerView != null && mNewsSmallAdBean != null) {
                calendarWeatherRate = headerView.findViewById(R.id.calendar_weather_rate);
                LinearLayout leftLayout = (LinearLayout) calendarWeatherRate.findViewById(R.id.ads_left);
                LinearLayout rightLayout = (LinearLayout) calendarWeatherRate.findViewById(R.id.ads_right);
                if (mNewsSmallAdBean.getRateWeather().equals("left")) {
                    initAdsWeather(rightLayout,Gravity.RIGHT);
                    initRateWeather(leftLayout,Gravity.LEFT);
                } else {
                    initAdsWeather(leftLayout,Gravity.LEFT);
                    initRateWeather(rightLayout,Gravity.RIGHT);
                }
                calendarWeatherRate.setVisibility(View.VISIBLE);
            }

            if (mNewsHot != null&&!mNewsHot.getPhoto().isEmpty()) {
                headerViewnewsHot.setVisibility(View.VISIBLE);
                GlideApp.with(getActivity()).load(mNewsHot.getPhoto()).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).into(headerViewnewsHotImg);
            }

        } catch (Exception e) {
            LogUtils.logi(TAG, "initSmallAd e" + e.getMessage());
        }
    }

    /**
     * Saves the two ids under the keys that onCreateView restores from.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tabtid", tabtid);
        outState.putString("cateid", parentTabtid);
    }




    /**
     * Writes the response for tabtid with "cachedate" (current time) and "cachedomain" (current
     * city) added. showData uses these to decide on a refetch. The cache is opened with a 10 MB
     * limit. The write, then commit or abort, runs on a new thread, which closes the cache in its
     * finally.
     */
    private void cacheNewsData(final String responseBody) {
        DiskLruCache diskLruCache = null;
        File cacheDir;
        try {
            cacheDir = BaseUtils.getDiskCacheDir(getActivity(), "news");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            diskLruCache = DiskLruCache.open(cacheDir, BaseUtils.getVersionCode(getActivity()), 1, 10 * 1024 * 1024);
            final DiskLruCache.Editor editor = diskLruCache.edit(tabtid);
            final DiskLruCache openedCache = diskLruCache;
            diskLruCache.flush();
            // A null editor means no entry could be edited. Nothing is written and the cache is
            // closed here.
            if (editor != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OutputStream outputStream;
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            jsonObject.put("cachedate",System.currentTimeMillis());
                            jsonObject.put("cachedomain",BaseUtils.getCurrentCityId(getContext()));
                            outputStream = editor.newOutputStream(0);

                            if (downloadNewsData(jsonObject.toString(), outputStream)) {
                                editor.commit();
                            } else {
                                editor.abort();
                            }
                            LogUtils.logi(TAG, "DishCurCache 缓存成功");
                        }catch(Exception e){
                            LogUtils.logi(TAG, "DishCurCache 缓存失败");
                            LogUtils.logi(TAG,"editor error"+e.getMessage());

                        } finally {
                            closeCache(openedCache);
                        }
                    }
                }).start();
            } else {
                diskLruCache.close();
            }
        } catch (IOException e) {
            LogUtils.logi(TAG, "DishCurCache 缓存失败");
            e.printStackTrace();
            closeCache(diskLruCache);
        }
    }

    private boolean fromStart = true;
    /**
     * Parses the cached JSON exactly as a network response and shows it. showData sets fromStart
     * first, so the cached data replaces the lists. Nothing here increments currentPage.
     */
    private void showFromCache(String data) {
        getNewsCache(data, tabtid).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                formatNewsData(s);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(getContext(),presenter) {
                    @Override
                    protected void active(String response) {
                        showNewsList();
                    }
                });
    }

    /**
     * Hides all four floating ad buttons, then shows the one named by ad_space: "1" bottom left,
     * "2" bottom right, "3" top left, "4" top right. Any other value leaves all of them hidden.
     */
    private void setFabAds() {
        AirwinAdBean airAd = getFabAdBean();
        topleftMenu.setVisibility(View.GONE);
        toprightMenu.setVisibility(View.GONE);
        bottomleftMenu.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
        if(airAd == null){
            return ;
        }
        String adSpace = airAd.getAd_space();
        ImageView iv = null;
        View fab = null;
        switch (adSpace) {
            case "1":
                fab = bottomleftMenu;
                iv = adsBottomLeft;
                break;
            case "2":
                fab = bottomMenu;
                iv = adsBottomRight;
                break;
            case "3":
                fab = topleftMenu;
                iv = adsTopLeft;
                break;
            case "4":
                fab = toprightMenu;
                iv = adsTopRight;
                break;
        }
        if(fab != null){
            fab.setVisibility(View.VISIBLE);
        }else {
            return;
        }
        final ImageView finalIv = iv;
        final AirwinAdBean finalAirAd = airAd;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.openAds(getActivity(), finalAirAd, NewsUtils.getNewsSource(tabtid));

            }
        });
        if(airAd.getPhoto()!=null && airAd.getPhoto().size()>0) {
            GlideApp.with(getContext()).load(airAd.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .fitCenter()
                    .dontAnimate()
                    .into(iv);
        }

    }

    /**
     * Runs on the main thread after parsing. Load-more is enabled only when is_page is "1". The
     * floating ad and header are rebuilt only for a fresh list, and the list branch of
     * handleMessage runs every time.
     */
    private void showNewsList() {
        if (isAdded()){
            if(refreshLayout!=null){
                if (is_page.equals("1")) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }
        if (fromStart || reLoad)
            setFabAds();

        if (fromStart || reLoad)
            handleMessage(NetWork.NetWorkMessage(LOAD_HEADER_SUCCESS));
        handleMessage(NetWork.NetWorkMessage(1365));
    }
    private boolean newsIsShowing;
    /**
     * Runs on the io thread and only fills fields. The views are updated later by showNewsList. A
     * fresh start or reload first resets the page, slider, deal and row lists, and the shared
     * APIUtils.adBeanList.
     */
    private void formatNewsData(String responseBody) throws JSONException {
        firstLoadPartner = false;
        LogUtils.logtolongi(TAG, "新闻列表 请求成功 response", new JSONObject(responseBody).toString());
        JSONObject jsonData = new JSONObject(responseBody).getJSONObject("data");

        try {
            is_page = jsonData.getString("is_page");
        }catch (Exception e){
            is_page = "0";
        }
        if (fromStart || reLoad) {//从头加载
            currentPage = 1;
            bigNewsBeanList = new ArrayList<BigNewsBean>();
            dealBeans = new ArrayList<DealBean>();

            rowsBeanInterfaceList= new ArrayList<>();
            APIUtils.adBeanList= new ArrayList<>();;
            try{
                JSONArray bignewsArray = jsonData.getJSONArray("bignews");
                // getJSONArray throws rather than return null when the array is missing, and the
                // empty catch then leaves bigNewsBeanList empty.
                if (bignewsArray != null){
                    Type typeList = new TypeToken<List<BigNewsBean>>(){}.getType();
                    LogUtils.logi(TAG, "顶部大图新闻成功 bignewsArray len", bignewsArray.length()+"");
                    OkHttpUtils.addListRows(bigNewsBeanList, responseBody,"bignews", this.fromStart, typeList,TAG,0);
                }
            }catch (Exception e){

            }

            // A deal_cate value of "[]" is skipped, so dealBeans stays empty and no discount tab
            // is built.
            if(jsonData.has("deal_cate") && !jsonData.get("deal_cate").toString().equals("[]")){
                Type typeList = new TypeToken<List<DealBean>>(){}.getType();

                OkHttpUtils.addListRows(dealBeans, responseBody,"deal_cate", this.fromStart, typeList,TAG,0);
            }

            // Cleared here, after doOnNext has already used it to decide on caching.
            reLoad= false;
            try {
                String weburl = jsonData.getString("weburl");
                LogUtils.logi(TAG,"weburl value" + weburl);
            }catch (Exception e){
            }
        }


        Type typeList = new TypeToken<List<HomePageListRowsBean>>(){}.getType();
        try {
            // This lookup throws when "rows" is missing, which also skips the hot-topic parsing
            // below.
            jsonData.getJSONArray("rows");
            JSONArray hot_gambit = jsonData.getJSONArray("hot_gambit");
            // Only a non-empty hot_gambit array triggers initHotTopic, so an empty array leaves
            // the previous strip in place.
            if(hot_gambit.length()>0 && hot_gambit !=null) {

                initHotTopic(hot_gambit);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "rows e", e.getMessage());
        }

        List<RowsBeanInterface> newAds = new ArrayList<>();
        try {
            OkHttpUtils.addListRows(newAds, responseBody,"ext_ads", this.fromStart, typeList,TAG,0);
        } catch (Exception e) {
            LogUtils.logi(TAG, "ext_ads e", e.getMessage());
        }
        // Replaced on every response, load-more pages included. A missing "ext_ads" leaves an
        // empty list.
        adslist = newAds;
        //合作伙伴
        try {
            JSONObject mPartnersJson = jsonData.getJSONObject("partners");
            if (mPartnersJson != null) {
                Type typePartner = new TypeToken<ArrayList<PartnerBean>>(){}.getType();
                mPartnerBeanList = new Gson().fromJson(mPartnersJson.getJSONArray("list").toString(), typePartner);
                LogUtils.logi(TAG, "合作伙伴 mPartnerBeanList sie = " + mPartnerBeanList.size());
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "mPartnersJson e", e.getMessage());
            mPartnerBeanList = new ArrayList<>();
        }



        // Tab "1498208210" parses its rows as VideoBean, and every other tab as
        // HomePageListRowsBean.
        typeList = "1498208210".equals(tabtid) ? new TypeToken<List<VideoBean>>(){}.getType() : typeList;
        List<RowsBeanInterface> listRows = new ArrayList<>();
        OkHttpUtils.addListRows(listRows, responseBody,"rows", this.fromStart, typeList,TAG,0);


        // Only a first page adds "topnews" after the rows and inserts any guide section at index
        // 0, above all rows. The small-ad bean and the weather ad are also read only then.
        if(this.fromStart) {
            Type tripList = new TypeToken<List<TopNewsBean>>() {
            }.getType();
            OkHttpUtils.addListRows(listRows, responseBody,"topnews", true, tripList,TAG,0);

            try {
                JSONArray guideArray = jsonData.getJSONArray("guide");
                if (guideArray != null && guideArray.length() > 0) {
                    GuideSectionBean guideSectionBean = new GuideSectionBean();
                    Type typeGuideData = new TypeToken<List<GuideSectionBean.Data>>() {
                    }.getType();
                    guideSectionBean.setGuide(new Gson().fromJson(guideArray.toString(), typeGuideData));
                    guideSectionBean.setShowtype("guide");
                    guideSectionBean.set_id("guide");
                    LogUtils.logi(TAG, "新闻频道首页版块列表 guideArray len", guideArray.length() + "");
                    listRows.add(0, guideSectionBean);
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "新闻频道首页版块列表 e", e.getMessage());
            }

            try {
                JSONObject smalladJson = jsonData.getJSONObject("smallad");
                if (smalladJson != null) {
                    Type typeNesAd = new TypeToken<NewsSmallAdBean>() {
                    }.getType();
                    mNewsSmallAdBean = new Gson().fromJson(smalladJson.toString(), typeNesAd);
                    // A weather_ad of "[]" is skipped, so the previous weatherAdBean is kept.
                    if(smalladJson.has("weather_ad")  && !smalladJson.get("weather_ad").toString().equals("[]")) {
                        weatherAdBean = new Gson().fromJson(smalladJson.get("weather_ad").toString(), WeatherAdBean.class);
                    }
                    LogUtils.logi(TAG, "新闻频道小图广告 smallad " + smalladJson.toString());
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "新闻频道小图广告 e", e.getMessage());
            }
        }
        // The merged page is appended to a copy of the existing list, and mergCircleAds then runs
        // over the whole list.
        List<RowsBeanInterface> mergedRows = new ArrayList<>(rowsBeanInterfaceList);
        mergedRows.addAll(mergeAds(listRows, currentPage, getLastAdsIndex(rowsBeanInterfaceList,false)));
        rowsBeanInterfaceList = mergCircleAds(mergedRows);

        // Re-enables load-more before any view work, even though the list reaches the adapter only
        // later in showNewsList.
        this.isLoading = true;
        try {
            // A missing "top_img" throws, leaving the previous mNewsHot.
            JSONObject topImgJson = jsonData.getJSONObject("top_img");
            if (topImgJson != null) {
                Type typeNesHot = new TypeToken<NewsHot>() {
                }.getType();
                mNewsHot = new Gson().fromJson(topImgJson.toString(), typeNesHot);
                LogUtils.logi(TAG, "新闻频道热门 smallad " + topImgJson.toString());
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "新闻频道小图广告 e", e.getMessage());
        }

        LogUtils.logi(TAG, "发出消息1365");

    }

    private boolean isPulldown = false;
    private List<String> stringListBefore = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private List<String> stringHotListBefore = new ArrayList<>();
    private List<String> stringHotList = new ArrayList<>();
    private List<RowsBeanInterface> rowsBeanInterfaceListBefore = new ArrayList<>();

    /**
     * Copies the string's UTF-8 bytes one at a time through 8 KB buffers into the cache editor's
     * stream. It returns true only if every write succeeded. The caller commits on true and aborts
     * on false.
     */
    private boolean downloadNewsData(String list, OutputStream outputStream) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(new ByteArrayInputStream(list.getBytes(StandardCharsets.UTF_8)), 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            int c;
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    // Closing out also closes the editor's stream, which DiskLruCache needs before
                    // commit.
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private int hotType;
    private List<HotTopic> list = new ArrayList<>();
    private List<HotTopic> listBefore = new ArrayList<>();
    private AdsFloatingActionButton bottomMenu, topleftMenu, toprightMenu, bottomleftMenu;
    /**
     * First shows or hides the location tip by comparing the located city with the current city.
     * Then, only after a pull-down, it counts changed item ids against the previous snapshot,
     * ignoring showtypes 5096, 5097 and 5098. The very first pull-down has no snapshot, so it
     * shows no count and only records one.
     */
    private void flushAmountCompare(){
        int city = getLocatCity();
        if (city != 0 && city != CityEnum.CURRENT_CITY_TID) {
            headerViewnewsAmount.setVisibility(View.VISIBLE);
            locatTips.setVisibility(View.VISIBLE);
            tips_text.setText("当前所在区域：" + TidUtils.getCityNameByTid(city) + " 点击切换");
        } else {
            headerViewnewsAmount.setVisibility(View.GONE);
        }


        if (isPulldown) {
            int amount = 0;

            if (rowsBeanInterfaceListBefore.size() > 0) {
                for (int i = 0; i < rowsBeanInterfaceListBefore.size(); i++) {
                    if (!rowsBeanInterfaceListBefore.get(i).getShowtype().equals("5096") && !rowsBeanInterfaceListBefore.get(i).getShowtype().equals("5097") && !rowsBeanInterfaceListBefore.get(i).getShowtype().equals("5098")) {
                        stringListBefore.add(rowsBeanInterfaceListBefore.get(i).get_id());
                        LogUtils.logi(TAG, "前=  " + rowsBeanInterfaceListBefore.get(i).get_id()+"   type=  "+rowsBeanInterfaceListBefore.get(i).getShowtype());
                    }
                }

                for (int i = 0; i < rowsBeanInterfaceList.size(); i++) {
                    if (!rowsBeanInterfaceList.get(i).getShowtype().equals("5096") && !rowsBeanInterfaceList.get(i).getShowtype().equals("5097") && !rowsBeanInterfaceList.get(i).getShowtype().equals("5098")) {
                        stringList.add(rowsBeanInterfaceList.get(i).get_id());
                        LogUtils.logi(TAG, "后= " + rowsBeanInterfaceList.get(i).get_id()+"   type=  "+rowsBeanInterfaceList.get(i).getShowtype());
                    }
                }
                // The size of CollectionUtil.getDiffent's result becomes the count. For example,
                // if it returns one id, the banner reads that one item was loaded.
                List<String> diflist = (LinkedList<String>) CollectionUtil.getDiffent(stringListBefore, stringList);
                LogUtils.logi(TAG, "diflist " + diflist.size());
                amount = diflist.size();
                isPulldown = false;

                // If the rows show no change, the hot-topic lists are compared the same way, so a
                // refresh that only changes topics still reports a count.
                if(amount<=0 && listBefore.size()>0){

                    for (int i = 0; i < listBefore.size(); i++) {
                        if (listBefore.get(i).getShowtype()!=5096 && listBefore.get(i).getShowtype()!=5097 && listBefore.get(i).getShowtype()!=5098) {
                            stringHotListBefore.add(listBefore.get(i).get_id());
                            LogUtils.logi(TAG, "前=  " + listBefore.get(i).get_id()+"   type=  "+listBefore.get(i).getShowtype());
                        }
                    }

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getShowtype()!=5096 && list.get(i).getShowtype()!=5097 && list.get(i).getShowtype()!=5098) {
                            stringHotList.add(list.get(i).get_id());
                            LogUtils.logi(TAG, "后= " + list.get(i).get_id()+"   type=  "+list.get(i).getShowtype());
                        }
                    }
                    List<String> difHotlist = (LinkedList<String>) CollectionUtil.getDiffent(stringHotListBefore, stringHotList);//两个集合的差集
                    LogUtils.logi(TAG, "difHotlist " + diflist.size());
                    amount = difHotlist.size();
                }
                LogUtils.logi(TAG, "amout" + amount);
                if (amount > 0) {
                    headerViewnewsAmount.setVisibility(View.VISIBLE);
                    amountTv.setVisibility(View.VISIBLE);
                    channelCloseTv.setVisibility(View.GONE);
                    channelSetTv.setVisibility(View.GONE);
                    channelTv.setVisibility(View.GONE);
                    headerViewnewsAmount.findViewById(R.id.layout_settings).setVisibility(View.GONE);
                    amountTv.setText("加载了最新" + amount + "条新闻");
                    // After 2000 ms the count text goes away. The strip stays if the location tip
                    // still applies, and the settings strip returns when the customise rule holds.
                    // It is posted on mHandler so that onDestroy can cancel it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            int city = getLocatCity();
                            if (city == 0 || city == CityEnum.CURRENT_CITY_TID) {
                                headerViewnewsAmount.setVisibility(View.GONE);
                            }
                            amountTv.setVisibility(View.GONE);
                            if (MainActivity.iscustomize == 0 && isFixed.equals("2")) {
                                headerViewnewsAmount.setVisibility(View.VISIBLE);
                                headerViewnewsAmount.findViewById(R.id.layout_settings).setVisibility(View.VISIBLE);

                                amountTv.setVisibility(View.GONE);
                                channelCloseTv.setVisibility(View.VISIBLE);
                                channelSetTv.setVisibility(View.VISIBLE);
                                channelTv.setVisibility(View.VISIBLE);
                            }


                        }
                    }, 2000);
                } else {
                    if (MainActivity.iscustomize == 0 && isFixed.equals("2")) {
                        headerViewnewsAmount.setVisibility(View.VISIBLE);
                        amountTv.setVisibility(View.GONE);
                        headerViewnewsAmount.findViewById(R.id.layout_settings).setVisibility(View.VISIBLE);

                        channelCloseTv.setVisibility(View.VISIBLE);
                        channelSetTv.setVisibility(View.VISIBLE);
                        channelTv.setVisibility(View.VISIBLE);
                    }

                }
            }
            // The current rows become the snapshot for the next pull-down. The hot-topic snapshot
            // is replaced only when topics exist.
            stringListBefore.clear();
            stringList.clear();
            rowsBeanInterfaceListBefore.clear();
            rowsBeanInterfaceListBefore.addAll(rowsBeanInterfaceList);
            isPulldown = false;
            LogUtils.logi(TAG, "listsize" + list.size());

            if (list.size() > 0) {
                stringHotListBefore.clear();
                stringHotList.clear();
                listBefore.clear();


                listBefore.addAll(list);
            }

        }

    }

    /**
     * Uses the GPS city when one is set, and the server's domain id otherwise. It returns 0 when
     * that city is the one whose tip was last closed, and callers treat 0 as "no tip".
     */
    private int getLocatCity() {
        int city = 0;
        if (CityEnum.CURRENT_CITY_TID_GPS == 0) {
            city = MainActivity.serverDomainId;
        } else {
            city = CityEnum.CURRENT_CITY_TID_GPS;
        }
        if (city == lastCloseTips()) {
            city = 0;
        }
        return city;
    }

    private int lastCloseTips(){
        // Returns 0 when the tip has never been closed.
        return getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getInt("last_close_tips_city", 0);
    }

    /**
     *关闭tips保存区域id
     */
    private void closeTips(){
        int city = getLocatCity();
        // commit writes the value synchronously, so getLocatCity sees it straight away.
        getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putInt("last_close_tips_city", city).commit();
    }

    private View locatTips;
    private TextView tips_text;

    /**
     * Must be set before onCreateView runs. The delayed banner reset also reads it later.
     */
    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }
}
