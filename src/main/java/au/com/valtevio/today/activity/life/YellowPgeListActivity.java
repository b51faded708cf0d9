/*
 * Shows one yellow-page category as a paged list with pull-to-refresh and load-more. onCreate
 * reads the extras, and initView builds a vlayout list holding a single LifeYealowAdapter inside a
 * SmartRefreshLayout, then sends the first request. okHttpYellowList asks for the page in
 * pageIndex. Its success handler replaces the rows on page 1 and appends them otherwise, then
 * advances pageIndex and turns load-more on or off from is_page. Every answer, success or error,
 * ends in loadFinish. It pushes the rows and the pinned count to the adapter, shows or hides the
 * empty view and stops both refresh animations. The activity is also the adapter's LifeAtion and
 * receives row taps in toDetail.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.BaseLifeList;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.life.LifeYealowAdapter;
import au.com.valtevio.today.views.SmartListViewHead;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Yellow-page listings of one service category. The caller sends the category as "tid" (int),
 * its name as "tname", its group key as "type", and "nearby" true to ask for the nearest first.
 * Pull refreshes, load-more appends, a row opens the yellow-page detail, and the publish button
 * (after login) opens the publish form for the category.
 */
public class YellowPgeListActivity extends SwipeActivity implements View.OnClickListener, LifeBaseAdapter.LifeAtion {

    public static final String TAG = "YellowPgeListActivity";
    /**
     * LifeRepository.lifeList sends every typeId it has no case for to the yellow-page list, so
     * the category's own tid (which may equal a classifieds board, e.g. 172) is sent as a field
     * only.
     */
    private static final int YELLOW_LIST = 0;

    private int mTid;
    private String mTname;
    private String mType;
    private boolean nearby;
    private SmartRefreshLayout refreshLayout;
    private LifeYealowAdapter yellowAdapter;
    private View noDataView;
    /** The page the next request asks for; 1 means a refresh that replaces the rows. */
    private int pageIndex = 1;
    /**
     * Rows in display order: the pinned entries from page 1 first, then the rows of every loaded
     * page. The list is rebuilt from scratch on each page-1 answer.
     */
    private List<YellowListBean> yellowList = new ArrayList<>();
    /**
     * Number of leading entries in yellowList that are pinned, passed to the adapter so it can
     * mark them.
     */
    private int topTopic = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yellow_page_list);
        mTid = getIntent().getIntExtra("tid", 0);
        mTname = getIntent().getStringExtra("tname");
        mType = getIntent().getStringExtra("type");
        nearby = getIntent().getBooleanExtra("nearby", false);
        initView();
    }

    private void initView() {
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText(mTname == null ? "" : mTname);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.publish_btn).setOnClickListener(this);
        noDataView = findViewById(R.id.rl_nodata);

        RecyclerView listView = findViewById(R.id.list_content);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        listView.setAdapter(delegateAdapter);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        yellowAdapter = new LifeYealowAdapter(new LinearLayoutHelper(), this, this, 0);
        adapters.add(yellowAdapter);
        delegateAdapter.setAdapters(adapters);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more uses pageIndex as the last success left it, so after the first page it
                // asks for page 2.
                okHttpYellowList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting the page back to 1 makes the answer replace the rows instead of
                // appending.
                pageIndex = 1;
                okHttpYellowList();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);

        // The progress bar from the first load is hidden in both the success and the error
        // callback.
        showProgressBar(false, true, "");
        okHttpYellowList();
    }

    private void okHttpYellowList() {
        Map<String, String> params = new HashMap<>();
        params.put("tid", mTid + "");
        params.put("type", mType);
        params.put("page", pageIndex + "");
        if (nearby) {
            params.put("nearby", "1");
        }
        // The request is scoped to the currently selected city and carries the device id and the
        // login token.
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("sbID", BaseUtils.getImei(this));
        params.put("version", "1110");
        params.put("token", LoginUser.TOKEN);
        // YELLOW_LIST selects the yellow-page list; the category itself travels only in the tid
        // field.
        new LifeRepository().lifeList(params, YELLOW_LIST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseLifeList<? extends BaseWithAds>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseLifeList<? extends BaseWithAds> result) {
                        hideProgressBar();
                        if (pageIndex == 1) {
                            yellowList.clear();
                            topTopic = 0;
                            // Pinned entries lead the first page; the adapter marks them.
                            if (result.getTopTopic() != null) {
                                yellowList.addAll((List<YellowListBean>) result.getTopTopic());
                                topTopic = result.getTopTopic().size();
                            }
                        }
                        // Advanced only on success, so a failed load-more asks for the same page
                        // again next time.
                        pageIndex++;
                        if (result.getRows() != null) {
                            yellowList.addAll((List<YellowListBean>) result.getRows());
                        }
                        // is_page 0: no further page.
                        refreshLayout.setEnableLoadMore(result.getIs_page() != 0);
                        loadFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        // After the default error handling, loadFinish still stops the spinners
                        // and keeps the rows already shown.
                        super.onError(e);
                        loadFinish();
                    }
                });
    }

    private void loadFinish() {
        // The pinned count is set before the rows, so the adapter marks the right leading entries
        // when it redraws.
        yellowAdapter.setTopTopic(topTopic);
        yellowAdapter.refreshData(yellowList);
        noDataView.setVisibility(yellowList.isEmpty() ? View.VISIBLE : View.GONE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void toDetail(_IdInterface data) {
        // Row taps open the shared life-detail screen through LifeUtils.
        LifeUtils.openLifeInfo(this, data, "0");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.publish_btn) {
            // Publishing needs a logged-in user; otherwise the login prompt is shown.
            if (BaseUtils.isUserLogin(this)) {
                Intent intent = new Intent(this, LifePublishActivity.class);
                // The publish form gets the category id and name, with this TAG as from_tag to
                // identify the caller.
                intent.putExtra("tid", mTid);
                intent.putExtra("tname", mTname);
                intent.putExtra("from_tag", TAG);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            } else {
                new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
            }
        }
    }
}
