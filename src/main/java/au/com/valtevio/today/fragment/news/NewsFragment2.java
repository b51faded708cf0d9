/*
 * Shows one news tab as a paged list in a pull-to-refresh RecyclerView, under a header that holds
 * an image slider, a hot-topic strip and weather and exchange-rate tiles. A load can start from
 * four places: the tab becoming visible, a pull to refresh, a scroll that loads more, or the
 * TabFragment calling refreshData. Each of these calls okHttpPostRequest, which picks the page
 * through setListCurState and sends the request. The response is handled on the main thread. It
 * fills the shared lists and ad beans, then calls handleMessage directly with a message code to
 * redraw the slider or the list, or to show an error. EventBus registration runs from onCreate to
 * onDestroy, so row follow counts can update from TestEvent.
 */
package au.com.valtevio.today.fragment.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.news.AllTopicActivity2;
import au.com.valtevio.today.activity.news.MyTopicActivity;
import au.com.valtevio.today.activity.news.TopicDetailActivity;
import au.com.valtevio.today.beans.news.BigNewsBean;
import au.com.valtevio.today.beans.news.GuideSectionBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.HotTopic;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.news.NewsSmallAdBean;
import au.com.valtevio.today.beans.news.PartnerBean;
import au.com.valtevio.today.beans.news.TopNewsBean;
import au.com.valtevio.today.beans.news.WeatherAdBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.interfaces.AdsInterface;
import au.com.valtevio.today.interfaces.CollectInterface;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.NewsListRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment2 extends Fragment implements TabFragment.PullToRefreshDataCallback, CollectInterface {
    private static final String TAG = "NewsFragment2";

    /**
     * Inflated once in onCreateView and handed to the adapter as its header. The slider, the topic
     * block and the weather and rate area are all looked up inside it later, so it must exist
     * before any response is handled.
     */
    private View headerView;//header header headlist adapter
    private SliderLayout mSliderImage;
    private ImageView m_iv_icon;
    private TabFragment mTabFragment;

    /**
     * Message code for redrawing the slider. The list code 1365 and the failure code 387 are
     * written inline where they are used.
     */
    private static final int LOAD_HEADER_SUCCESS = 1302;
    /**
     * Gates showData; in this class it changes only through setFirstLoad.
     */
    private boolean firstLoad = true;
    /**
     * Set by refreshData so the next request starts again from page 1. It is cleared only after a
     * response has reset the lists.
     */
    private boolean reLoad = false;

    private HomeNewsAdapter newsAdapter;

    /**
     * Replaced from the response's "partners.list" on every success and emptied if that parse
     * fails. It is then passed to the TabFragment's partner layout.
     */
    private ArrayList<PartnerBean> mPartnerBeanList = new ArrayList<>();
    /**
     * Turned false once the first response arrives.
     */
    private boolean firstLoadPartner = true;
    /**
     * Load-more guard. onLoadMore only starts a request while this is true and clears it first,
     * and every response path (success, parse failure, network error) sets it back. onRefresh does
     * not check it.
     */
    private boolean isLoading = true;

    private String tabtid;//-当前栏目分类id
    private String tabName;//当前栏目分类名称
    private String parentTabtid;//-所属一级菜单的tid
    private RecyclerView pullListView;//
    private SmartRefreshLayout refreshLayout;

    /**
     * Static, so it is shared by every instance. Only the first showData call in the process takes
     * the branch that skips the analytics event.
     */
    public static boolean iszero = true;

    /**
     * Filled by okHttpGetNavi and passed whole to the all-topics screen.
     */
    private List<NewsNaviBean> naviBeanList = new ArrayList<>();

    /**
     * lasttime and lastid hold the post time and id of the last loaded row. setListCurState resets
     * both to "0" on a refresh.
     */
    private String lasttime = "0";
    private String lastid = "0";
    /**
     * The server's "is_page" flag. "1" enables load-more; any other value, or a missing key,
     * disables it.
     */
    private String is_page;
    private int currentPage = 1;
    /**
     * True when the current request starts from page one. It decides whether the response clears
     * the old data and whether it adds the top news, guide and small-ad parts.
     */
    private boolean fromStart = true;
    /**
     * The list the adapter shows. Responses append to it, or clear it and then append, and
     * handleMessage deduplicates it before every redraw.
     */
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<>();
    private List<BigNewsBean> bigNewsBeanList = new ArrayList<>();
    /**
     * The container for the hot-topic rows, bound in initTopicView.
     */
    private LinearLayout linearLayout;

    @Override
    public void onAttach(Context context) {
        // setRetainInstance(false) means the fragment is rebuilt on a configuration change instead
        // of being kept.
        super.onAttach(context);
        setRetainInstance(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. Without that call the bus would keep a
        // reference to the destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_news, container, false);

        pullListView = parentView.findViewById(R.id.news_head_list);
        pullListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // tabName and tabtid are copied into the adapter here, so their setters must run before
        // the view is created.
        newsAdapter = new HomeNewsAdapter(getActivity(), this);
        newsAdapter.setTabName(tabName);
        newsAdapter.setTabId(tabtid);
        newsAdapter.setmAction(new HomeNewsAdapter.NewsListAction() {
            @Override
            public void toDetail(RowsBeanInterface rowsBeanInterface, int position, Bundle imgsUrlBundle) {
                // QuicklyClickUtil filters out a second tap that comes too soon, so one tap does
                // not open the detail screen twice.
                if (!QuicklyClickUtil.isQuicklyClick()) {
                    onListItemClick(rowsBeanInterface, position);
                }
            }
        });
        pullListView.setAdapter(newsAdapter);

        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        m_iv_icon = parentView.findViewById(R.id.iv_icon);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // isLoading stops a second load-more from starting while one is still running.
                if (isLoading) {
                    isLoading = false;
                    okHttpPostRequest();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The analytics call is wrapped in try, so a failure there cannot stop the refresh
                // request.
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

        // Inflated without a parent, because the adapter places the header itself.
        headerView = inflater.inflate(R.layout.view_header_news_header, null);
        newsAdapter.setHeadView(headerView);
        mSliderImage = headerView.findViewById(R.id.sliderHead);
        // Each slide stays up for 3000 ms before the slider moves on.
        mSliderImage.setDuration(3000);
        mSliderImage.setCustomIndicator(((PagerIndicator) headerView.findViewById(R.id.custom_slider_image_indicator_head)));

        // The listener is added only if the floating icon is visible when the view is built. While
        // the list scrolls the icon is hidden; when scrolling stops it fades from alpha 0 to 1
        // over 100 ms.
        if (m_iv_icon.getVisibility() == View.VISIBLE) {
            pullListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //1.当屏幕处于停止状态时，显示悬浮按钮
                    //2.当屏幕处于非停止状态时，隐藏悬浮按钮
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        m_iv_icon.setVisibility(View.GONE);
                    } else {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(ObjectAnimator.ofFloat(m_iv_icon, "alpha", 0, 1));
                        animatorSet.setDuration(100);
                        animatorSet.start();

                        m_iv_icon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return parentView;
    }

    /**
     * Binds the topic block inside the header. It runs each time hot topics arrive, so the click
     * listeners are set again on every response. The topic block is shown and the navigation list
     * fetched only for the tab whose id matches the fixed classify id. A null tabtid throws here.
     */
    private void initTopicView() {
        View topic = headerView.findViewById(R.id.topic);
        TextView mytopic = topic.findViewById(R.id.mytopic);
        TextView alltopic = topic.findViewById(R.id.alltopic);
        linearLayout = topic.findViewById(R.id.hotli);
        if (tabtid.equals("1509604812")) {
            topic.setVisibility(View.VISIBLE);
            okHttpGetNavi();
        }
        mytopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), MyTopicActivity.class);
                startActivity(it);
            }
        });
        alltopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The all-topics screen opens only after okHttpGetNavi has filled the list. The
                // list is an ArrayList, which is what lets the Serializable cast work.
                if (naviBeanList.size() > 0 ) {
                    Intent it = new Intent(getActivity(), AllTopicActivity2.class);
                    it.putExtra("list", (Serializable) naviBeanList);
                    startActivity(it);
                }
            }
        });
    }

    /**
     * Builds one hot-topic row for list.get(position). inflate with a root attaches the layout and
     * returns that root, so view is the new RelativeLayout.
     */
    private View createView2(int position, List<HotTopic> list) {
        RelativeLayout rowsBeanInterface = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加进ScrollView 是嵌套着一个ChildLayout
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_topic_news, rowsBeanInterface);
        view.setLayoutParams(param);
        ImageView imgThumb = view.findViewById(R.id.news_item_image);
        TextView title = view.findViewById(R.id.news_item_title);
        TextView date = view.findViewById(R.id.news_item_date);
        TextView source = view.findViewById(R.id.news_item_source);
        TextView headline = view.findViewById(R.id.news_item_headline);
        TextView keep = view.findViewById(R.id.news_pageviews);
        final HotTopic homePageListRowsBean = list.get(position);
        // iskeep 0 shows a live follow button. Tapping it turns the button red at once and asks
        // ateetion to follow; ateetion switches it to the gray followed style when the server
        // agrees. Any other value shows the gray followed style with no click handler.
        if (homePageListRowsBean.getIskeep()==0) {
            keep.setText("关注");
            keep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ateetion(homePageListRowsBean.get_id(), keep);
                    keep.setTextColor(getResources().getColor(R.color.red));
                    keep.setBackground(getResources().getDrawable(R.drawable.topic_attention));
                }
            });

        } else {
            //已关注
            keep.setText("已关注");
            keep.setTextColor(getResources().getColor(R.color.zt_slogan));
            keep.setBackground(getResources().getDrawable(R.drawable.topicgray_attention));
        }
        // A comment count that cannot be parsed leaves the source text unchanged. For example,
        // "12" gives "12 评论" in source, and "0" gives nothing.
        try {
            int i = Integer.parseInt(homePageListRowsBean.getComm_nums());
            if (i != 0) source.setText(i + " 评论");
        } catch (Exception e) {
        }

        // The position passed to the detail screen is the index in the parsed list, not the order
        // shown on screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), TopicDetailActivity.class);
                mIntent.putExtra("from_avos_push", false);
                mIntent.putExtra("_id", homePageListRowsBean.get_id());
                mIntent.putExtra("news_position_flag", "0");
                mIntent.putExtra("news_tab_id", homePageListRowsBean.getClassify());
                mIntent.putExtra("position", position);
                getActivity().startActivity(mIntent);
            }
        });
        // Only the first photo is loaded, and only when the photo list exists and is not empty.
        if (homePageListRowsBean.getPhoto() != null && !homePageListRowsBean.getPhoto().isEmpty())
            GlideApp.with(getActivity()).load(GlideManager.getGlideUrl(getActivity(), homePageListRowsBean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(imgThumb);
        title.setText(homePageListRowsBean.getTitle());
        // A null count throws and is caught here. Otherwise any count other than "0" shows as
        // "12人讨论" for "12".
        try {
            if (!homePageListRowsBean.getComm_nums().equals("0"))
                date.setText(homePageListRowsBean.getComm_nums() + "人讨论");
        } catch (Exception e) {
            LogUtils.logi(TAG, "viewHolder.date error");
        }
        return view;
    }

    /**
     * Called directly on the main thread from the response handlers, with Message objects from
     * NetWork.NetWorkMessage. A Handler does not deliver them.
     */
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case LOAD_HEADER_SUCCESS://显示头部大图新闻
                    // The result of removeRepeat replaces the field before the slider is rebuilt
                    // from it. This message is sent on every successful response, so a load-more
                    // rebuilds the slider from the list it already holds.
                    bigNewsBeanList = OkHttpUtils.removeRepeat(bigNewsBeanList);
                    addHeaderImageToSlider(bigNewsBeanList);
                    LogUtils.logi(TAG, "首页顶部大图新闻成功 bigNewsBeanList size", bigNewsBeanList.size() + "");
                    break;
                case 1365://新闻列表
                    // The small ads are redrawn before the list so they use beans parsed from the
                    // same response.
                    initSmallAd();
                    rowsBeanInterfaceList = OkHttpUtils.removeRepeat(rowsBeanInterfaceList);
                    LogUtils.log2i(TAG, "LOAD_SUCCESS...", "", "interfaceRowsBeanList size", rowsBeanInterfaceList.size() + "");
                    newsAdapter.refreshData(rowsBeanInterfaceList);
                    if (mTabFragment != null)
                        mTabFragment.setPartnersLayout(mTabFragment.getPage(), mPartnerBeanList, this);
                    break;
                case 387://请求失败
                    Toast.makeText(getActivity(), "网络信号不佳！", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "新闻列表 e", e.getMessage());
        }
        // Both spinners are stopped after any message, even one that threw, so neither
        // pull-to-refresh nor load-more stays stuck.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onListItemClick(RowsBeanInterface mRowsBeanInterface, int position) {
        // Opening a row is left to NewsUtils, which gets this tab's name and id along with the row
        // and its position.
        NewsUtils.newsClick(getActivity(), mRowsBeanInterface, position, null, tabName, tabtid);

    }

    //---------------旋转视图部分--------------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the slider when the fragment comes back, because the slider may not cycle while
        // the page is hidden.
        if (mSliderImage != null) mSliderImage.startAutoCycle();
    }

    //当前显示本Fragment时加载数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    /**
     * postDelayed with 0 puts the work on the next pass of this thread's looper. If firstLoad is
     * set, both branches send a from-start request; the only difference is whether the analytics
     * event is logged first.
     */
    private void showData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (firstLoad) {
                    fromStart = true;
                    if (iszero) {
                        okHttpPostRequest();
                        iszero = false;
                    } else {
                        try {
                            UserUtils.setGoogleAnalytics("刷新", tabName, "");
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "列表广告统计出错");
                        }
                        okHttpPostRequest();
                    }
                }
            }
        }, 0);
    }

    @Override
    public void refreshData() {
        try {
            reLoad = true;
            LogUtils.logi(TAG, "refreshData 从头部数据重新加载 000");
            LoadingLogoManager.getInstance().deactivate();
            if (pullListView != null) {
                currentPage = 1;
                LogUtils.logi(TAG, "refreshData 从头部数据重新加载 111");
                try {
                    UserUtils.setGoogleAnalytics("刷新", tabName, "");
                } catch (Exception e) {
                    LogUtils.logi(TAG, "列表广告统计出错");
                }
                okHttpPostRequest();
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "refreshData e", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //设置要请求的页码，并记录列表最后一条的时间和id
    private <T> String setListCurState(List<T> list) {
        // An empty list asks for page "1" but leaves fromStart, the cursor and currentPage as they
        // are. The response's clearing step then depends on flags set earlier.
        if (list.size() <= 0) return "1";
        String tpage;
        // During pull-to-refresh or a reload the cursor resets to page 1. Otherwise the last row's
        // time and id are recorded and the page advances, for example from 2 to 3 after the second
        // page has loaded.
        if (refreshLayout.isRefreshing() || reLoad) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            tpage = "1";
        } else {
            fromStart = false;
            T t = list.get(list.size() - 1);
            // The cursor is taken only from a RowsBeanInterface row; any other last element leaves
            // lasttime and lastid unchanged.
            if (t instanceof RowsBeanInterface) {
                lasttime = ((RowsBeanInterface) t).getPosttime();
                lastid = ((RowsBeanInterface) t).get_id();
            }
            // currentPage goes up before the request is sent. onError lowers it again when the
            // page was not "1", so a failed load-more retries the same page.
            currentPage++;
            tpage = currentPage + "";
        }
        return tpage;
    }

    private void okHttpPostRequest() {
        //设置参数
        String topid, timeline;
        // This must run first, because it sets fromStart and the page counter that the response
        // handler reads.
        final String page = setListCurState(rowsBeanInterfaceList);
        final boolean lastFirstLoadPartner = firstLoadPartner;

        //设置地理信息
        if (BaseUtils.LOC != null) {
            topid = BaseUtils.LOC.getLatitude() + "";
            timeline = BaseUtils.LOC.getLongitude() + "";
        }
        Map<String, String> headers = new HashMap<>();
        String agent = OkHttpUtils.getUserAgent(getActivity());
        headers.put("User-Agent", agent);

        // classify is always the fixed id, while typeid is the current tab. domain_id comes from
        // the current city and page from setListCurState.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(getActivity()));
        params.put("version", "1110");
        //分类
        params.put("classify", "1509604812");
        params.put("typeid", tabtid);
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("page", page);
        params.put("platform", "5095");
        NewsListRepository newsListRepository = new NewsListRepository(getContext());
        // observeOn(mainThread) lets the handlers below touch views and call handleMessage
        // directly.
        newsListRepository.rowslistJson(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        try {
                            firstLoadPartner = false;
                            JSONObject json = jsonObject.getJSONObject("data");
                            try {
                                is_page = json.getString("is_page");//1表示可以继续加载更多，0或不存在表示不能
                            } catch (Exception e) {
                                is_page = "0";
                            }
                            if (is_page.equals("1")) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            Type listType;
                            //1 头部大图新闻 begin---------------------------------------------------------------------------------------------------------
                            if (fromStart || reLoad) {
                                currentPage = 1;
                                bigNewsBeanList.clear();
                                rowsBeanInterfaceList.clear();
                                APIUtils.adBeanList.clear();
                                try {
                                    if (json.getJSONArray("bignews") != null) {
                                        listType = new TypeToken<List<BigNewsBean>>() {
                                        }.getType();
                                        OkHttpUtils.addListRows(bigNewsBeanList, jsonObject.toString(), "bignews", fromStart, listType, TAG, 0);
                                    }
                                } catch (Exception e) {
                                }
                                reLoad = false;
                            }
                            handleMessage(NetWork.NetWorkMessage(LOAD_HEADER_SUCCESS));

                            //2 添加数据了
                            listType = new TypeToken<List<HomePageListRowsBean>>() {
                            }.getType();

                            try {
                                // Reading "rows" first means a response without rows throws before
                                // the hot topics are handled. The error is only logged.
                                JSONArray rowsArray = json.getJSONArray("rows");
                                if (json.has("hot_gambit")) {
                                    JSONArray hotTopicArray = json.getJSONArray("hot_gambit");
                                    if (hotTopicArray.length() > 0) {
                                        if (null != hotTopicArray) {
                                            initHotTopic(hotTopicArray);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.logi(TAG, "rows e", e.getMessage());
                            }

                            //合作伙伴json
                            try {
                                if (json.has("partners")) {
                                    JSONObject mPartnersJson = json.getJSONObject("partners");
                                    if (mPartnersJson != null) {
                                        Type imagesType = new TypeToken<ArrayList<PartnerBean>>() {
                                        }.getType();
                                        // The whole partner list is replaced. A missing "list" or
                                        // a bad entry ends in the catch, which leaves the list
                                        // empty.
                                        mPartnerBeanList = new Gson().fromJson(mPartnersJson.getJSONArray("list").toString(), imagesType);
                                        LogUtils.logi(TAG, "合作伙伴 mPartnerBeanList sie = " + mPartnerBeanList.size());
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.logi(TAG, "mPartnersJson e", e.getMessage());
                                mPartnerBeanList.clear();
                            }

                            //添加新闻数据
                            OkHttpUtils.addListRows(rowsBeanInterfaceList, jsonObject.toString(), "rows", fromStart, listType, TAG, 0);
                            //从头加载时 添加头条、版块和小图广告
                            if (fromStart) {
                                listType = new TypeToken<List<TopNewsBean>>() {
                                }.getType();
                                OkHttpUtils.addListRows(rowsBeanInterfaceList, jsonObject.toString(), "topnews", true, listType, TAG, 0);

                                try {
                                    if (json.has("guide")) {
                                        JSONArray guideArray = json.getJSONArray("guide");
                                        if (guideArray != null && guideArray.length() > 0) {
                                            GuideSectionBean guideSectionBean = new GuideSectionBean();
                                            Type type = new TypeToken<List<GuideSectionBean.Data>>() {
                                            }.getType();
                                            List<GuideSectionBean.Data> guideList = new Gson().fromJson(guideArray.toString(), type);
                                            guideSectionBean.setGuide(guideList);
                                            guideSectionBean.setShowtype("guide");
                                            guideSectionBean.set_id("guide");
                                            LogUtils.logi(TAG, "新闻频道首页版块列表 guideArray len", guideArray.length() + "");
                                            // The guide section is inserted at index 0, so it
                                            // comes before every row added earlier in this
                                            // response. Its fixed id "guide" is what the dedup and
                                            // the adapter see.
                                            rowsBeanInterfaceList.add(0, guideSectionBean);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "新闻频道首页版块列表 e", e.getMessage());
                                }
                                try {
                                    if (json.has("smallad")) {
                                        JSONObject mNewsSmallAdJson = json.getJSONObject("smallad");
                                        if (mNewsSmallAdJson != null) {
                                            Type objectType = new TypeToken<NewsSmallAdBean>() {
                                            }.getType();
                                            // The small-ad bean is set only by a from-start
                                            // response that includes "smallad". A later response
                                            // without it leaves the previous bean in place.
                                            mNewsSmallAdBean = new Gson().fromJson(mNewsSmallAdJson.toString(), objectType);
                                            //gson 解析weather_ad
                                            if (mNewsSmallAdJson.has("weather_ad") && !mNewsSmallAdJson.get("weather_ad").toString().equals("[]")) {
                                                weatherAdBean = new Gson().fromJson(mNewsSmallAdJson.get("weather_ad").toString(), WeatherAdBean.class);
                                            }
                                            LogUtils.logi(TAG, "新闻频道小图广告 smallad " + mNewsSmallAdJson.toString());
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "新闻频道小图广告 e", e.getMessage());
                                }
                            }
                            isLoading = true;
                            //发出消息
                            handleMessage(NetWork.NetWorkMessage(1365));
                            LogUtils.logi(TAG, "发出消息1365");
                        } catch (Exception e) {
                            // Any error in parsing turns this response into the failure toast and
                            // frees the load-more guard again.
                            isLoading = true;
                            handleMessage(NetWork.NetWorkMessage(387));
                            LogUtils.logi(TAG, "新闻列表 请求失败 e", e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Page "1" never raised currentPage, so only later pages are rolled back.
                        if (!"1".equals(page)) {
                            currentPage--;
                        }
                        isLoading = true;
                        handleMessage(NetWork.NetWorkMessage(387));
                        LogUtils.logi(TAG, "新闻列表 网络问题 请求失败！", "");
                    }
                });
    }

    private void initHotTopic(JSONArray hotTopicArray) {
        // initTopicView must run first, because it binds linearLayout, which the code below
        // clears.
        initTopicView();
        LogUtils.logi(TAG, "hotTopicArray" + hotTopicArray.toString());
        List<HotTopic> list = new ArrayList<>();
        Type listType = new TypeToken<List<HotTopic>>() {}.getType();
        Gson gson = new Gson();

        try {
            list = gson.fromJson(hotTopicArray.toString(), listType);
        } catch (Exception e) {
            LogUtils.logi(TAG, "error" + hotTopicArray.toString());
            LogUtils.logi(TAG, "json error" + e.getMessage());
        }
        // This second parse is not inside a try. Bad JSON therefore throws out to the caller's try
        // in okHttpPostRequest, and the rows are not shown.
        list = new Gson().fromJson(hotTopicArray.toString(), listType);
        LogUtils.logi(TAG, "list" + list.size());
        linearLayout.removeAllViews();
        // Rows are added from last to first, so three topics are added in the order 2, 1, 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            linearLayout.addView(createView2(i, list));
        }
    }

    /*-------------------------------------------------------工具-------------------------------------------------*/
    private void addHeaderImageToSlider(List<BigNewsBean> bigNewsBeans) {
        if (mSliderImage != null) {
            // Old slides are removed first, so each call shows only the given list. An empty list
            // hides the slider.
            mSliderImage.removeAllSliders();
            mSliderImage.startAutoCycle();
            int size = bigNewsBeans.size();
            mSliderImage.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            mSliderImage.setDrawingCacheEnabled(true);
            if (size <= 0) return;
            for (int i = 0; i < size; i++) {
                // The loop stops at the first item with no photo list or an empty first URL. For
                // items 0, 1 and 3 valid and item 2 with no photo, only two slides are shown. An
                // empty photo list throws, and handleMessage catches it.
                if (bigNewsBeans.get(i).getPhoto() == null) break;
                String url = bigNewsBeans.get(i).getPhoto().get(0);
                String category = bigNewsBeans.get(i).getUrl();
                if (BaseUtils.isEmptyStr(url)) break;
                final TextSliderView sliderView = new TextSliderView(getActivity());
                final AdsInterface adsDetail = bigNewsBeans.get(i);
                sliderView.image(url)//头部大图路径
                        .description(bigNewsBeans.get(i).getTitle())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .empty(R.drawable.base_load_big_img)
                        .error(R.drawable.base_load_big_img)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // The click opens the item as an ad, with a source worked out from
                                // this tab's id.
                                NewsUtils.openAds(getActivity(), adsDetail, NewsUtils.getNewsSource(tabtid));
                            }
                        });
                // The bundle gives the slider views the title, link, source name and image URL of
                // their item.
                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("title", bigNewsBeans.get(i).getTitle());
                sliderView.getBundle().putString("url", bigNewsBeans.get(i).getUrl());
                sliderView.getBundle().putString("source_name", bigNewsBeans.get(i).getSource_name());
                sliderView.getBundle().putString("imageUrl", url);
                mSliderImage.addSlider(sliderView);
            }
        }
    }

    @Override
    public void setTabFragment(TabFragment mTabFragment) {
        // Kept so handleMessage can pass the partner list to the TabFragment's current page.
        this.mTabFragment = mTabFragment;
    }


    public String getTabtid() {
        return tabtid;
    }

    @Override
    public void setTabtid(String tabtid) {
        // tabtid decides the request's typeid, whether the topic block is shown and the ad source.
        // Set it before the view is created.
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

    private WeatherIconView weatherIconView;
    private TextView highTemp;
    private TextView lowTemp;
    private TextView exchangeRate;
    private View calendarWeatherRate;
    /**
     * Parsed from the response's "smallad" object. initSmallAd does nothing while it is null.
     */
    private NewsSmallAdBean mNewsSmallAdBean;
    private WeatherAdBean weatherAdBean;

    /**
     * Builds the weather tile in the given container and replaces what was there. A weather code
     * that is not a number throws, and initSmallAd catches it.
     */
    private void initAdsWeather(LinearLayout ll_ads, int gravity) {
        LinearLayout ads = (LinearLayout) View.inflate(getContext(), R.layout.layout_weather_ads ,null);
        ads.setGravity(gravity);
        ImageView iv_ads = ads.findViewById(R.id.weather_ads_img);
        TextView tv_ads = ads.findViewById(R.id.ads_title);
        WeatherIconView iv = ads.findViewById(R.id.imageWeatherIcon);
        TextView low = ads.findViewById(R.id.weatherLowTemp);
        // The ad picture, title and link are used only when the weather ad has at least one photo.
        // Otherwise the picture is hidden and a plain title is shown.
        if (weatherAdBean != null && weatherAdBean.getPhoto() != null && weatherAdBean.getPhoto().size()>0) {
            GlideApp.with(getContext())
                    .load(weatherAdBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(iv_ads);
            tv_ads.setText(weatherAdBean.getTitle());
            ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtils.openGuideNews(getActivity(), weatherAdBean.getUrl());
                }
            });
        } else {
            iv_ads.setVisibility(View.GONE);
            tv_ads.setText("今日天气");
        }
        setWeatherIcon(iv, Integer.parseInt(mNewsSmallAdBean.getWeather().code));
        // With low 12 and high 20 the text reads "12°C-20°C".
        low.setText(mNewsSmallAdBean.getWeather().low + "°C-" + mNewsSmallAdBean.getWeather().high + "°C");
        ll_ads.removeAllViews();
        ll_ads.addView(ads);
    }

    /**
     * Builds the exchange-rate tile and replaces the container's content. The tile can be tapped
     * only when the small ad has a URL, and its picture is hidden when there is no photo.
     */
    private void initRateWeather(LinearLayout ll_rate, int gravity) {
        LinearLayout rate = (LinearLayout) View.inflate(getContext(), R.layout.layout_rate_ads ,null);
        rate.setGravity(gravity);
        ImageView iv_rate = rate.findViewById(R.id.rete_ads_img);
        TextView tv_ads = rate.findViewById(R.id.tate_ads_title);
        TextView exchangeRate = rate.findViewById(R.id.exchangeRate);
        if (!TextUtils.isEmpty(mNewsSmallAdBean.getUrl())) {
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtils.openGuideNews(getActivity(), mNewsSmallAdBean.getUrl());
                }
            });
        }
        if (mNewsSmallAdBean.getPhoto() != null && mNewsSmallAdBean.getPhoto().size()>0) {
            GlideApp.with(getContext())
                    .load(mNewsSmallAdBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(iv_rate);
        } else {
            iv_rate.setVisibility(View.GONE);
        }
        tv_ads.setText(mNewsSmallAdBean.getTitle());
        exchangeRate.setText(mNewsSmallAdBean.getRate());
        ll_rate.removeAllViews();
        ll_rate.addView(rate);
    }

    //处理首页返回的天气、汇率小图广告
    private void initSmallAd() {
        try {
            //天气 汇率 小图广告
            if (headerView != null && mNewsSmallAdBean != null) {
                calendarWeatherRate = headerView.findViewById(R.id.calendar_weather_rate);
                LinearLayout left = calendarWeatherRate.findViewById(R.id.ads_left);
                LinearLayout right = calendarWeatherRate.findViewById(R.id.ads_right);
                //1（left ： rate  right :weather）    2 （left ： weather  right :rate）
                if(mNewsSmallAdBean.getRateWeather().equals("left")){
                    initAdsWeather(right, Gravity.RIGHT);
                    initRateWeather(left, Gravity.LEFT);
                } else {
                    initAdsWeather(left, Gravity.LEFT);
                    initRateWeather(right, Gravity.RIGHT);
                }
                calendarWeatherRate.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            LogUtils.logi(TAG, "initSmallAd e" + e.getMessage());
        }
    }

    /**
     * 设置天气图标
     * @param weatherIconView
     * @param weatherCode
     */
    private void setWeatherIcon(WeatherIconView weatherIconView, int weatherCode) {
        if (weatherCode == 3 || weatherCode == 4 ||(weatherCode >= 37 && weatherCode <= 39) ||weatherCode == 45 ||   weatherCode == 47) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(), R.string.wi_thunderstorm));
        } else if ((weatherCode >= 5 && weatherCode <= 12) || weatherCode == 35 || weatherCode == 40) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(),R.string.wi_rain));
        } else if ((weatherCode >= 13 && weatherCode <= 18) || (weatherCode >= 41 && weatherCode <= 43) || weatherCode == 46) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(),R.string.wi_snow));
        } else if ((weatherCode >= 26 && weatherCode <= 28)) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(),R.string.wi_cloud));
        } else if (weatherCode == 29 || weatherCode == 30 || weatherCode == 44) {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(), R.string.wi_wu_partlycloudy));
        } else {
            weatherIconView.setIconResource(DataUtil.getString(getActivity().getResources(), R.string.wi_day_snow_thunderstorm));
        }
        weatherIconView.setIconSize(13);
        weatherIconView.setIconColor(BaseUtils.getTextMainColor( getActivity()));
    }

    /**
     * 保存fragment状态
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The parent tab id is saved under the key "cateid".
        outState.putString("tabtid", tabtid);
        outState.putString("cateid", parentTabtid);

    }

    @Override
    public void ateetion(String item, TextView button) {
        final TextView textView = button;
        if (button.getText().equals("已关注")) return;
        if (BaseUtils.isUserLogin(getActivity())) {
            Map<String,String> map = new HashMap<>();
            map.put("token", LoginUser.TOKEN);
            map.put("sbID",BaseUtils.getImei(getActivity()));
            map.put("nid",item);
            map.put("type","gambit");
            ContentRepository repository = new ContentRepository();
            repository.userKeepAdd(map, getActivity())
                    .subscribe(new GlobalSubscriber<JSONObject>(getContext()) {
                        @Override
                        protected void active(JSONObject jsonObject) {
                            textView.setText("已关注");
                            textView.setTextColor(getResources().getColor(R.color.zt_slogan));
                            textView.setBackground(getResources().getDrawable(R.drawable.topicgray_attention));

                        }
                    });
        } else {
            //要登录
            UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(getActivity(), R.style.MediaTodayDialog);
            dialog.show();
        }
    }

    /**
     * Fetches the topic navigation list for the fixed classify with page 1. "version" is put
     * twice, so the map sends "0". Each result replaces naviBeanList.
     */
    private void okHttpGetNavi() {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(getActivity()));
        map.put("version", "1110");
        //分类
        map.put("classify", "1509604812");
        map.put("typeid", "0");
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("version", "0");
        map.put("page", "1");
        map.put("platform","5095");
        NewsListRepository listRepository = new NewsListRepository(getContext());
        listRepository.rowslist(map).subscribe(new GlobalSubscriber<List<NewsNaviBean>>() {
            @Override
            protected void active(List<NewsNaviBean> newsNaviBeans) {
              naviBeanList.clear();
              naviBeanList.addAll(newsNaviBeans);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent testEvent) {
        LogUtils.logi(TAG, testEvent.getMsg() + "   "+testEvent.getPosition()+"  "+testEvent.getIsKeep());
        // Event 1006 carries a row id in its position field. The first row with that id has its
        // follow state updated.
        if (testEvent.getMsg()==1006){
            String position = testEvent.getPosition();
            for (int i=0;i<rowsBeanInterfaceList.size();i++){
                if (rowsBeanInterfaceList.get(i).get_id().equals(position)){
                    // The matching row is cast to HomePageListRowsBean; a row of another type
                    // throws a ClassCastException, which this method does not catch.
                    HomePageListRowsBean value = (HomePageListRowsBean) rowsBeanInterfaceList.get(i);
                    String kee = value.getKeep_nums();
                    LogUtils.logi(TAG, i +"   "+testEvent.getIsKeep() +"   keep_num"+kee);
                    // "2" clears the follow flag and lowers the count but never below zero, so "5"
                    // becomes "4" and "0" stays "0". "1" raises the count and sets the flag. An
                    // empty count string is left as it is.
                    if(testEvent.getIsKeep().equals("2")){
                        ((HomePageListRowsBean)rowsBeanInterfaceList.get(i)).setIskeep("0");
                        if(!kee.isEmpty()){
                            int num = Integer.parseInt(kee);
                            if(num>=1){
                                num = num -1;
                            }
                            ((HomePageListRowsBean)rowsBeanInterfaceList.get(i)).setKeep_nums(num+"");
                        }
                    }else if(testEvent.getIsKeep().equals("1")){
                        if(!kee.isEmpty()){
                            int num = Integer.parseInt(kee);
                            num = num +1;
                            ((HomePageListRowsBean)rowsBeanInterfaceList.get(i)).setKeep_nums(num+"");
                        }
                        ((HomePageListRowsBean)rowsBeanInterfaceList.get(i)).setIskeep("1");
                    }
                    // value is the same object that was just changed, so this set keeps the list
                    // as it is before the adapter is given it again.
                    rowsBeanInterfaceList.set(i,value);
                    newsAdapter.refreshData(rowsBeanInterfaceList);
                    break;
                }
            }

        }
    }
}
