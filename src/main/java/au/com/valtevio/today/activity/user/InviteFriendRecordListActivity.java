/*
 * Shows the invite records as a paged list with pull-to-refresh and load-more. onCreate, refresh
 * and load-more all call okHttpInviteGetinviteitem. That method asks setListCurState for the page
 * number, which also updates fromStart and currentPage. It then handles the response on the main
 * thread: ispage switches load-more on or off, a fresh load clears mList, and handleMessage
 * appends the rows and chooses between the list and the no-data view. On errors, onError rolls
 * back the page counter and shows the no-data view only when nothing has been loaded.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.user.InviteFriendRecordListAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.InviteFriend;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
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
 * 邀请记录列表
 */


public class InviteFriendRecordListActivity extends SwipeActivity implements View.OnClickListener {

    private String TAG = "InviteFriendRecordListActivity";

    /**
     * Message codes for handleMessage. The literal 387 used by the catch block in
     * okHttpInviteGetinviteitem shares the no-data branch.
     */
    private static final int MSG_LOAD_LIST_SUCCESS = 256;
    private static final int MSG_LOAD_LIST_NO_DATA = 512;

    private TextView m_tv_back;

    private RelativeLayout m_rl_nodata;

    private ListView m_pull_listview;

    private InviteFriendRecordListAdapter mInviteFriendRecordListAdapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * Accumulates every loaded page and is the same list object given to the adapter.
     */
    private List<InviteFriend> mList = new ArrayList<>();

    private String is_page = "";
    /**
     * Last requested page number. setListCurState increments it for load-more, a successful fresh
     * load resets it to 1, and a failed load-more decrements it.
     */
    private int currentPage = 1;
    /**
     * True when the current request is a fresh load. setListCurState sets it except when mList is
     * empty, in which case the previous value (initially true) is kept.
     */
    private boolean fromStart = true;


    /**
     * Called directly from the subscriber. It always stops the loading logo that was started in
     * okHttpInviteGetinviteitem, and the refresh and load-more indicators.
     */
    public void handleMessage(Message msg) {

        LoadingLogoManager.getInstance().deactivate();

        switch (msg.what) {
            case MSG_LOAD_LIST_SUCCESS:
                // Null rows leave mList unchanged, but the list view is still shown and the
                // no-data view hidden.
                if (msg.obj != null) {
                    final List<InviteFriend> list = (List<InviteFriend>) msg.obj;
                    mList.addAll(list);
                }
                // The adapter is created on the first success and given the updated list through
                // refreshData afterwards.
                if (mInviteFriendRecordListAdapter == null) {
                    mInviteFriendRecordListAdapter = new InviteFriendRecordListAdapter(this, mList);
                    m_pull_listview.setAdapter(mInviteFriendRecordListAdapter);
                } else {
                    mInviteFriendRecordListAdapter.refreshData(mList);
                }
                m_pull_listview.setVisibility(View.VISIBLE);
                m_rl_nodata.setVisibility(View.GONE);
                break;
            case MSG_LOAD_LIST_NO_DATA:
            case 387:
                m_pull_listview.setVisibility(View.GONE);
                m_rl_nodata.setVisibility(View.VISIBLE);
                break;
        }
        // Ends both indicators whichever one started the request; ending the inactive one is
        // harmless.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceStateAA) {
        super.onCreate(savedInstanceStateAA);
        setContentView(R.layout.activity_list);
        initView();
        okHttpInviteGetinviteitem();
    }


    //邀请记录
    private void okHttpInviteGetinviteitem() {
        try {
            // Activated before every request; deactivated by handleMessage or onError.
            LoadingLogoManager.getInstance().activate(this);

            // Must run before the callbacks fire, because they read the fromStart and currentPage
            // values it sets.
            String page = setListCurState(m_pull_listview, mList);

            Map<String, String> map = new HashMap<>();
            map.put("sbID", BaseUtils.getImei(this));
            map.put("version", "1110");
            map.put("token", LoginUser.TOKEN);
            map.put("page", page);

            UserCenterRepository userCenterRepository = new UserCenterRepository();
            userCenterRepository.getInviteItem(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<BaseListData<InviteFriend>>(this, getDestroyPresenter()) {
                @Override
                protected void active(BaseListData<InviteFriend> baseListData) {

                    // Load-more stays enabled only while the server reports ispage 1; any other
                    // value disables it, so no further page is requested.
                    if (baseListData.getIspage() == 1) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // Clearing happens only after a successful response, so a failed refresh keeps
                    // the rows already shown.
                    if (fromStart) {//重新加载新数据
                        currentPage = 1;
                        mList.clear();
                    }

                    final Message message = new Message();
                    message.what = MSG_LOAD_LIST_SUCCESS;
                    message.obj = baseListData.getRows();
                    handleMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    // mList is kept; the failed page is asked for again by the next load-more.
                    if (!fromStart) {
                        currentPage--;
                    }
                    // The no-data view replaces the list only when nothing is loaded.
                    if (mList.isEmpty()) {
                        m_pull_listview.setVisibility(View.GONE);
                        m_rl_nodata.setVisibility(View.VISIBLE);
                    }
                    LoadingLogoManager.getInstance().deactivate();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    super.onError(e);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or subscribing the request reach here, and
            // they show the no-data view.
            final Message finalMessage = NetWork.NetWorkMessage(387);
            handleMessage(finalMessage);
        }

    }


    /**
     * Works out the page to request. An empty list gives "1" without touching state. During a
     * refresh it sets fromStart and returns "1", and currentPage is reset only on success.
     * Otherwise it advances the page: with currentPage 1 it sets 2 and returns "2".
     */
    private <T> String setListCurState(ListView listView, List<T> mList) {

        if (mList.size() <= 0) {
            return "1";
        }

        if (refreshLayout.isRefreshing()) {
            fromStart = true;
            return "1";
        } else {
            fromStart = false;
            mList.get(mList.size() - 1);
            currentPage++;
            String page = "" + currentPage;
            return page;

        }

    }


    private void initView() {

        getWindow().setBackgroundDrawableResource(R.color.transparent);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);

        TextView title = ((TextView) findViewById(R.id.head_title));
        title.setText("邀请记录");


        // tv_hint becomes a plain text button that opens InviteFriendActivity through onClick; its
        // compound drawables are removed.
        TextView titlee = ((TextView) findViewById(R.id.tv_hint));
        titlee.setText("邀请好友");

        ((TextView) findViewById(R.id.tv_hint)).setTextColor(ContextCompat.getColor(this, R.color.sydney_color_new));
        ((TextView) findViewById(R.id.tv_hint)).setCompoundDrawables(null, null, null, null);
        findViewById(R.id.tv_hint).setOnClickListener(this);


        m_pull_listview = (ListView) findViewById(R.id.pull_listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(m_pull_listview, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        // Refresh and load-more call the same method; setListCurState tells them apart through
        // isRefreshing().
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                okHttpInviteGetinviteitem();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                okHttpInviteGetinviteitem();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);//header 高度


        m_rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        m_tv_back = (TextView) findViewById(R.id.tv_back);

        findViewById(R.id.backBtn).setOnClickListener(this);
        m_tv_back.setOnClickListener(this);
        // Rounds m_tv_back with a 40dp radius converted to pixels.
        BaseUtils.gradientRadius(this, m_tv_back, "#E22A1E", BaseUtils.dip2px(this, 40));

    }


    @Override
    public void onClick(View v) {
        // backBtn and tv_back both close the screen.
        int id = v.getId();
        switch (id) {
            case R.id.backBtn:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_hint:
                BaseUtils.startActivity(this, new Intent(this, InviteFriendActivity.class));
                break;
            default:
                break;
        }
    }

}
