/*
 * Shows the headline channel's news list and keeps it filled page by page. A pull, refreshData or
 * the first visible show resets currentPage to 1 and calls requestList, which sends the channel
 * and location parameters, builds the whole new list in formatNewsData with ads merged, hands it
 * to the adapter and advances currentPage. Load-more takes the same path and appends to
 * rowsBeanInterfaceList. A successful page-1 load also re-reads the partners and calls loadInform,
 * whose counts go into the shared static fields that showInform displays. isLoading gates
 * load-more, and firstLoad with newsIsShowing gates the automatic first load.
 */
package au.com.valtevio.today.fragment.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.PartnerBean;
import au.com.valtevio.today.beans.news.TopNewsBean;
import au.com.valtevio.today.event.LanguageChoice;
import au.com.valtevio.today.fragment.ScrollAbleFragment;
import au.com.valtevio.today.interfaces.CollectInterface;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.views.SmartListViewHead;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The headline ("头条") channel: the channel's news list with pull-to-refresh and load-more, ads
 * merged in, and the read tracking AdsNewsFragment does for this page only (session id, brushNews).
 * After each refresh a logged-in user's unread reply and notice counts are fetched (comm_inform,
 * cur_inform, cleared by the Flutter message pages) and shown in a banner above the list.
 */
public class NewsHeaderFragment extends ScrollAbleFragment implements CollectInterface {
    /**
     * Passed to OkHttpUtils.addListRows as the tag for this page's parsing.
     */
    private static final String TAG = "NewsHeaderFragment";

    /**
     * Unread replies to the user's comments.
     */
    public static int comm_inform = 0;
    /**
     * Unread notices.
     */
    public static int cur_inform = 0;

    private RecyclerView pullListView;
    private SmartRefreshLayout refreshLayout;
    private HomeNewsAdapter newsAdapter;
    private TextView informTv;
    private TabFragment mTabFragment;

    /**
     * Only replaced by a non-empty value in setTabtid, and showData will not load while it is
     * empty.
     */
    private String tabtid;
    private String parentTabtid;
    private String tabName;
    private String isFixed = "";
    /**
     * Together with newsIsShowing, decides whether showData starts the automatic first refresh: it
     * runs only while firstLoad is true and nothing has been shown yet.
     */
    private boolean firstLoad = true;
    private boolean newsIsShowing;
    /**
     * True when no load-more is in flight; onLoadMore clears it before requesting, and both
     * success and error set it back.
     */
    private boolean isLoading = true;
    /**
     * Page to request next: reset to 1 by a refresh and incremented after each success, so after
     * page 1 loads the next load-more asks for page 2.
     */
    private int currentPage = 1;
    /**
     * The last reply's is_page flag; load-more stays enabled only while it is "1".
     */
    private String is_page = "0";
    /**
     * The full list now shown. formatNewsData copies it to append later pages, and each success
     * replaces it with the merged result.
     */
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<>();
    /**
     * Partners from the last page-1 reply, handed to TabFragment after each successful load; empty
     * when that reply had none or they failed to parse.
     */
    private ArrayList<PartnerBean> mPartnerBeanList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so language events reach this page for its
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void languageChoice(LanguageChoice choice) {
        // As NewsFragment: the default choice is ignored; otherwise the rows are converted.
        if (choice.isDefault()) return;

        // The converted rows replace both the stored list and the adapter's data, so later
        // load-more pages append to the converted version.
        repository.languageRefresh(rowsBeanInterfaceList).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<List<RowsBeanInterface>>() {
                    @Override
                    protected void active(List<RowsBeanInterface> list) {
                        rowsBeanInterfaceList = list;
                        newsAdapter.refreshData(list);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_headline, container, false);
        pullListView = view.findViewById(R.id.news_head_list);
        pullListView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsAdapter = new HomeNewsAdapter(getActivity(), this);
        newsAdapter.setmAction(new HomeNewsAdapter.NewsListAction() {
            @Override
            public void toDetail(RowsBeanInterface data, int position, Bundle bundle) {
                // Rapid repeated taps are dropped, so one tap opens one detail page; the channel
                // name and id go with the click.
                if (!QuicklyClickUtil.isQuicklyClick()) {
                    NewsUtils.newsClick(getActivity(), data, position, bundle, tabName, tabtid);
                }
            }
        });
        pullListView.setAdapter(newsAdapter);

        informTv = view.findViewById(R.id.tv_headline_inform);
        // Tapping the banner only hides it; the counts stay until loadInform or the message pages
        // change them.
        informTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informTv.setVisibility(View.GONE);
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setRefreshHeader(new SmartListViewHead(getActivity()));
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // One load-more at a time; a second gesture only closes the footer.
                if (isLoading) {
                    isLoading = false;
                    requestList();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull always restarts from page 1, which makes requestList replace the list and
                // fetch partners and unread counts again.
                currentPage = 1;
                requestList();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a page already visible loads on creation; otherwise setUserVisibleHint triggers it
        // once it becomes visible.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refreshLayout is null before onCreateView, so a hint that arrives earlier is left to
        // onViewCreated.
        if (isVisibleToUser && refreshLayout != null) {
            showData();
        }
    }

    /**
     * The first time the page is shown (or after the channel changed) the list is loaded.
     */
    private void showData() {
        // Posting with no delay defers the check to a later pass of the current thread's looper,
        // by which time tabtid and the view may have been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isAdded guards against the fragment being detached before the posted check ran;
                // firstLoad is cleared before refreshing so the automatic load happens once.
                if (firstLoad && !newsIsShowing && !TextUtils.isEmpty(tabtid) && refreshLayout != null && isAdded()) {
                    firstLoad = false;
                    refreshLayout.autoRefresh();
                }
            }
        }, 0);
    }

    @Override
    public void refreshData() {
        // After a 200 ms delay, autoRefresh goes through onRefresh, which sets page 1 again and
        // reloads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    currentPage = 1;
                    refreshLayout.autoRefresh();
                }
            }
        }, 200);
    }

    /**
     * Page 1 replaces the list (refreshList also fetches the channel's ads); later pages append.
     */
    private void requestList() {
        // Captured once because currentPage changes on success, and the parsing and success steps
        // must agree on whether this load was page 1.
        final boolean fromStart = currentPage == 1;
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("newsType", tabtid);
        map.put("cateid", parentTabtid);
        map.put("page", currentPage + "");
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("version", "1110");
        map.put("sbID", BaseUtils.getImei(getActivity()));
        // Without a known location, latitude and longitude are both sent as "0".
        map.put("lat", BaseUtils.LOC != null ? "" + BaseUtils.LOC.getLatitude() : "0");
        map.put("lng", BaseUtils.LOC != null ? "" + BaseUtils.LOC.getLongitude() : "0");
        // "1" only for a page-1 load while the pull-to-refresh is running.
        map.put("ishm", fromStart && refreshLayout.isRefreshing() ? "1" : "0");
        map.put("recid", "0");
        Flowable<String> flowable = fromStart
                ? refreshList(map, OkHttpUtils.getUserAgent(getActivity()), tabtid)
                : moreList(map, OkHttpUtils.getUserAgent(getActivity()));
        flowable.map(s -> formatNewsData(s, fromStart))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<List<RowsBeanInterface>>(getContext(), presenter) {
                    @Override
                    protected void active(List<RowsBeanInterface> list) {
                        // formatNewsData already returned old rows plus the new page, so the
                        // adapter gets a full replacement rather than an append.
                        rowsBeanInterfaceList = list;
                        newsAdapter.refreshData(rowsBeanInterfaceList);
                        newsIsShowing = true;
                        isLoading = true;
                        currentPage++;
                        // A reply with is_page "0" disables loading further pages until a later
                        // reply says "1".
                        refreshLayout.setEnableLoadMore("1".equals(is_page));
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Partners are passed on every successful load, including load-more, where
                        // mPartnerBeanList still holds page 1's list.
                        if (mTabFragment != null) {
                            mTabFragment.setPartnersLayout(mTabFragment.getPage(), mPartnerBeanList, NewsHeaderFragment.this);
                        }
                        // Unread counts are fetched only after a page-1 load, so load-more does
                        // not repeat the request.
                        if (fromStart) {
                            loadInform();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Reset on failure too, or load-more would stay blocked; currentPage is
                        // not advanced, so the next try repeats the same page.
                        isLoading = true;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.news_network_bad, Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Parses one page (io thread) and returns the whole list to show: rows (and for page 1 the
     * top news) with the ads merged in.
     */
    private List<RowsBeanInterface> formatNewsData(String responseBody, boolean fromStart) throws Exception {
        // A reply without a data object throws here, and the failure reaches onError.
        JSONObject jsonData = new JSONObject(responseBody).getJSONObject("data");
        is_page = jsonData.optString("is_page", "0");
        // Page 1 starts from an empty list; later pages copy the shown list so new rows are
        // appended without altering the list the adapter holds.
        List<RowsBeanInterface> list = fromStart ? new ArrayList<>() : new ArrayList<>(rowsBeanInterfaceList);
        Type rowsType = new TypeToken<List<HomePageListRowsBean>>() {
        }.getType();
        List<RowsBeanInterface> listRows = new ArrayList<>();
        OkHttpUtils.addListRows(listRows, responseBody, "rows", false, rowsType, TAG, 0);
        if (fromStart) {
            Type topType = new TypeToken<List<TopNewsBean>>() {
            }.getType();
            OkHttpUtils.addListRows(listRows, responseBody, "topnews", true, topType, TAG, 0);
            // A missing or malformed partners block is not an error: the list falls back to empty.
            try {
                JSONObject partners = jsonData.getJSONObject("partners");
                Type partnerType = new TypeToken<ArrayList<PartnerBean>>() {
                }.getType();
                mPartnerBeanList = new Gson().fromJson(partners.getJSONArray("list").toString(), partnerType);
            } catch (Exception e) {
                mPartnerBeanList = new ArrayList<>();
            }
        }
        // Ad merging gets the page number and the last ad index found in the rows already held; a
        // load-more with currentPage 3 passes page 3, while page 1 always passes 1.
        int page = fromStart ? 1 : currentPage;
        list.addAll(mergeAds(listRows, page, getLastAdsIndex(list, false)));
        return mergCircleAds(list);
    }

    /**
     * Unread reply and notice counts since the message pages were last opened.
     */
    private void loadInform() {
        // Logged-out users trigger no request, and showInform hides their counts.
        if (getActivity() == null || !BaseUtils.isUserLogin(getActivity())) {
            return;
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(getActivity()));
        // Both last-opened times default to "0" when the message pages have never been opened.
        map.put("last_replay_open", prefs.getString("last_replay_open", "0"));
        map.put("last_notice_open", prefs.getString("last_notice_open", "0"));
        repository.getRedinfom(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(getContext(), presenter) {
                    @Override
                    protected void active(JSONObject json) {
                        // A reply without data leaves the previous counts and banner unchanged.
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        // optInt gives 0 for a missing key, so an absent count counts as none.
                        comm_inform = data.optInt("reply");
                        cur_inform = data.optInt("inform");
                        showInform();
                    }
                });
    }

    private void showInform() {
        if (informTv == null || !isAdded()) {
            return;
        }
        int count = BaseUtils.isUserLogin(getActivity()) ? comm_inform + cur_inform : 0; // a logged-out user's counts are an earlier user's
        // For example, 2 replies and 1 notice give 3 and show the banner, while 0 hides it; the
        // text is set either way.
        informTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        informTv.setText(getString(R.string.news_headline_inform, count));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts may have been cleared by the message pages meanwhile.
        showInform();
    }

    /**
     * Follows a topic shown in the list (the row's button holds the state).
     */
    @Override
    public void ateetion(String position, final TextView totalViews) {
        // A button already showing the followed label ends the call, so a second tap sends
        // nothing.
        if (totalViews.getText().equals("已关注")) {
            return;
        }
        if (BaseUtils.isUserLogin(getActivity())) {
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("token", LoginUser.TOKEN);
            requestMap.put("sbID", BaseUtils.getImei(getActivity()));
            // The position argument is sent as nid, with type gambit.
            requestMap.put("nid", position);
            requestMap.put("type", "gambit");
            new ContentRepository().userKeepAdd(requestMap, getActivity())
                    .subscribe(new GlobalSubscriber<JSONObject>(getContext(), presenter) {
                        @Override
                        protected void active(JSONObject response) {
                            // Only a successful reply changes the label, which then blocks repeat
                            // requests.
                            totalViews.setText("已关注");
                        }
                    });
        } else {
            // Logged-out users are shown the login prompt instead.
            new UserLoginConfirmDialog(getActivity(), R.style.MediaTodayDialog).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (newsAdapter != null) {
            newsAdapter.destroyEvent();
        }
    }

    @Override
    protected RecyclerView getListView() {
        return pullListView;
    }

    @Override
    protected View getScrollView() {
        // Same list as getListView, so scrollToTop moves the RecyclerView to position 0.
        return pullListView;
    }

    @Override
    public String getTabtid() {
        return tabtid;
    }

    @Override
    public void setTabtid(String tabtid) {
        // An empty id is ignored, keeping the previous channel.
        if (!TextUtils.isEmpty(tabtid)) {
            this.tabtid = tabtid;
        }
    }

    @Override
    public void setParentTabtid(String parentTabtid) {
        this.parentTabtid = parentTabtid;
    }

    @Override
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public void setFirstLoad(boolean isFirstLoad) {
        this.firstLoad = isFirstLoad;
        // Re-arming the first load also clears newsIsShowing, so showData loads again on the next
        // show.
        if (isFirstLoad) {
            newsIsShowing = false;
        }
    }

    @Override
    public void setTabFragment(TabFragment tabFragment) {
        mTabFragment = tabFragment;
    }

    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }
}
