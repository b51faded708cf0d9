/*
 * Runs a keyword search and shows the results in one pull-to-refresh list. The intent's "type"
 * extra picks the list and adapter: news, discount and video use HomeNewsAdapter, and life uses
 * LifeAllAdapter. The "lifeType" extra sets searchType, which is sent with each request. onCreate
 * calls initView, which reads the extras, wires the views and may start a search at once, and then
 * dropInit, which builds a category popup whose picks replace searchType and search again.
 * getSearchResult chooses a page with setListCurState, calls searchUtils.searchByKey and merges
 * the JSON reply into the list for the current type. handleMessage then refreshes the adapter or
 * shows the empty view, and ends the refresh indicators and the loading logo.
 */
package au.com.valtevio.today;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.life.LifeSortAdapter;
import au.com.valtevio.today.adapters.news.ShortVideoAdapter;
import au.com.valtevio.today.beans.life.LifeListPetBean;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.SearchUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.life.LifeAllAdapter;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.views.MyPopupWindow;
import au.com.valtevio.today.views.SearchEditText;
import au.com.valtevio.today.views.SearchEmptyView;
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
 * 新闻搜索页面
 * 说明：传进来的type和lifeType决定了搜索的类型和显示的列表
 */
public class SearchByTypeActivity extends SwipeActivity implements VitamioPlayer.FullScreenCallback, LifeBaseAdapter.LifeAtion {

    private static final String TAG = "SearchByTypeActivity";

    private ImageView backBtn;

    //搜索框下面的内容布局
    private RecyclerView pullListView;
    private SmartRefreshLayout refreshLayout;

    //顶部导航
    private SearchEditText edit;//搜索框
    private SearchUtils searchUtils;//搜索实现类

    //关键字
    public String kd = "";

    //顶部的布局
    private View head;

    //搜索UI
    private SearchEmptyView searchEmptyView;

    /**
     * Paging cursor sent with every request; both reset to "0" for a fresh search and are taken
     * from the last RowsBeanInterface row when the next page is loaded.
     */
    private String lasttime = "0", lastid = "0";
    /**
     * Set by setListCurState before each request; when true, onSuccess clears all three lists
     * before merging and the add utilities receive it too.
     */
    private boolean fromStart = true;//是不是从开始下啦，还是从下一批

    private int lastposition = 0, top = 0;

    //新闻的Adapter
    private HomeNewsAdapter newsAdapter;
    //短视频的Adapter
    private ShortVideoAdapter mShortVideoAdapter;

    /**
     * One result list per search type; each is reassigned after de-duplication, so adapters are
     * handed the current reference on every update rather than holding it.
     */
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<RowsBeanInterface>();
    private List<_IdInterface> idInterfaceList = new ArrayList<_IdInterface>();
    private List<VideoBean> mVideoBeanList = new ArrayList<>();

    /**
     * Compared with equals throughout; "search_descount" shares the news list and adapter, and
     * "search_video" also renders through the news adapter.
     */
    private String type = "search_news"; //初始进来的搜索类型：search_news、search_descount、search_life、search_video
    /**
     * Any value outside 0 to 4 is copied into classify by getSearchResult; a category pick in the
     * popup overwrites this with that category's catid.
     */
    private int searchType = 1;//要搜索的类型，1新闻，3生活，4黄页，0到4以外的值为分类ID
    /**
     * Once set from a category value it keeps that value, even if searchType later returns to 0 to
     * 4.
     */
    private String classify = "0";//分类ID，默认是0

    /**
     * Read from the "from_tag" extra; in this class it only appears in a log line.
     */
    private String fromTag = "MainActivity";//从哪个页面进来的搜索

    //生活列表的Adapter
    private LifeAllAdapter lifeAllAdapter;

    /**
     * "1" enables load-more; a reply without "is_page" sets "0", which disables it.
     */
    private String ispage = "1";//分页标志
    /**
     * Advanced by setListCurState for each next page, reset to 1 for a fresh search, and stepped
     * back by onError when a later page fails.
     */
    private int currentPage = 1;//当前页位置

    /**
     * Built lazily in dropInit; its content is a grid of the categories in lifeSchoolList.
     */
    private MyPopupWindow mPopSchool;//弹出框
    TextView m_tv_school_name;
    /**
     * Filled from the life menu's catesort list and shared with the grid adapter, so list indexes
     * and grid positions match.
     */
    private List<LifeMenuBean.SortBean> lifeSchoolList = new ArrayList<>();
    /**
     * Preselected category index from the "positionX" extra; 0 is treated as "none given" and
     * replaced with the last index.
     */
    int positionX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_and_news_list);
        // Created before initView, because initView can call getSearchResult straight away when a
        // "kd" extra is present.
        searchUtils = new SearchUtils(SearchByTypeActivity.this);

        //初始化UI
        initView();
        // Must follow initView: it reads searchType and positionX from the extras, and its popup
        // listener uses edit.
        dropInit();

    }

    /**
     * Builds the category selector from the life menu config, preselects one entry and wires the
     * grid so a pick changes searchType and, with a keyword present, reruns the search from page
     * 1.
     */
    public void dropInit() {
        AppInfoUtil infoInstance = AppInfoUtil.getInfoInstance();
        // This raw string is only logged; the menu used below comes from the typed call that
        // parses the same config into LifeMenuBean.
        String appinfo = infoInstance.getAppinfo("http://cdn36.newsportal.example/config/appInfo/lifeIndex.json", this);
        LogUtils.logi("SearchByTypeActivityOPO)(*&&&&&&", appinfo);
        LifeMenuBean menu = infoInstance.getAppinfo("http://cdn36.newsportal.example/config/appInfo/lifeIndex.json", this, LifeMenuBean.class);


        // Appends rather than replaces, so calling dropInit a second time would duplicate the
        // categories in the grid.
        lifeSchoolList.addAll(menu.catesort);
        m_tv_school_name = findViewById(R.id.tv_school_name);
        m_tv_school_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_tv_school_name.setSelected(true);

                // The popup drops down under the layout_id view and, by its height, can cover the
                // rest of the screen.
                mPopSchool.showAsDropDown(findViewById(R.id.layout_id));
            }
        });
        Log.i("OPOIOUUYYYYYYYY",searchType+"AAA1");
        // For searchType 1 or 6848 the category selector is hidden and the box gets a general
        // hint; the popup is still built below.
        if (searchType==1||searchType==6848){
            m_tv_school_name.setVisibility(View.GONE);
            EditText editText=findViewById(R.id.edit);
            editText.setHint("搜一搜！");
        }

        View view = null;
        // view stays null unless the popup is created here, and the grid lookup further down reads
        // it, so this branch must run on the call that builds the popup.
        if (mPopSchool == null) {
            view = getLayoutInflater().inflate(R.layout.sort_pop, null);

            // Full width and the full display height in pixels.
            mPopSchool = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels);
        }
        //设置动画效果
        mPopSchool.setAnimationStyle(R.style.PopupWindowAnimation);
        //获取焦点
        mPopSchool.setFocusable(true);
        //设置点击空白地方是否消失
        mPopSchool.setOutsideTouchable(true);
        // A fully transparent background; together with setOutsideTouchable it lets a touch
        // outside the grid dismiss the popup.
        mPopSchool.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        // Clears the selector's selected state however the popup is closed, whether by a grid pick
        // or an outside touch.
        mPopSchool.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                m_tv_school_name.setSelected(false);
                mPopSchool.dismiss();
            }
        });
        GridView lv_school = view.findViewById(R.id.lv_school);
        LifeSortAdapter lifeSortAdapter = new LifeSortAdapter(this, lifeSchoolList);
        // Example: with five categories and no "positionX" extra, positionX becomes 4, so the last
        // category is highlighted and shown as the label.
        if (positionX==0){
            positionX=lifeSchoolList.size()-1;
        }
        lifeSortAdapter.position=positionX;
        m_tv_school_name.setText(lifeSchoolList.get(positionX).name);
        lv_school.setAdapter(lifeSortAdapter);
        // A pick moves the highlight, relabels the selector and closes the popup before any new
        // search starts.
        lv_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lifeSortAdapter.position = position;
                lifeSortAdapter.notifyDataSetChanged();
                m_tv_school_name.setSelected(false);
                m_tv_school_name.setText(lifeSchoolList.get(position).name);
                mPopSchool.dismiss();
                //重新进行搜索
                String keyword = edit.getText().toString();
                // searchType changes even when the keyword is empty, so the next search from the
                // box uses this category.
                searchType = lifeSchoolList.get(position).catid;
                // Emptying every list and adapter first makes setListCurState see an empty list
                // and start again at page 1 with a zeroed cursor.
                if (!BaseUtils.isEmptyStr(keyword)) {
                    rowsBeanInterfaceList.clear();
                    idInterfaceList.clear();
                    mVideoBeanList.clear();
                    if (newsAdapter != null) {
                        newsAdapter.refreshData(rowsBeanInterfaceList);
                    }
                    if (lifeAllAdapter != null) {
                        lifeAllAdapter.setListDatas(idInterfaceList);
                        lifeAllAdapter.notifyDataSetChanged();
                    }
                    if (mShortVideoAdapter != null) {
                        mShortVideoAdapter.refreshData(mVideoBeanList);

                    }
                    BaseUtils.closeKeyBoard(SearchByTypeActivity.this, edit);//关闭键盘
                    LoadingLogoManager.getInstance().activate(SearchByTypeActivity.this);

                    // kd is the keyword every later page and refresh reuses, so it is taken from
                    // the box only when a new search starts.
                    kd = keyword;
                    getSearchResult();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //拨打电话权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // For request code 64, a granted first permission makes the life adapter show its phone
        // dialog; a denial or an empty result does nothing.
        switch (requestCode) {
            case 64:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (lifeAllAdapter != null) {
                        lifeAllAdapter.showPhoneDialog();
                    }
                }
                break;
        }
    }

    /**
     * Sends one search request for kd and merges the reply into the list for the current type. The
     * page and cursor come from setListCurState, so a call with an empty list fetches page 1 and a
     * call with rows fetches the next page.
     */
    private void getSearchResult() {
        String pageStr = "1";
        searchEmptyView.setVisibility(View.GONE);
        // Example: a category with searchType 12 sends classify "12"; searchType 3 leaves classify
        // at its previous value.
        if (searchType != 0 && searchType != 1 && searchType != 2 && searchType != 3 && searchType != 4) {
            classify = searchType + "";
        }
        // News, discount, life and video searches each work out a page from their own list.
        if (type.equals("search_news") || type.equals("search_descount")) {
            pageStr = setListCurState(rowsBeanInterfaceList);
        } else if (type.equals("search_life")) {
            pageStr = setListCurState(idInterfaceList);
        } else if (type.equals("search_video")) {
            pageStr = setListCurState(mVideoBeanList);
        }
        // Kept so onError can tell a failed first page from a failed later page.
        final String sentPage = pageStr;

        searchUtils.searchByKey(kd, searchType, classify, lasttime, lastid, pageStr, new NetWork.DataListener() {
            @Override
            public void onSuccess(String resultStr) {
                try {
                    // fromStart was set by setListCurState just before the request, so a fresh
                    // search or refresh replaces the old rows instead of appending.
                    if (fromStart) {
                        currentPage = 1;
                        rowsBeanInterfaceList.clear();
                        idInterfaceList.clear();
                        mVideoBeanList.clear();

                    }

                    Type rowsType = new TypeToken<List<HomePageListRowsBean>>() {
                    }.getType();

                    LogUtils.logi(TAG, "搜索请求成功 resultStr", new JSONObject(resultStr).toString());
                    JSONObject jsonObject = new JSONObject(resultStr);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The result is discarded, but this throws when "data" has no "rows" array;
                    // control then goes to the outer catch, which still calls handleMessage.
                    data.getJSONArray("rows");
                    try {
                        ispage = data.getString("is_page");
                    } catch (Exception e) {
                        ispage = "0";
                    }
                    // Load-more is set here and again in handleMessage, so the flag also holds on
                    // the empty-result path that returns early there.
                    if (ispage.equals("1")) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);

                    }
                    LogUtils.logi(TAG, "搜索请求成功 resultStr", new JSONObject(resultStr).toString());

                    // Rows are appended under the "data" key, then de-duplicated; the
                    // de-duplicated list replaces the field.
                    if (type.equals("search_news") || type.equals("search_descount")) {
                        //添加数据
                        OkHttpUtils.addSearchListRowsByType(rowsBeanInterfaceList, resultStr, "data", fromStart, rowsType, TAG);
                        //去重
                        rowsBeanInterfaceList = OkHttpUtils.removeRepeat(rowsBeanInterfaceList);
                    } else if (type.equals("search_life")) {
                        LogUtils.logi(TAG, "22222搜索请求成功 resultStr", new JSONObject(resultStr).toString());


                        //添加数据
                        OkHttpUtils.addSearchListRows(idInterfaceList, resultStr, "data", fromStart, TAG);
                        //去重
                        idInterfaceList = OkHttpUtils.removeRepeat(idInterfaceList);
                    } else if (type.equals("search_video")) {
                        Type videoType = new TypeToken<List<VideoBean>>() {
                        }.getType();

                        //添加数据
                        OkHttpUtils.addSearchListRowsByType(mVideoBeanList, resultStr, "data", fromStart, videoType, TAG);
                        //去重
                        mVideoBeanList = OkHttpUtils.removeRepeat(mVideoBeanList);
                    }

                    // A failure to record the keyword in history is only logged and does not stop
                    // the list update.
                    try {
                        BaseUtils.addHistroyKeyWordItem(SearchByTypeActivity.this, searchType, kd);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "keyword error" + e.getMessage());
                    }

                    // Called on success and in the catch, so the indicators and loading logo end
                    // even when parsing fails.
                    handleMessage();
                } catch (Exception e) {
                    handleMessage();
                    LogUtils.logi(TAG, "getSearchResult e", e.getMessage());
                }
            }

            @Override
            public void onError() {
                // Example: a failed request for page "3" moves currentPage from 3 back to 2, so
                // the next load-more asks for page 3 again.
                if (!"1".equals(sentPage)) {
                    currentPage--;
                }
                SearchByTypeActivity.this.handleMessage();
            }

            @Override
            public void onProgress(double progress) {

            }
        });
    }

    /**
     * Shows the empty view and ends both refresh indicators and the loading logo, leaving the list
     * adapters unchanged.
     */
    public void startActivityWithTag(int tag) {
        searchEmptyView.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        LoadingLogoManager.getInstance().deactivate();
    }


    public void handleMessage() {
        // Only the news and life list sizes are counted here.
        if (rowsBeanInterfaceList.size() + idInterfaceList.size() > 0) {
            BaseUtils.addHistroyKeyWordItem(SearchByTypeActivity.this, searchType, kd);
        }
        // If the current type has no rows, the empty view is shown and this returns early. Only
        // the non-empty path reaches the adapter update; the empty path stops the refresh
        // indicators in startActivityWithTag.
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

        //加载完成，开始设置每页的分页信息
        if (!ispage.equals("1")) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        //更新数据
        if (type.equals("search_news") || type.equals("search_descount")) {
            newsAdapter.refreshData(rowsBeanInterfaceList);
        } else if (type.equals("search_life")) {
            lifeAllAdapter.setListDatas(idInterfaceList);
            lifeAllAdapter.notifyDataSetChanged();
        } else if (type.equals("search_video")) {
            // Video rows are handed to the news adapter as a new list typed as RowsBeanInterface.
            newsAdapter.refreshData(new ArrayList<RowsBeanInterface>(mVideoBeanList));
        }

        // Ends both pull-to-refresh and load-more, since either may have started this request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        LoadingLogoManager.getInstance().deactivate();
    }

    /**
     * Works out the page to request and sets the paging cursor. An empty list always gives "1" and
     * resets fromStart, lasttime, lastid and currentPage to the start. While a pull-to-refresh is running, the
     * cursor resets to page 1. Otherwise the next page is requested: if currentPage is 2, it
     * becomes 3 and "3" is returned.
     */
    private <T> String setListCurState(List<T> list) {
        String currentPageStr = "1";
        if (list.size() <= 0) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            currentPage = 1;
            return currentPageStr;
        }

        // Being in a pull-to-refresh is what turns a non-empty list back to page 1.
        if (refreshLayout.isRefreshing()) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            currentPageStr = "1";
            currentPage = 1;
        } else {
            fromStart = false;
            // Only a RowsBeanInterface row updates the cursor; for other row types lasttime and
            // lastid keep their previous values while the page still advances.
            Object temp = list.get(list.size() - 1);
            if (temp instanceof RowsBeanInterface) {
                RowsBeanInterface rbi = (RowsBeanInterface) list.get(list.size() - 1);
                lasttime = rbi.getPosttime();
                lastid = rbi.get_id();
            }

            currentPage = currentPage + 1;
            currentPageStr = "" + currentPage;
        }
        return currentPageStr;
    }


    /**
     * Maps a searchType to a label: 1 gives 新闻, 3 gives 生活 and 4 gives 黄页; any other value, such
     * as 2 or a category ID, falls back to 新闻.
     */
    private String getSearchTypeStr(int searchType) {
        String searchTypeName = "";
        if (searchType == 1) {
            searchTypeName = "新闻";
        } else if (searchType == 3) {
            searchTypeName = "生活";
        } else if (searchType == 4) {
            searchTypeName = "黄页";
        } else {
            searchTypeName = "新闻";
        }
        return searchTypeName;
    }

    @Override
    public void toDetail(_IdInterface _ii) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves video fullscreen and returns to portrait instead of closing
        // the screen.
        if (BaseUtils.isLand(SearchByTypeActivity.this)) {
            LogUtils.logi(TAG, "onBackPressed 横屏过滤返回");
            onHideFullScreenView(null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The player last made fullscreen by fullScreen; onConfigurationChanged resizes it and
     * onHideFullScreenView resets its zoom icon.
     */
    private VitamioPlayer vitamioPlayer;

    @Override
    public void onShowFullScreenView(View view) {
        LogUtils.logi(TAG, "onShow FullScreenView");
        fullScreen(true);
    }

    @Override
    public void onHideFullScreenView(View view) {
        LogUtils.logi(TAG, "onHide FullScreenView");
        fullScreen(false);
        if (vitamioPlayer != null) {
            vitamioPlayer.getZoomBtn().setImageResource(R.drawable.full_screen);
        }
    }

    /**
     * The player's portrait position, saved on entering fullscreen and restored when the
     * orientation returns to portrait.
     */
    private float oriPortX = 0.0f, oriPortY = 0f;

    /**
     * Switches the window between landscape fullscreen and portrait for the player at the
     * short-video adapter's current playing position. It returns early when that adapter or its
     * player list is absent, and any exception is only logged.
     */
    private void fullScreen(boolean isFull) {
        try {
            if (mShortVideoAdapter == null || mShortVideoAdapter.getPlayerList() == null)
                return;


            vitamioPlayer = (VitamioPlayer) mShortVideoAdapter.getPlayerList().get(mShortVideoAdapter.getCurPlayingPositon());

            if (isFull) {
                // Saved before rotating, because the landscape layout moves the player to 0,0.
                oriPortX = vitamioPlayer.getX();
                oriPortY = vitamioPlayer.getY();

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                LogUtils.logi(TAG, "fullScreen 设置全屏");
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                // The fullscreen flag is cleared through the window attributes, and the no-limits
                // layout flag is cleared as well.
                attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                LogUtils.logi(TAG, "fullScreen 取消全屏");
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "fullScreen e", e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            head.setVisibility(isLand ? View.GONE : View.VISIBLE);
            LogUtils.logi(TAG, "onConfigurationChanged 方向", isLand ? "横屏" : "竖屏");
            LogUtils.logi(TAG, "oriPortX = " + oriPortX + ", oriPortY = " + oriPortY);

            // With no player selected, only the toolbar visibility changes.
            if (vitamioPlayer == null) return;

            vitamioPlayer.setVideoSize(isLand);
            ViewGroup.LayoutParams layoutParams = vitamioPlayer.getVideoLayout().getLayoutParams();
            if (isLand) {
                vitamioPlayer.setX(0);
                vitamioPlayer.setY(0);
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            } else {
                vitamioPlayer.setX(oriPortX);
                vitamioPlayer.setY(oriPortY);

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // 202.5 dp converted to pixels; at a density of 2 this gives 405 px.
                layoutParams.height = BaseUtils.dip2px(SearchByTypeActivity.this, 202.5f);
            }
            vitamioPlayer.getVideoLayout().setLayoutParams(layoutParams);
            LogUtils.logi(TAG, "窗口 layoutParams.height = " + layoutParams.height);
        } catch (Exception e) {
            LogUtils.logi(TAG, "onConfigurationChanged e", e.getMessage());
        }
    }

    /**
     * Reads the intent extras, finds the views, picks the adapter for the type, wires refresh,
     * load-more and search listeners, and starts a search when a "kd" extra is present.
     */
    private void initView() {
        // The logo stays up until handleMessage or startActivityWithTag deactivates it.
        LoadingLogoManager.getInstance().activate(SearchByTypeActivity.this);

        // If there are no extras, getExtras returns null and the exception is caught, so the
        // defaults "search_news", 1 and "MainActivity" are kept.
        try {
            type = getIntent().getExtras().getString("type", "search_news");
            searchType = getIntent().getExtras().getInt("lifeType", 1);
            fromTag = getIntent().getExtras().getString("from_tag", "MainActivity");

            positionX=getIntent().getExtras().getInt("positionX",0);
            LogUtils.logi(TAG, "搜索类型 searchType = " + searchType + ", fromTag = " + fromTag);
        } catch (Exception e) {
            LogUtils.logi(TAG, "搜索类型 e", e.getMessage());
        }

        head = findViewById(R.id.app_toolbar);

        searchEmptyView = (SearchEmptyView) findViewById(R.id.emptyView);
        // Tapping a suggested word in the empty view searches for that word; the lists are not
        // cleared, so setListCurState works from whatever the current list holds.
        searchEmptyView.setClickListener(new SearchEmptyView.OnViewClickListener() {
            @Override
            public void onViewClick(View itemView) {
                kd = ((TextView) itemView).getText().toString();
                if (!BaseUtils.isEmptyStr(kd)) {
                    edit.setTextCursor(kd);
                    LoadingLogoManager.getInstance().activate(SearchByTypeActivity.this);
                    getSearchResult();
                }
            }
        });


        StatusBarUtils.setWindowStatusBarColorGray(this);
        findViewById(R.id.headTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchByTypeActivity.this.finish();
            }
        });
        edit = (SearchEditText) findViewById(R.id.edit);
        edit.setIconPosition(SearchEditText.IconPosition.Left);
        pullListView = (RecyclerView) findViewById(R.id.pull_refresh_list);
        pullListView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Lets the list trigger load-more as it scrolls, not only when the user drags the footer.
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        // Load-more relies on the list being non-empty and no refresh running, so setListCurState
        // advances to the next page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LoadingLogoManager.getInstance().deactivate();
                getSearchResult();
            }
        });

        if (type.equals("search_news") || type.equals("search_descount") || type.equals("search_video")) {
            newsAdapter = new HomeNewsAdapter(this);
            pullListView.setAdapter(newsAdapter);
            LogUtils.logi(TAG, "搜索新闻成功 size", rowsBeanInterfaceList.size() + "");
        } else if (type.equals("search_life")) {
            // Example: searchType 3 or anything below 2 uses the plain LifeAllAdapter; 2, 4 or a
            // category ID such as 12 uses the constructor with true.
            if (searchType >= 2) {
                if (searchType == 3){
                    lifeAllAdapter = new LifeAllAdapter(this);
                }else {
                    lifeAllAdapter = new LifeAllAdapter(this, true);
                }

            } else {
                lifeAllAdapter = new LifeAllAdapter(this);
            }
            pullListView.setAdapter(lifeAllAdapter);
        }

        if (type.equals("search_news") || type.equals("search_descount") || type.equals("search_video")) {
            // Taps on news, discount and video rows go to NewsUtils.newsClick with empty trailing
            // arguments.
            newsAdapter.setmAction(new HomeNewsAdapter.NewsListAction() {
                @Override
                public void toDetail(RowsBeanInterface rbi, int position, Bundle bundle) {
                    //使用NewsUtils中对应的方法
                    NewsUtils.newsClick(SearchByTypeActivity.this, rbi, position, bundle, "", "");
                }
            });
        } else if (type.equals("search_life")) {
            lifeAllAdapter.setmAction(new LifeBaseAdapter.LifeAtion() {
                @Override
                public void toDetail(_IdInterface _ii) {

                    // An empty doctype counts as "0", and only doctype "0" opens a detail; other
                    // doctypes do nothing on tap.
                    String doctype = _ii.getDoctype();
                    if (BaseUtils.isEmptyStr(doctype))
                        doctype = "0";
                    if (doctype.equals("0")) {

                        // Yellow-page rows open through openYelLifeInfo with their classify name;
                        // market rows pass "market"; all other rows open through the generic
                        // openLifeInfo.
                        if (_ii instanceof YellowListBean) {
                            YellowListBean yellowListBean = (YellowListBean) _ii;
                            LifeUtils.openYelLifeInfo(SearchByTypeActivity.this, _ii.get_id(), yellowListBean.getClassify(), TidUtils.getTname(yellowListBean.getClassify()), "0");
                        } else if (_ii instanceof LifeListPetBean) {//二手市场
                            int classify = ((LifeListPetBean) _ii).getClassify();
                            String tname = TidUtils.getTname(classify);
                            LifeListPetBean lifeListPetBean = (LifeListPetBean) _ii;
                            LifeUtils.openLifeInfo(SearchByTypeActivity.this, lifeListPetBean.get_id(), lifeListPetBean.getClassify(), tname, "market", "0");
                        } else {
                            LifeUtils.openLifeInfo(SearchByTypeActivity.this, _ii, "0");
                        }
                    }
                }
            });
        }

        // For news and life the cursor is reset here first; getSearchResult then calls
        // setListCurState again and, since the refresh is still running, also gets page 1.
        // Discount and video rely on that second call alone.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LoadingLogoManager.getInstance().deactivate();
                if (type.equals("search_news")) {
                    setListCurState(rowsBeanInterfaceList);
                } else if (type.equals("search_life")) {
                    setListCurState(idInterfaceList);
                }
                getSearchResult();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80f);
        //多种跳转方式，所以也就对应了界面的显示
        if (getIntent().getExtras() != null) {
            kd = getIntent().getExtras().getString("kd", "");
        }
        if (!BaseUtils.isEmptyStr(kd)) {
            edit.setTextCursor(kd);
            getSearchResult();
        }

        // Searching from the box empties every list and adapter first, so the request starts at
        // page 1 and fromStart replaces the rows.
        edit.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {

            @Override
            public void onSearchClick(View v) {
                String keyword = edit.getText().toString();
                if (!BaseUtils.isEmptyStr(keyword)) {
                    //重新进行搜索
                    rowsBeanInterfaceList.clear();
                    idInterfaceList.clear();
                    mVideoBeanList.clear();
                    if (newsAdapter != null) {
                        newsAdapter.refreshData(rowsBeanInterfaceList);
                    }
                    if (lifeAllAdapter != null) {
                        lifeAllAdapter.setListDatas(idInterfaceList);
                        lifeAllAdapter.notifyDataSetChanged();
                    }
                    if (mShortVideoAdapter != null) {
                        mShortVideoAdapter.refreshData(mVideoBeanList);
                    }
                    BaseUtils.closeKeyBoard(SearchByTypeActivity.this, edit);//关闭键盘
                    LoadingLogoManager.getInstance().activate(SearchByTypeActivity.this);

                    kd = keyword;
                    getSearchResult();
                }
            }
        });

    }

}
