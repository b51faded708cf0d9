/*
 * Shows reply entries in a pull-to-refresh list fetched through the repository's myreply call,
 * paged by a cursor of the last row's time and id. Each time the fragment becomes visible it
 * clears the host's reply badge. The first visibility after the view is built schedules one
 * delayed load, and pull-to-refresh triggers the others. Every request first runs setListCurState
 * to choose between restart and continuation and to fill lasttime and lastid. The parsed
 * mMyReplyBean must have status "200" and non-empty rows before handleMessage rebuilds or extends
 * the list.
 */
package au.com.valtevio.today.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.adapters.user.MyReplyAdapter;
import au.com.valtevio.today.beans.user.MyCommReplyBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 生活回复
 */
public class LifeReplyFragment extends Fragment {
    private static final String TAG = "LifeReplyFragment";
    private static final int LOAD_DATA_SUCCESS = 0x100;
    private static final int LOAD_DATA_NODATA = 0x200;
    private Gson mGson = new Gson();
    /**
     * On success, a refresh points mListData at the response's own rows list and a load-more keeps
     * it, and a new adapter is set before the fromStart check.
     */
    public void handleMessage(Message msg) {
        if (msg.what == LOAD_DATA_SUCCESS) {//加载到数据
            if (fromStart) mListData = mMyReplyBean.data.rows;
            if(mListData.size()<=25&&fromStart){
            }
            mMyReplyAdapter = new MyReplyAdapter(getActivity(),mListData);
            m_pull_listview.setAdapter(mMyReplyAdapter);
            // A refresh shows only the response's rows and drops earlier pages; for example, 40
            // shown rows followed by a refresh returning 10 leaves 10.
            if(fromStart){
                int size = mListData.size();
                mMyReplyAdapter = null;
                mListData = mMyReplyBean.data.rows;
                mMyReplyAdapter = new MyReplyAdapter(getActivity(),mListData);
                m_pull_listview.setAdapter(mMyReplyAdapter);
            }else{
                // Here mListData still holds the earlier rows, so the new page is appended to them.
                mListData.addAll(mMyReplyBean.data.rows);

                mMyReplyAdapter.notifyDataSetChanged();


            }
            m_pull_listview.setVisibility(View.VISIBLE);
            m_tv_nodata.setVisibility(View.GONE);

        } else if (msg.what == LOAD_DATA_NODATA && (fromStart || mListData.isEmpty())) {//没有数据
            // A failed or empty load-more keeps the rows already shown.
            m_pull_listview.setVisibility(View.GONE);
            m_tv_nodata.setVisibility(View.VISIBLE);
        }
        // Both are called whatever the outcome, so neither indicator keeps spinning.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    private MyReplyAdapter mMyReplyAdapter;
    private ListView m_pull_listview;
    private TextView m_tv_nodata;
    /**
     * This is the cursor sent with each request. setListCurState copies it from the last row's
     * _iChanged and _iid on continuation and resets both to "0" on refresh.
     */
    private String lasttime = "0";
    private String lastid="0";
    /**
     * Only setListCurState changes it, and only when mListData has rows, so it stays true from its
     * initializer until the first call with rows.
     */
    private boolean fromStart = true;
    private int currentPage=1;
    private List<_IdInterface> lifeBeanList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Per fragment, as in NewsReplyFragment. setListCurState reads its size, so the first request
     * of each instance starts from the top (fromStart).
     */
    private List<MyCommReplyBean.Data> mListData = new ArrayList<MyCommReplyBean.Data>();
    /**
     * Set on each view creation and cleared by the first delayed load, so one automatic request
     * runs per view. Before onCreateView it is false, so a visibility call that comes early
     * schedules nothing that touches the list.
     */
    private boolean firstLoad;
    /**
     * The first visible row and its pixel offset below the list's top padding, captured before
     * each request; for example, a child top of 30 with padding 10 gives top 20.
     */
    private int lastposition=0,top=0;
    /**
     * Starts as an empty bean so it is not null before the first response; each response replaces
     * it before handleMessage reads its rows.
     */
    private MyCommReplyBean mMyReplyBean =new MyCommReplyBean();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records one analytics event per fragment instance; a failure to build or send it is only
        // logged.
        try {
            JSONObject obj = new JSONObject();
            obj.put("消息类型", "帖子回复");
            UserUtils.recordEvent(getActivity(), "切换消息列表", obj);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        firstLoad = true;
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mycomm_reply, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        m_pull_listview = (ListView) v.findViewById(R.id.pull_listview);
        m_tv_nodata = (TextView) v.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("您还没有任何生活回复");
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(m_pull_listview, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                lastposition = m_pull_listview.getFirstVisiblePosition();
                View v = m_pull_listview.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - m_pull_listview.getPaddingTop());
                okHttpReplyListSRequest();
            }
        });

        m_pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MyCommReplyBean.Data bean = mMyReplyAdapter.getItem(i);
                Intent detail = new Intent(getActivity(), DetailCommentActivity.class);
                detail.putExtra("nid", bean.getNid());
                // classify must be a decimal integer string; it is parsed twice, for tid and for
                // the life_type lookup, and a non-numeric value throws out of this click handler.
                detail.putExtra("tid", Integer.parseInt(bean.getClassify()));
                detail.putExtra("comment_type", "bread");
                detail.putExtra("life_type",  TidUtils.getTypeByTid(Integer.parseInt(bean.getClassify())));
                detail.putExtra("uid", bean.getUid());
                detail.putExtra("source_name", "今日澳洲");
                detail.putExtra("author",  "");
                detail.putExtra("news_tab_name", "");
                detail.putExtra("title", bean.getTitle());
                detail.putExtra("id",bean.getCid());
                BaseUtils.startActivity(getActivity(), detail);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every change to visible: the badge is cleared each time, while showData's
        // firstLoad check limits the load to once per view.
        if (isVisibleToUser) {
            showData();
            resetReplyUnReadNum();
        }
    }

    /**
     * 重置回复未读数
     */
    private void resetReplyUnReadNum() {
        // Clears and hides the host activity's reply badge and stores "0" under
        // sp_life_reply_count in user_login_info. The host layout must contain
        // tv_life_reply_count.
        TextView tvReplyCount = (TextView) getActivity().findViewById(R.id.tv_life_reply_count);
        tvReplyCount.setText("");
        tvReplyCount.setVisibility(View.GONE);

        SharedPreferences sp = getActivity().getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        sp.edit().putString("sp_life_reply_count", "0").apply();
    }

    private void showData() {
        // Handler() binds to the calling thread's looper, so the delayed runnable runs on the
        // thread that made the fragment visible.
        Handler handler = new Handler();
        // 首次可见时延迟加载一次
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (firstLoad) {
                    firstLoad = false;
                    lastposition = m_pull_listview.getFirstVisiblePosition();
                    View v = m_pull_listview.getChildAt(0);
                    top = (v == null) ? 0 : (v.getTop() - m_pull_listview.getPaddingTop());
                    okHttpReplyListSRequest();
                }
            }
        }, 200);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void okHttpReplyListSRequest() {
        // Called for its side effects: it sets fromStart and the lasttime and lastid that the map
        // below sends. If the view is rebuilt while mListData still holds rows, this call is not a
        // refresh, so the load continues from the last row.
        setListCurState(m_pull_listview, mListData);
        Map<String, String> map = new HashMap<>();
        // Besides the cursor, each request carries the login token and a device id from
        // BaseUtils.getImei.
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(getActivity()));
        map.put("lasttime", lasttime);
        map.put("lastid", lastid);
        UserCenterRepository repository = new UserCenterRepository();
        repository.myreply(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>(getContext()) {
            @Override
            protected void active(String s) {
                try {
                    Type type = new TypeToken<MyCommReplyBean>() {
                    }.getType();
                    mMyReplyBean = mGson.fromJson(s, type);
                    // A null parse shows the no-data view and finishes refresh and load-more.
                    if (mMyReplyBean == null) {
                        handleMessage(NetWork.NetWorkMessage(LOAD_DATA_NODATA));
                        return;
                    }
                    // A null status throws here and is caught, so it ends on the NODATA path just
                    // like a status other than "200".
                    if (mMyReplyBean.status.equals("200")) {
                        // Status "200" with missing or empty rows counts as no data, so a refresh
                        // that returns nothing shows the no-data text.
                        if (mMyReplyBean == null || mMyReplyBean.data == null || mMyReplyBean.data.rows == null || mMyReplyBean.data.rows.isEmpty()) {
                            Message msg = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                            handleMessage(msg);
                        }else {
                            Message msg = NetWork.NetWorkMessage(LOAD_DATA_SUCCESS);
                            handleMessage(msg);
                        }
                    } else {
                        Message msg = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                        handleMessage(msg);
                        LogUtils.logi(TAG, "获取评论回复失败");
                    }
                    LogUtils.logi("NewsReplyFragment onResoonse", s);

                } catch (Exception e) {
                    Message msg = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                    handleMessage(msg);
                    LogUtils.logi(TAG, "获取评论回复失败", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures take the NODATA path before the base subscriber's own error
                // handling runs.
                Message msg = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                handleMessage(msg);
                super.onError(e);
            }
        });
    }

    /**
     * An empty list leaves fromStart unchanged. A running refresh resets the cursor to "0" and
     * sets fromStart. Any other call takes the cursor from the last row, if that row implements
     * _IdInterface, and clears fromStart. Example: 25 rows shown and no refresh running means the
     * cursor comes from row 25, and the handler appends the next batch.
     */
    private <T> String setListCurState(ListView listview, List<T> list) {
        String page = "1";
        if (list.size() <= 0) {
            return page;
        }
        if (refreshLayout.isRefreshing()) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            page = "1";
        } else {
            fromStart = false;
            T t = list.get(list.size() - 1);
            if (t instanceof _IdInterface) {
                _IdInterface lastItem = (_IdInterface) t;
                lasttime = lastItem.get_iChanged();
                lastid = lastItem.get_iid();
            }
            currentPage++;
            page = (currentPage) + "";
        }
        return page;
    }

}
