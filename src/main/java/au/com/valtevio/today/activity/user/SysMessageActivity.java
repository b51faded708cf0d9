/*
 * Shows system messages in a pull-to-refresh ListView, loading pages from ImRepository.imSystem.
 * Each load first calls setListCurState, which picks the page to request and sets the fromStart
 * flag. The response handler clears mList when fromStart is true, then passes either the rows or a
 * no-data code to handleMessage. handleMessage appends, rebuilds the adapter and toggles the empty
 * view. When launched with push extras, initView logs analytics if from_avos_push is set and calls
 * saveReadNotifId for any non-empty id other than "0".
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.adapters.SysInfoAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.SysMessageBean;
import au.com.valtevio.today.repository.ImRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;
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
 * 简介：系统消息
 */
public class SysMessageActivity extends PushTargetActivity implements View.OnClickListener {
    private String TAG = "SysInfoActivity";
    /**
     * Message codes read by handleMessage; it is called directly with a Message, not through a
     * Handler.
     */
    private static int MSG_LOAD_LIST_SUCCESS = 0x100;
    private static int MSG_LOAD_LIST_NO_DATA = 0x200;
    private ListView m_pulllistview;
    private TextView m_tv_nodata;
    private SmartRefreshLayout refreshLayout;

    private SysInfoAdapter mSysInfoAdapter;
    /**
     * Holds every row loaded across pages; it is cleared only when a refresh response arrives.
     */
    private List<SysMessageBean> mList = new ArrayList<>();
    private boolean fromPush = false; //是否来自avos推送
    /**
     * Last page requested: setListCurState increments it before a load-more request, and onError
     * steps it back when that load fails.
     */
    private int currentPage = 1;
    private String is_page = "";
    /**
     * Also true for the very first load: it starts true, and setListCurState returns page 1
     * without changing it while mList is empty.
     */
    private boolean fromStart = true; // 是否刷新加载
    private String pushTitle = "";
    /**
     * "0" means no notification; getStringExtra may replace it with null, which TextUtils.isEmpty
     * also skips.
     */
    private String pushNotifiId = "0";

    /**
     * Whatever the code, this always stops the loading logo and ends both the refresh and the
     * load-more animations.
     */
    public void handleMessage(Message msg) {
        LoadingLogoManager.getInstance().deactivate();
        if (msg.what == MSG_LOAD_LIST_SUCCESS) {
            mList.addAll((List<SysMessageBean>) msg.obj);
            // Scroll position is captured before the adapter is replaced, because setAdapter puts
            // the list back at the top. After a load-more it is restored so the user stays in
            // place. Example: row 12 first visible with its top 30 px above the edge gives
            // setSelectionFromTop(12, -30).
            int firstPos = m_pulllistview.getFirstVisiblePosition();
            View firstChild = m_pulllistview.getChildAt(0);
            int firstTop = firstChild == null ? 0 : firstChild.getTop();
            mSysInfoAdapter = new SysInfoAdapter(SysMessageActivity.this, mList);
            m_pulllistview.setAdapter(mSysInfoAdapter);
            if (!fromStart) {
                m_pulllistview.setSelectionFromTop(firstPos, firstTop);
            }
            m_pulllistview.setVisibility(View.VISIBLE);
            m_tv_nodata.setVisibility(View.GONE);
        } else if (msg.what == MSG_LOAD_LIST_NO_DATA) {
            // An empty response keeps whatever is already listed. The empty text appears only when
            // mList has nothing, for example after a refresh cleared it and returned no rows.
            if (mList.isEmpty()) {
                m_pulllistview.setVisibility(View.GONE);
                m_tv_nodata.setVisibility(View.VISIBLE);
            } else {
                m_pulllistview.setVisibility(View.VISIBLE);
                m_tv_nodata.setVisibility(View.GONE);
            }
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_message);
        // 获取intent传递的值
        Intent intent = getIntent();
        // Missing extras leave pushNotifiId and pushTitle null; initView guards both.
        fromPush = intent.getBooleanExtra("from_avos_push", false);
        pushNotifiId = intent.getStringExtra("push_notification_id");
        pushTitle = intent.getStringExtra("title");
        // Activated before the first request; handleMessage deactivates it on success, no data and
        // error alike.
        LoadingLogoManager.getInstance().activate(this);
        initView();
        okHttpImSystemMessage();
    }

    private void initView() {
        if (fromPush) {
            // google统计推送统计
            try {
                // pushTitle is null when the extra is absent, so it becomes an empty string before
                // logging.
                if (pushTitle == null) pushTitle = "";
                UserUtils.setGoogleAnalytics("打开推送", "私信推送", pushTitle);
            } catch (Exception e) {
                LogUtils.logi(TAG, "打开html推送统计出错");
            }
        }
        // 推送保存已阅读
        if (!TextUtils.isEmpty(pushNotifiId) && !pushNotifiId.equals("0")) {
            // Skips null, empty and the default "0".
            saveReadNotifId(pushNotifiId);
        }
        m_pulllistview = findViewById(R.id.pulllistview);
        m_tv_nodata = findViewById(R.id.tv_nodata);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("系统消息");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(m_pulllistview, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        // 下拉刷新和上啦加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Pull-up and pull-down call the same loader; setListCurState decides the page and
            // whether to reset by checking whether the layout is refreshing.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                okHttpImSystemMessage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                okHttpImSystemMessage();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80.0f);

    }

    /**
     * 获取消息列表
     */
    private void okHttpImSystemMessage() {
        // Must run before the request, because it fixes the page number and the fromStart flag
        // that the response handlers read.
        final String pageValue = setListCurState(m_pulllistview, mList);
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("page", pageValue);
        // Results arrive on the main thread, so the handlers can touch views and mList directly.
        new ImRepository().imSystem(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<SysMessageBean>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseListData<SysMessageBean> beans) {
                        // Load-more stays enabled only while the response's ispage value is 1; any
                        // other value turns it off.
                        if (beans.getIspage() == 1) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // A refresh resets currentPage to 1 and empties the list before the new
                        // rows are appended.
                        if (fromStart) {
                            currentPage = 1;
                            mList.clear();
                        }
                        // Null or empty rows take the no-data path, which only changes visibility.
                        if (beans.getRows() != null && beans.getRows().size() > 0) {
                            Message msg = new Message();
                            msg.what = MSG_LOAD_LIST_SUCCESS;
                            msg.obj = beans.getRows();
                            handleMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_LOAD_LIST_NO_DATA;
                            handleMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more undoes the increment from setListCurState, so the
                        // next pull asks for the same page again. handleMessage runs before the
                        // superclass handles the error.
                        if (!fromStart) {
                            currentPage--;
                        }
                        Message msg = new Message();
                        msg.what = MSG_LOAD_LIST_NO_DATA;
                        handleMessage(msg);
                        super.onError(e);
                    }
                });
    }

    /**
     * 上拉或下拉状态处理
     *
     * @param pullListView 下拉列表布局
     * @param list         数据源
     * @return 返回请求page
     */
    private <T> String setListCurState(ListView pullListView, List<T> list) {
        // Example: with 20 rows loaded and currentPage 1, a pull-up sets fromStart false,
        // increments currentPage to 2 and returns "2". A pull-down returns "1" with fromStart
        // true. An empty list or a null argument returns "1" without touching fromStart or
        // refreshLayout.
        if (pullListView != null && list != null) {
            if (list.size() <= 0) {
                return "1";
            }
            if (refreshLayout.isRefreshing()) {
                fromStart = true;
                return "1";
            } else {
                fromStart = false;
                return "" + ++currentPage;
            }
        } else {
            return "1";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }
}
