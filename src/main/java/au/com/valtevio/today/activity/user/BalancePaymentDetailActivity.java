/*
 * Shows the user's income and expense records as a paged list with pull-to-refresh and load-more.
 * Every request goes through okHttpInviteMyInoutItem, which asks setListCurState for the page
 * number, calls the repository, observes the result on the main thread and passes the rows to
 * handleMessage. handleMessage appends them to mList and feeds the adapter. The fields currentPage
 * and fromStart carry page state across each call: setListCurState sets them before the request,
 * and the success or error callback reads them to clear the list or roll the page back.
 */
package au.com.valtevio.today.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.user.BalancePaymentAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.BalancePaymentBean;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalancePaymentDetailActivity extends SwipeActivity {

    private String TAG = "BalancePaymentDetailActivity";

    private SmartRefreshLayout refreshLayout;
    private ListView m_pull_listview;
    private BalancePaymentAdapter mBalancePaymentAdapter;
    /**
     * The adapter's only backing list; each page's rows are appended here, and it is cleared only
     * when a first-page response arrives.
     */
    private List<BalancePaymentBean> mList = new ArrayList<BalancePaymentBean>();
    private String is_page = "";
    /**
     * The last page requested. setListCurState increments it before a load-more, and the error
     * path decrements it again, so a failed page 3 leaves it at 2 and the next load-more asks for
     * 3 again.
     */
    private int currentPage = 1;
    /**
     * True while the pending request is for page 1, whether a first load or a pull-to-refresh; on
     * success it tells the callback to clear mList before appending.
     */
    private boolean fromStart = true;

    private static final int MSG_LOAD_LIST_SUCCESS = 0x100;

    /**
     * Called directly on the main thread, not through a Handler. Whatever msg.what is, it ends by
     * stopping both the refresh and the load-more indicators, so failed requests also dismiss the
     * spinners.
     */
    public void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_LOAD_LIST_SUCCESS: {
                if(msg.obj != null){
                    List<BalancePaymentBean> list = (List<BalancePaymentBean>) msg.obj;
                    mList.addAll(list);
                }
                // The adapter is created on the first successful response and is refreshed with
                // the same mList afterwards.
                if(mBalancePaymentAdapter == null){
                    mBalancePaymentAdapter = new BalancePaymentAdapter(this, mList);
                    m_pull_listview.setAdapter(mBalancePaymentAdapter);
                }else {
                    mBalancePaymentAdapter.refreshData(mList);
                }
            }break;
            
            default: break;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();

        // On the first load mList is empty, so setListCurState returns "1" and fromStart keeps its
        // initial true.
        okHttpInviteMyInoutItem();
    }

    /**
     * 收支明细记录
     */
    private void okHttpInviteMyInoutItem(){
        try {
            // This must run before the request is sent, because it updates currentPage and
            // fromStart, which the callbacks read.
            String page = setListCurState(m_pull_listview, mList);
            Map<String, String> params = new HashMap<String, String>();
            params.put("sbID", BaseUtils.getImei(this));
            params.put("version", "1110");
            params.put("token", LoginUser.TOKEN);
            params.put("page", page);
            new UserCenterRepository().myInoutItem(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GlobalSubscriber<BaseListData<BalancePaymentBean>>(this, getDestroyPresenter()) {
                        @Override
                        protected void active(BaseListData<BalancePaymentBean> listData) {
                            // Load-more stays enabled only when the server reports getIspage() of
                            // 1; any other value stops further paging.
                            if(listData.getIspage() == 1){
                                refreshLayout.setEnableLoadMore(true);
                            }else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // Clearing happens only after the response arrives, so the old rows
                            // stay visible during a pull-to-refresh.
                            if(fromStart){
                                currentPage = 1;
                                mList.clear();
                            }

                            Message message = new Message();
                            message.what = MSG_LOAD_LIST_SUCCESS;
                            message.obj = listData.getRows();
                            handleMessage(message);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only a load-more increments currentPage ahead of the request, so
                            // only that case is undone here.
                            if(!fromStart){
                                currentPage--;
                            }
                            Message message = NetWork.NetWorkMessage(387);
                            handleMessage(message);
                            super.onError(e);
                        }
                    });
        }catch (Exception e){
            handleMessage(NetWork.NetWorkMessage(387));
            LogUtils.logi(TAG, "收藏列表请求失败 e", e.getMessage());
        }
    }

    /**
     * 从页面状态判断请求的页面及页码
     * 1代表刷新
     * @return 请求的页码
     */
    private <T> String setListCurState(ListView listView, List<T> list){
        String page = "";
        if(list.size() > 0) {
            if(refreshLayout.isRefreshing()){
                page = "1";
                fromStart = true;
            }else {
                fromStart = false;
                list.get(list.size() - 1);
                currentPage++;
                page = currentPage+"";
            }
        }else {
            page = "1";
        }
        return page;
    }


    //初始化布局
    private void initView() {
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("收支明细");
        findViewById(R.id.tv_hint).setVisibility(View.INVISIBLE);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        m_pull_listview = findViewById(R.id.pull_listview);
        refreshLayout = findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(m_pull_listview, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        // Refresh and load-more call the same request method; setListCurState tells them apart by
        // whether the layout is currently refreshing.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                okHttpInviteMyInoutItem();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                okHttpInviteMyInoutItem();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80f);
    }

}
