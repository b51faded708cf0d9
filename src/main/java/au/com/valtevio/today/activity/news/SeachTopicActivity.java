/*
 * Runs a topic search screen: a keyword from the search box, or none at all, is sent with a page
 * number to the topic search endpoint, and the JSON reply becomes header slider items, list rows,
 * top news, a guide section, partners and a small weather and rate ad. Paging state in fields
 * (currentPage, fromStart, reLoad, isLoading, lasttime, lastid) is set by setListCurState just
 * before each request and read again when the reply comes back. Each reply is turned into a
 * message code and handed straight to handleMessage, which redraws the list and the empty view and
 * then stops both refresh indicators. Follow clicks, and follow changes sent over EventBus, update
 * the topic rows in place.
 */
package au.com.valtevio.today.activity.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.news.BigNewsBean;
import au.com.valtevio.today.beans.news.GuideSectionBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.HotTopic;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.news.NewsSmallAdBean;
import au.com.valtevio.today.beans.news.PartnerBean;
import au.com.valtevio.today.beans.news.TopNewsBean;
import au.com.valtevio.today.beans.news.TopicPageListRowsBean;
import au.com.valtevio.today.beans.news.WeatherAdBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.fragment.news.TabFragment;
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
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.views.SearchEditText;
import au.com.valtevio.today.views.SearchEmptyView;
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

/**
 * Screen used as a TabFragment pull-to-refresh callback and as a CollectInterface, so tab ids, the
 * tab name and the fragment are pushed in through the setters below, and ateetion is the follow
 * action that the adapter and the topic rows call.
 */
public class SeachTopicActivity extends MonitorActivity implements TabFragment.PullToRefreshDataCallback,CollectInterface {

    private static final String TAG = "SeachTopicActivity";

    /**
     * Message code that handleMessage uses to rebuild the header slider; the list success and
     * failure codes are written as literals in okHttpPostRequest and handleMessage.
     */
    private static final int LOAD_HEADER_SUCCESS = 1302;
    private RecyclerView pullListView;
    private SmartRefreshLayout refreshLayout;
    private TabFragment mTabFragment;
    private HomeNewsAdapter newsAdapter;
    /**
     * Set by refreshData so that the next successful reply clears the old lists even when
     * fromStart is false; it is turned off again once the header news has been read.
     */
    private boolean reLoad = false;
    /**
     * Replaced by the reply's partners list, emptied when that part fails to parse, and passed to
     * the TabFragment after each successful load.
     */
    private ArrayList<PartnerBean> mPartnerBeanList = new ArrayList<>();
    /**
     * True only until the first reply arrives in active.
     */
    private boolean firstLoadPartner = true;

    /**
     * Gate for pull-up loading: onLoadMore clears it before requesting, and every ending (success,
     * parse failure, onError, thrown exception) sets it back to true, so a second load-more cannot
     * start while one is in flight.
     */
    private boolean isLoading = true; //可能加载数据 防止多次加载

    /**
     * Filled by okHttpGetNavi; the all-topics button only opens its screen once this holds at
     * least one entry.
     */
    private List<NewsNaviBean> naviBeanList = new ArrayList<>();
    private SearchEmptyView searchEmptyView;
    /**
     * An empty keyword makes the request return hot rows and keeps the hot header visible; a
     * non-empty one switches to the "rows" array and hides it.
     */
    private String keyWord = "";
    private TextView backBtn;
    private ImageView m_iv_icon;
    /**
     * Post time and id of the last list item, taken by setListCurState on load-more and reset to
     * "0" on refresh.
     */
    private String lasttime = "0";
    private String lastid = "0";
    /**
     * One-based page counter: raised by setListCurState on load-more, lowered again in onError
     * when a page other than 1 fails, and reset to 1 by refreshData and by every replacing reply.
     */
    private int currentPage = 1;
    /**
     * True when the current request is for page 1; the reply handler then replaces the list rather
     * than appending, and also reads the top news, guide and small ad parts.
     */
    private boolean fromStart = true;

    /**
     * Rows shown by the adapter; it is de-duplicated before each redraw and searched by id when
     * follow events arrive.
     */
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<>(); //列表数据列表

    private List<BigNewsBean> bigNewsBeanList = new ArrayList<>();

    /**
     * Header inflated in onCreate and given to the adapter, so adapter position 0 is the header
     * and every list row sits one position lower.
     */
    private View headerView;


    /**
     * Tab ids and tab name arrive through the callback setters or, for the ids, from saved state
     * under the keys "tabtid" and "cateid".
     */
    private String tabtid;
    private String parentTabtid;
    private String tabName;
    /**
     * Lets showData's delayed first request run only once; setFirstLoad can arm it again.
     */
    private boolean firstLoad;

    private SearchEditText edit;
    private SliderLayout mSliderImage;
    private View calendarWeatherRate;
    private WeatherIconView weatherIconView;
    private TextView lowTemp;
    private TextView highTemp;
    private TextView exchangeRate;
    /**
     * Both ad beans are replaced only on page-1 replies that carry a "smallad" object; initSmallAd
     * does nothing while the small ad bean is null.
     */
    private NewsSmallAdBean mNewsSmallAdBean;
    private WeatherAdBean weatherAdBean;

    private LinearLayout linearLayout;
    /**
     * "1" means the server has more pages and turns load-more on; a new search sets it to "1"
     * before the reply, and a reply without the key counts as "0".
     */
    private String is_page;
    private LinearLayout hotLinearLayout;


    /**
     * Sets up the list, the search box, the refresh listeners and the header; showData delays the
     * first request by 200 ms, so the header and slider made later in this method are already in
     * place when the reply arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so that follow events reach
        // onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this); //eventbus监听
        LogUtils.logi(TAG, "创建 view onCreateView");
        firstLoad = true;
        setContentView(R.layout.activity_seachtopic);
        BaseUtils.initActionBar(this, R.layout.seachtopic_head, R.color.white);
        // The loading logo stays up until handleMessage handles the success or failure code, or
        // until refreshData takes it down.
        LoadingLogoManager.getInstance().activate(SeachTopicActivity.this);
        pullListView = (RecyclerView) findViewById(R.id.news_head_list);
        pullListView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Attaches the helper that starts load-more as the list nears its end, which in turn
        // reaches onLoadMore below.
        AutoLoadMore.autoLoad(pullListView,refreshLayout); //自动加载更多
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);//设置主题颜色
        // The adapter field is null on creation, so the adapter is made once and attached to the
        // list here.
        if (newsAdapter == null) {
            newsAdapter = new HomeNewsAdapter(this,this);
            pullListView.setAdapter(newsAdapter);
        }
        edit = findViewById(R.id.title);
        edit.setIconPosition(SearchEditText.IconPosition.Left);

        // Runs a fresh search: clearing the rows first makes setListCurState see an empty list,
        // return page "1" and set fromStart, so the reply replaces the old results instead of
        // adding to them.
        edit.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                keyWord = edit.getText().toString();
                LogUtils.logi(TAG, "搜索 kd",keyWord);
                //执行搜索
                if (!BaseUtils.isEmptyStr(keyWord)) {
                    LogUtils.logi(TAG, "搜索 keyWord","" + keyWord);
                    is_page = "1";
                    LoadingLogoManager.getInstance().activate(SeachTopicActivity.this);
                    searchEmptyView.setVisibility(View.GONE);
                    rowsBeanInterfaceList.clear();
                    okHttpPostRequest();
                }

            }
        });
        m_iv_icon = findViewById(R.id.iv_icon);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeachTopicActivity.this.finish();
            }
        });
        searchEmptyView = findViewById(R.id.emptyView);

        // Load-more is guarded by isLoading so scrolling cannot stack requests; pull-down refresh
        // calls okHttpPostRequest without that guard, and setListCurState then sees the layout
        // refreshing and asks for page 1.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) { //上拉加载更多
                if (isLoading) {
                    isLoading = false;
                    okHttpPostRequest();
                }
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) { //下拉刷新
                // An error in the analytics call is only logged, so the refresh request below
                // still runs.
                try {
                    UserUtils.setGoogleAnalytics("刷新",tabName,"");
                } catch (Exception e) {
                    LogUtils.logi(TAG,"列表广告统计出错");
                }
                okHttpPostRequest();
            }
        });

        refreshLayout.setRefreshHeader(new SmartListViewHead(this)); //创建下拉头部
        refreshLayout.setHeaderHeight(80); //设置头部高度
        showData();
        // Quick repeat taps are dropped; the adapter position goes to onListItemClick, which
        // subtracts one to skip the header.
        newsAdapter.setmAction(new HomeNewsAdapter.NewsListAction() {
            @Override
            public void toDetail(RowsBeanInterface item, int position, Bundle bundle) {
                if (!QuicklyClickUtil.isQuicklyClick()) onListItemClick(position); //跳转到详情
            }
        });
        //添加头部
        headerView = LayoutInflater.from(SeachTopicActivity.this).inflate(R.layout.view_header_seachtopic_header, null);
        // Hot header area, shown or hidden after each successful load according to whether the
        // keyword is empty.
        hotLinearLayout = headerView.findViewById(R.id.li);
        // From here on adapter positions count the header as position 0.
        newsAdapter.setHeadView(headerView);

        mSliderImage = headerView.findViewById(R.id.sliderHead);
        // Slides change every 3000 ms while auto-cycling, which onResume and
        // addHeaderImageToSlider start.
        mSliderImage.setDuration(3000);
        PagerIndicator customPagerIndicator = headerView.findViewById(R.id.custom_slider_image_indicator_head);
        mSliderImage.setCustomIndicator(customPagerIndicator);

        //恢复保存的状态后重新加载
        if (savedInstanceState != null) {
            // After the activity is recreated, the saved tab ids are put back when non-empty and
            // the list is requested again right away.
            if (!BaseUtils.isEmptyStr(savedInstanceState.getString("tabtid"))) {
                tabtid = savedInstanceState.getString("tabtid");
            }
            if (!BaseUtils.isEmptyStr(savedInstanceState.getString("cateid"))) {
                parentTabtid = savedInstanceState.getString("cateid");
            }
            okHttpPostRequest(); //请求新闻列表
        }

        m_iv_icon.getVisibility();
    }

    //初始化热门话题
    private void initTopicView(){
        // Binds the topic header section; tabtid must already be set, because it is compared with
        // a fixed id that decides whether the section shows and the navigation list is fetched.
        View root = headerView.findViewById(R.id.topic);
        TextView myTopic=root.findViewById(R.id.mytopic);
        TextView alltopic= root.findViewById(R.id.alltopic);
        linearLayout=root.findViewById(R.id.hotli);

        // Only for this one tab id does the section become visible and okHttpGetNavi run; for any
        // other id the section's visibility is left as the layout sets it.
        if (tabtid.equals("1509604812")){
            root.setVisibility(View.VISIBLE);
            okHttpGetNavi();

        }
        myTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SeachTopicActivity.this, MyTopicActivity.class);

                startActivity(intent);
            }
        });
        // Does nothing until okHttpGetNavi has filled naviBeanList; the cast to Serializable holds
        // because the field is an ArrayList that is only cleared and refilled.
        alltopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (naviBeanList.size()>0){
                    Intent intent=new Intent(SeachTopicActivity.this, AllTopicActivity2.class);
                    intent.putExtra("list", (Serializable) naviBeanList);

                    startActivity(intent);
                }

            }
        });

    }
    //话题内容
    private View createView2(int position, List<HotTopic> list) {
        // Builds one hot-topic row; because inflate is given a non-null parent, it returns that
        // parent RelativeLayout, so the returned view is the wrapper holding the row.
        RelativeLayout rl_item = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(SeachTopicActivity.this).inflate(R.layout.item_topic_news,rl_item);
        view.setLayoutParams(layoutParams);
        ImageView newsImg = (ImageView) view.findViewById(R.id.news_item_image);
        TextView titleView = (TextView) view.findViewById(R.id.news_item_title);
        TextView commentsNumsView = (TextView) view.findViewById(R.id.news_item_date);
        TextView sourceName = (TextView) view.findViewById(R.id.news_item_source);
        TextView comDate = (TextView) view.findViewById(R.id.news_item_headline);
        TextView pageviews = (TextView) view.findViewById(R.id.news_pageviews);
        final HotTopic homePageListRowsBean = list.get(position);
        // Topics not yet followed get a follow label whose click calls ateetion and restyles the
        // label at once; the label text changes to followed only in ateetion's success callback.
        if (homePageListRowsBean.getIskeep()==0){
            pageviews.setText("关注");
            pageviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ateetion(homePageListRowsBean.get_id(),pageviews);
                    pageviews.setTextColor(getResources().getColor(R.color.red));
                    pageviews.setBackground(getResources().getDrawable(R.drawable.topic_attention));
                }
            });
        }else {
            pageviews.setText("已关注");
            pageviews.setTextColor(getResources().getColor(R.color.zt_slogan));
            pageviews.setBackground(getResources().getDrawable(R.drawable.topicgray_attention));
        }
        // Comment count from the string field: "12" gives "12 评论", while "0" or a value that is
        // not a number leaves the layout's default text.
        try {
            int par=Integer.parseInt(homePageListRowsBean.getComm_nums());
            if (par!=0){
                sourceName.setText(par+" 评论");
            }
        } catch (Exception e) {

        }

        // Opens the topic's detail screen, passing its id, its classify value and this row's index
        // in the hot list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(SeachTopicActivity.this, TopicDetailActivity.class);
                intent.putExtra("from_avos_push", false);
                intent.putExtra("_id", homePageListRowsBean.get_id());
                intent.putExtra("news_position_flag", "0");
                intent.putExtra("news_tab_id", homePageListRowsBean.getClassify());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        // Loads only the first photo; a topic with no photos keeps whatever image the layout
        // shows.
        if (homePageListRowsBean.getPhoto() != null && !homePageListRowsBean.getPhoto().isEmpty()) {

            GlideApp.with(this).load(GlideManager.getGlideUrl(this, homePageListRowsBean.getPhoto().get(0)))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(newsImg);
        }

        titleView.setText(homePageListRowsBean.getTitle());
        // A null count throws inside the try and is only logged, so the row still gets a title.
        try {
            if (!homePageListRowsBean.getComm_nums().equals("0")){
                commentsNumsView.setText(homePageListRowsBean.getComm_nums()+"人讨论");
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "viewHolder.date error");
        }

        return view;
    }



    /**
     * Called directly with a Message built by NetWork.NetWorkMessage rather than through a
     * Handler, so it runs on the caller's thread, which is the main thread for the search reply;
     * both refresh indicators are stopped after the switch whatever the code was.
     */
    public void handleMessage(Message msg) {

        try {
            switch (msg.what) {
                case LOAD_HEADER_SUCCESS:
                    // removeRepeat returns the list that is stored back and then drawn into the
                    // slider.
                    bigNewsBeanList = OkHttpUtils.removeRepeat(bigNewsBeanList);
                    addHeaderImageToSlider(bigNewsBeanList);
                    LogUtils.logi(TAG, "首页顶部大图新闻成功 bigNewsBeanList size", "" + bigNewsBeanList.size());
                    break;
                // Failure code, sent for network errors, reply parse errors and exceptions thrown
                // while building the request.
                case 387: //加载失败
                    LoadingLogoManager.getInstance().deactivate();
                    Toast.makeText(SeachTopicActivity.this, "网络信号不佳！", Toast.LENGTH_SHORT).show();
                    break;

                // Success code: the hot header, small ad, rows and empty view are all updated from
                // the reply just parsed.
                case 1365: //加载成功
                    //判断搜索内容
                    if(keyWord.isEmpty()){
                        hotLinearLayout.setVisibility(View.VISIBLE);
                    }else {
                        hotLinearLayout.setVisibility(View.GONE);
                    }
                    LoadingLogoManager.getInstance().deactivate();

                    // Drawn before the list refresh so the header's weather and rate cells match
                    // the latest small ad bean.
                    initSmallAd();
                    rowsBeanInterfaceList = OkHttpUtils.removeRepeat(rowsBeanInterfaceList);
                    LogUtils.log2i(TAG, "LOAD_SUCCESS...","","interfaceRowsBeanList size","" + rowsBeanInterfaceList.size());
                    newsAdapter.refreshData(rowsBeanInterfaceList);
                    newsAdapter.notifyDataSetChanged();
                    // The empty view shows exactly when de-duplication leaves no rows.
                    if (rowsBeanInterfaceList.size()>0){
                        searchEmptyView.setVisibility(View.GONE);
                    }else {
                        searchEmptyView.setVisibility(View.VISIBLE);
                    }
                    // Partners go to the fragment only when setTabFragment has supplied one.
                    if (mTabFragment != null) {
                        mTabFragment.setPartnersLayout(mTabFragment.getPage(), mPartnerBeanList, this);
                    }
                    break;

                default:
                    break;
            }
        }catch (Exception e){
            LogUtils.logi(TAG,"新闻列表 e" , e.getMessage());
        }

        // Stopping both indicators on every code means neither a pull-down nor a pull-up spinner
        // is left running after an error.
        refreshLayout.finishRefresh(); //关闭刷新
        refreshLayout.finishLoadMore(); //关闭加载更多
    }

    //跳转到新闻详情
    public void onListItemClick(int position) {

        // Turns an adapter position into a row and opens it according to its showtype string;
        // showtypes other than those handled below do nothing beyond the analytics event.
        LogUtils.log2i(TAG, "onListItemClick rowsBeanInterfaceList size", "" + rowsBeanInterfaceList.size(),"list size","" + position);

        // Adapter position 0 is the header, so position 1 maps to row 0; the header itself or an
        // index past the end returns at once.
        final int item_position = position - 1;
        if (item_position < 0 || item_position >= rowsBeanInterfaceList.size()) {
            return;
        }
        RowsBeanInterface rowsBean = rowsBeanInterfaceList.get(item_position);
        String showtype = rowsBean.getShowtype();
        LogUtils.log3i(TAG, "itembean position", "" + item_position, "showtype", showtype, "_id", rowsBean.get_id());
        // Every row except showtype "1" records an "open news" analytics event with the city, tab,
        // title and source; a failure here is only logged.
        if (!showtype.equals("1")) {
            try {
                JSONObject param = new JSONObject();
                param.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                param.put("新闻频道", tabName);
                param.put("新闻标题", rowsBean.getTitle());
                param.put("新闻来源", rowsBean.getSource_name());
                param.put("新闻作者", "");
                UserUtils.recordEvent(this, "打开新闻", param);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        // Plain news: a history entry is written first, and a non-numeric id or missing photo
        // makes that write fail silently without stopping the open call.
        if (showtype.equals("0")) {  //普通新闻
            try {
                HistoryDataSource.getInstance(SeachTopicActivity.this).createNewsHistory(Long.parseLong(rowsBean.get_id()), rowsBean.getSource_name(),
                        rowsBean.getTitle(), rowsBean.getPosttime(), rowsBean.getPhoto().get(0), rowsBean.getDoctype());
            } catch (Exception e) {
            }
            NewsUtils.openHeaadNews(SeachTopicActivity.this, rowsBean.get_id(), "0", tabName, tabtid, item_position - 1, rowsBean.getDoctype(),"搜索列表");
        } else if (showtype.equals("13")) {  //话题新闻
            try {
                HistoryDataSource.getInstance(SeachTopicActivity.this).createNewsHistory(Long.parseLong(rowsBean.get_id()), rowsBean.getSource_name(),
                        rowsBean.getTitle(), rowsBean.getPosttime(), rowsBean.getPhoto().get(0), rowsBean.getDoctype());
            } catch (Exception e) {
            }
            NewsUtils.openTopicNews(SeachTopicActivity.this, rowsBean.get_id(), "0", tabName, tabtid);
        } else if (showtype.equals("5")) { //视频直播
            String videoId = "";
            if (rowsBean instanceof TopNewsBean) {
                videoId = ((TopNewsBean) rowsBean).getVideo_id();
            } else if (rowsBean instanceof HomePageListRowsBean) {
                videoId = ((HomePageListRowsBean) rowsBean).getVideo_id();
            }
            videoId = BaseUtils.isEmptyStr(videoId) ? rowsBean.get_id() : videoId;
            NewsUtils.openVideoDetail(SeachTopicActivity.this, videoId, "0", tabName,"搜索列表");
        } else if (showtype.equals("5096") || showtype.equals("5097")) { //广告
            try {
                if (rowsBean.get_id().equals("0")) { //原生广告
                    List<AdBean> adList = new ArrayList<>();
                    // Gathers the ads with id "0" from the shared list, which the reply handler
                    // clears on each replacing load.
                    for (int i = 0; i < APIUtils.adBeanList.size(); i++) {
                        AdBean adBean = APIUtils.adBeanList.get(i);
                        if (adBean.get_id().equals("0"))
                            adList.add(adBean);
                    }
                    int adPosition = item_position;
                    // The ad index is the row index less one for each guide section in the whole
                    // list: row 3 with one guide section gives ad 2. An index outside adList
                    // throws and is caught outside.
                    for (int i = 0; i < rowsBeanInterfaceList.size(); i++) {
                        if (rowsBeanInterfaceList.get(i) instanceof GuideSectionBean) {
                            adPosition--;
                        }
                    }
                    NewsUtils.openActive(SeachTopicActivity.this, rowsBean.get_id(), adList.get(adPosition).getUrl(), rowsBean.getTitle());
                } else { //api广告
                    try {
                        if (rowsBean instanceof TopNewsBean) {
                            // A host containing either listed name opens in the app's guide view;
                            // other hosts go to the external browser when jump_type is "1",
                            // otherwise to the ad page. A URL with no host throws, and the error
                            // is logged.
                            if (Uri.parse(rowsBean.getUrl()).getHost().contains("newsportal.example") || Uri.parse(rowsBean.getUrl()).getHost().contains("mediaportal.example")) { //直接打开
                                NewsUtils.openGuideNews(SeachTopicActivity.this, ((TopNewsBean) rowsBean).getUrl());
                            } else { //对外域名
                                if (rowsBean.getJump_type().equals("1")) { //跳转到外浏览器
                                    NewsUtils.openExterNalBrowser(SeachTopicActivity.this, ((TopNewsBean) rowsBean).getUrl(), rowsBean.getJump_title());
                                } else { //跳转到广告页
                                    NewsUtils.openActive(SeachTopicActivity.this, rowsBean.get_id(), ((TopNewsBean) rowsBean).getUrl(), rowsBean.getTitle());
                                }
                            }
                        }
                        // Checked separately from the branch above, so a bean that is both kinds
                        // would be opened twice.
                        if (rowsBean instanceof HomePageListRowsBean) {
                            if (Uri.parse(rowsBean.getUrl()).getHost().contains("newsportal.example") || Uri.parse(rowsBean.getUrl()).getHost().contains("mediaportal.example")) { //直接打开
                                NewsUtils.openGuideNews(SeachTopicActivity.this, ((HomePageListRowsBean) rowsBean).getUrl());
                            } else { //对外域名
                                if (rowsBean.getJump_type().equals("1")) { //跳转到外浏览器
                                    NewsUtils.openExterNalBrowser(SeachTopicActivity.this, ((HomePageListRowsBean) rowsBean).getUrl(), rowsBean.getJump_title());
                                } else { //跳转到广告页
                                    NewsUtils.openActive(SeachTopicActivity.this, rowsBean.get_id(), ((HomePageListRowsBean) rowsBean).getUrl(), rowsBean.getTitle());
                                }
                            }

                        }
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "error" + e.getMessage());
                    }
                }
            } catch (Exception e) {
            }
            // Each ad click is also sent to analytics, even when opening the ad failed.
            try {
                UserUtils.setGoogleAnalytics("列表广告", "新闻", rowsBean.getTitle());
            } catch (Exception e) {
                LogUtils.logi(TAG,"列表广告统计出错");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The slider is created in onCreate, so returning to the screen restarts its auto-cycle.
        if (mSliderImage != null)
            mSliderImage.startAutoCycle();
    }

    private void showData() {

        // A Handler made on the main thread posts the first request 200 ms later; firstLoad makes
        // sure this path requests only once unless setFirstLoad arms it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (firstLoad) {
                    firstLoad = false;
                    try {
                        UserUtils.setGoogleAnalytics("刷新",tabName,"");
                    } catch (Exception e) {
                        LogUtils.logi(TAG,"列表广告统计出错");
                    }
                    okHttpPostRequest();
                }
            }
        }, 200);
    }

    @Override
    public void refreshData() {

        // Called through the TabFragment callback: after 200 ms it sets reLoad, resets the page to
        // 1 and starts the layout's auto refresh, whose onRefresh sends the request.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    reLoad = true;
                    LogUtils.logi(TAG, "refreshData 从头部数据重新加载 000");
                    LoadingLogoManager.getInstance().deactivate();
                    if (pullListView != null) {
                        currentPage = 1; //重新请求第一页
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
        // The lists are set to null after unregistering from nothing else but EventBus below, so
        // the bus is unregistered in the same call.
        super.onDestroy();
        bigNewsBeanList = null;
        rowsBeanInterfaceList = null;
        EventBus.getDefault().unregister(this);//不需要的时候进行反注册
    }


    /**
     * 检查当前的状态，返回要请求的页码
     */
    private <T> String setListCurState(List<T> list) {
        // Three cases: an empty list always means page "1" with fromStart set; a refresh in
        // progress also gives "1" and resets the markers but leaves currentPage for the reply to
        // reset; otherwise currentPage goes up, so page 2 becomes "3", and the last row's time and
        // id are recorded.
        if (list.size() <= 0) {
            fromStart = true;
            currentPage = 1;
            return "1";
        }
        String curPage = "";
        if (refreshLayout.isRefreshing()) {  //刷新
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            curPage = "1";
        } else { //加载更多
            fromStart = false;
            // Only rows that are RowsBeanInterface update lasttime and lastid; any other item
            // leaves the old markers in place.
            Object item = list.get(list.size() - 1);
            if (item instanceof RowsBeanInterface) {
                lasttime = ((RowsBeanInterface) item).getPosttime();
                lastid = ((RowsBeanInterface) item).get_id();
            }
            currentPage++;
            curPage = "" + currentPage;
        }
        return curPage;
    }

    /**
     * Builds the search parameters, sends them and parses the reply on the main thread, ending
     * with handleMessage and a success or failure code; every path sets isLoading back to true.
     */
    private void okHttpPostRequest() {
        try {
            // Must come first because it sets fromStart and currentPage, which the reply handler
            // below reads to choose between replacing and appending.
            final String listPage = setListCurState(rowsBeanInterfaceList);//当前所在的页面

            // 合作伙伴
            boolean isPartnerPage = (firstLoadPartner);

            // The keyword is trimmed before sending, so surrounding spaces do not change the
            // search; page comes from setListCurState, and version and platform are fixed values.
            Map<String,String> map = new HashMap<>();
            map.put("domain_id",CityEnum.CURRENT_CITY_TID + "");
            map.put("keyword",keyWord.trim());
            map.put("token",LoginUser.TOKEN);
            map.put("version","1110");
            map.put("page",listPage);
            map.put("sbID",BaseUtils.getImei(this));
            map.put("platform","5095");
            // The reply is observed on the main thread, so the view updates inside active and
            // onError may touch widgets directly.
            new ContentRepository().gambitSearch(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GlobalSubscriber<String>(SeachTopicActivity.this.getApplicationContext()) {
                        @Override
                        protected void active(String response) {
                            try {
                                firstLoadPartner = false;
                                LogUtils.logtolongi(TAG, "新闻列表 请求成功 response", new JSONObject(response).toString());

                                // A reply without a "data" object throws here and ends in the
                                // outer catch with the failure code.
                                JSONObject data = new JSONObject(response).getJSONObject("data");
                                try {
                                    is_page=data.getString("is_page");
                                } catch (Exception e) {
                                    is_page="0";
                                }
                                // Load-more stays enabled only while the server reports "1", so
                                // the last page stops further pull-up requests.
                                if (is_page.equals("1")){
                                    refreshLayout.setEnableLoadMore(true);
                                }else {
                                    refreshLayout.setEnableLoadMore(false);
                                }

                                // A replacing load empties the header news, the rows and the
                                // shared ad list before anything new is added, so results from an
                                // older search never mix with the new ones.
                                if (fromStart||reLoad){ //是刷新

                                        currentPage = 1; //重新请求第一页
                                        bigNewsBeanList.clear();
                                        rowsBeanInterfaceList.clear();
                                        APIUtils.adBeanList.clear();
                                    try {
                                        //获取顶部大图新闻
                                        JSONArray bigNewsArray = data.getJSONArray("bignews");
                                        if (bigNewsArray != null) {
                                            Type bigNewsType = new TypeToken<List<BigNewsBean>>() {
                                            }.getType();
                                            LogUtils.logi(TAG, "顶部大图新闻成功 bignewsArray len", "" + bigNewsArray.length());
                                            OkHttpUtils.addListRows(bigNewsBeanList, response, "bignews", fromStart, bigNewsType,"SeachTopicActivity",0);
                                            Message message = NetWork.NetWorkMessage(LOAD_HEADER_SUCCESS);
                                            handleMessage(message);
                                        }
                                    } catch (Exception e) {
                                        mSliderImage.setVisibility(View.GONE);
                                        LogUtils.logi(TAG, "顶部大图新闻 bignews 请求失败 e", e.getMessage());
                                    }

                                    reLoad = false; //关闭重新请求数据
                                }

                                // Result rows are parsed as TopicPageListRowsBean, which is the
                                // type onEventMainThread later casts rows to.
                                Type rowsType = new TypeToken<List<TopicPageListRowsBean>>() {}.getType();
                                try {
                                    LogUtils.logi(TAG,"keyWord"+keyWord);
                                    // Reads the array that matches the keyword state, so a reply
                                    // missing that key is logged here; addListRows below reads the
                                    // same key again.
                                    if (keyWord.isEmpty()){
                                        JSONArray hot_rows = data.getJSONArray("hot_rows");
                                    }else {
                                        JSONArray rows = data.getJSONArray("rows");
                                    }


                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "rows e", e.getMessage());
                                }

                                // Partners are read from "partners"."list"; any failure empties
                                // the partner list instead of keeping the old one.
                                try {
                                    //添加合作伙伴
                                    JSONObject mPartnersJson = data.getJSONObject("partners");
                                    if (mPartnersJson != null) {
                                        Type type = new TypeToken<ArrayList<PartnerBean>>() {
                                        }.getType();
                                        Gson gson = new Gson();
                                        mPartnerBeanList = gson.fromJson(mPartnersJson.getJSONArray("list").toString(), type);
                                        LogUtils.logi(TAG, "合作伙伴 mPartnerBeanList sie = " + mPartnerBeanList.size());
                                    }

                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "mPartnersJson e", e.getMessage());
                                    mPartnerBeanList.clear();
                                }

                                // The keyword picks the array: empty reads "hot_rows", otherwise
                                // "rows", both appended into the row list with the fromStart flag.
                                if (keyWord.isEmpty()) {
                                    OkHttpUtils.addListRows(rowsBeanInterfaceList, response, "hot_rows", fromStart, rowsType,"SeachTopicActivity",0);

                                }else {
                                    OkHttpUtils.addListRows(rowsBeanInterfaceList, response, "rows", fromStart, rowsType,"SeachTopicActivity",0);
                                }

                                LogUtils.logi(TAG, "fromStart"+fromStart);

                                // Only page-1 replies add top news, the guide section and the
                                // small ad; load-more replies add just the result rows.
                                if (fromStart) { //是刷新或者加载新的数据
                                    //添加置顶新闻
                                    Type topNewsType = new TypeToken<List<TopNewsBean>>() {
                                    }.getType();
                                    OkHttpUtils.addListRows(rowsBeanInterfaceList, response, "topnews", true, topNewsType,"SeachTopicActivity",0);
                                    try {
                                        //获取版块
                                        JSONArray guideArray = data.getJSONArray("guide");
                                        if (guideArray != null && guideArray.length() > 0) {
                                            GuideSectionBean guideSectionBean = new GuideSectionBean();
                                            Gson gson = new Gson();
                                            Type guideType = new TypeToken<List<GuideSectionBean.Data>>() {
                                            }.getType();
                                            guideSectionBean.setGuide(gson.fromJson(guideArray.toString(), guideType));
                                            guideSectionBean.setShowtype("guide");
                                            guideSectionBean.set_id("guide");
                                            LogUtils.logi(TAG, "新闻频道首页版块列表 guideArray len", "" + guideArray.length());
                                            // Inserted at index 0 so the guide section is the
                                            // first row, which is why the native ad lookup
                                            // subtracts guide sections from the row index.
                                            rowsBeanInterfaceList.add(0, guideSectionBean);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.logi(TAG, "新闻频道首页版块列表 e", e.getMessage());
                                    }
                                    //首页小图广告
                                    try {
                                        // Missing "smallad" throws and is logged, so the old small
                                        // ad beans stay as they were.
                                        JSONObject smallad = data.getJSONObject("smallad");
                                        if (smallad != null) {
                                            Type smallAdType = new TypeToken<NewsSmallAdBean>() {
                                            }.getType();
                                            Gson gson = new Gson();
                                            mNewsSmallAdBean = gson.fromJson(smallad.toString(), smallAdType);

                                            if (smallad.has("weather_ad")) {
                                                // An empty array "[]" is skipped because Gson cannot
                                                // turn an array into a WeatherAdBean; in that case
                                                // the earlier weather ad stays.
                                                if (!smallad.get("weather_ad").toString().equals("[]")) {
                                                    weatherAdBean = gson.fromJson(smallad.get("weather_ad").toString(), WeatherAdBean.class);
                                                }
                                            }
                                            LogUtils.logi(TAG, "新闻频道小图广告 smallad " + smallad.toString());
                                        }
                                    } catch (Exception e) {
                                        LogUtils.logi(TAG, "新闻频道小图广告 e", e.getMessage());
                                    }
                                }

                                // Load-more is enabled again before the success code is handled.
                                isLoading = true;
                                Message message = NetWork.NetWorkMessage(1365);
                                handleMessage(message);
                                LogUtils.logi(TAG, "发出消息1365");
                            } catch (Exception e) {
                                isLoading = true;
                                Message message = NetWork.NetWorkMessage(387);
                                handleMessage(message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (!"1".equals(listPage)) {
                                currentPage--;
                            }
                            isLoading = true;
                            Message message = NetWork.NetWorkMessage(387);
                            handleMessage(message);
                        }
                    });


        } catch (Exception e) {
            isLoading = true;
            Message message = NetWork.NetWorkMessage(387);
            handleMessage(message);
            LogUtils.logi(TAG, "新闻列表 请求失败 222 e", e.getMessage());
        }
    }

    /**
     * Binds the topic section, parses the array into HotTopic items and rebuilds the hot list in a
     * posted runnable, so the views change after the current main-thread work.
     */
    private void initHotTopic(JSONArray hotTopicArray) {
        initTopicView();
        LogUtils.logi(TAG, "hotTopicArray"+hotTopicArray.toString());
        final List<HotTopic> hotTopicList  = new ArrayList<>();
        Type topicType = new TypeToken<List<HotTopic>>() {
        }.getType();
        Gson gs = new Gson();
        // A malformed array is only logged here; the parse below is the one whose result is shown,
        // and it throws out of this method on the same input.
        try {
            List hotTopicList2 = gs.fromJson(hotTopicArray.toString(),topicType);
        } catch (Exception e) {
            LogUtils.logi(TAG, "error"+hotTopicArray.toString());
            LogUtils.logi(TAG, "json error"+e.getMessage());
        }

        final List<HotTopic> list = gs.fromJson(hotTopicArray.toString(), topicType);
        LogUtils.logi(TAG, "list"+list.size());
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                linearLayout.removeAllViews();
                // Rows are added from the last item back to the first, so for three topics indexes
                // 2, 1, 0 are added in that order and index 0 ends up at the bottom.
                for (int i = list.size()-1; i >=0 ; i--) {

                    View mtv = createView2(i,list);
                    linearLayout.addView(mtv);
                }
            }
        });

    }
    //初始化头部大图
    private void addHeaderImageToSlider(List<BigNewsBean> bigNewsList) {
        // Clears the old slides, sets visibility from the list size and adds one text slide per
        // item; the loop stops at the first item with no photo list or an empty first image URL,
        // so items 0 and 1 with photos and item 2 without give two slides.
        if (mSliderImage != null) {
            mSliderImage.removeAllSliders();
            mSliderImage.startAutoCycle();
            final int picsSize = bigNewsList.size();

            if (picsSize > 0) {
                mSliderImage.setVisibility(View.VISIBLE);
            } else {
                mSliderImage.setVisibility(View.GONE);
            }
            mSliderImage.setDrawingCacheEnabled(true);
            if (picsSize <= 0) return;
            //遇到没有图片的新闻时停止添加
            for (int i = 0; i < picsSize && bigNewsList.get(i).getPhoto() != null; i++) {
                String imageUrl = bigNewsList.get(i).getPhoto().get(0);
                String adUrl=bigNewsList.get(i).getUrl();
                if (BaseUtils.isEmptyStr(imageUrl)) break;
                TextSliderView textSliderView = new TextSliderView(this);
                // Kept final so the click listener opens this item, which is passed as an
                // AdsInterface.
                final AdsInterface adsDetail=bigNewsList.get(i);
                textSliderView.image(imageUrl).description(bigNewsList.get(i).getTitle())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .empty(R.drawable.base_load_big_img)
                        .error(R.drawable.base_load_big_img)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                NewsUtils.openAds(SeachTopicActivity.this, adsDetail, "newslist");
                            }
                        });

                // The slide's bundle holds the title, URL, source name and image URL of the item.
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
        // Stored so that successful loads can push partners to this fragment.
        mTabFragment = tabFragment;
    }

    public String getTabtid() {
        return tabtid;
    }

    @Override
    public void setTabtid(String tabtid) {
        // Read by initTopicView and passed along when news items are opened.
        this.tabtid = tabtid;
    }

    public String getParentTabtid() {
        return parentTabtid;
    }

    @Override
    public void setParentTabtid(String tabtid) {
        this.parentTabtid = tabtid;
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
        // Setting this to true before showData's runnable fires lets it request; once it has fired
        // the flag is false.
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
     * Fills the weather cell: with a weather ad that has a photo it shows that ad and opens its
     * URL on click, otherwise it hides the image and shows a default title. The weather code is
     * parsed as an integer, so a non-numeric code throws into initSmallAd's catch; low 12 and high
     * 20 show as "12°C-20°C".
     */
    private void initAdsWeather(LinearLayout linearLayout, int gravity) {
        LinearLayout adWeather = (LinearLayout) View.inflate(this, R.layout.layout_weather_ads, null);
        adWeather.setGravity(gravity);
        ImageView ivWeatherAd = adWeather.findViewById(R.id.weather_ads_img);
        TextView tvAdTitle = adWeather.findViewById(R.id.ads_title);
        WeatherIconView imageWeatherIcon = adWeather.findViewById(R.id.imageWeatherIcon);
        TextView antherTv2 = adWeather.findViewById(R.id.weatherLowTemp);


        if (weatherAdBean != null && weatherAdBean.getPhoto() != null && weatherAdBean.getPhoto().size() > 0) {
            GlideApp.with(this).load(weatherAdBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(ivWeatherAd);
            tvAdTitle.setText(weatherAdBean.getTitle());

            adWeather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtils.openGuideNews(SeachTopicActivity.this, weatherAdBean.getUrl());
                }
            });
        } else {
            ivWeatherAd.setVisibility(View.GONE);
            tvAdTitle.setText("今日天气");
        }
        setWeatherIcon(imageWeatherIcon, Integer.parseInt(mNewsSmallAdBean.getWeather().code));
        antherTv2.setText(mNewsSmallAdBean.getWeather().low + "°C-" + mNewsSmallAdBean.getWeather().high + "°C");
        // The container's old children are removed so repeated loads show one cell, not a pile.
        linearLayout.removeAllViews();
        linearLayout.addView(adWeather);
    }

    /**
     * Fills the rate cell from the small ad bean; it is clickable only when the bean's URL is not
     * empty, and the image is hidden when there is no photo.
     */
    private void initRateWeather(LinearLayout linearLayout, int gravity) {
        LinearLayout rateWeather = (LinearLayout) View.inflate(this, R.layout.layout_rate_ads, null);
        rateWeather.setGravity(gravity);
        ImageView ivWeatherAd = rateWeather.findViewById(R.id.rete_ads_img);
        TextView tvAdTitle = rateWeather.findViewById(R.id.tate_ads_title);
        TextView tvAnther2 = rateWeather.findViewById(R.id.exchangeRate);
        if (!TextUtils.isEmpty(mNewsSmallAdBean.getUrl())) {
            rateWeather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtils.openGuideNews(SeachTopicActivity.this, mNewsSmallAdBean.getUrl());
                }
            });
        }
        if (mNewsSmallAdBean.getPhoto() != null && mNewsSmallAdBean.getPhoto().size() > 0) {
            GlideApp.with(this).load(mNewsSmallAdBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(ivWeatherAd);
        } else {
            ivWeatherAd.setVisibility(View.GONE);
        }
        tvAdTitle.setText(mNewsSmallAdBean.getTitle());
        tvAnther2.setText(mNewsSmallAdBean.getRate());
        linearLayout.removeAllViews();
        linearLayout.addView(rateWeather);

    }

    private void initSmallAd() {
        try {
            // Needs both the header and a parsed small ad; without either it returns and the area
            // keeps its layout visibility.
            if (headerView == null || mNewsSmallAdBean == null) return;
            calendarWeatherRate = headerView.findViewById(R.id.calendar_weather_rate);
            LinearLayout adsLeft = (LinearLayout) calendarWeatherRate.findViewById(R.id.ads_left);
            LinearLayout adsRight = (LinearLayout) calendarWeatherRate.findViewById(R.id.ads_right);
            // "left" puts the rate cell left and the weather cell right; any other value swaps
            // them. Any exception is logged, and the area is not made visible in that case.
            if (mNewsSmallAdBean.getRateWeather().equals("left")) {
                initAdsWeather(adsRight, Gravity.RIGHT);
                initRateWeather(adsLeft, Gravity.LEFT);
            } else {
                initAdsWeather(adsLeft, Gravity.LEFT);
                initRateWeather(adsRight, Gravity.RIGHT);
            }
            calendarWeatherRate.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.logi(TAG, "initSmallAd e" + e.getMessage());
        }
    }

    //设置天气图标
    private void setWeatherIcon(WeatherIconView weatherIconView, int weatherId) {
        // Maps the numeric weather code to an icon by set membership: 8 falls in 5 to 12 and gets
        // rain, 27 falls in 26 to 28 and gets cloud, and a code in none of the sets, such as 20,
        // gets the last icon.
        if (weatherId == 3 || weatherId == 4 ||
                (weatherId >= 37 && weatherId <= 39) || weatherId == 45 ||
                weatherId == 47) {
            weatherIconView.setIconResource(DataUtil.getString(getResources(),
                    R.string.wi_thunderstorm));
        } else if ((weatherId >= 5 && weatherId <= 12) || weatherId == 35 || weatherId == 40) {
            weatherIconView.setIconResource(DataUtil.getString(getResources(), R.string.wi_rain));
        } else if (weatherId >= 13 && weatherId <= 18 || weatherId >= 41 && weatherId <= 43 ||
                weatherId == 46) {
            weatherIconView.setIconResource(DataUtil.getString(getResources(), R.string.wi_snow));
        } else if (weatherId >= 26 && weatherId <= 28) {
            weatherIconView.setIconResource(DataUtil.getString(getResources(), R.string.wi_cloud));
        } else if (weatherId == 29 || weatherId == 30 || weatherId == 44) {
            weatherIconView.setIconResource(DataUtil.getString(getResources(),
                    R.string.wi_wu_partlycloudy));
        } else {
            weatherIconView.setIconResource(DataUtil.getString(getResources(),
                    R.string.wi_day_snow_thunderstorm));
        }
        // Each icon gets the same size and the theme's main text color.
        weatherIconView.setIconSize(13);
        weatherIconView.setIconColor(BaseUtils.getTextMainColor(this));

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back.
        outState.putString("tabtid", tabtid);
        outState.putString("cateid", parentTabtid);
    }

    @Override
    public void ateetion(String sopid, final TextView textView){//关注话题

        // A label that already reads followed makes the click do nothing, so no second request is
        // sent.
        if (textView.getText().equals("已关注")){
            return;
        }
        // Signed-in users send the follow request; others are shown the login dialog and nothing
        // is sent.
        if (BaseUtils.isUserLogin(this)) {
            LogUtils.logi(TAG,"话题收藏sopid"+sopid);
            Map<String,String> map = new HashMap<>();
            map.put("token",LoginUser.TOKEN);
            map.put("sbID",BaseUtils.getImei(this));
            map.put("nid",sopid);
            map.put("type","gambit");
            // Sends the topic id as "nid" with type "gambit"; the label turns to the followed
            // style only when the server call succeeds.
            new ContentRepository().userKeepAdd(map,this)
                    .subscribe(new GlobalSubscriber<JSONObject>(this, null) {
                        @Override
                        protected void active(JSONObject response) {
                            textView.setText("已关注");
                            textView.setTextColor(getResources().getColor(R.color.zt_slogan));
                            textView.setBackground(getResources().getDrawable(R.drawable.topicgray_attention));
                        }

                    });
        }else {
            new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
        }
    }

    private void okHttpGetNavi(){
        // Fetches the topic navigation list for the fixed classify id; its reply is what allows
        // the all-topics screen to open.
        Map<String,String> map = new HashMap<>();
        map.put("token",LoginUser.TOKEN);
        map.put("sbID",BaseUtils.getImei(this));
        map.put("version","1110");
        map.put("classify","1509604812");
        map.put("typeid","0");
        map.put("domain_id",""+ CityEnum.CURRENT_CITY_TID);
        map.put("version","0");
        map.put("page","1");
        map.put("platform","5095");
        new NewsListRepository(getApplicationContext()).rowslist(map)
                .subscribe(new GlobalSubscriber<List<NewsNaviBean>>() {
                    @Override
                    protected void active(List<NewsNaviBean> response) {
                        // Clearing before addAll replaces the old list instead of appending to it.
                        naviBeanList.clear();
                        naviBeanList.addAll(response);
                    }
                });
    }






    /**
     * Handles only events whose msg equals 1006: getPosition carries a topic id, and the first row
     * with that id has its follow flag and count changed before the adapter is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        LogUtils.logi(TAG,event.getMsg()+ "   "+event.getPosition()+ "  "+event.getIsKeep());
        if (event.getMsg()==1006){
            String id=event.getPosition();
            for (int i=0;i<rowsBeanInterfaceList.size();i++){
                if (rowsBeanInterfaceList.get(i).get_id().equals(id)){
                    // The cast relies on result rows being parsed as TopicPageListRowsBean in the
                    // search reply.
                    TopicPageListRowsBean topicPageListRowsBean=(TopicPageListRowsBean)rowsBeanInterfaceList.get(i);
                    LogUtils.logi(TAG,i+ "   "+event.getIsKeep());
                    // "2" clears the follow flag and lowers the count, "1" sets it and raises it:
                    // "5" becomes "4" or "6". Any other value leaves the row as it was, and an
                    // empty count string is never changed.
                    if (event.getIsKeep().equals("2")) {//取消关注
                        topicPageListRowsBean.setIskeep("0");
                        String comm_nums=topicPageListRowsBean.getComm_nums();
                        if (!comm_nums.isEmpty()){
                            int count= Integer.parseInt(comm_nums);
                            if (count>=0){
                                count-=1;
                                topicPageListRowsBean.setComm_nums(count+"");
                            }

                        }
                    }else if(event.getIsKeep().equals("1")){//加关注
                        topicPageListRowsBean.setIskeep("1");
                        String comm_nums=topicPageListRowsBean.getComm_nums();
                        if (!comm_nums.isEmpty()){
                            int count= Integer.parseInt(comm_nums);
                            if (count>=0){
                                count+=1;
                                topicPageListRowsBean.setComm_nums(count+"");
                            }
                        }
                    }
                    // The changed bean is written back and the whole list handed to the adapter;
                    // the loop stops at the first match.
                    rowsBeanInterfaceList.set(i,topicPageListRowsBean);
                    newsAdapter.refreshData(rowsBeanInterfaceList);
                    break;
                }
            }
        }
    }
}
