/*
 * Shows the notifications for the current city as a pull-to-refresh list with paged loading, with
 * the rows held by SyspushListAdapter. The first load waits until the view has been created and
 * the fragment has been marked visible, in either order, using timeInit to record that one of the
 * two has happened. showData then requests the first page and clears the notification badge.
 * setListCurState picks the page and sets fromStart, and the response either replaces the
 * adapter's data or appends to it. Tapping a row opens its detail screen.
 */
package au.com.valtevio.today.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.user.SysushDetailActivity;
import au.com.valtevio.today.adapters.user.SyspushListAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.SyspushBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.ImRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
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

public class SyspushListFragment extends Fragment {

    private static final String TAG = "NewsReplyFragment";
    private SyspushListAdapter mAdapter;
    private boolean isVisible;
    private TextView m_tv_nodata;
    private static final int LOAD_DATA_SUCCESS = 0x100;
    private static final int LOAD_DATA_NODATA = 0x200;
    private int currentPage = 1;
    private boolean fromStart = true; //是否是下拉
    private View m_foot_view ;
    private List<_IdInterface> lifeBeanList = new ArrayList<>();
    private ListView m_pull_listview;
    private String ispage = "";

    // 刷新
    private SmartRefreshLayout refreshLayout;
    private boolean isHasHistory = false;
    private int curHistroyPage = 1;
    private int historyBtnShowCount = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_syspush_list,null);
        initView(view);
        // timeInit is nonzero only if a visible hint already arrived before the view existed, so
        // that deferred load runs now that refreshLayout and the adapter exist. Setting it
        // afterwards lets a later visible hint do the load instead.
        if (0 != timeInit){
            showData();
        }
        timeInit = System.currentTimeMillis();
        return view;
    }

    private void initView(View view) {
        m_pull_listview = (ListView) view.findViewById(R.id.pull_listview);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);

        AutoLoadMore.autoLoad(m_pull_listview,refreshLayout);

        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        m_tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);

        mAdapter = new SyspushListAdapter(getContext());
        m_pull_listview.setAdapter(mAdapter);

        m_tv_nodata.setText("还没有收到任何通知");

        // 顶部刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                okHttpReplyListSRequest();
            }
        });

        refreshLayout.setRefreshHeader(new SmartListViewHead(getActivity()));
        refreshLayout.setHeaderHeight(80);


        m_pull_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {

                        // Positions map straight to adapter rows; the id is sent as a string along
                        // with the nickname.
                        SyspushBean mListBean = mAdapter.getItem(position);

                        Intent intent = new Intent(getActivity(), SysushDetailActivity.class);
                        intent.putExtra("sysInformid",""+mListBean.get_id());
                        intent.putExtra("sysInformname",mListBean.getNickyname());
                        BaseUtils.startActivity(getActivity(), intent);

                    }
                });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(isHasHistory) {
                    curHistroyPage++;
                }

                okHttpReplyListSRequest();
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void okHttpReplyListSRequest() {
        String page = "";
        if(isHasHistory) {
            page += curHistroyPage;
        } else {
            // This must run before pageAdvanced is computed, since it sets fromStart.
            page = setListCurState(m_pull_listview);
        }

        // Snapshot for the callback: only a load-more that advanced currentPage is rolled back on
        // error, so the same page is requested next time.
        final boolean pageAdvanced = !isHasHistory && !fromStart;
        Map<String, String> param = new HashMap<>();
        param.put("page", page);
        param.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);

        ImRepository imRepository = new ImRepository();
        imRepository.sysPushList(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<BaseListData<SyspushBean>>() {
            @Override
            protected void active(BaseListData<SyspushBean> t) {
                ispage = t.getIspage() + "";

                // Load-more is enabled only while the response's ispage is 1.
                if (ispage.equals("1")) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }

                // A refresh or first load replaces the rows and resets paging; otherwise the rows
                // are appended.
                if (fromStart) {
                    historyBtnShowCount = 0;
                    currentPage = 1;
                    mAdapter.clean();
                    mAdapter.setData(t.getRows());
                } else {
                    mAdapter.addData(t.getRows());
                }

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The empty text shows only when the adapter holds no rows after the update.
                m_tv_nodata.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // The animations are stopped here too, so a failed request does not leave the
                // header or footer running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (pageAdvanced) {
                    currentPage--;
                }

                super.onError(e);
            }
        });
    }

    /**
     * Gives the page to request from the adapter's row count and the refresh state. No rows
     * returns "1" without changing fromStart, which starts true, so the first load replaces. A
     * running refresh returns "1" with fromStart true; otherwise currentPage advances, for example
     * from 3 to 4, giving "4".
     */
    private <T> String setListCurState(ListView pullListView)
    {

        if(mAdapter.getCount() <= 0)
            return "1";
        String page = "";
        if(refreshLayout.isRefreshing())
        {
            fromStart = true;
            page = "1";
        }
        else
        {
            fromStart = false;
            currentPage ++;
            page = "" + currentPage;
        }
        return page;
    }
    /**
     * Hides the notification badge in the host activity, which must contain tv_new_sys_push, and
     * stores "0" as the notification count.
     */
    private void resetUnReadNum() {
        TextView tvSysPush = (TextView)getActivity().findViewById(R.id.tv_new_sys_push);
        tvSysPush.setVisibility(View.GONE);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit();
        editor.putString("sp_inform_count", "0").apply();
    }

    /**
     * Zero until the first of onCreateView or a visible hint before the first load runs. A nonzero
     * value tells the second one that the other has already happened.
     */
    protected long timeInit = 0;
    private void showData(){
        //初始化界面数据加载
        okHttpReplyListSRequest();
        // Marks the first load as done, so setUserVisibleHint stops triggering it.
        isVisible = true;
        resetUnReadNum();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        long currTime = System.currentTimeMillis();
        if(getUserVisibleHint())
        {
            if(!isVisible){
                // If the view does not exist yet, only timeInit is set and onCreateView performs
                // the load.
                if (0 != timeInit){
                    showData();
                }
                timeInit = currTime;
            }
        }
    }
}
