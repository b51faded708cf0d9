/*
 * Lists the news the user has browsed, with pull-to-refresh and load-more, and takes its data from
 * one of two sources depending on login state. When logged in, okhttpMyTrace fetches one server
 * page per call and fills the adapter directly, with pageIndex counting pages. When logged out,
 * refreshData merges the locally stored history into historyBeanList and passes it to
 * handleMessage, which rebuilds the adapter and restores the scroll position that onRefresh saved.
 * Deletion splits the same way. onViewCreated calls autoRefresh, so even the first load runs
 * through the onRefresh listener.
 */
package au.com.valtevio.today.activity.viewhistory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewNewsHistoryFragment extends Fragment {
    private static final String TAG = "ViewNewsHistoryFragment";
    private ListView pullListView;
    private SmartRefreshLayout refreshLayout;

    private boolean isFirstInit = true;
    /**
     * Set by refreshData to the merged list size, and reset to 0 by init on each onCreate.
     */
    private int CURRENT_OFFSET = 0;

    private ViewHistoryNewsAdapter newsAdapter;
    private TextView m_tv_nodata;
    /**
     * Backs newInstance. Every caller gets the same instance until it is destroyed, so the fields
     * below outlive view re-creation.
     */
    private static ViewNewsHistoryFragment fragment;
    /**
     * Saved by onRefresh: the first visible row and its pixel offset below the list's top padding.
     * handleMessage and deleteLocat restore them after replacing the adapter.
     */
    private int lastposition = 0, top = 0;
    /**
     * The server page to request next. onRefresh resets it to 1, and each parsed response advances
     * it by one.
     */
    private int pageIndex = 1;
    private List<HistoryBean> historyBeanList = new ArrayList<>();

    /**
     * The title is stored only when the shared instance is first created. A later call with a
     * different title returns the existing fragment with its original arguments.
     */
    public static ViewNewsHistoryFragment newInstance(String title) {
        if (fragment == null) {
            fragment = new ViewNewsHistoryFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public void handleMessage(Message msg) {
        // 1365 is the code refreshData passes. Any other code skips the rebuild and only stops the
        // refresh and load-more indicators.
        if (msg.what == 1365) {
            isFirstInit = false;
            // A new adapter is built over historyBeanList, the local merged list, because the
            // adapter from onCreateView was created without one.
            newsAdapter = new ViewHistoryNewsAdapter(getActivity(), historyBeanList, this);
            pullListView.setAdapter(newsAdapter);
            newsAdapter.notifyDataSetChanged();
            pullListView.setSelectionFromTop(lastposition, top);

            // Toggles between the list and the empty-state text, so exactly one of the two is
            // visible.
            if (historyBeanList.size() == 0) {
                pullListView.setVisibility(View.GONE);
                m_tv_nodata.setVisibility(View.VISIBLE);
            } else {
                m_tv_nodata.setVisibility(View.GONE);
                pullListView.setVisibility(View.VISIBLE);
            }
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        CURRENT_OFFSET = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        m_tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("您还没有浏览任何新闻");
        pullListView = (ListView) view.findViewById(R.id.pull_refresh_list);
        // Starts empty. Data arrives either through addList on the server path or through a
        // replacement adapter on the local path.
        newsAdapter = new ViewHistoryNewsAdapter(getActivity(), this);
        pullListView.setAdapter(newsAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        // onLoadMore always calls the server, so load-more is offered only to logged-in users. The
        // server's is_page flag can later switch it off.
        if (!BaseUtils.isUserLogin(getContext())) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        AutoLoadMore.autoLoad(pullListView, refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                okhttpMyTrace();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Records the scroll position before reloading. With no child view, for example an
                // empty list, the offset falls back to 0.
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : v.getTop() - pullListView.getPaddingTop();
                // Sets the server path back to page 1, so okhttpMyTrace clears the adapter before
                // adding the first page.
                pageIndex = 1;

                if (BaseUtils.isUserLogin(getContext())) {
                    okhttpMyTrace();
                } else {
                    refreshData();
                }
            }
        });

        refreshLayout.setRefreshHeader(new SmartListViewHead(getActivity()));
        refreshLayout.setHeaderHeight(80f);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showData() {
        if (isFirstInit) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refreshData();
                }
            }, 200);
        }
    }

    /**
     * 登录状态下连接服务器同步数据
     */
    private void okhttpMyTrace() {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        // Example: after a refresh pageIndex is 1, so "1" is sent. A successful parse makes it 2,
        // and the next load-more asks for "2".
        mapData.put("page", pageIndex + "");

        UserCenterRepository userCenterRepository = new UserCenterRepository();
        userCenterRepository.newsTrace(mapData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(getContext()) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        try {
                            JSONObject jsonDataObject = jsonObject.getJSONObject("data");
                            if (jsonDataObject.has("rows")) {
                                JSONArray jsonArrayList = jsonDataObject.getJSONArray("rows");
                                // This local list shadows the field of the same name. Server rows
                                // go into the adapter only and never into the field used by the
                                // local path.
                                List<HistoryBean> historyBeanList = new ArrayList<>();
                                int jsonArrayList_size = jsonArrayList.length();
                                for (int i = 0; i < jsonArrayList_size; i++) {
                                    JSONObject jsonObject_array = jsonArrayList.getJSONObject(i);
                                    HistoryBean historyBean = new HistoryBean();
                                    historyBean.set_id(jsonObject_array.getString("_id"));
                                    historyBean.setSource_name(jsonObject_array.getString("source_name"));
                                    historyBean.setTitle(jsonObject_array.getString("title"));
                                    // The server sends seconds. Multiplying by 1000 stores
                                    // milliseconds as a string, so 12 becomes "12000".
                                    historyBean.setChanged((jsonObject_array.getLong("changed") * 1000) + "");
                                    historyBean.setBrowseID(jsonObject_array.getLong("browseID"));
                                    historyBean.setDocType(jsonObject_array.getInt("doctype") + "");
                                    // The photo is skipped when the value is the literal string
                                    // "[]". Otherwise only the first entry of a non-empty array is
                                    // kept.
                                    if (jsonObject_array.has("photo") && !jsonObject_array.get("photo").equals("[]")) {
                                        JSONArray jsonArray_photos = jsonObject_array.getJSONArray("photo");
                                        if (jsonArray_photos.length() > 0) {
                                            historyBean.setPhoto(jsonArray_photos.getString(0));
                                        }
                                    }
                                    historyBeanList.add(historyBean);
                                }

                                // Page 1 replaces the adapter's contents. Later pages append to
                                // them.
                                if (pageIndex == 1) {
                                    newsAdapter.cleanList();
                                }
                                newsAdapter.addList(historyBeanList);
                                newsAdapter.notifyDataSetChanged();

                                int isPage = jsonDataObject.getInt("is_page");
                                // An is_page value of 0 means no further pages, so pull-up loading
                                // is turned off until a later response re-enables it.
                                if (isPage == 0) {
                                    refreshLayout.setEnableLoadMore(false);//设置是否启用上拉加载功能
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();

                                // Advanced only after a successful parse that included "rows". On
                                // a JSONException the same page is requested again next time.
                                pageIndex = pageIndex + 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even when "rows" is absent or parsing fails, so the indicators
                            // never stay spinning.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Sends the delete request with browseID, not _id. The adapter has already dropped the row, so
     * the list does not wait for the server.
     */
    private void deleteServer(long browseID) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        mapData.put("ids", browseID + "");

        UserCenterRepository userCenterRepository = new UserCenterRepository();
        userCenterRepository.delTrace(mapData);
    }

    private void refreshData() {
        try {
            // Keeps a copy of the current list so the merge and the "nothing new" check can
            // compare against it.
            int oldSize = 0;
            List<HistoryBean> oldBeanList = new ArrayList<>();
            if (historyBeanList != null) {
                oldBeanList.addAll(historyBeanList);
            }
            oldSize = oldBeanList.size();

            historyBeanList = HistoryDataSource.getInstance(getActivity()).getHistoryNewsList();

            List<HistoryBean> finalBeanList = NewsUtils.mergeNewsDetailBeanList(historyBeanList, oldBeanList);

            // CURRENT_OFFSET changes only when local storage returned at least one item.
            if (historyBeanList.size() > 0) {
                CURRENT_OFFSET = finalBeanList.size();
            }

            if (!isFirstInit) {
                // After the first load, a toast appears when storage is empty or the merge added
                // nothing. For example, with 5 old items and 5 merged items the toast is shown.
                if (historyBeanList.size() == 0 || oldSize == finalBeanList.size()) {
                    Toast.makeText(getActivity(), "无更多浏览新闻了！", Toast.LENGTH_SHORT).show();
                }
            }

            // The field now holds the merged list, which handleMessage binds to a new adapter.
            historyBeanList = finalBeanList;
            Message msg = NetWork.NetWorkMessage(1365);
            handleMessage(msg);
        } catch (Exception e) {
            // Any failure is logged and the indicators are stopped, leaving the current list
            // unchanged.
            LogUtils.logi(TAG, "e", e.getMessage());
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the static instance and resets the first-load state for any later view.
        isFirstInit = true;
        if (fragment == this) {
            fragment = null;
        }
    }

    /**
     * Logged-out users delete by the numeric local _id. Logged-in users drop the row from the
     * adapter at once and then notify the server by browseID.
     */
    public void deleteHistory(HistoryBean historyBean) {
        if (!BaseUtils.isUserLogin(getContext())) {
            deleteLocat(Long.valueOf(historyBean.get_id()));
        } else {
            newsAdapter.removeHistory(historyBean);
            newsAdapter.notifyDataSetChanged();

            deleteServer(historyBean.getBrowseID());
        }
    }

    public void deleteLocat(long id) {
        HistoryDataSource.getInstance(getActivity().getApplicationContext()).deleteHistory(id);
        // Removes only the first bean with a matching id. The break also ends the loop right after
        // the list has been modified.
        for (int i = 0; i < historyBeanList.size(); i++) {
            HistoryBean historyBean = historyBeanList.get(i);
            if (Long.parseLong(historyBean.get_id()) == id) {
                historyBeanList.remove(historyBean);
                break;
            }
        }
        // The adapter is rebuilt over the shortened list, and the saved scroll position is
        // restored as handleMessage does.
        newsAdapter = new ViewHistoryNewsAdapter(getActivity(), historyBeanList, this);
        pullListView.setAdapter(newsAdapter);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        newsAdapter.notifyDataSetChanged();
        pullListView.setSelectionFromTop(lastposition, top);
    }
}
