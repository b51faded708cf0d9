/*
 * Shows a paged list of pet listings below a header of pet-type choices, with both parts combined
 * in a vlayout DelegateAdapter. okHttpPetCircle requests the current pageIndex from
 * LifeListRepository. On success, page 1 first clears lifeBeanList, the index advances, rows are
 * appended and the whole list is pushed to LifePetAdapter. Pull-to-refresh resets pageIndex to 1
 * before fetching, while load-more reuses the already advanced index. The two publish buttons open
 * the publish screen only for logged-in users and otherwise show a login dialog, and header
 * choices open either a service list or a filtered listing.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchActivity;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.BaseLifeList;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.life.LifeListPetBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.LifeListRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.life.LifePetAdapter;
import au.com.valtevio.today.vadapters.life.pet.PetHeadAdapter;
import au.com.valtevio.today.views.SearchEditText;
import au.com.valtevio.today.views.SmartListViewHead;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LifePetActivity extends SwipeActivity implements View.OnClickListener, LifeBaseAdapter.LifeAtion, PetHeadAdapter.PetTypeChoice {
    public static final String TAG = "LifePetActivity";
    /**
     * mTid and mTname go to the detail, publish and filtered-list screens, but the fetch and the
     * search intent pass 283 as a literal, so changing this field alone does not change what is
     * loaded or searched.
     */
    public int mTid = 283;
    public String mTname = "宠物交易";
    private SearchEditText edit;
    private SmartRefreshLayout refreshLayout;
    private LifePetAdapter lifePetAdapter;
    /**
     * One-based number of the next page to request; it advances only inside a successful response,
     * so a failed fetch asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Rows gathered across all loaded pages; the adapter receives this whole list after every
     * successful page, not just the new rows.
     */
    private List<LifeListPetBean> lifeBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifepet);
        initView();
    }

    private void initView() {
        BaseUtils.initMarketToobarBar(this, R.id.app_toolbar);
        edit = findViewById(R.id.edit);
        edit.setHint("搜索宠物");
        edit.setIconPosition(SearchEditText.IconPosition.Center);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The search screen is told the listing type and, through from_tag, which screen
                // opened it.
                intent.putExtra("lifeType", 283);
                intent.setClass(LifePetActivity.this, SearchActivity.class);
                intent.putExtra("from_tag", "LifePetActivity");
                BaseUtils.startActivity(LifePetActivity.this, intent, false);
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.publish_btn).setOnClickListener(this);
        final RecyclerView pullListView = findViewById(R.id.list_content);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        pullListView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        pullListView.setRecycledViewPool(viewPool);
        // Adapters are added head first, so the pet-type header renders above the listings in the
        // same RecyclerView.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        pullListView.setAdapter(delegateAdapter);
        PetHeadAdapter headAdapter = new PetHeadAdapter(this, this);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(headAdapter);
        lifePetAdapter = new LifePetAdapter(new LinearLayoutHelper(), this, this, 0);
        adapters.add(lifePetAdapter);
        delegateAdapter.addAdapters(adapters);

        pullListView.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                okHttpPetCircle();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting here makes active clear the old rows before adding the fresh first
                // page.
                pageIndex = 1;
                okHttpPetCircle();
            }
        });
        SmartListViewHead listViewHead = new SmartListViewHead(LifePetActivity.this);
        refreshLayout.setRefreshHeader(listViewHead);
        refreshLayout.setHeaderHeight(80);

        // The progress bar shown for the first load is hidden in both active and onError.
        showProgressBar(false, true, "");
        okHttpPetCircle();

        FloatingActionButton fab = findViewById(R.id.layout_float_action);
        fab.attachToRecyclerView(pullListView);
        findViewById(R.id.action_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleAna("底部发布");
                if (BaseUtils.isUserLogin(LifePetActivity.this)) {
                    publishForTradingMarket();
                } else {
                    UserLoginConfirmDialog confirmDialog = new UserLoginConfirmDialog(
                            LifePetActivity.this, R.style.MediaTodayDialog);
                    confirmDialog.show();
                }
            }
        });
        findViewById(R.id.action_totop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle eventParams = new Bundle();
                eventParams.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                eventParams.putString("id", mTid + "");
                AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("回到顶部", eventParams);
                // Position 0 is the header, so this scrolls past every listing back to the type
                // choices.
                pullListView.scrollToPosition(0);
            }
        });
    }

    public void googleAna(String lan) {
        Bundle eventParams = new Bundle();
        eventParams.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        // The button label is appended to a fixed prefix, e.g. googleAna("底部发布") logs the event
        // "生活_宠物交易_底部发布" with the current city name.
        AnalyticsManage.getInstance(LifePetActivity.this).logEvent("生活_宠物交易" + "_" + lan, eventParams);

    }


    @Override
    public void toDetail(_IdInterface data) {
        // Opens the listing by its item id under this screen's tid and name.
        LifeUtils.openLifeInfo(LifePetActivity.this, data.get_iid(), mTid, mTname, "market", "0");
    }

    /**
     * Both finish calls are made because the same fetch serves refresh and load-more, and either
     * indicator may be running.
     */
    private void loadSuccess() {
        lifePetAdapter.refreshData(lifeBeanList);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void okHttpPetCircle() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("vsion", "1");
        params.put("version", "1110");
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        // The token is read from the static LoginUser field at request time.
        params.put("token", LoginUser.TOKEN);
        new LifeListRepository().refreshList(params, 283, "life")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseLifeList<? extends BaseWithAds>>(LifePetActivity.this, getDestroyPresenter()) {

                    @Override
                    protected void active(BaseLifeList<? extends BaseWithAds> rep) {
                        hideProgressBar();
                        // Example: a refresh sets pageIndex to 1, so this clears the list, adds
                        // page 1 and moves the index to 2; the next load-more then requests page 2
                        // and appends to it.
                        if (pageIndex == 1) {
                            lifeBeanList.clear();
                        }
                        pageIndex++;
                        // An is_page of 0 turns load-more off; any other value turns it back on,
                        // so a later refresh can re-enable paging.
                        if (rep.getIs_page() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        lifeBeanList.addAll(rep.getRows());
                        loadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the progress bar and both refresh indicators so the list does not
                        // keep spinning after a failure; pageIndex is left unchanged.
                        LifePetActivity.this.hideProgressBar();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.publish_btn:
                // Same login gate as the floating publish button in initView.
                if (BaseUtils.isUserLogin(LifePetActivity.this)) {
                    publishForTradingMarket();
                } else {
                    UserLoginConfirmDialog confirmDialog = new UserLoginConfirmDialog(
                            this, R.style.MediaTodayDialog);
                    confirmDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void publishForTradingMarket() {
        Intent intent = new Intent(LifePetActivity.this, PetPublishActivity.class);
        intent.putExtra("tid", mTid);
        intent.putExtra("tname", mTname);
        intent.putExtra("from_tag", "LifePetActivity");
        LifePetActivity.this.startActivity(intent);
        // Slides the publish screen in from the left.
        LifePetActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    @Override
    public void ChoicePet(String type) {
        // type must be non-null. The value "6366" opens YellowPgeListActivity with tid 6366 and an
        // empty type; any other value opens LifeListActivity under mTid, filtered by pet_trade
        // equal to that type.
        if (type.equals("6366")) {
            Intent intent = new Intent(this, YellowPgeListActivity.class);
            intent.putExtra("type", "");
            intent.putExtra("tid", 6366);
            intent.putExtra("tname", "宠物服务");
            BaseUtils.startActivity(this, intent);
        } else {
            Intent intent = new Intent(LifePetActivity.this, LifeListActivity.class);
            intent.putExtra("tid", mTid);
            intent.putExtra("pet_trade", type);
            intent.putExtra("tname", mTname);
            startActivity(intent);
            LifePetActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
        }
    }
}
