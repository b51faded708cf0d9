/*
 * Loads the user's favourited news items page by page into a ListView inside a pull-to-refresh
 * layout. onViewCreated starts a refresh, and the refresh and load-more callbacks call
 * okHttpKeepList. That method takes the page and the lasttime/lastid cursor from setListCurState,
 * sends userKeep and, on the main thread, merges the rows into newsKeepBeanList. handleMessage
 * then deduplicates the list and either shows it through a freshly built adapter or shows the
 * empty-state text. currentPage, fromStart and the cursor fields carry state from one request to
 * the next, and onListItemClick records a reading-history entry before opening the tapped item.
 */
package au.com.valtevio.today.fragment.favorite;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.favorite.NewsFavoriteAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.news.NewsKeepBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFavoriteFragment extends Fragment {

    private static final String TAG = "NewsFavoriteFragment";

    /**
     * The what code for a successful list load; handleMessage ignores the list for any other code,
     * such as 387 from the catch in okHttpKeepList.
     */
    private static final int NEWS_KEEP_LIST = 41;
    private static final int NEWS_NOT_DATA = 48;

    /**
     * The instance most recently created by newInstance; each call creates a new one holding the
     * title.
     */
    private static NewsFavoriteFragment fragment = null;

    private TextView m_tv_nodata;
    private ListView pullListView;
    private NewsFavoriteAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private  boolean isCollect = false;
    private int lastposition = 0;
    private int top = 0;
    private String keepType = "news";
    /**
     * Cursor sent with each request: "0" on a refresh, otherwise taken from the last loaded row by
     * setListCurState.
     */
    private String lasttime = "0";
    private String lastid = "0";
    /**
     * Last page requested; setListCurState increments it on load-more, and onError steps it back
     * on failure.
     */
    private int currentPage = 1;
    /**
     * True when the pending request is a refresh, so active resets currentPage and clears the
     * lists before adding rows.
     */
    private boolean fromStart = true;

    //新闻资讯
    private List<NewsKeepBean> newsKeepBeanList = new ArrayList<>();

    public static NewsFavoriteFragment newInstance(String title) {
        fragment = new NewsFavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_news, container, false);
        m_tv_nodata = (TextView)view.findViewById(R.id.tv_nodata);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        m_tv_nodata.setText("你还没有收藏新闻资讯");
        pullListView = (ListView)view.findViewById(R.id.pull_refresh_list);
        pullListView.setNestedScrollingEnabled(true);
        AutoLoadMore.autoLoad(pullListView,refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Captures the first visible row and its pixel offset so handleMessage can restore
                // the scroll position; with no child view the offset is 0.
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                okHttpKeepList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                // Load-more is not disabled here; active sets it again from ispage once the
                // response arrives.
                okHttpKeepList();
            }
        });

            refreshLayout.setRefreshHeader(new SmartListViewHead(getActivity()));
        refreshLayout.setHeaderHeight(80f);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // pullListView is assigned in onCreateView, so this starts the refresh animation, which
        // calls onRefresh and okHttpKeepList. With the list still empty, the first request asks
        // for page 1.
        if (null != pullListView) {
            refreshLayout.autoRefresh();
        } else {
            okHttpKeepList();
        }

    }

    public  void onListItemClick(ListView l, View v, int position, long id) {
        // There is no bounds check here, so position must index a loaded row.
        NewsKeepBean bean = newsKeepBeanList.get(position);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        TextView dateView = (TextView) v.findViewById(R.id.date);
        TextView sourceView = (TextView) v.findViewById(R.id.source);
        sourceView.setTextColor(getActivity().getResources().getColor(R.color.light_gray_source_text));
        titleView.setTextColor(Color.GRAY);
        dateView.setTextColor(Color.GRAY);

        String iid = bean.get_id();
        // The history write, including parsing the id as a long, may fail without stopping the
        // news from opening.
        try {
            HistoryDataSource.getInstance(getActivity()).createNewsHistory(Long.parseLong(bean.get_id()),bean.getSource_name(),bean.getTitle(),bean.getChanged(),bean.getPath(),bean.getDoctype());
        }catch (Exception ex) {

        }
        NewsUtils.openNews(getActivity(),bean.get_id(),bean.getDoctype(),"我的收藏");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //新闻收藏请求
    private void okHttpKeepList() {
        // Exceptions thrown while building or sending the request land in the catch, where message
        // 387 only hides the loading logo.
        try {
            String page = setListCurState(pullListView, newsKeepBeanList);
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", LoginUser.TOKEN);
            params.put("sbID", BaseUtils.getImei(getActivity()));
            params.put("type", keepType);
            params.put("lasttime", lasttime);
            params.put("lastid", lastid);
            params.put("domain_id", "" + CityEnum.CURRENT_CITY_TID + "");
            params.put("version", "1110");
            params.put("page", "" + page);
            new UserCenterRepository().userKeep(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<BaseListData<NewsKeepBean>>() {

                @Override
                protected void active(BaseListData<NewsKeepBean> newsKeepListData) {
                    if (fromStart) {
                        currentPage = 1;
                        newsKeepBeanList.clear();
                        // Also empties APIUtils.adBeanList, a static list reachable outside this
                        // fragment, on every successful refresh.
                        APIUtils.adBeanList.clear();
                    }
                    // An ispage of 0 means there is no further page, so load-more is switched off;
                    // any other value turns it on.
                    if (newsKeepListData.getIspage() == 0) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    if(newsKeepListData.getRows() != null) {
                        newsKeepBeanList.addAll(newsKeepListData.getRows());
                    }
                    handleMessage(NetWork.NetWorkMessage(NEWS_KEEP_LIST));
                    // handleMessage here does not end the animations, so active ends them itself.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load-more returns currentPage to the previous page. For example, a
                    // failed page 3 leaves it at 2, so the next load-more asks for 3 again. A
                    // failed refresh leaves the counter unchanged. Further error handling is left
                    // to GlobalSubscriber.
                    if (!fromStart) {
                        currentPage--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    super.onError(e);
                }
            });
        }catch (Exception ex) {
            handleMessage(NetWork.NetWorkMessage(387));
            LogUtils.logi(TAG,"收藏列表请求失败 e",ex.getMessage());
        }

    }
    //滑动列表时进行处理
    private <T> String setListCurState(ListView curlistview,List<T> curlist) {
        // Example: with rows loaded and no refresh running, the last row supplies lasttime from
        // get_iChanged and lastid from get_iid, and currentPage 2 becomes 3, so "3" is returned.
        if(curlist.size() > 0) {
            String page ="";
            if(refreshLayout.isRefreshing()) {
                fromStart=true;
                lasttime="0";
                lastid="0";
                page="1";
            } else {
                fromStart=false;
                T object = curlist.get(curlist.size() - 1);
                if (object instanceof NewsKeepBean) {
                    NewsKeepBean item = (NewsKeepBean) object;
                    lasttime = item.get_iChanged();
                    lastid = item.get_iid();
                }
                currentPage++;
                page = currentPage + "";
            }
            return page;
        }else{
            // An empty list asks for page 1 but leaves currentPage, fromStart and the cursor
            // unchanged, so active clears the list only if the previous request was a refresh.
            return "1";
        }
    }

    public void handleMessage(Message msg) {
        LoadingLogoManager.getInstance().deactivate();
        int what = msg.what;

        if (what == NEWS_KEEP_LIST) {
            // Reassigns the field to the deduplicated list returned by removeRepeat.
            newsKeepBeanList= OkHttpUtils.removeRepeat(newsKeepBeanList);
            if(!newsKeepBeanList.isEmpty()) {
                // Each successful load builds a new adapter over the current list and then
                // restores the captured scroll position. When the list is empty, the previous
                // adapter stays on the now hidden list.
                adapter = new NewsFavoriteAdapter(getActivity(), newsKeepBeanList);
                pullListView.setAdapter(adapter);
                pullListView.setSelectionFromTop(lastposition,top);
                pullListView.setVisibility(View.VISIBLE);
                m_tv_nodata.setVisibility(View.GONE);
            } else {
                pullListView.setVisibility(View.GONE);
                m_tv_nodata.setVisibility(View.VISIBLE);
            }
        }
        LoadingLogoManager.getInstance().deactivate();
    }
}
