/*
 * Lists the user's saved recruitment posts. okHttpKeepList requests favourites through
 * UserCenterRepository.favsRows and appends the returned rows to lifeKeepBeanList on the main
 * thread. handleMessage then runs OkHttpUtils.removeRepeat, keeps only classify "167" rows,
 * rebuilds the adapter and restores the scroll position. Pull-to-refresh records the current
 * position before fetching again, and load-more is disabled. Tapping a row opens that post from
 * the filtered list, which is the same list the adapter shows. handleMessage stops the refresh
 * indicators and the loading logo for every message.
 */
package au.com.valtevio.today.activity.life;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.adapters.life.RecruitMyCollectionAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.beans.news.NewsKeepBean;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitMyCollectionActivity extends MonitorActivity {

    private static final String TAG = "RecruitMyCollectionActivity";

    private ListView pullListView;
    private TextView m_tv_nodata;

    private RecruitMyCollectionAdapter adapter;

    /**
     * Both values are captured in onRefresh and passed to setSelectionFromTop, so after a reload
     * the list reopens at the same row and pixel offset.
     */
    private int lastposition = 0;//分页上次浏览位置
    private int top = 0;//记录listview的top值

    /**
     * Sent as the type parameter on every request.
     */
    private String keepType = "bread";//收藏分类
    /**
     * These form the paging cursor sent as lasttime and lastid, where "0" asks for the start.
     * setListCurState resets them to "0" on refresh and copies them from the last NewsKeepBean
     * otherwise.
     */
    private String lasttime = "0";
    private String lastid = "0";

    private int currentPage = 1;//当前的页码

    private SmartRefreshLayout refreshLayout;

    private boolean fromStart = true;//是否从头加载


    /***
     * 数据存储用的数据结构集合
     */
    private List<LifeKeepBean> lifeKeepBeanList = new ArrayList<>();

    /**
     * 数据上拉加载，下拉刷新，都统一用这个handle来响应进行处理
     */
    private static final int NEWS_KEEP_LIST = 41;//新闻收藏列表
    private static final int NEWS_NOT_DATA = 48;//没有更多数据了

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_jobs);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);

        ((TextView) findViewById(R.id.head_title)).setText("收藏记录");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //显示白色的loading
        LoadingLogoManager.getInstance().activate(this);
        m_tv_nodata = (TextView) this.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("你还没有工作收藏记录");
        pullListView = (ListView) this.findViewById(R.id.pull_refresh_list);
        refreshLayout = findViewById(R.id.refreshLayout);

        // Load-more is switched off right after AutoLoadMore links the list and the layout.
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setEnableLoadMore(false);

        //点下拉触发的数据加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Captures the first visible row and its offset from the list's top padding. For
                // example, a row scrolled 30px up with 10px padding gives top -40.
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                // A refetch does not clear lifeKeepBeanList. New rows are appended, and the
                // combined list goes through removeRepeat in handleMessage.
                okHttpKeepList();
            }
        });

        //初始加载
        okHttpKeepList();

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //弹出到帖子详情页
                LifeKeepBean lifeKeepBean = lifeKeepBeanList.get(position);
                String _id = lifeKeepBean.get_id();
                String title = lifeKeepBean.getTitle();
                String posttime = lifeKeepBean.getChanged();

                // After filtering, every row's classify is "167", so both parseInt calls return
                // 167.
                LifeUtils.openLifeInfo(RecruitMyCollectionActivity.this,
                        lifeKeepBean.get_id(),
                        Integer.parseInt(lifeKeepBean.getClassify()),
                        lifeKeepBean.getSource_name(),
                        TidUtils.getTypeByTid(Integer.parseInt(lifeKeepBean.getClassify())),
                        "0");
            }
        });


        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //新闻收藏
    private void okHttpKeepList() {
        Map<String, String> kv = new HashMap<>();
        // Sends the login token, the device id, the favourite type, the paging cursor, the current
        // city and a fixed version string.
        kv.put("token", LoginUser.TOKEN);
        kv.put("sbID", BaseUtils.getImei(this));
        kv.put("type", keepType);
        kv.put("lasttime", lasttime);//分页上次位置
        kv.put("lastid", lastid);
        kv.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        kv.put("version", "1110");

        // Results are observed on the main thread because handleMessage updates views. An error
        // sends what 387, which matches no case and only stops the indicators and the logo.
        new UserCenterRepository().favsRows(kv)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<LifeKeepBean>>(this) {

                    @Override
                    protected void active(BaseListData<LifeKeepBean> data) {
                        // Null rows leave the list unchanged, but NEWS_KEEP_LIST still rebuilds
                        // the view from the rows already loaded.
                        if (data.getRows() != null) {
                                lifeKeepBeanList.addAll(data.getRows());
                        }
                        handleMessage(NetWork.NetWorkMessage(NEWS_KEEP_LIST));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Message msg = NetWork.NetWorkMessage(387);
                        RecruitMyCollectionActivity.this.handleMessage(msg);
                    }

                });
    }

    /**
     * 根据适配器中的数据量评估当前的加载状态，加载成功则页码+1.
     * 注意：本App基本都是用上次浏览位置来分页加载的数据，加载时数据要求的是时间戳和ID，一起发给服务器
     * 数据加载成功后，自动更新时间戳和id;
     *
     * @param listView
     */
    private <T> String setListCurState(ListView listView, List<T> list) {
        // An empty list returns "1" without touching the cursor or the page.
        if (list.size() <= 0) {
            return "1";
        }

        String status = "1";

        if (this.refreshLayout.isRefreshing()) {//下拉刷新，加载的都是第一页
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            status = "1";
        } else {//上拉加载
            fromStart = false;
            T t = list.get(list.size() - 1);//取出最后一条数据，用下标获取，这样才能获取到子类的bean数据
            if (t instanceof NewsKeepBean) {
                NewsKeepBean newsKeepBean = (NewsKeepBean) t;
                lasttime = newsKeepBean.get_iChanged();
                lastid = newsKeepBean.get_iid();
            }
            // Starting from currentPage 1, the returned status is "2". Items that are not
            // NewsKeepBean leave the cursor unchanged but still advance the page.
            this.currentPage = this.currentPage + 1;
            status = this.currentPage + "";
        }
        return status;
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {

            case NEWS_KEEP_LIST://收藏
                // removeRepeat is applied to the whole accumulated list, which grows with each
                // fetch, before the 167 filter runs.
                lifeKeepBeanList = OkHttpUtils.removeRepeat(lifeKeepBeanList);//去除数据记录中的重复记录
                // 只保留招聘分类（167）的收藏
                List<LifeKeepBean> onlyRecruitKeeps = new ArrayList<>();
                for (int i = 0; i < lifeKeepBeanList.size(); i++) {
                    // The match is an exact string comparison, so a classify such as "0167" or "
                    // 167" is dropped.
                    if (lifeKeepBeanList.get(i).getClassify().equals("167")) {
                        onlyRecruitKeeps.add(lifeKeepBeanList.get(i));
                    }
                }
                // The old list object is emptied, and the field then points to the filtered copy
                // that later fetches append to.
                lifeKeepBeanList.clear();

                lifeKeepBeanList = onlyRecruitKeeps;

                if (!lifeKeepBeanList.isEmpty()) {

                    // A new adapter is set on each load, which resets the scroll position; the
                    // setSelectionFromTop call after it restores that position.
                    adapter = new RecruitMyCollectionAdapter(RecruitMyCollectionActivity.this, lifeKeepBeanList);
                    adapter.notifyDataSetChanged();
                    pullListView.setAdapter(adapter);
                    pullListView.setSelectionFromTop(lastposition, top);//恢复上次浏览位置
                    m_tv_nodata.setVisibility(View.GONE);
                    pullListView.setVisibility(View.VISIBLE);
                } else {
                    // When no recruitment favourites remain, the list is hidden and the no-data
                    // text is shown.
                    m_tv_nodata.setVisibility(View.VISIBLE);
                    pullListView.setVisibility(View.GONE);
                }
                break;
        }
        // Runs for every message, including the error code, so the refresh indicator, the
        // load-more indicator and the loading logo always stop.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingLogoManager.getInstance().deactivate();
    }
}
