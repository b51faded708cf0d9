/*
 * Shows the search screen: a header inside a ListView holds three type tabs, hot and history
 * keyword chips and a banner ad, with a paged result list under it, and a chosen keyword is sent
 * on to a result screen. onCreate reads the intent extras, picks the active tab, loads the
 * category menu and then requests page 1 from LifeRepository.searchHistory. Each response is
 * parsed into mHistorySearchBean and historyJson and passed straight to handleMessage, which fills
 * the chips, the banner and the adapter. searchType is shared by every step: it is the catid sent
 * to the server, decides what a list tap opens and what the next screen receives, and the tabs,
 * dropInit and the category popup can all change it. The isLoading, isPulldown and is_page flags
 * and the page counter control paging: a tab switch restarts at page 1, and load-more asks for the
 * next page only while the last response reported more pages.
 */
package au.com.valtevio.today;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.life.YellowPageFragment;
import au.com.valtevio.today.adapters.life.LifeSortAdapter;
import au.com.valtevio.today.adapters.news.RelevantHotAdapter;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.beans.news.HistorySearchBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.HotNewsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.KeyWordView;
import au.com.valtevio.today.views.MyPopupWindow;
import au.com.valtevio.today.views.SearchEditText;
import au.com.valtevio.today.views.SmartListViewHead;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索模块主界面，包括热词和历史记录展示
 */
public class SearchActivity extends SwipeActivity {
    private static final String TAG = "SearchActivity";
    /**
     * hotKey shows the server's hot keywords from tags_rows; historyKey shows keywords stored on
     * the device for the current searchType, filled in updateTypeImage.
     */
    private KeyWordView hotKey, historyKey;
    private TextView headTV;
    private SearchEditText edit;
    private ListView m_hot_list;
    RelevantHotAdapter hotAdapter;
    private HistorySearchBean mHistorySearchBean;
    private SmartRefreshLayout refreshLayout;

    private TextView tabtitleNews,tabtitleLife,tabtitleDescount;
    private View lineNews,lineLife,lineDescount;

    private TextView m_hot_news_title;
    private LinearLayout m_ll_banner;
    private View headerView;
    /**
     * Category picker popup. It is built once in dropInit and anchored under the layout_id bar.
     */
    private MyPopupWindow mPopSchool;
    TextView m_tv_school_name;

    private View head;
    private View divider;

    /**
     * Index into lifeSchoolList of the selected category, set in dropInit and by the popup grid,
     * and passed to SearchByTypeActivity as positionX.
     */
    int positionX = 0;
    int position = -1;


    /**
     * Values seen in this class are 1 (news tab), 2 (life tab), 6848 (discount tab), 5 and 0, or a
     * category id that dropInit or the popup writes in. It is read again on every request, tap and
     * search, so a change takes effect at once.
     */
    private int searchType = 1; // 传递 1.资讯
    /**
     * Sent to SearchByTypeActivity as "type". updateTypeImage sets it to search_news, search_life
     * or search_descount to match the active tab.
     */
    private String pageType = "search_news";
    /**
     * Caller tag from the "from_tag" extra. "HomeLifeTabFragment" stops updateTypeImage from
     * switching tabs, and YellowPageFragment.TAG picks a different default category in dropInit.
     */
    private String fromTag = "MainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // initView must run before anything else here: it assigns every view field and reads the
        // intent extras that the code below depends on. Its exceptions are swallowed, so a failure
        // leaves later view fields null.
        try {
            initView();
        }catch (Exception e){

        }
        try {
            // A caller of MainActivity gets the discount tab (index 3) for any searchType other
            // than 1. Any other caller passes searchType as the tab index, so 2 selects the life
            // tab, while 6848 falls into updateTypeImage's default case and selects no tab.
            if(fromTag.equals("MainActivity")){
                if(searchType==1){
                    updateTypeImage(0);
                }else{
                    updateTypeImage(3);
                }
            }else{
                updateTypeImage(searchType);
            }
        }catch (Exception e){
            updateTypeImage(0);
        }

        /**
         * 隐藏搜索引导 取消导航页
         */
        if(searchType == 2|| getIntent().hasExtra("lifeType")){
            // The news/life/discount tab row is hidden whenever a life search is requested or the
            // caller passed a lifeType extra at all.
            headerView.findViewById(R.id.layout_tab_type).setVisibility(View.GONE);
        }
        // Pull-to-refresh is switched off. Only load-more paging and the tab clicks trigger
        // further requests.
        refreshLayout.setEnableRefresh(false);
        // Makes the first request ask for page 1 and replace the list contents.
        isPulldown = true;
        // dropInit runs before the first request because it may replace searchType with the catid
        // of the default category.
        dropInit();
        okHttpGetSearchHistory(searchType);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Wires the list, refresh layout, header tabs, search box and keyword views, then reads the
     * "lifeType", "from_tag" and "key_word" extras. Listeners are attached before the extras are
     * read, but they only use searchType when they fire, so they see the final value.
     */
    private void initView(){
        refreshLayout = findViewById(R.id.refreshLayout);
        m_hot_list = findViewById(R.id.hot_list);

        // Ties scrolling of m_hot_list to the refresh layout's load-more.
        AutoLoadMore.autoLoad(m_hot_list,refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // isLoading works as a one-request-at-a-time guard. It is cleared here and set
                // back to true on both the success and failure paths of okHttpGetSearchHistory. A
                // second load-more while a request is still running is finished straight away.
                if (isLoading) {
                    isLoading = false;
                    // 翻页
                    if (is_page.equals("1")) {
                        okHttpGetSearchHistory(searchType);
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts from page 1, so the response replaces the list instead of appending.
                isPulldown = true;
                okHttpGetSearchHistory(searchType);
            }
        });

        refreshLayout.setRefreshHeader(new SmartListViewHead(SearchActivity.this));
        refreshLayout.setHeaderHeight(80);

        /**
         * listview 头部view
         */
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_search_heard, null);
        // The header takes ListView position 0, so every adapter row sits one position higher in
        // click callbacks.
        m_hot_list.addHeaderView(headerView);
        /**
         * listview adapter
         */
        hotAdapter = new RelevantHotAdapter(SearchActivity.this);

        m_hot_list.setAdapter(hotAdapter);

        /**
         * listview 点击
         */
        m_hot_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position 0 is the header itself. Row n of the adapter arrives as position n + 1,
                // hence the -1 below.
                if (position>0) {
                    final HotNewsBean hotNewsBean = (HotNewsBean) hotAdapter.getItemRev(position - 1);
                    if (hotNewsBean==null)return;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("新闻标题",hotNewsBean.getTitle());
                        // Analytics failure is only logged and does not stop the item from
                        // opening.
                        UserUtils.recordEvent(   SearchActivity.this,"打开相关新闻", object);
                    } catch (Exception e) {
                        LogUtils.logi("SearchActivity", "recordEvent e", e.getMessage());
                    }

                    // News, discount and type 5 rows open the row's redirect URL. Every other type
                    // opens a life detail page keyed by the row's classify id.
                    if (searchType == 1||searchType ==6848||searchType ==5) {
                        NewsUtils.openGuideNews(SearchActivity.this, hotNewsBean.getRedicurl());
                    }else {
                        // A classify that is missing, not numeric, or 0 or lower leaves classifyID
                        // at 0, and the tap does nothing.
                        int classifyID = 0;
                        try {
                            classifyID = Integer.parseInt(hotNewsBean.getClassify());
                        }catch (Exception e){

                        }
                        if(classifyID>0){
                            LifeUtils.openLifeInfo(SearchActivity.this, hotNewsBean.get_id(), classifyID, TidUtils.getTname(classifyID), TidUtils.getTypeByTid(classifyID),"");
                        }
                    }
                }
            }
        });

        /**
         * intent过来的搜索类型和关键字
         */
        LogUtils.logi("SearchActivity", "搜索类型 searchType", headerView+"");
        // getExtras() returns null when the intent carries no extras. The call then throws, the
        // catch logs it, and searchType 1, fromTag "MainActivity" and an empty keyWord stay in
        // effect.
        try{
            searchType = getIntent().getExtras().getInt("lifeType",1);
            fromTag = getIntent().getExtras().getString("from_tag","MainActivity");
            keyWord = getIntent().getExtras().getString("key_word","");
        }catch (Exception e){
            LogUtils.logi("SearchActivity", "initView e", e.getMessage());
        }
        // Provisional value: updateTypeImage in onCreate overwrites pageType when it selects a
        // tab.
        pageType = searchType==1?"search_news":"search_life";

        tabtitleNews = headerView.findViewById(R.id.tv_tabtitle_news);
        lineNews = headerView.findViewById(R.id.line_tab_news);
        headerView.findViewById(R.id.layout_tab_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab clicks do nothing when that tab is already active. Otherwise they switch the
                // type, set isPulldown and reload from page 1.
                if (searchType!=1){
                    updateTypeImage(0);
                    isPulldown = true;
                    okHttpGetSearchHistory(searchType);

                }
            }
        });
        tabtitleLife = headerView.findViewById(R.id.tv_tabtitle_life);
        lineLife = headerView.findViewById(R.id.line_tab_life);
        headerView.findViewById(R.id.layout_tab_life).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType!=2){
                    updateTypeImage(2);
                    isPulldown = true;
                    okHttpGetSearchHistory(searchType);
                }
            }
        });
        tabtitleDescount = headerView.findViewById(R.id.tv_tabtitle_descount);
        lineDescount = headerView.findViewById(R.id.line_tab_descount);
        headerView.findViewById(R.id.layout_tab_descount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType!=6848){
                    updateTypeImage(3);
                    isPulldown = true;
                    okHttpGetSearchHistory(searchType);

                }
            }
        });


        head = findViewById(R.id.layout_id);
        divider = headerView.findViewById(R.id.divider);


        StatusBarUtils.setWindowStatusBarColorGray(this);

        headTV = (TextView) findViewById(R.id.headTV);
        headTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 搜索框
          */
        edit = (SearchEditText) findViewById(R.id.edit);
        edit.setIconPosition(SearchEditText.IconPosition.Left);

        edit.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                String kd = edit.getText().toString();
                LogUtils.logi("SearchActivity", "搜索 kd", kd);
                if (!BaseUtils.isEmptyStr(kd)) {
                    startActivityByKd(kd);
                    LogUtils.logi("SearchActivity", "搜索 lifeType", searchType+"");
                }
            }
        });
        // "搜一搜！" is the hint text that dropInit sets on the box. A caller passing it back as
        // key_word is treated as having no keyword, so the box stays empty.
        if (!keyWord.isEmpty()&&!keyWord.equals("搜一搜！")){
            edit.setText(keyWord);
        }

        // The keyboard is shown 200 ms later, after the view is laid out. onDestroy clears this
        // handler, so the runnable cannot run after the activity is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard(edit,SearchActivity.this);

            }
        },200);

        /**
         * 热门搜索 控件
         */
        hotKey = (KeyWordView) headerView.findViewById(R.id.key);
        historyKey = (KeyWordView) headerView.findViewById(R.id.history);
        /**
         * banner广告 控件
         */
        m_ll_banner = headerView.findViewById(R.id.ll_banner);

        /**
         * 热门新闻 控件
         */
        m_hot_news_title = headerView.findViewById(R.id.hot_news_title);
        // Type 5 keeps the layout's own title text. Types 2 and every other value except 1, 6848
        // and 5 share "最近访问". handleMessage repeats this choice because tabs and dropInit can
        // change searchType after this point.
        try{
            if(searchType==1){
                m_hot_news_title.setText("热门新闻");
            }else if(searchType==6848){
                m_hot_news_title.setText("热门折扣");
            }else if(searchType==2){
                m_hot_news_title.setText("最近访问");
            }else if(searchType!=5){
                m_hot_news_title.setText("最近访问");
            }

        }catch (Exception e){
            m_hot_news_title.setText("热门新闻");
        }
    }

    /**
     * 获取搜索历史数据
     */
    private void okHttpGetSearchHistory(int catid) {
        // Fetches one page of hot results and keyword data for the given catid. The page number
        // comes from setListCurState unless isPulldown forces page 1.
        String page = "1";
        try {
            // Before the first response mHistorySearchBean is null, so this throws and page stays
            // "1". The call also advances the page field as a side effect, which the isPulldown
            // branch below then resets to 1.
            page = setListCurState(mHistorySearchBean.getRows());
        } catch (Exception e) {

        }

        if (isPulldown) {
            this.page = 1;
            page = "1";
        }
        // Captured so onError knows which page failed. Example: page advanced from 2 to 3 for a
        // load-more, the request fails, and the counter is decremented back to 2 so the next
        // load-more asks for page 3 again.
        final String sentPage = page;

        // Request body: the category id, the current city id, a fixed client version, the device
        // id from BaseUtils.getImei, the page number and the login token.
        Map<String, String> params = new HashMap<>();
        params.put("catid", catid + "");
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("version", "1110");
        params.put("sbID", BaseUtils.getImei(this));
        params.put("page", page);
        params.put("token", LoginUser.TOKEN);

        // observeOn(AndroidSchedulers.mainThread()) delivers results on the UI thread, which is
        // why handleMessage can touch views when called directly rather than through a Handler.
        new LifeRepository().searchHistory(params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        try {
                            // Both indicators are finished on every response, whichever one
                            // started the request.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();

                            Type type = new TypeToken<HistorySearchBean>() {
                            }.getType();
                            // historyJson keeps the raw data object because handleMessage reads
                            // the "banner" object from it, and is_page is read from it below.
                            historyJson = jsonObject.getJSONObject("data");

                            mHistorySearchBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), type);
                            // The Message is passed to handleMessage directly. It never goes
                            // through the Handler queue.
                            Message msg = new Message();
                            msg.what = 0;
                            handleMessage(msg);
                            // Re-enables load-more. is_page is read after the list is updated, so
                            // a response without "is_page" throws into the catch below after the
                            // rows are already shown.
                            isLoading = true;
                            is_page = historyJson.getString("is_page");
                        } catch (Exception e) {
                            // A parse failure re-enables load-more and drops the page-1 mode.
                            // handleMessage only acts on what == 0, so what == 1 changes nothing
                            // on screen.
                            isLoading = true;
                            isPulldown=false;

                            Message msg = new Message();
                            msg.what = 1;
                            handleMessage(msg);
                            LogUtils.logi("SearchActivity", "搜索关键字请求失败 e", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page 1 leaves the counter alone, because setListCurState never
                        // advanced it.
                        if (!"1".equals(sentPage)) {
                            SearchActivity.this.page--;
                        }
                        isLoading = true;
                        isPulldown=false;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        super.onError(e);
                    }
                });
    }

    /**
     * 计算下一页页码，列表为空时返回第一页
     */
    private <T> String setListCurState(List<T> list) {
        // Returns the next page number as a string. An empty previous page gives "1" and leaves
        // the page field unchanged. Otherwise the field is reset to 1 while a refresh is running,
        // or incremented: after page 1 has loaded, a load-more makes it 2 and returns "2". Only
        // the list's size is used.
        if (list.size() <= 0) {
            return "1";
        }
        if (refreshLayout.isRefreshing()) {
            page = 1;
        } else {
            page++;
        }
        return "" + page;
    }


    /**
     * Handles only what == 0: it sets up both keyword views, fills the hot chips with tags_rows,
     * rebuilds the banner, and then refreshes the result list and section title from
     * mHistorySearchBean. It must run after mHistorySearchBean and historyJson have been set from
     * the same response.
     */
    public void handleMessage(Message message) {
        if (message.what == 0) {
            // Both views are set up again on every response, so their catId always follows the
            // searchType current at that time.
            initKeyWordView(hotKey, "热门搜索", onKeySelectListener, true);
            hotKey.initData(mHistorySearchBean.getTags_rows());
            initKeyWordView(historyKey, "历史搜索", onKeySelectListener, false);

            /**
             * 广告部分
             */
            final HomePageListRowsBean bean = new HomePageListRowsBean();
            try {
                // Clearing first keeps repeated loads (tab switches, later pages) from stacking
                // banners. When the response has no "banner" object, getJSONObject throws, the
                // error is logged, and the banner area stays empty.
                m_ll_banner.removeAllViews();
                JSONObject ad = historyJson.getJSONObject("banner");
                bean.set_id(ad.getString("_id"));
                bean.setTitle(ad.getString("title"));
                // The banner carries a single photo, so showType5097View always takes its
                // one-image branch for it.
                List<String> photo = new ArrayList<>();
                photo.add(ad.getString("photo"));
                bean.setPhoto(photo);
                bean.setUrl(ad.getString("url"));
                View bannerView = showType5097View(bean, m_ll_banner);

                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // An ad whose _id is "0" opens through NewsUtils.openActive with its
                            // id, URL and title. Any other id opens its URL as a guide page.
                            // Errors are swallowed, so a failed open does not stop the analytics
                            // call below.
                            if (bean.get_id().equals("0")) {
                                List<AdBean> adBeans = new ArrayList<>();
                                for (int i = 0; i < APIUtils.adBeanList.size(); i++) {
                                    AdBean adBean = APIUtils.adBeanList.get(i);
                                    if (adBean.get_id().equals("0")) {
                                        adBeans.add(adBean);
                                    }
                                }
                                NewsUtils.openActive(SearchActivity.this, bean.get_id(), bean.getUrl(), bean.getTitle());
                            } else {
                                NewsUtils.openGuideNews(SearchActivity.this, bean.getUrl());
                            }
                        } catch (Exception e) {
                        }
                        // Analytics runs in its own try, so a failure there is only logged.
                        try {
                            UserUtils.setGoogleAnalytics("列表广告", "搜索", bean.getTitle());
                        } catch (Exception e) {
                            LogUtils.logi("SearchActivity", "列表广告统计出错");
                        }
                    }
                });
                m_ll_banner.addView(bannerView);
            } catch (Exception e) {
                LogUtils.logi("SearchActivity", "json error" + e.getMessage());
            }

            try {
                // Page 1 (a tab switch or the first load) goes through refreshAdapter and an
                // explicit notify. Later pages go through setDate.
                if(isPulldown) {
                    hotAdapter.refreshAdapter(mHistorySearchBean.getRows());
                    hotAdapter.notifyDataSetChanged();
                }else {
                    hotAdapter.setDate(mHistorySearchBean.getRows());
                }

                // Same title choice as in initView, using the searchType current after tabs or the
                // category popup may have changed it.
                if(searchType==1){
                    m_hot_news_title.setText("热门新闻");
                }else if(searchType==6848){
                    m_hot_news_title.setText("热门折扣");
                }else if(searchType==2){
                    m_hot_news_title.setText("最近访问");
                }else if(searchType!=5){
                    m_hot_news_title.setText("最近访问");
                }

            } catch (Exception e) {
                m_hot_news_title.setText("热门新闻");
            }
            // Cleared only after the rows are applied, so the next load-more asks for the advanced
            // page and is handled as a later page.
            isPulldown=false;
        }
    }

    /**
     * Inflates the big-thumbnail ad row with attachToRoot false, so the caller adds it to parent
     * itself. An _id of "0" hides the title_lv area. One photo fills the single image. Two or more
     * photos use the three-slot strip, and with exactly two the third slot turns INVISIBLE so it
     * keeps its space. No photos hides the whole row.
     */
    private View showType5097View(HomePageListRowsBean rowsBean, ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_list_ads_big_thumbnail, parent, false);

        if (rowsBean.get_id().equals("0")) {
            view.findViewById(R.id.title_lv).setVisibility(View.GONE);
        }

        TextView titleView = view.findViewById(R.id.ads_title);

        titleView.setText(rowsBean.getTitle());

        ImageView imgImageView = view.findViewById(R.id.imageAds);
        LinearLayout imgListLayout = view.findViewById(R.id.llAds);

        if (rowsBean.getPhoto().size() > 0) {
            if (rowsBean.getPhoto().size() == 1) {
                imgImageView.setVisibility(View.VISIBLE);
                imgListLayout.setVisibility(View.GONE);

                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this, rowsBean.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .fitCenter()
                        .into(imgImageView);
            } else {
                imgImageView.setVisibility(View.GONE);
                imgListLayout.setVisibility(View.VISIBLE);

                ImageView imgImageOne = view.findViewById(R.id.news_item_image);
                ImageView imgImageTwo = view.findViewById(R.id.news_item_image_2);
                ImageView imgImageThree = view.findViewById(R.id.news_item_image_3);

                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this, rowsBean.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .fitCenter()
                        .into(imgImageOne);

                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this, rowsBean.getPhoto().get(1)))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .fitCenter()
                        .into(imgImageTwo);

                if (rowsBean.getPhoto().size() > 2) {
                    GlideApp.with(this)
                            .load(GlideManager.getGlideUrl(this, rowsBean.getPhoto().get(2)))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(imgImageThree);
                } else {
                    imgImageThree.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }
        // Gets the same photo count that chose the layout above.
        Ads5097Util.resetStyle(view, rowsBean.getInvestor(), rowsBean.getComm_nums(), rowsBean.getPhoto().size());
        return view;
    }

    /**
     * Tints the drawable with the app theme colour before setting it on imageView.
     */
    private void setImageViewDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(BaseUtils.tintDrawable(drawable, ColorStateList.valueOf(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR))));
    }


    /**
     * 初始化关键字控件
     * @param keyWord
     * @param title
     * @param listener
     */
    private void initKeyWordView(KeyWordView keyWord, String title, KeyWordView.OnKeySelectListener listener, boolean isHot) {
        // Applies the shared chip styling (text size, background, margins, padding) and the
        // selection listener. divider is passed to the view through setView. Both branches set
        // catId to the current searchType, so only the Hot/History type differs.
        keyWord.setText(title);
        keyWord.setTextSize(14);
        keyWord.setBackgroundDrawable(R.drawable.button_gray_nosolid_bg);
        keyWord.setMarginText(0, 12, 5, 5);
        keyWord.setPaddingText(10, 10, 8, 8);
        keyWord.setOnKeySelectListener(listener);
        keyWord.setView(divider);
        if (isHot) {
            keyWord.setType(KeyWordView.Type.Hot);
            keyWord.setCatId(searchType);
        } else {
            keyWord.setType(KeyWordView.Type.History);
            keyWord.setCatId(searchType);
        }
    }

    /**
     * 关键字设置监听
     */
    KeyWordView.OnKeySelectListener onKeySelectListener = new KeyWordView.OnKeySelectListener() {
        @Override
        public void onKeySelect(View view) {
            // Each chip's keyword is read from its tv_keyword TextView and searched as if typed
            // into the box.
            TextView tvTitle = view.findViewById(R.id.tv_keyword);
            String kd = tvTitle.getText().toString();
            startActivityByKd(kd);
        }

    };

    /**
     * 跳转至搜索列表页面
     * @param kd
     */
    private void startActivityByKd(String kd) {
        // A searchType of 0 goes to SearchAllActivity with only the keyword and type. Any other
        // value goes to SearchByTypeActivity, which also receives pageType, fromTag and the
        // selected category index.
        if (searchType ==0){
            Intent intent = new Intent(this, SearchAllActivity.class);
            intent.putExtra("kd", kd);
            intent.putExtra("lifeType", searchType);
            BaseUtils.startActivity(SearchActivity.this,intent);
        }else{
            Intent intent = new Intent(this, SearchByTypeActivity.class);
            intent.putExtra("kd", kd);
            intent.putExtra("type", pageType);
            intent.putExtra("lifeType", searchType);
            intent.putExtra("from_tag", fromTag);
            intent.putExtra("positionX", positionX);
            BaseUtils.startActivity(SearchActivity.this,intent);
        }
        Log.i("OPOIOUUYYYYYYYY",searchType+"DDDD");
    }
    /**
     * Text from the "key_word" extra, used only to prefill the search box.
     */
    private String keyWord = "";
    /**
     * Raw data object of the last successful response. handleMessage reads the banner from it.
     */
    private JSONObject historyJson;
    /**
     * True when no page request is in flight, so load-more may start one.
     */
    private boolean isLoading = true;
    /**
     * Copy of data.is_page from the last response. "1" means more pages are available.
     */
    private String is_page = "0";
    /**
     * When true, the next request is sent for page 1 and its rows replace the list. handleMessage
     * clears it after applying a response.
     */
    private boolean isPulldown = false;
    /**
     * Number of the last page requested. setListCurState advances it, and onError steps it back
     * after a failed later page.
     */
    private int page = 1;
    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending keyboard runnable and any other queued work so nothing touches the
        // views after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void showSoftKeyboard(View view, Context context) {
        // The keyboard is requested only when the view actually takes focus. SHOW_IMPLICIT lets
        // the system decline if it would not show it for an implicit request.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Maps 1, 2 and 5 to display labels. Every other id, 6848 included, falls back to "新闻".
     */
    private String getSearchTypeStr(int catid) {
        String type = "新闻";
        if (catid == 1) {
            type = "新闻";
        } else if (catid == 2) {
            type = "生活";
        } else if (catid == 5) {
            type = "视频";
        }
        return type;
    }

    /**
     * Highlights the tab for index and switches searchType and pageType to match: 0 gives news/1,
     * 2 gives life/2, 3 gives discount/6848. Any other index, and any call when fromTag is
     * "HomeLifeTabFragment", only greys out all tabs and leaves searchType unchanged. All
     * exceptions are swallowed, so it does nothing harmful if the tab views were never found.
     */
    private void updateTypeImage(int index){
        try {
            // All three tabs are reset first, so only the one picked below ends up with
            // main-colour text and a visible underline.
            tabtitleNews.setTextColor(getResources().getColor(R.color.text_second_color));
            tabtitleLife.setTextColor(getResources().getColor(R.color.text_second_color));
            tabtitleDescount.setTextColor(getResources().getColor(R.color.text_second_color));

            lineNews.setVisibility(View.GONE);
            lineLife.setVisibility(View.GONE);
            lineDescount.setVisibility(View.GONE);
            if(!fromTag.equals("HomeLifeTabFragment")){
                switch (index){
                    case 0:
                        pageType = "search_news";
                        searchType = 1;
                        tabtitleNews.setTextColor(getResources().getColor(R.color.text_main_color));
                        lineNews.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        pageType = "search_life";
                        searchType = 2;
                        tabtitleLife.setTextColor(getResources().getColor(R.color.text_main_color));
                        lineLife.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        pageType = "search_descount";
                        searchType = 6848;
                        tabtitleDescount.setTextColor(getResources().getColor(R.color.text_main_color));
                        lineDescount.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                // History chips come from keywords stored on the device for the new searchType. A
                // null or empty store leaves the chips as they were, so a previous tab's history
                // can remain on screen.
                List<String> history = BaseUtils.getHistroyKeyWord(this,searchType);
                if(history!=null&&!history.isEmpty()){
                    List<HistorySearchBean.Tags_rows> tagsList = new ArrayList<>();
                    for (int i = 0;i<history.size();i++){
                        HistorySearchBean.Tags_rows tags_rows = (new HistorySearchBean()).new Tags_rows();
                        tags_rows.setKd(history.get(i));
                        tagsList.add(tags_rows);
                    }
                    historyKey.setItems(tagsList);
                }

            }
        } catch (Exception e) {

        }
    }


    /**
     * Category entries from the app-info menu, shown in the popup grid and indexed by positionX.
     */
    private List<LifeMenuBean.SortBean> lifeSchoolList = new ArrayList<>();
    /**
     * Loads the category menu, sets up the category label and its dropdown popup, and picks the
     * default category. It is meant to run once, from onCreate: contentView is inflated only when
     * mPopSchool is first built, and the grid is looked up inside it.
     */
    public void dropInit(){
        LifeMenuBean lifeMenuBean = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn36.newsportal.example/config/appInfo/lifeIndex.json", this, LifeMenuBean.class);
        // The default selection below indexes this list from its end, so it needs at least two
        // entries for the yellow-page case and one otherwise.
        lifeSchoolList.addAll(lifeMenuBean.catesort);
        m_tv_school_name = (TextView) findViewById(R.id.tv_school_name);
        m_tv_school_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_tv_school_name.setSelected(true);
                mPopSchool.showAsDropDown(findViewById(R.id.layout_id));
            }
        });
        // News and discount searches hide the category label and show the hint text. Other types
        // keep the label and hide the box's search icon instead.
        if(searchType==1||searchType==6848){
            m_tv_school_name.setVisibility(View.GONE);
            ((EditText)findViewById(R.id.edit)).setHint("搜一搜！");
        }else{
            edit.setIconShow(false);
        }

        View contentView = null;
        if (mPopSchool == null) {
            contentView = getLayoutInflater().inflate(R.layout.sort_pop, null);
            mPopSchool = new MyPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels);
        }
        mPopSchool.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopSchool.setFocusable(true);
        mPopSchool.setOutsideTouchable(true);
        // A background drawable, here fully transparent, is set so that outside touches dismiss
        // the popup on Android versions that need one for setOutsideTouchable to work.
        mPopSchool.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mPopSchool.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                m_tv_school_name.setSelected(false);
                mPopSchool.dismiss();
            }
        });

        GridView lv_school = (GridView) contentView.findViewById(R.id.lv_school);
        final LifeSortAdapter lifeSortAdapter = new LifeSortAdapter(this, lifeSchoolList);
        // Default category: callers from YellowPageFragment start on the second-to-last entry,
        // others on the last. With 6 entries that is index 4 or index 5.
        if(fromTag.equals(YellowPageFragment.TAG)){
            edit.setHint("找本地服务");
            lifeSortAdapter.position = lifeSchoolList.size()-2;
        }else{
            lifeSortAdapter.position = lifeSchoolList.size()-1;
        }
        positionX = lifeSortAdapter.position;
        m_tv_school_name.setText(lifeSchoolList.get(positionX).name);
        // The tab searches 1 and 6848 keep their own type. Any other type is replaced by the
        // default entry's catid.
        if(searchType!=1&&searchType!=6848){
            searchType = lifeSchoolList.get(positionX).catid;
        }
        lv_school.setAdapter(lifeSortAdapter);
        lv_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry moves the highlight, updates the label and closes the popup.
                // searchType then takes the entry's tid, not its catid as in the default selection
                // above.
                lifeSortAdapter.position = position;
                positionX = position;
                lifeSortAdapter.notifyDataSetChanged();
                m_tv_school_name.setSelected(false);
                m_tv_school_name.setText(lifeSchoolList.get(position).name);
                mPopSchool.dismiss();
                searchType = lifeSchoolList.get(position).tid;
                String kd = edit.getText().toString();
                LogUtils.logi("SearchActivity", "搜索 kd", kd);
                // A non-empty search box is searched again at once in the new category. An empty
                // box only changes the selection.
                if (!BaseUtils.isEmptyStr(kd)) {
                    startActivityByKd(kd);
                    LogUtils.logi("SearchActivity", "搜索 lifeType", searchType+"");
                }
            }
        });
    }
}
