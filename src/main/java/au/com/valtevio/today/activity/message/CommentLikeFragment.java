/*
 * Shows a pull-to-refresh list of like records fetched through the repository's myGiveLike call.
 * The first time the fragment becomes visible it fires one request and clears the host's like
 * badge; pull-to-refresh and load-more trigger later requests. Each request gets its page number
 * from setListCurState, which also sets the shared fromStart flag. The response handler turns
 * load-more on or off from the server's is_page flag, clears the list on a restart, parses the
 * body, and passes the result to handleMessage to append rows or show the no-data text.
 */
package au.com.valtevio.today.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.adapters.user.MyCommReplyAdapter;
import au.com.valtevio.today.beans.user.MyCommReplyBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的点赞
 *
 */
public class CommentLikeFragment extends Fragment{
    private static final String TAG = "NewsReplyFragment";
    private static final int LOAD_DATA_SUCCESS = 0x100;
    private static final int LOAD_DATA_NODATA = 0x200;
    private Gson mGson = new Gson();
    /**
     * Called directly, not through a Handler, and it touches views, so it depends on the
     * subscriber observing on the main thread. SUCCESS appends the parsed rows, so a restart must
     * already have cleared mListData. NODATA shows the no-data text only when nothing is listed,
     * so earlier rows stay after a failed load-more. Both branches end by stopping both
     * indicators.
     */
    public void handleMessage(Message message) {
        if(message.what == LOAD_DATA_SUCCESS){//加载到数据
            LogUtils.logi(TAG, "listsize=="+mMyCommReplyBean.data.rows.size());
            mListData.addAll(mMyCommReplyBean.data.rows);
            // The adapter is created on the first successful load; later loads give it the same
            // growing list.
            if(mMyCommReplyAdapter == null){
                mMyCommReplyAdapter = new MyCommReplyAdapter(getActivity(), mListData);
                m_pull_listview.setAdapter(mMyCommReplyAdapter);
            }else{
                mMyCommReplyAdapter.refreshData(mListData);
            }
            m_tv_nodata.setVisibility(View.GONE);
            m_pull_listview.setVisibility(View.VISIBLE);
        }else if(message.what == LOAD_DATA_NODATA){//没有数据
            if(mListData.isEmpty()){
                m_tv_nodata.setVisibility(View.VISIBLE);
                m_pull_listview.setVisibility(View.GONE);
            }
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    private MyCommReplyAdapter mMyCommReplyAdapter;
    private ListView m_pull_listview;
    private TextView m_tv_nodata;
    private View m_foot_view;
    private String lasttime = "0";
    private String lastid="0";
    /**
     * True for the first load and for pull-to-refresh, false for continuation loads; the response
     * handler clears the list and resets the counters only while it is true.
     */
    private boolean fromStart = true;
    /**
     * The last page number asked for in normal paging; setListCurState increments it before a
     * continuation request, and onError takes that increment back.
     */
    private int currentPage=1;
    private List<_IdInterface> lifeBeanList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private List<MyCommReplyBean.Data> mListData = new ArrayList<MyCommReplyBean.Data>();
    private MyCommReplyBean mMyCommReplyBean;
    private String ispage="";
    private String startid="0";
    private String islook="0";
    /**
     * When true, requests use curHistroyPage instead of setListCurState, and load-more advances it
     * together with startid and lastid.
     */
    private boolean isHasHistory = false;
    private int curHistroyPage = 1;
    private boolean isVisible = false;
    private int historyBtnShowCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mycomm_reply, null);
        initView(v);
        return v;
    }

    private void initView(View v){
        m_pull_listview = (ListView)v.findViewById(R.id.pull_listview);
        refreshLayout = (SmartRefreshLayout)v.findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(m_pull_listview, refreshLayout);

        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        m_tv_nodata = (TextView) v.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("您还没有任何赞");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                okHttpReplyListSRequest();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(getActivity()));
        refreshLayout.setHeaderHeight(80);
        m_pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(mMyCommReplyBean == null || mMyCommReplyBean.data == null || mMyCommReplyBean.data.rows == null){
                    return;
                }
                // Any exception while reading the row or opening the detail screen is caught, so a
                // bad row does nothing. The analytics call has its own try, so its failure comes
                // after navigation has already started.
                try {
                    MyCommReplyBean.Data bean = mMyCommReplyAdapter.getItem(i);
                    // Opens the detail screen in news mode, with the row's _id as nid, its cid as
                    // id, and tid fixed at "0".
                    Intent detail = new Intent(getActivity(), DetailCommentActivity.class);
                    detail.putExtra("nid", bean.get_id());
                    detail.putExtra("tid", "0");
                    detail.putExtra("comment_type", "news");
                    detail.putExtra("life_type",  "");
                    detail.putExtra("uid", bean.getUid());
                    detail.putExtra("source_name", "今日澳洲");
                    detail.putExtra("author",  "");
                    detail.putExtra("news_tab_name", "");
                    detail.putExtra("title", bean.getTitle());
                    detail.putExtra("id",bean.getCid());
                    BaseUtils.startActivity(getActivity(), detail);

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("新闻标题", bean.getTitle());
                        obj.put("板块", "新闻");
                        obj.put("消息类型", "评论回复");
                        obj.put("分类", bean.getClassify());
                        UserUtils.recordEvent(getActivity(), "点击单条回复", obj);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                    }

                }catch(Exception e){

                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // History paging needs at least one loaded row, because it reads startid from the
                // first row and lastid from the last.
                if(isHasHistory){
                    curHistroyPage++;
                    startid = mListData.get(0).get_id();
                    lastid = mListData.get(mListData.size() - 1).get_id();
                }
                okHttpReplyListSRequest();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void okHttpReplyListSRequest(){
        String pageNum = "";
        if(isHasHistory){
            pageNum = "" + curHistroyPage;
        }else{
            pageNum = setListCurState(m_pull_listview, mListData);
        }
        // This is read after setListCurState, which sets fromStart and bumps currentPage. Example:
        // 20 rows shown, no refresh running, currentPage 1 gives page "2" and pageAdvanced true,
        // so a failed call can step back to 1.
        final boolean pageAdvanced = !isHasHistory && !fromStart;
        Map<String, String> map = new HashMap<>();
        map.put("page", pageNum);
        UserCenterRepository repository = new UserCenterRepository();
        repository.myGiveLike(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {
                try {
                    String json = jsonObject.toString();
                    JSONObject data = jsonObject.getJSONObject("data");
                    ispage = data.getString("is_page");
                    // An is_page of "1" turns load-more on and any other value turns it off. A
                    // missing data or is_page key throws and falls to the NODATA path.
                    if(ispage.equals("1")){
                        refreshLayout.setEnableLoadMore(true);
                    }else{
                        refreshLayout.setEnableLoadMore(false);
                    }
                    LogUtils.logi(TAG, "评论回复的数据" + json);

                    // The list is cleared before parsing, so if the parse below throws during a
                    // restart the list ends up empty and NODATA shows the no-data text.
                    if (fromStart) {
                        historyBtnShowCount = 0;
                        currentPage = 1;
                        mListData.clear();
                    }
                    Type type = new TypeToken<MyCommReplyBean>() {
                    }.getType();
                    mMyCommReplyBean = mGson.fromJson(json, type);
                    Message msg = NetWork.NetWorkMessage(LOAD_DATA_SUCCESS);
                    handleMessage(msg);
                } catch (Exception e) {
                    Message msg = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                    handleMessage(msg);
                    LogUtils.logi(TAG, "获取评论回复失败", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a continuation that incremented currentPage rolls it back, so the next
                // load-more asks for the same page again; restarts and history requests leave the
                // counter alone.
                if (pageAdvanced) {
                    currentPage--;
                }
                Message msg = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                handleMessage(msg);
                super.onError(e);
            }
        });
    }

    /**
     * Returns the page to request and records whether this call is a restart. An empty list
     * returns "1" without touching fromStart, so the first load keeps its initial true. A running
     * refresh resets the cursor fields and returns "1". Otherwise the last row supplies lasttime
     * and lastid, and currentPage goes up by one. currentPage is reset only when a restart's
     * response arrives.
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

    /**
     * Hides the host activity's like badge and stores "0" under sp_like_count in the
     * user_login_info preferences. The host layout must contain tv_new_like, because the lookup
     * goes through getActivity().
     */
    private void resetReplyUnReadNum() {
        TextView tvReplyCount = (TextView) getActivity().findViewById(R.id.tv_new_like);
        tvReplyCount.setVisibility(View.GONE);

        SharedPreferences sp = getActivity().getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        sp.edit().putString("sp_like_count", "0").apply();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can fire many times as the user switches pages; isVisible limits the automatic load
        // and the badge reset to the first time the fragment is shown.
        if (getUserVisibleHint() && !isVisible) {//加载一次
            okHttpReplyListSRequest();
            isVisible = true;
            resetReplyUnReadNum();
        }
    }
}
