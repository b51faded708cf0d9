/*
 * A fragment that lists the user's "life" browsing history with pull-to-refresh and paging. When
 * logged in, pages come from the server through lifeTrace and are appended to the adapter, with
 * the response's is_page flag deciding whether more pages can load. When logged out, entries are
 * read from the local HistoryDataSource, filtered by category and merged with those already shown;
 * handleMessage then rebuilds the adapter and restores the scroll position. Deletion goes to the
 * server or to the local store depending on login state. pageIndex, the saved scroll position and
 * historyBeanList are shared between the refresh callbacks and these load paths.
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
import au.com.valtevio.today.utils.LifeUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewLifeHistoryFragment extends Fragment {

    private static final String TAG = "ViewLifeHistoryFragment";
    private boolean isFirstInit = true;
    private ListView pullListView;
    private ViewHistoryLifeAdapter lifeAdapter;

    private int CURRENT_OFFSET = 0;
    private int lastposition = 0;
    private int top = 0;

    private TextView m_tv_nodata;
    /**
     * One-based server page number: reset to 1 on each pull-to-refresh and incremented after each
     * page that contains rows.
     */
    private int pageIndex = 1;

    /**
     * Sent as the server's catid parameter; set from the "TID" argument or through setTid.
     */
    private int tabId;
    private SmartRefreshLayout refreshLayout;
    private List<HistoryBean> historyBeanList = new ArrayList<>();
    /**
     * Defaults to "2", which refreshData treats as no category filter.
     */
    private String catId = "2";

    public ViewLifeHistoryFragment() {
    }

    public static ViewLifeHistoryFragment newInstance(String type) {
        ViewLifeHistoryFragment fragment = new ViewLifeHistoryFragment();
        Bundle args = new Bundle();
        args.putString("title", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static ViewLifeHistoryFragment newInstance(int position) {
        ViewLifeHistoryFragment fragment = new ViewLifeHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("TID", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called directly by refreshData rather than through a Handler. Only message 1365 rebuilds the
     * adapter over historyBeanList and toggles the empty-state text, but every message stops both
     * refresh indicators.
     */
    public void handleMessage(Message msg) {
        if (msg.what == 1365) {
            isFirstInit = false;
            lifeAdapter = new ViewHistoryLifeAdapter(getActivity(), historyBeanList, this);
            pullListView.setAdapter(lifeAdapter);
            lifeAdapter.notifyDataSetChanged();
            // Restores the scroll position captured in onRefresh, so a local reload does not jump
            // back to the top.
            pullListView.setSelectionFromTop(lastposition, top);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes instead of recreating
        // the fragment.
        setRetainInstance(true);
        if (getArguments() != null) {
            if (getArguments().containsKey("TID")) {
                tabId = getArguments().getInt("TID");
            }
        }
        init();
    }

    private void init() {
        CURRENT_OFFSET = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init view
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        m_tv_nodata = (TextView) v.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("您还没有浏览过任何生活信息");
        pullListView = (ListView) v.findViewById(R.id.pull_refresh_list);
        // Starts with an empty adapter; the server path appends into this adapter's own list,
        // while local loads replace the adapter entirely.
        lifeAdapter = new ViewHistoryLifeAdapter(getActivity(), this);
        pullListView.setAdapter(lifeAdapter);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        // Load-more is only enabled for logged-in users, because local history is read in a single
        // pass.
        if (!BaseUtils.isUserLogin(getContext())) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Saves the first visible row and its pixel offset below the list padding. For
                // example, row 12 with a top of -30 and padding of 10 gives lastposition 12 and
                // top -40.
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : v.getTop() - pullListView.getPaddingTop();
                pageIndex = 1;
                if (BaseUtils.isUserLogin(getContext())) {
                    okhttpMyTrace();
                } else {
                    refreshData(catId);
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more always pages from the server; it is disabled for logged-out users when
                // the view is created.
                okhttpMyTrace();
            }
        });

        //刷新头部样式
        refreshLayout.setRefreshHeader(new SmartListViewHead(getActivity()));
        refreshLayout.setHeaderHeight(80);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // autoRefresh fires onRefresh, which performs the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads local data after a 200 ms delay, but only while isFirstInit is still true, that is,
     * before handleMessage has succeeded once.
     */
    private void showData() {
        if (isFirstInit) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData(catId);
                }
            }, 200);
        }
    }

    /**
     * Changes the requested category and reloads if the view exists; otherwise the autoRefresh in
     * onViewCreated picks up the new tabId.
     */
    public void setTid(int position) {
        tabId = position;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void okhttpMyTrace() {
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("page", pageIndex + "");
        map.put("catid", tabId + "");
        new UserCenterRepository().lifeTrace(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(getContext()) {
            @Override
            protected void active(JSONObject jsonObject) {
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("rows")) {
                        JSONArray rowsArray = data.getJSONArray("rows");
                        List<HistoryBean> list = new ArrayList<>();
                        for (int i = 0, len = rowsArray.length(); i < len; i++) {
                            JSONObject rowsObj = rowsArray.getJSONObject(i);
                            HistoryBean historyBean = new HistoryBean();
                            historyBean.set_id(rowsObj.getString("_id"));
                            historyBean.setTid(rowsObj.getString("classify"));
                            historyBean.setTitle(rowsObj.getString("title"));
                            // The server sends seconds and the adapter formats milliseconds, so
                            // 1500 is stored as "1500000".
                            historyBean.setChanged(rowsObj.getLong("changed") * 1000 + "");
                            historyBean.setBrowseID(rowsObj.getLong("browseID"));
                            if (rowsObj.has("photo")&& !rowsObj.get("photo").equals("[]")) {
                                JSONArray photoArr = rowsObj.getJSONArray("photo");
                                if (photoArr.length() > 0) {
                                    // Only the first photo is kept as the row thumbnail.
                                    historyBean.setPhoto(photoArr.getString(0));
                                }
                            }
                            list.add(historyBean);
                        }
                        // Page 1 replaces the adapter's list; later pages append to it.
                        if (pageIndex == 1) {
                            lifeAdapter.cleanList();
                        }
                        lifeAdapter.addList(list);
                        lifeAdapter.notifyDataSetChanged();
                        int isPage = data.getInt("is_page");
                        // is_page 0 means no further pages, so load-more is switched off.
                        if (isPage == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The page number only advances when the response has rows, so a response
                        // without rows repeats the same page next time.
                        pageIndex++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stops the indicators again here because a JSONException skips the calls inside
                // the try block.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Sends the entry's browse id to delTrace for the current city domain.
     */
    private void deleteServer(long id) {
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("ids", id + "");
        new UserCenterRepository().delTrace(map);

    }

    /**
     * Loads the locally stored life history for a category ("2" keeps all entries)
     * and merges it with the entries already shown.
     */
    private void refreshData(String type) {
        // Remembers the category so later refreshes reuse it.
        catId = type;
        try {
            // Copies the shown entries before historyBeanList is replaced, so the merge below
            // still sees them.
            List<HistoryBean> prevList = new ArrayList<>();
            if (historyBeanList != null) {
                prevList.addAll(historyBeanList);
            }
            prevList.size();

            List<HistoryBean> list = HistoryDataSource.getInstance(getActivity()).getHistoryLifeList();

            // Any category other than "2" keeps only entries whose tid equals it exactly.
            if (!type.equals("2")) {
                historyBeanList = new ArrayList<>();
                for (HistoryBean historyBean : list) {
                    if (historyBean.getTid().equals(type)) {
                        historyBeanList.add(historyBean);
                    }
                }
            } else {
                historyBeanList = list;
            }

            List<HistoryBean> mergedList = LifeUtils.mergeLifeBeanList(historyBeanList, prevList);
            // CURRENT_OFFSET is updated to the merged size only when the store returned matching
            // entries.
            if (historyBeanList.size() > 0) {
                CURRENT_OFFSET = mergedList.size();
            }
            historyBeanList = mergedList;

            handleMessage(NetWork.NetWorkMessage(1365));
        } catch (Exception e) {
            // On any failure, rebinds the list to whatever historyBeanList currently holds and
            // stops both indicators, so the spinner never hangs.
            lifeAdapter = new ViewHistoryLifeAdapter(getActivity(), historyBeanList, this);
            pullListView.setAdapter(lifeAdapter);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            LogUtils.logi(TAG, "e", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flag so that a recreated instance treats its next load as the first one.
        isFirstInit = true;
    }

    /**
     * Logged-out entries are deleted locally by _id, which must parse as a long. Logged-in entries
     * are removed from the adapter at once, and then deleted on the server by their browse id.
     */
    public void deleteHistory(HistoryBean historyBean) {
        if (!BaseUtils.isUserLogin(getContext())) {
            deleteLocat(Long.valueOf(historyBean.get_id()));
        } else {
            lifeAdapter.removeHistory(historyBean);
            lifeAdapter.notifyDataSetChanged();

            deleteServer(historyBean.getBrowseID());
        }
    }

    public void deleteLocat(long _id) {
        HistoryDataSource.getInstance(getActivity().getApplicationContext()).deleteHistory(_id);

        // Removes only the first entry with a matching id, mirroring the single deletion in the
        // store.
        for (int i = 0; i < historyBeanList.size(); i++) {
            if (Long.parseLong(historyBeanList.get(i).get_id()) == _id) {
                historyBeanList.remove(i);
                break;
            }
        }
        // Rebuilds the adapter over the edited list and restores the saved scroll position, so the
        // view stays where it was.
        lifeAdapter = new ViewHistoryLifeAdapter(getActivity(), historyBeanList, this);
        pullListView.setAdapter(lifeAdapter);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        lifeAdapter.notifyDataSetChanged();
        pullListView.setSelectionFromTop(lastposition, top);
    }

}
