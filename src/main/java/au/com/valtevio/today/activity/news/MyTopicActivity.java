/*
 * Shows the user's kept items of type "gambit" in a ListView with pull-to-refresh and load-more,
 * fetched page by page from UserCenterRepository. Every fetch goes through okHttpKeepList, which
 * asks setListCurState for the page and cursor, then appends the rows and hands off to
 * handleMessage to redraw. handleMessage rebuilds the adapter and restores the scroll position
 * saved just before the request. The fields newsKeepBeanList, currentPage, fromStart, lasttime,
 * lastid, lastposition and top hold the paging and scroll state shared across these calls.
 */
package au.com.valtevio.today.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.news.MyAttentionTopicAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.news.NewsKeepBean;
import au.com.valtevio.today.fragment.favorite.NewsFavoriteFragment;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyTopicActivity extends SwipeActivity implements View.OnClickListener {

    private static final String TAG = "MyTopicActivity";
    private ListView pullListView;
    private MyAttentionTopicAdapter adapter;
    private boolean isCollect = false;
    private int lastposition = 0;
    private int top = 0;
    private Call call = null;
    private String keepType = "gambit";
    private String lasttime = "0";
    private String lastid = "0";
    private static NewsFavoriteFragment fragment;
    private ImageView reLoadBtn;
    private RelativeLayout reLoadLi;

    private static final int NEWS_KEEP_LIST = 41;
    private static final int resultcode = 10006;
    private static final int NEWS_NOT_DATA = 48;
    private TextView m_tv_nodata;

    private SmartRefreshLayout refreshLayout;
    private String ispage;      //翻页
    private int currentPage = 1;
    private boolean fromStart = true;

    private List<NewsKeepBean> newsKeepBeanList = new ArrayList<NewsKeepBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_favorite_news);
        LoadingLogoManager.getInstance().activate(MyTopicActivity.this);
        initView();

        // refreshLayout must be assigned before the first okHttpKeepList call further down. Both
        // setListCurState and handleMessage dereference it.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Saves the first visible row and its pixel offset so handleMessage can put the
                // list back after swapping in a new adapter. Example: row 5 is first and its top
                // is 30px above the padding edge, so lastposition 5 and top -30.
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                LogUtils.logi(TAG, "setOnRefreshListener" + top);
                okHttpKeepList();
            }
        });
        // Load-more uses the same request path as refresh. setListCurState tells the two apart
        // through refreshLayout.isRefreshing().
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                LogUtils.logi(TAG, "setOnRefreshListener" + top);
                okHttpKeepList();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);
        // The list is still empty here, so setListCurState returns page "1" and fromStart keeps
        // its initial true.
        okHttpKeepList();
    }

    private void initView() {
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        m_tv_nodata = findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("你还没有收藏新闻资讯");
        pullListView = (ListView) findViewById(R.id.pull_refresh_list);
        ImageView backBtn = (ImageView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        pullListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logi(TAG, "onItemClicki" + position);
                // Negative positions are ignored before indexing into the list.
                if (position < 0) {
                    return;
                }

                // Indexes newsKeepBeanList directly, which works because handleMessage builds the
                // adapter from this same list.
                NewsKeepBean bean = newsKeepBeanList.get(position);
                Intent intent = new Intent(MyTopicActivity.this, TopicDetailActivity.class);
                intent.putExtra("from_avos_push", false);
                intent.putExtra("_id", bean.get_id());
                intent.putExtra("news_position_flag", "0");
                intent.putExtra("news_tab_id", bean.getClassify());
                intent.putExtra("position", position);
                // The same constant serves as the request code here and as the result code checked
                // in onActivityResult.
                startActivityForResult(intent, resultcode);
            }
        });

        reLoadBtn = findViewById(R.id.reLoadImage);
        reLoadLi = findViewById(R.id.reLoadLi);
        reLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the retry icon for the loading logo and issues the request again.
                // handleMessage hides reLoadLi on success or shows the button again on failure.
                reLoadBtn.setVisibility(View.GONE);
                LoadingLogoManager.getInstance().activate(MyTopicActivity.this);
                reLoadLi.setVisibility(View.VISIBLE);
                okHttpKeepList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logi(TAG, "onActivityResult" + requestCode + "   " + resultCode);
        // autoRefresh fires onRefresh, so setListCurState sees a running refresh, resets the
        // cursor to page 1 and the list is reloaded from the top.
        if (resultCode == resultcode) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkHttp call so nothing is left running against a destroyed activity.
        if (call != null) {
            call.cancel();
        }
    }

    private void okHttpKeepList() {
        // Must run before the map is filled, because it rewrites lasttime and lastid, which are
        // read just below.
        String page = setListCurState(pullListView, newsKeepBeanList);

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(MyTopicActivity.this));
        params.put("type", keepType);
        params.put("lasttime", lasttime);
        params.put("lastid", lastid);
        params.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        params.put("version", "1110");
        params.put("page", page);

        UserCenterRepository repository = new UserCenterRepository();
        repository.userKeep(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<NewsKeepBean>>() {
                    @Override
                    protected void active(BaseListData<NewsKeepBean> newsKeepBeanBaseData) {
                        // A refresh or first load replaces the rows instead of appending. The list
                        // and APIUtils.adBeanList are cleared before the new rows are added.
                        if (fromStart) {
                            currentPage = 1;
                            newsKeepBeanList.clear();
                            APIUtils.adBeanList.clear();
                        }

                        // An ispage of 0 means there are no further pages, so load-more is
                        // switched off until a later response enables it.
                        if (newsKeepBeanBaseData.getIspage() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                        // When rows is null, nothing is added, but handleMessage still runs so the
                        // list, the loading logo and the refresh indicators are updated.
                        if (newsKeepBeanBaseData.getRows() != null) {
                            newsKeepBeanList.addAll(newsKeepBeanBaseData.getRows());
                        }
                        Message msg = NetWork.NetWorkMessage(NEWS_KEEP_LIST);
                        handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from setListCurState so a retry asks for the same
                        // page. Example: currentPage 2 becomes 3 for the request; on failure it
                        // goes back to 2, and the next load-more sends 3 again.
                        if (!fromStart) {
                            currentPage--;
                        }
                        // Code 387 selects the failure branch of handleMessage.
                        Message msg = NetWork.NetWorkMessage(387);
                        handleMessage(msg);
                    }
                });
    }

    /**
     * Chooses the request mode. An empty list asks for page "1" and leaves fromStart unchanged (it
     * starts true). A running refresh resets the cursor to "0"/"0" and page 1. Any other call
     * counts as load-more, including the reload button.
     * Example: with currentPage 1 it sends page "2" and the last row's cursor.
     */
    private <T> String setListCurState(ListView pullListView, List<T> commentsBeans) {
        String page = "1";
        if (commentsBeans.size() <= 0) {
            return page;
        } else if (refreshLayout.isRefreshing()) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            page = "1";
        } else {              // 加载更多
            fromStart = false;
            T bean = commentsBeans.get(commentsBeans.size() - 1);
            // The cursor is taken from the last row only when it is a NewsKeepBean. Otherwise the
            // previous lasttime and lastid are sent again.
            if (bean instanceof NewsKeepBean) {
                NewsKeepBean newskeepbean = (NewsKeepBean) bean;
                lasttime = newskeepbean.get_iChanged();
                lastid = newskeepbean.get_iid();
            }
            currentPage++;
            page = currentPage + "";
        }

        return page;
    }

    /**
     * Handles codes NEWS_KEEP_LIST and 387; any other code only stops the indicators.
     */
    public void handleMessage(Message msg) {
        if (msg.what == NEWS_KEEP_LIST) {
            reLoadLi.setVisibility(View.GONE);
            LoadingLogoManager.getInstance().deactivate();
            // removeRepeat returns a new list, and the field is reassigned to it. The click
            // listener reads the field, so it indexes the deduplicated rows shown by the new
            // adapter.
            newsKeepBeanList = OkHttpUtils.removeRepeat(newsKeepBeanList);
            if (!newsKeepBeanList.isEmpty()) {
                // A fresh adapter is built on every success. setSelectionFromTop then restores the
                // saved row and offset so the view does not jump to the top.
                adapter = new MyAttentionTopicAdapter(MyTopicActivity.this, newsKeepBeanList);
                pullListView.setAdapter(adapter);
                pullListView.setSelectionFromTop(lastposition, top);

                pullListView.setVisibility(View.VISIBLE);
                m_tv_nodata.setVisibility(View.GONE);
                LogUtils.logi(TAG, "加载完成");
            } else {
                // An empty result after deduplication shows the no-data text in place of the list.
                pullListView.setVisibility(View.GONE);
                m_tv_nodata.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 387) {
            LoadingLogoManager.getInstance().deactivate();
            reLoadBtn.setVisibility(View.VISIBLE);
            reLoadLi.setVisibility(View.VISIBLE);
            Toast.makeText(MyTopicActivity.this, "读取新闻，网络信号不佳！", Toast.LENGTH_SHORT).show();
        }

        // Both indicators are stopped on every path, so neither spinner stays visible after
        // success or failure.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
