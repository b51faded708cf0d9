/*
 * Shows a scrollable screen with an ad banner section above a paged list of groups, loaded from
 * LifeRepository.hotGroup and displayed through one RecyclerView that combines two adapters.
 * Pull-to-refresh sets pageNow to 1 and load-more increments it; okHttpGroupList sends that page
 * and handles the reply on the main thread. A first-page reply replaces the banner and clears the
 * list, and each reply appends its rows. An empty page turns load-more off, and a failed request
 * steps the page back and shows a toast. Tapping a group opens GroupDetailActivity.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.GroupInfo;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.lifemarket.GroupListAdapter;
import au.com.valtevio.today.vadapters.lifemarket.ImgAdsAdapter;
import au.com.valtevio.today.vadapters.lifemarket.TopAdsAdapter;
import au.com.valtevio.today.views.SmartListViewHead;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeGroupListActivity extends SwipeActivity implements TopAdsAdapter.AdsAction, GroupListAdapter.GroupListAction {
    public static final String TAG = "LifeGroupListActivity";

    /**
     * Hosts both child adapters through a DelegateAdapter, so the banner and the groups scroll as
     * one list.
     */
    private RecyclerView pullListView ;
    private GroupListAdapter groupListAdapter;

    // 广告
    private ImgAdsAdapter adsAdapter;
    private ImageView adsImg;
    // 加载
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page sent as "page"; it moves before each request and is stepped back on failure,
     * never below 1.
     */
    private int pageNow = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_group_list);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("交易市场");

        initView();

    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });


        adsImg = findViewById(R.id.iv_ads);
        pullListView = findViewById(R.id.pull_refresh_list);

        VirtualLayoutManager slvm = new VirtualLayoutManager(this);
        pullListView.setLayoutManager(slvm);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        pullListView.setRecycledViewPool(viewPool);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(slvm, false);
        pullListView.setAdapter(delegateAdapter);

        // Adapter order sets display order: the ads adapter goes first, so the banner sits above
        // the group rows.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // 广告
        adsAdapter = new ImgAdsAdapter(new LinearLayoutHelper(), this, this);
        adapters.add(adsAdapter);

        // 群组列表
        groupListAdapter = new GroupListAdapter(new LinearLayoutHelper(), this, this);
        adapters.add(groupListAdapter);

        delegateAdapter.setAdapters(adapters);

        // 控制header
        refreshLayout = findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request because okHttpGroupList reads pageNow when it
                // builds its parameters.
                pageNow = pageNow + 1;
                okHttpGroupList();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNow = 1;
                okHttpGroupList();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);
        // Triggers onRefresh, so the first page loads at startup without a separate call.
        refreshLayout.autoRefresh();
    }

    /**
     * Converts a JSON array of groups into GroupInfo objects and appends them; clearing for page 1
     * is done by the caller first. A null or empty array adds nothing but still ends both loading
     * indicators.
     */
    private void setGroupList(JSONArray rows) {
        if ( rows != null && rows.length() > 0 ) {
            // The anonymous TypeToken subclass keeps the ArrayList<GroupInfo> element type at
            // runtime, which Gson needs to build GroupInfo items rather than generic maps.
            Type listType = new TypeToken<ArrayList<GroupInfo>>(){}.getType();
            ArrayList<GroupInfo> itemList = new Gson().fromJson(rows.toString(), listType);
            groupListAdapter.addToList(itemList);
            groupListAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void setAds(JSONObject banner) {
        adsAdapter.setBanner(banner);
        adsAdapter.notifyDataSetChanged();
    }

    /**
     * The message argument is not read; every call shows the same short toast.
     */
    public void handleMessage(Message msg) {
        Toast.makeText(this, "网络信号不佳!", Toast.LENGTH_SHORT).show();
    }

    private void okHttpGroupList() {
        Map paramMap = new HashMap<>();
        paramMap.put("version", "1110");
        paramMap.put("sbID", BaseUtils.getImei(this));
        paramMap.put("token", LoginUser.TOKEN);
        paramMap.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        paramMap.put("type", "1");
        paramMap.put("page", "" + pageNow);

        LifeRepository repository = new LifeRepository();
        repository.hotGroup(paramMap).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject result) {
                        try {
                            JSONObject data = result.getJSONObject("data");
                            if ( data != null ) {
                                // Only the first page replaces the banner and clears old rows;
                                // later pages add to the end. For example, a refresh sets pageNow
                                // to 1, clears the list, then adds that page's rows, while a
                                // load-more at page 2 appends below them.
                                if ( pageNow == 1 ) {
                                    // If "ads" is missing or not an object, the previous banner
                                    // stays.
                                    if (data.opt("ads") instanceof JSONObject) {
                                        JSONObject ads = data.getJSONObject("ads");
                                        setAds(ads);
                                    }
                                    groupListAdapter.clean();
                                }
                                // getJSONArray throws JSONException when "rows" is absent or not
                                // an array, which sends control to the catch block; by then a
                                // first page has already cleared the list.
                                JSONArray rows = data.getJSONArray("rows");
                                // An empty page is taken as the end of the data, so load-more
                                // stays off until a later reply brings rows, for example after a
                                // refresh.
                                if ( rows != null && rows.length() != 0 ) {
                                    setGroupList(rows);
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } catch (JSONException e) {
                            // Undoes the increment from onLoadMore so the same page is asked for
                            // again: if loading page 3 fails, pageNow goes back to 2 and the next
                            // load-more requests 3 again.
                            if ( pageNow > 1 ) pageNow = pageNow - 1;
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            handleMessage(NetWork.NetWorkMessage(387));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Request failures get the same rollback and toast as unreadable replies,
                        // after the base subscriber has handled the error.
                        if ( pageNow > 1 ) pageNow = pageNow - 1;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        handleMessage(NetWork.NetWorkMessage(387));
                    }
                });
    }

    @Override
    public void adsClick(JSONObject top_ads) {
        try {
            String url = BaseUtils.getFieldStr(top_ads, "url");
            if ( !BaseUtils.isEmptyStr(url) ) {
                NewsUtils.openAdNews(this, top_ads, TidUtils.getTypeByTid(171) + "_index");
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "top_image json Error " + e.getMessage());
        }
    }

    @Override
    public void sideAdsClick(String url, String title, String navity) {
    }

    @Override
    public void toDetail(GroupInfo item) {
        Intent intent = new Intent(this, GroupDetailActivity.class);
        intent.putExtra("GROUPID", item.getId());
        intent.putExtra("GROUPNAME", item.getName());
        startActivity(intent);
    }
}
