/*
 * Loads the signed-in user's favourited life-information entries for one category, page by page,
 * into a ListView inside a pull-to-refresh layout, and opens an entry when its row is tapped.
 * onViewCreated, the refresh and load-more callbacks and EventBus events all call okHttpKeepList.
 * That method asks setListCurState for the page number, sends favsRows and, on the main thread,
 * merges the returned rows into lifeKeepBeanList. handleMessage then deduplicates the rows and
 * updates the adapter and the empty-state text. The fields catid, currentPage, fromStart,
 * lastposition and top carry state from one request to the next.
 */
package au.com.valtevio.today.fragment.favorite;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.favorite.LifeFavoriteAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.beans.news.NewsKeepBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifeFavoriteFragment extends Fragment {

    private static final String TAG = "LifeFavoriteFragment";

    /**
     * The what code handleMessage treats as a successful list load; any other code, such as 387 on
     * error, only ends the refresh and load-more animations and hides the loading logo.
     */
    private static final int NEWS_KEEP_LIST = 41;
    private static final int NEWS_NOT_DATA = 48;

    /**
     * The instance most recently created by newInstance.
     */
    private static LifeFavoriteFragment fragment = null;

    private TextView m_tv_nodata;
    private  ListView pullListView;
    private LifeFavoriteAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private static boolean isFromRecruitInfo =false;

    /**
     * Category sent as cateid; kept so that refresh and load-more ask for the category chosen by
     * the last request or event.
     */
    String catid="2";
    private int lastposition = 0;
    private int top = 0;
    private boolean isCollect = false;
    private String keepType = "bread";
    private String lasttime = "0";
    private String lastid = "0";
    /**
     * Last page requested; setListCurState increments it before a load-more, and onError steps it
     * back if that request fails.
     */
    private int currentPage = 1;
    /**
     * True when the pending request is a refresh, which tells active to reset currentPage and
     * clear the list before adding rows.
     */
    private boolean fromStart = true;

    //生活信息
    private List<LifeKeepBean> lifeKeepBeanList = new ArrayList<>();

    /**
     * A new instance holding the title is created on every call, and isFromRecruitInfo is
     * overwritten on every call.
     */
    public static LifeFavoriteFragment newInstance(String title, boolean _isFromRecruitInfo) {
        isFromRecruitInfo = _isFromRecruitInfo;

        fragment = new LifeFavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the list, category and page counter
        // survive while onCreateView builds a new view and adapter over the same list.
        setRetainInstance(true);


    }
    /**
     * Delivered on the main thread while the view exists. Message 2183 reloads category "2" and
     * 2185 reloads the category in event.getPosition(). Each empties the list first, so
     * setListCurState requests page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event){
        if (event.getMsg() == 2183) {
            lifeKeepBeanList.clear();
            okHttpKeepList("2");
        }
        if (event.getMsg() == 2185) {
            lifeKeepBeanList.clear();
            catid = event.getPosition();
            okHttpKeepList(event.getPosition());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_news, container, false);
        View header = view.findViewById(R.id.app_toolbar);
        header.setVisibility(View.GONE);
        m_tv_nodata = (TextView)view.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("你还没有收藏生活信息");

        pullListView = (ListView)view.findViewById(R.id.pull_refresh_list);
        // The adapter starts with the list field; after handleMessage reassigns that field,
        // refreshData passes it the current list.
        adapter=new LifeFavoriteAdapter(getActivity(),lifeKeepBeanList);
        pullListView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView,refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Captures the first visible row and its pixel offset so handleMessage can restore
                // the scroll position after the adapter refreshes; with no child view the offset
                // is 0.
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                // Load-more stays off until the response decides, from ispage, whether another
                // page exists, or the request fails. This stops repeated triggers while a request
                // is in flight.
                refreshLayout.setEnableLoadMore(false);
                okHttpKeepList(catid);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                okHttpKeepList(catid);
            }
        });
        //listview的点击事件


        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(pullListView, view, position, id);
            }
        });


        // Registered here and unregistered in onDestroyView, so each created view registers once
        // and events stop when the view is gone.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because the instance is retained, catid may still hold a category chosen by an earlier
        // event when the view is recreated.
        okHttpKeepList(catid);
    }

    public  void onListItemClick(ListView l, View v, int position, long id) {

        // Taps on positions past the last loaded row are ignored.
        if(lifeKeepBeanList==null||position>=lifeKeepBeanList.size()) {
            return;
        }
        LifeKeepBean bean = lifeKeepBeanList.get(position);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        TextView dateView = (TextView) v.findViewById(R.id.date);
        TextView sourceView = (TextView)v.findViewById(R.id.source);
        sourceView.setTextColor(Color.GRAY);
        titleView.setTextColor(Color.GRAY);
        dateView.setTextColor(Color.GRAY);
        String iid = bean.get_id();
        String title = bean.getTitle();
        String date = bean.getChanged();
        // classify must parse as an integer; it supplies both the type code passed on and the key
        // for the tid lookup.
        LifeUtils.openLifeInfo(getActivity(),bean.get_id(),Integer.parseInt(bean.getClassify()),bean.getSource_name(),TidUtils.getTypeByTid(Integer.parseInt(bean.getClassify())),"0");
        // An analytics failure is only logged, and the entry has already been opened by this
        // point.
        try {
            UserUtils.setGoogleAnalytics("我的收藏",bean.getTitle(),bean.get_id());
        }catch (Exception ex) {
            LogUtils.logi(TAG,"内容页广告点赞统计出错");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    //生活信息收藏请求
    private void okHttpKeepList(String catid) {
        this.catid=catid;
        // Computed before the request; this call also sets fromStart and may advance currentPage.
        final String page = setListCurState(pullListView,lifeKeepBeanList);
        Map<String,String> params = new HashMap<String,String>();
        params.put("domain_id",""+CityEnum.CURRENT_CITY_TID +"");
        params.put("page",page);
        params.put("cateid",catid);
        Map<String,String> headers = new HashMap<String,String>();
        headers.put("sbID", BaseUtils.getImei(getActivity()));
        headers.put("version", "1110");
        headers.put("sbtype", "2");
        headers.put("token", LoginUser.TOKEN);
        // Observed on the main thread because both callbacks update views.
        new UserCenterRepository().favsRows(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<BaseListData<LifeKeepBean>>(getContext()) {
            @Override
            protected void active(BaseListData<LifeKeepBean> data) {
                // On a refresh the existing list is cleared before the new rows are added;
                // handleMessage then removes duplicates.
                if (fromStart) {
                    currentPage = 1;
                    lifeKeepBeanList.clear();
                }
                // An ispage of 0 means there is no further page, so load-more stays off; otherwise
                // it is turned back on after onLoadMore disabled it.
                if (data.getIspage()==0) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                if(data.getRows() != null) {
                    lifeKeepBeanList.addAll(data.getRows());
                }
                handleMessage(NetWork.NetWorkMessage(NEWS_KEEP_LIST));
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more undoes setListCurState's increment and re-enables load-more
                // so the same page can be retried. For example, a failed page "3" returns
                // currentPage to 2. Message 387 then only stops the animations in handleMessage.
                if (!"1".equals(page)) {
                    currentPage--;
                    refreshLayout.setEnableLoadMore(true);
                }
                Message msg = NetWork.NetWorkMessage(387);
                handleMessage(msg);
            }
        });

    }
    //滑动列表时进行处理
    private <T> String setListCurState(ListView curlistview,List<T> curlist) {
        // Example: with ten rows loaded, currentPage 1 and no refresh running, fromStart becomes
        // false and currentPage becomes 2, so "2" is returned. During a pull-to-refresh, "1" is
        // returned and fromStart is true. An empty list yields "1" and resets currentPage without
        // changing fromStart.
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
                    NewsKeepBean item = (NewsKeepBean)object;
                    lasttime = item.get_iChanged();
                    lastid = item.get_iid();
                }
                currentPage++;
                page = currentPage+"";
            }
            return page;
        }else{
            currentPage = 1;
            return "1";
        }
    }
    public void handleMessage(Message msg) {
        int what = msg.what;

        if (what == NEWS_KEEP_LIST) {
            // Reassigns the field to the deduplicated list returned by removeRepeat.
            lifeKeepBeanList= OkHttpUtils.removeRepeat(lifeKeepBeanList);
            if(!lifeKeepBeanList.isEmpty()) {
                // Restores the row and offset captured in the refresh or load-more callback.
                pullListView.setSelectionFromTop(lastposition,top);
                m_tv_nodata.setVisibility(View.GONE);
                pullListView.setVisibility(View.VISIBLE);
            }else if(lifeKeepBeanList.isEmpty()) {
                m_tv_nodata.setVisibility(View.VISIBLE);
                pullListView.setVisibility(View.GONE);
            }
            adapter.refreshData(lifeKeepBeanList);
            adapter.notifyDataSetChanged();
        }
        // Runs for every message, so the animations and the loading logo end on errors as well as
        // on success.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingLogoManager.getInstance().deactivate();
    }





}
