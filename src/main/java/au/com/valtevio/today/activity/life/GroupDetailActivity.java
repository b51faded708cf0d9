/*
 * Sets up a RecyclerView whose DelegateAdapter holds a single LifeMarketAdapter. It then starts an
 * auto refresh that loads page 1 of the group's posts, while okHttpGroupInfo fetches the group
 * name separately. Page requests share pageIndex and postList: page 1 goes through refreshList and
 * clears postList on success, later pages go through moreList and are appended. Every successful
 * request moves pageIndex on by one. Both success and error end in loadFinish, which passes
 * postList to the adapter, shows or hides the empty view and stops both the refresh and load-more
 * indicators.
 */
package au.com.valtevio.today.activity.life;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.BaseLifeList;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.life.GroupInfo;
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.LifeListRepository;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.life.LifeMarketAdapter;
import au.com.valtevio.today.views.SmartListViewHead;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One trading-market group: its name in the title and its posts (trading-market rows) below,
 * with pull-to-refresh and load-more. The caller sends "GROUPID" and "GROUPNAME"; the name is
 * shown at once and replaced by the server's once the group info arrives.
 */
public class GroupDetailActivity extends SwipeActivity implements LifeBaseAdapter.LifeAtion {

    public static final String TAG = "GroupDetailActivity";
    /**
     * Fixed tid used for every list request and for opening a tapped post, together with
     * MARKET_TNAME.
     */
    private static final int MARKET_TID = 171;
    private static final String MARKET_TNAME = "交易市场";

    private String mGroupId;
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private LifeMarketAdapter marketAdapter;
    private View noDataView;
    /**
     * One repository shared by the refresh and load-more requests.
     */
    private LifeListRepository listRepository = new LifeListRepository();
    /** The page the next request asks for; 1 means a refresh that replaces the rows. */
    private int pageIndex = 1;
    /**
     * Rows gathered across all pages loaded so far; loadFinish passes the whole list to the
     * adapter each time.
     */
    private List<LifeListMarketBean> postList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // Read before initView, because the auto refresh started there sends it as "group_id".
        mGroupId = getIntent().getStringExtra("GROUPID");
        initView();
        // Runs after initView so that titleView exists when the group name arrives.
        okHttpGroupInfo();
    }

    private void initView() {
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        titleView = findViewById(R.id.head_title);
        String name = getIntent().getStringExtra("GROUPNAME");
        titleView.setText(name == null ? "" : name);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        noDataView = findViewById(R.id.rl_nodata);

        RecyclerView listView = findViewById(R.id.list_content);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        listView.setAdapter(delegateAdapter);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        marketAdapter = new LifeMarketAdapter(new LinearLayoutHelper(), this, this, 0);
        adapters.add(marketAdapter);
        delegateAdapter.setAdapters(adapters);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses pageIndex as it stands, which already points past the last page that
                // loaded.
                okHttpGroupPosts();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the request use refreshList, and its success clears the old
                // rows.
                pageIndex = 1;
                okHttpGroupPosts();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);
        // Fires onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }

    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("sbID", BaseUtils.getImei(this));
        params.put("version", "1110");
        params.put("token", LoginUser.TOKEN);
        return params;
    }

    private void okHttpGroupInfo() {
        Map<String, String> params = baseParams();
        params.put("id", mGroupId);
        new LifeRepository().groupInfo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<GroupInfo>(null, getDestroyPresenter()) {
                    @Override
                    protected void active(GroupInfo info) {
                        // The title changes only when the server returns a non-empty name;
                        // otherwise the GROUPNAME extra stays.
                        if (info != null && !TextUtils.isEmpty(info.getName())) {
                            titleView.setText(info.getName());
                        }
                    }
                });
    }

    private void okHttpGroupPosts() {
        Map<String, String> params = baseParams();
        params.put("group_id", mGroupId);
        params.put("page", pageIndex + "");
        // Chosen by pageIndex when the request is built: 1 gives refreshList with section "life",
        // and any later page gives moreList.
        Flowable<BaseLifeList<? extends BaseWithAds>> flowable = pageIndex == 1
                ? listRepository.refreshList(params, MARKET_TID, "life")
                : listRepository.moreList(params, MARKET_TID);
        flowable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseLifeList<? extends BaseWithAds>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseLifeList<? extends BaseWithAds> result) {
                        // pageIndex is read when the response arrives, so a refresh started during
                        // a load-more also clears the list.
                        if (pageIndex == 1) {
                            postList.clear();
                        }
                        pageIndex++;
                        if (result.getRows() != null) {
                            // The rows are treated as trading-market beans and appended. A null
                            // row list adds nothing, but pageIndex has already moved on.
                            postList.addAll((List<LifeListMarketBean>) result.getRows());
                        }
                        // An is_page of 0 turns load-more off; any other value leaves it on.
                        refreshLayout.setEnableLoadMore(result.getIs_page() != 0);
                        loadFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error pageIndex does not change, so the next pull or load-more asks
                        // for the same page again, and the rows already shown are kept.
                        super.onError(e);
                        loadFinish();
                    }
                });
    }

    private void loadFinish() {
        marketAdapter.refreshData(postList);
        // The empty view is shown only when no rows have loaded at all.
        noDataView.setVisibility(postList.isEmpty() ? View.VISIBLE : View.GONE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void toDetail(_IdInterface data) {
        // Opens the tapped row as a classified in the same market tid and name, passing "market"
        // and "0".
        LifeUtils.openLifeInfo(this, data.get_iid(), MARKET_TID, MARKET_TNAME, "market", "0");
    }
}
