/*
 * Shows a paged list of growth records fetched through UserCenterRepository, with pull-to-refresh
 * and load-more driven by a SmartRefreshLayout. Every request goes through okHttpGrowingDetails,
 * which asks setListCurState for the page number. That call also sets fromStart and may advance
 * currentPage, and the response callbacks read both to decide whether to clear the list or undo
 * the page step. Results collect in mGrowupList, which the adapter is given. handleMessage is
 * called directly to update the list view and to close the refresh, load-more and loading
 * indicators for every outcome.
 */
package au.com.valtevio.today.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.user.GrowupAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.GrowupBean;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *成长过程
 */
public class GrowUpActivity extends SwipeActivity implements
        View.OnClickListener{
    private String TAG = "GrowUpActivity";
    /**
     * Local message code for "page came back empty". handleMessage also handles OkHttpUtils.OKHTTP_LOAD_SUCCESS (request
     * succeeded). The error path sends 387, which has no case and only finishes the indicators.
     */
    private static final int MY_POST_END = 51;
    private RelativeLayout m_rl_root;
    private ListView pullListView;
    private GrowupAdapter mGrowupAdapter;
    private SmartRefreshLayout refreshLayout;

    private List<GrowupBean> mGrowupList = new ArrayList<GrowupBean>();
    private String isPage = "";
    private RelativeLayout m_rl_circle;

    /**
     * Set by setListCurState before each request and read by the callbacks. True means the
     * response replaces mGrowupList, and false means it is appended.
     */
    private boolean fromStart = true;// 从第一页开始加载
    /**
     * Last page asked for by load-more. It is reset to 1 only when a first-page response succeeds,
     * so a failed refresh leaves it unchanged.
     */
    private int currentPage = 1;//当前页码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growup);

        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.head_title)).setText("成长过程");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrowUpActivity.this.finish();
            }
        });
        findViewById(R.id.tv_hint).setVisibility(View.INVISIBLE);
        m_rl_root= (RelativeLayout) findViewById(R.id.rl_root);
        pullListView = (ListView) findViewById(R.id.pull_listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView,refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        // Both gestures run the same request. setListCurState tells them apart by whether the list
        // is empty and whether the layout is refreshing.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                okHttpGrowingDetails();
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                okHttpGrowingDetails();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));//创建自定义header
        refreshLayout.setHeaderHeight(80);//header浮现的高度

        // Initial load: the list is still empty, so page 1 is requested.
        okHttpGrowingDetails();
    }

    private void okHttpGrowingDetails() {
        // Must run before the params are built, because it picks the page and updates the
        // fromStart and currentPage values the callbacks depend on.
        String page = setListCurState(pullListView, mGrowupList);
        Map<String,String> params=new HashMap<>();
        params.put("token",LoginUser.TOKEN);
        params.put("sbID",BaseUtils.getImei(this));
        params.put("version","1110");
        params.put("page",page);
        new UserCenterRepository().growingDetails(params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<GrowupBean>>(this,getDestroyPresenter()){
                    @Override
                    protected void active(BaseListData<GrowupBean> data) {
                        if (data.getIs_page() == 1) {//1有下一页，0 没有下一页
                            refreshLayout.setEnableLoadMore(true);//启用加载更多
                        } else {
                            refreshLayout.setEnableLoadMore(false);//禁掉加载更多事件
                        }

                        // Clearing waits for a successful first-page response, so a failed refresh
                        // keeps both the old rows and the page counter that matches them.
                        if (fromStart) {
                            currentPage = 1;
                            mGrowupList.clear();
                        }

                        List<GrowupBean> beanList = data.getRows();
                        // A missing rows field is treated as an empty page.
                        if (null == beanList)
                            beanList = new ArrayList<GrowupBean>();
                        if (beanList.size() > 0) {
                            mGrowupList.addAll(beanList);
                            Message message = NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS);
                            handleMessage(message);
                        } else {
                            // An empty page still goes through handleMessage, so the adapter is
                            // refreshed with a list that a refresh may have just cleared.
                            Message message = NetWork.NetWorkMessage(MY_POST_END);
                            handleMessage(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made by setListCurState. Example: with page 2
                        // loaded, load-more asks for 3 and currentPage becomes 3. On error it
                        // drops back to 2, so the next attempt asks for 3 again.
                        if (!fromStart) {
                            currentPage--;
                        }
                        Message message = NetWork.NetWorkMessage(387);
                        handleMessage(message);
                        super.onError(e);
                    }
                });
    }

    /**
     * Returns the page to request as a string. It is "1" when the list is empty or a pull-down
     * refresh is in progress, and otherwise the page after currentPage.
     */
    private <T>String setListCurState(ListView lv,List<T>searchList) {
        String PageIndex;
        if(searchList.size()<= 0){
            // 起始页
            PageIndex="1";
            fromStart=true;
        }else if(refreshLayout.isRefreshing()){
            // 下拉刷新
            fromStart=true;
            PageIndex="1";
        }else{
            // 执行加载更多操作
            fromStart=false;
            // Incremented before the request is sent. onError reverts it, but a successful empty
            // page keeps it.
            currentPage++;
            PageIndex = ""+currentPage;
        }
        return PageIndex;
    }

    /**
     * Called directly from the subscriber callbacks, not through a Handler, so it runs on the main
     * thread chosen by observeOn.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case OkHttpUtils.OKHTTP_LOAD_SUCCESS://请求成功
                // The adapter is created on the first non-empty page and then reused, with
                // refreshData given the same mGrowupList instance each time.
                if (mGrowupAdapter == null) {
                    mGrowupAdapter = new GrowupAdapter(GrowUpActivity.this, mGrowupList);
                    pullListView.setAdapter(mGrowupAdapter);
                } else {
                    mGrowupAdapter.refreshData(mGrowupList);
                }
                pullListView.setVisibility(View.VISIBLE);
                break;
            case MY_POST_END://没有更多数据
                try {
                    if (mGrowupAdapter != null) {
                        mGrowupAdapter.refreshData(mGrowupList);
                    }
                    // Hides the list only when nothing is loaded, such as after an empty first
                    // page or a refresh that came back empty.
                    if (mGrowupList.isEmpty()) {
                        pullListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                break;

        }
        //刷新，加载更多结束
        refreshLayout.finishRefresh();//完成刷新
        // Both indicators are finished for every message code, including the error code, because
        // either gesture may have started the request.
        refreshLayout.finishLoadMore();//完成加载
        //结束加载loading
        LoadingLogoManager.getInstance().deactivate();
    }

    @Override
    public void onClick(View v) {
    }

}
