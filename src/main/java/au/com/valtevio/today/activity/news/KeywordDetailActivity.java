/*
 * Shows a paged list of search results for the keyword passed in the launching intent, as news,
 * life or video rows chosen by the "type" extra. initView reads the extras, picks an adapter,
 * wires the refresh and load-more listeners and starts an automatic refresh. Each of those
 * gestures calls getSearchResult, which derives paging values with setListCurState, sends the
 * query through SearchUtils, merges and de-duplicates the response into the list for the current
 * type, and ends in handleMessage, which hands that list to the adapter and stops the indicators.
 * The paging cursor (lasttime, lastid, currentPage, fromStart) is state shared between requests. A
 * separate path switches a video player to landscape full screen and puts it back in portrait on
 * rotation.
 */
package au.com.valtevio.today.activity.news;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.news.ShortVideoAdapter;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.SearchUtils;
import au.com.valtevio.today.vadapters.life.LifeAllAdapter;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.views.SmartListViewHead;
import au.com.valtevio.today.views.VitamioPlayer;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the player's full-screen callbacks so a VitamioPlayer can ask this screen to change
 * orientation and window flags.
 */
public class KeywordDetailActivity extends SwipeActivity implements VitamioPlayer.FullScreenCallback {
    private static final String TAG = "SearchByTypeActivity";
    /**
     * Search keyword from the "kd" extra; it is sent with every request, shown as the title and
     * saved to keyword history.
     */
    public String kd = "";
    private RecyclerView pullListView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Posttime and _id of the last loaded news or video row, sent as the cursor for the next page;
     * "0" asks for the start.
     */
    private String lasttime = "0";
    private String lastid = "0";
    /**
     * True when the next response replaces the lists instead of appending to them; setListCurState
     * sets it before each request.
     */
    private boolean fromStart = true;
    private HomeNewsAdapter newsAdapter;
    private LifeAllAdapter lifeAllAdapter;
    private ShortVideoAdapter mShortVideoAdapter;
    private int lastposition = 0;
    private int top = 0;
    /**
     * One result list per type; only the list matching type is filled and shown, and after each
     * response it is replaced by the de-duplicated list.
     */
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<>();
    private List<_IdInterface> idInterfaceList = new ArrayList<>();
    private List<VideoBean> mVideoBeanList = new ArrayList<>();
    private String type = "search_news";        //搜索页搜索文件类型 news | life
    /**
     * Read from the "lifeType" extra; values 0 to 4 leave classify as it is, and any other value
     * is also sent as classify.
     */
    private int searchType = 1;                 //搜索类型
    private String classify = "0";              //搜索类型 classify
    private String fromTag = "MainActivity";    //来源标记
    /**
     * "1" when the last successful response reported more pages, which keeps load-more enabled;
     * any other value, or a missing is_page, turns it off.
     */
    private String ispage = "1";
    /**
     * Page number sent with the next request; it starts at 1 and is stepped back when a later page
     * fails.
     */
    private int currentPage = 1;
    private VitamioPlayer vitamioPlayer;
    /**
     * Player position saved on entering full screen and restored when the device returns to
     * portrait.
     */
    private float oriPortX = 0;
    private float oriPortY = 0;
    private SearchUtils searchUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_keyword_detail);

        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        this.searchUtils = new SearchUtils(this);

        // initView must run after the layout and SearchUtils exist, because it looks up views and
        // its autoRefresh leads straight into a search.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // When request 64 grants its first permission, the life adapter's phone dialog is
            // shown again; a denial or an empty result array does nothing.
            case 64:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (lifeAllAdapter != null) {
                        lifeAllAdapter.showPhoneDialog();
                    }
                }
                break;
            default:
        }
    }

    /**
     * 搜索结果
     */
    private void getSearchResult() {
        // For example, searchType 7 sends classify "7", while searchType 3 sends classify
        // unchanged from its "0" default.
        if (searchType == 0 ||
                searchType == 1 ||
                searchType == 2 ||
                searchType == 3 ||
                searchType == 4 ) {

        } else {
            classify = "" + searchType;
        }

        // Paging values come from the list of the current type; an unknown type keeps "1".
        // sentPage holds the value for the callback, because currentPage may change before the
        // callback runs.
        String curState = "1";
        if (type.equals("search_news")) {
            curState = setListCurState(rowsBeanInterfaceList);

        } else if (type.equals("search_life")) {
            curState = setListCurState(idInterfaceList);
        } else if (type.equals("search_video")) {
            curState = setListCurState(mVideoBeanList);
        }
        final String sentPage = curState;

        this.searchUtils.searchByKey(kd, searchType, classify, lasttime, lastid, curState, new NetWork.DataListener() {
            @Override
            public void onError() {
                // A failed page other than the first undoes the increment from setListCurState: if
                // page 3 fails, currentPage returns to 2, so the next load-more asks for page 3
                // again.
                if (!"1".equals(sentPage)) {
                    currentPage--;
                }
                handleMessage();
            }

            @Override
            public void onSuccess(String resultStr) {
                try {
                    // A fresh start empties all three lists before merging, so refreshed results
                    // do not pile onto old ones.
                    if (fromStart) {
                        currentPage = 1;
                        rowsBeanInterfaceList.clear();
                        idInterfaceList.clear();
                        mVideoBeanList.clear();
                    }


                    Type getRow = new TypeToken<List<HomePageListRowsBean>>() {}.getType();

                    LogUtils.logi(TAG, "搜索请求成功 resultStr", new JSONObject(resultStr).toString());
                    JSONObject obj = new JSONObject(resultStr).getJSONObject("data");

                    // The result is not used: a response without data.rows throws here, and the
                    // outer catch still runs handleMessage with the lists as they stand.
                    obj.getJSONArray("rows");
                    try {
                        // A missing is_page throws, and the catch treats it as "0", which disables
                        // load-more.
                        ispage = obj.getString("is_page");
                    } catch (Exception e) {
                        ispage = "0";
                    }

                    if (ispage.equals("1")) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    //如果当前为搜索新闻内容
                    if (type.equals("search_news")) {
                        // Rows under "data" are merged into the list, replaced or appended
                        // according to fromStart, and removeRepeat returns a list that then
                        // replaces the field.
                        OkHttpUtils.addSearchListRowsByType(rowsBeanInterfaceList, resultStr, "data", fromStart, getRow, TAG);
                        rowsBeanInterfaceList = OkHttpUtils.removeRepeat(rowsBeanInterfaceList);
                    } else if (type.equals("search_life")) {    //如果当前为搜索生活内容
                        OkHttpUtils.addSearchListRows(idInterfaceList, resultStr, "data", fromStart, TAG);
                        idInterfaceList = OkHttpUtils.removeRepeat(idInterfaceList);
                    } else if (type.equals("search_video")) {
                        // Video rows are parsed as VideoBean instead of HomePageListRowsBean.
                        Type getVideo = new TypeToken<List<VideoBean>>() {}.getType();

                        OkHttpUtils.addSearchListRowsByType(mVideoBeanList, resultStr, "data", fromStart, getVideo, TAG);
                        mVideoBeanList = OkHttpUtils.removeRepeat(mVideoBeanList);
                    }

                    //保存关键字记录
                    try {
                        // Errors from saving history are only logged, so they cannot stop
                        // handleMessage from running.
                        BaseUtils.addHistroyKeyWordItem(KeywordDetailActivity.this, searchType, kd);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "keyword error" + e.getMessage());
                    }

                    handleMessage();

                } catch (Exception e) {
                    // handleMessage also runs when parsing fails, so the refresh indicators and
                    // the loading logo are still released.
                    handleMessage();
                    LogUtils.logi(TAG, "getSearchResult e", e.getMessage());
                }

            }

            @Override
            public void onProgress(double progress) {

            }
        });
    }

    /**
     * 搜索结果为空时的处理
     * @param type 1 为新闻，2 为生活或视频
     */
    public void startActivityWithTag(int type){
        // The type argument is not read; it stops the refresh and load-more spinners and hides the
        // loading logo.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingLogoManager.getInstance().deactivate();
    }

    /**
     * Runs after every response, whether it succeeded or failed. When the list for the current
     * type is empty, it returns after startActivityWithTag finishes refresh and load-more and hides
     * the loading logo. That happens before the load-more flag or the adapters are touched.
     */
    public void handleMessage() {
        //搜索成功后保存关键字记录
        if (rowsBeanInterfaceList.size() + idInterfaceList.size() > 0) {
            // Only the news and life list sizes are checked here; the video list does not count.
            BaseUtils.addHistroyKeyWordItem(KeywordDetailActivity.this, searchType, kd);
        }

        if (type.equals("search_news")) {
            if (rowsBeanInterfaceList.size() == 0) {
                startActivityWithTag(1);
                return;
            }
        } else if (type.equals("search_life")) {
            if (idInterfaceList.size() == 0) {
                startActivityWithTag(2);
                return;
            }
        } else if (type.equals("search_video")) {
            if (mVideoBeanList.size() == 0) {
                startActivityWithTag(2);
                return;
            }
        }
        // This reapplies is_page; on the error path ispage keeps the value from the last
        // successful response.
        if (!ispage.equals("1")) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }


        if (type.equals("search_news")) {

            // Each adapter is handed the field again because removeRepeat replaced the list
            // object.
            newsAdapter.refreshData(rowsBeanInterfaceList);
        } else if (type.equals("search_life")) {
            lifeAllAdapter.setListDatas(idInterfaceList);
            lifeAllAdapter.notifyDataSetChanged();
            LogUtils.logi(TAG, "搜索生活成功 size", idInterfaceList.size() + "");
        } else if (type.equals("search_video")) {
            // Video rows go through the news adapter, copied into a list typed as
            // RowsBeanInterface; this compiles only because VideoBean is a RowsBeanInterface.
            newsAdapter.refreshData(new ArrayList<RowsBeanInterface>(mVideoBeanList));
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        LoadingLogoManager.getInstance().deactivate();
    }

    /**
     * 设置下列表接口搜索的参数
     */
    private <T> String setListCurState(List<T> dataList) {
        // An empty list returns "1" and leaves fromStart, lasttime, lastid and currentPage as they
        // were.
        String curState = "1";

        if (dataList.size() > 0) {
            // While the layout is refreshing, the cursor resets so page 1 is fetched and onSuccess
            // clears the lists.
            if (refreshLayout.isRefreshing()) {
                fromStart = true;
                lasttime = "0";
                lastid = "0";
                curState = "1";
                currentPage = 1;
            } else {
                // Otherwise the last row becomes the cursor. With currentPage at 1, a load-more
                // sets it to 2 and returns "2", and fromStart false makes the response append.
                T item = dataList.get(dataList.size() - 1);
                fromStart = false;

                // Only news and video rows carry a posttime and _id, so life items advance just
                // the page number.
                if (item instanceof RowsBeanInterface) {
                    lasttime = ((RowsBeanInterface)item).getPosttime();
                    lastid = ((RowsBeanInterface)item).get_id();
                }
                currentPage++;
                curState = "" + currentPage;
            }
        }

        return curState;
    }


    private void initView() {
        LoadingLogoManager.getInstance().activate(this);

        //获取传递过来的数据
        try {
            // If the intent has no extras, the exception is logged, the field defaults
            // (search_news, searchType 1, empty kd) stay, and the title is not set.
            type = getIntent().getExtras().getString("type", "search_news");
            searchType = getIntent().getExtras().getInt("lifeType", 1);
            fromTag = getIntent().getExtras().getString("from_tag", "MainActivity");
            kd = getIntent().getExtras().getString("kd", "");

            TextView textView = (TextView) findViewById(R.id.head_title);
            textView.setText(kd);

            LogUtils.logi(TAG, "搜索类型 searchType = " + searchType + ", fromTag = " + fromTag);
        } catch (Exception e) {
            LogUtils.logi(TAG, "搜索类型 e", e.getMessage());
        }

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pullListView = (RecyclerView) findViewById(R.id.pull_refresh_list);
        pullListView.setLayoutManager(new LinearLayoutManager(this));


        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        AutoLoadMore.autoLoad(pullListView, refreshLayout);

        //设置刷新主题颜色
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        //创建搜索关键字的头部视图
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textView.setPadding(0, BaseUtils.dip2px(this, 40f), 0, BaseUtils.dip2px(this, 40f));
        textView.setTextColor(getResources().getColor(R.color.text_main_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        textView.setBackgroundColor(getResources().getColor(R.color.divider_line));
        textView.setGravity(Gravity.CENTER);

        textView.setText(kd);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //记录位置
                View c = pullListView.getChildAt(0);
                // Saves the first attached row's offset below the list's top padding, or 0 when no
                // row is attached.
                top = c == null ? 0 : c.getTop() - pullListView.getPaddingTop();

                LoadingLogoManager.getInstance().deactivate();
                // The loading logo is hidden before fetching the next page.
                getSearchResult();
            }
        });

        //如果当前为搜索新闻或视频内容, 在这里进行适配
        if (type.equals("search_news") || type.equals("search_video")) {
            newsAdapter = new HomeNewsAdapter(this);
            pullListView.setAdapter(newsAdapter);
        //如果当前为搜索生活内容
        } else if (type.equals("search_life")) {
            // For life results, searchType 3 and values below 2 use the plain constructor, and
            // other values of 2 or more pass true.
            if (searchType >= 2) {
                //searchType == 3
                if (searchType == 3) {
                    lifeAllAdapter = new LifeAllAdapter(KeywordDetailActivity.this);
                } else {
                    lifeAllAdapter = new LifeAllAdapter(KeywordDetailActivity.this, true);
                }
            } else {
                lifeAllAdapter = new LifeAllAdapter(this);
            }

            pullListView.setAdapter(lifeAllAdapter);
        }


        //如果当前为搜索新闻或视频内容,添加跳转到详情页监听
        if (type.equals("search_news") || type.equals("search_video")) {
            newsAdapter.setmAction(new HomeNewsAdapter.NewsListAction() {
                @Override
                public void toDetail(RowsBeanInterface item, int position, Bundle bundle) {
                    // Opens the tapped row by its _id and doctype, with "0" and the search-list
                    // label as the remaining arguments.
                    NewsUtils.openNews(KeywordDetailActivity.this, item.get_id(), "0", "搜索列表", item.getDoctype(), "搜索列表");
                }
            });
        } else if (type.equals("search_life")) {//如果当前为搜索生活内容,添加跳转到详情页监听
            lifeAllAdapter.setmAction(new LifeBaseAdapter.LifeAtion() {
                @Override
                public void toDetail(_IdInterface item) {
                    LifeUtils.openLifeInfo(KeywordDetailActivity.this, item, "0");
                }
            });
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LoadingLogoManager.getInstance().deactivate();
                // This resets the cursor before getSearchResult, which computes the same reset
                // again while the layout is still refreshing.
                if (type.equals("search_news")) {
                    setListCurState(rowsBeanInterfaceList);
                } else if (type.equals("search_life")) {
                    setListCurState(idInterfaceList);
                } else if (type.equals("search_video")) {
                    setListCurState(mVideoBeanList);
                }

                getSearchResult();
            }
        });

        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80f);
        // autoRefresh comes last because it fires the refresh listener, which reaches
        // handleMessage and the adapters; the listeners and adapters must already be set.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape with a player taken full screen, back leaves full-screen video instead of
        // closing the screen.
        if (BaseUtils.isLand(this) && vitamioPlayer != null) {
            LogUtils.logi(TAG, "onBackPressed 横屏过滤返回");
            // Passing null is accepted, since onHideFullScreenView does not read its view
            // argument.
            onHideFullScreenView(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onShowFullScreenView(View videoView) {
        LogUtils.logi(TAG, "onShow FullScreenView");
        // Only the orientation and window flags change here; resizing the player happens in
        // onConfigurationChanged once the rotation is applied.
        fullScreen(true);
    }

    @Override
    public void onHideFullScreenView(View videoView) {
        LogUtils.logi(TAG, "onHide FullScreenView");
        fullScreen(false);

        if (vitamioPlayer != null) {
            // Restores the zoom button's full-screen icon after leaving full screen.
            vitamioPlayer.getZoomBtn().setImageResource(R.drawable.full_screen);
        }
    }

    private void fullScreen(boolean isFullScreen) {
        try {
            // Returns quietly when there is no short-video adapter or player list.
            if (mShortVideoAdapter == null || mShortVideoAdapter.getPlayerList() == null) {
                return;
            }

            // Takes the player at the adapter's current playing position and keeps it in
            // vitamioPlayer, which onBackPressed and onConfigurationChanged rely on.
            vitamioPlayer = (VitamioPlayer) mShortVideoAdapter.getPlayerList().get(mShortVideoAdapter.getCurPlayingPositon());

            if (isFullScreen) {
                // Portrait coordinates are saved before rotating so onConfigurationChanged can put
                // the player back.
                oriPortX = vitamioPlayer.getX();
                oriPortY = vitamioPlayer.getY();

                //强制横屏并全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                LogUtils.logi(TAG, "fullScreen 设置全屏");

            } else {

                //原先的属性复原
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                WindowManager.LayoutParams attr = getWindow().getAttributes();
                // The full-screen bit is cleared through the window attributes, and
                // FLAG_LAYOUT_NO_LIMITS is then cleared as well.
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);//取消全屏

                LogUtils.logi(TAG, "fullScreen 取消全屏");
            }
        } catch (Exception e) {
            // Any failure, such as a playing position outside the player list, is only logged.
            LogUtils.logi(TAG, "fullScreen e", e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for configuration changes the activity declares it handles;
        // otherwise the activity is recreated and this method is not reached.
        super.onConfigurationChanged(newConfig);

        try {
            boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            LogUtils.logi(TAG, "onConfigurationChanged 方向",isLand? "横屏" : "竖屏");
            LogUtils.logi(TAG, "oriPortX = " +  oriPortX + ", oriPortY = " + oriPortY);

            if (vitamioPlayer == null) {
                return;
            }

            // With no full-screen player chosen yet, rotation changes nothing here.
            vitamioPlayer.setVideoSize(isLand);
            ViewGroup.LayoutParams layoutParams = vitamioPlayer.getVideoLayout().getLayoutParams();

            if (isLand) {
                // In landscape the player is moved to the corner and its video layout is sized to
                // the whole display.
                vitamioPlayer.setX(0);
                vitamioPlayer.setY(0);
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            } else {
                // In portrait the saved position comes back, with full width and a fixed height of
                // 202.5 dp converted by BaseUtils.dip2px.
                vitamioPlayer.setX(oriPortX);
                vitamioPlayer.setY(oriPortY);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = BaseUtils.dip2px(this, 202.5f);
            }

            vitamioPlayer.getVideoLayout().setLayoutParams(layoutParams);
            LogUtils.logi(TAG, "窗口 layoutParams.height = " + layoutParams.height);
        } catch (Exception e) {
            LogUtils.logi(TAG, "onConfigurationChanged e", e.getMessage());
        }
    }

    /**
     * 根据搜索类型返回类型名称
     */
    private String getSearchTypeStr(int searchType) {
        // Values 1, 3 and 4 get their own labels; any other value, such as 0 or 2, falls back to
        // the same label as 1.
        String searchTypeStr = "新闻";

        if (searchType == 1) {
            searchTypeStr = "新闻";
        } else if (searchType == 3) {
            searchTypeStr = "生活";
        } else if (searchType == 4) {
            searchTypeStr = "黄页";
        }

        return searchTypeStr;
    }

    private void setHeader() {
    }
}
