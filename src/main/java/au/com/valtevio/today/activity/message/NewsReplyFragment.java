/*
 * Shows the user's comment replies, requested with the login token, as a pull-to-refresh list with
 * paged loading. The first time the fragment becomes visible, setUserVisibleHint starts
 * okHttpReplyListSRequest and clears the unread-reply badge. After that, pull-down refresh and
 * load-more call the same request. setListCurState turns the current list and refresh state into a
 * page number and sets fromStart, which decides whether the response replaces or extends
 * mListData. The response is parsed with Gson and passed to handleMessage, which updates the
 * adapter or the empty text and stops both refresh animations.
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

import au.com.valtevio.today.LoginUser;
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

public class NewsReplyFragment extends Fragment {

    private static final String TAG = "NewsReplyFragment";
    private MyCommReplyAdapter mMyCommReplyAdapter;
    private boolean isVisible;
    private TextView m_tv_nodata;
    private static final int LOAD_DATA_SUCCESS = 0x100;
    private static final int LOAD_DATA_NODATA = 0x200;
    private Gson mGson = new Gson();
    /**
     * Cursor of the last loaded row. Load-more takes it from the row's _IdInterface fields and a
     * refresh resets it to "0"; lastid is sent to the server, lasttime is not.
     */
    private String lasttime = "0";
    private String lastid = "0";
    /**
     * Page of the last normal request. setListCurState increments it before a load-more, and
     * onError undoes that increment if the request fails.
     */
    private int currentPage = 1;
    /**
     * When true, the next successful response clears mListData before appending. Only
     * setListCurState sets it, so it keeps its last value when the list is empty.
     */
    private boolean fromStart = true; //是否是下拉
    private View m_foot_view ;
    private List<_IdInterface> lifeBeanList = new ArrayList<>();
    private MyCommReplyBean mMyCommReplyBean;
    private List<MyCommReplyBean.Data> mListData = new ArrayList<>();
    private ListView m_pull_listview;
    /**
     * ispage and no_total hold the strings from the last response's data object. ispage "1"
     * enables load-more, and both steer the trailing-row click below.
     */
    private String ispage = "";
    private String startid = "0";
    /**
     * islook, startid and lastid are sent with every request; islook stays "0" until the trailing
     * row is clicked, then stays "1".
     */
    private String islook = "0";
    private String no_total="";

    private SmartRefreshLayout refreshLayout;
    private boolean isHasHistory = false;
    private int curHistroyPage = 1;
    private int historyBtnShowCount = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mycomm_reply,null);
        initView(view);
        return view;
    }

    /**
     * Called directly from the network callback on the main thread, not through a Handler. SUCCESS
     * appends the parsed rows, so any clearing for a refresh must already be done. NODATA shows
     * the empty text and hides the list when no rows are loaded.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_DATA_SUCCESS:
                LogUtils.logi(TAG, "listsize==" + mMyCommReplyBean.data.rows.size());
                m_tv_nodata.setVisibility(View.GONE);
                m_pull_listview.setVisibility(View.VISIBLE);
                // Rows are appended, so after a refresh the list holds only the new page because
                // the callback cleared it first. The adapter is built on the first success and
                // refreshed with the same list afterwards.
                mListData.addAll(mMyCommReplyBean.data.rows);
                if (null == mMyCommReplyAdapter) {
                    mMyCommReplyAdapter = new MyCommReplyAdapter(getActivity(), mListData);
                    m_pull_listview.setAdapter(mMyCommReplyAdapter);
                } else {
                    mMyCommReplyAdapter.refreshData(mListData);
                }
                break;

            case LOAD_DATA_NODATA:
                // A failed load-more keeps the rows already shown; the empty text only replaces an
                // empty list.
                if (mListData.isEmpty()) {
                    m_tv_nodata.setVisibility(View.VISIBLE);
                    m_pull_listview.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }


        // Runs for every message, so neither the header nor the footer animation is left running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void initView(View view) {
        m_pull_listview = (ListView) view.findViewById(R.id.pull_listview);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);

        AutoLoadMore.autoLoad(m_pull_listview,refreshLayout);

        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);



        m_tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("您还没有任何评论回复");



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


                        LogUtils.logi(TAG,"position value"+position);

                        // A position equal to size + 1 (for example 11 with 10 rows) is treated as
                        // the row after the data. Clicking it asks for more with islook "1"
                        // instead of opening a detail screen.
                        if((position-1)==mListData.size()&&mListData.size()>0){

                            if(no_total.equals("0")){
                                islook="1";
                                okHttpReplyListSRequest();
                            }else{
                                // When no_total is anything but "0", the request is only sent if
                                // the last response had ispage "0". It then carries the first and
                                // last loaded ids as startid and lastid.
                                if(ispage.equals("0")){
                                    islook="1";
                                    startid=mListData.get(0).get_id();
                                    lastid=mListData.get(mListData.size()-1).get_id();
                                    okHttpReplyListSRequest();
                                }
                            }

                        }else{
                            // Other positions go to the adapter unchanged to pick the row. The
                            // detail screen gets the row's nid, uid, title and pid (as "id"), plus
                            // fixed values for a news comment.
                            MyCommReplyBean.Data mListBean = mMyCommReplyAdapter
                                    .getItem(position);
                            Intent intent = new Intent(getActivity(),
                                    DetailCommentActivity.class);
                            intent.putExtra("nid", mListBean.getNid());
                            intent.putExtra("tid", "0");
                            intent.putExtra("comment_type", "news");
                            intent.putExtra("life_type", "");
                            intent.putExtra("uid", mListBean.getUid());
                            intent.putExtra("source_name", "今日澳洲");
                            intent.putExtra("author", "");
                            intent.putExtra("news_tab_name", "");
                            intent.putExtra("title", mListBean.getTitle());
                            intent.putExtra("id", mListBean.getPid());
                            BaseUtils.startActivity(getActivity(), intent);
                        }


                    }
                });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(isHasHistory) {
                    curHistroyPage++;
                    startid=mListData.get(0).get_id();
                    lastid=mListData.get(mListData.size()-1).get_id();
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
        // The page comes from setListCurState unless isHasHistory is set. It must run before the
        // map is built because it also sets fromStart and the cursor fields.
        String page = "";
        if(isHasHistory) {
            page += curHistroyPage;
        } else {
            page = setListCurState(m_pull_listview,mListData);
        }

        // Captured now because fromStart can change before the callback. It is true only for a
        // load-more that incremented currentPage; for example, page 2 failing returns currentPage
        // to 1, so the next load-more asks for 2 again.
        final boolean pageAdvanced = !isHasHistory && !fromStart;
        Map<String, String> param = new HashMap<>();
        param.put("page", page);
        param.put("version", "1110");
        param.put("startid", startid);
        param.put("lastid", lastid);
        param.put("islook", islook);
        param.put("token", LoginUser.TOKEN);
        param.put("sbID", BaseUtils.getImei(getActivity()));

        UserCenterRepository repository = new UserCenterRepository();
        repository.myComReply(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject t) {
                try {
                    String jsonStr = t.toString();
                    JSONObject jsonObject=t.getJSONObject("data");
                    no_total= jsonObject.getString("no_total");
                    ispage = jsonObject.getString("ispage");

                    // Load-more stays enabled only while the server reports ispage "1".
                    if (ispage.equals("1")) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    LogUtils.logi(TAG, "评论回复的数据" + jsonStr);

                    // Clearing here, after the response arrives, keeps the old rows visible while
                    // the refresh runs.
                    if (fromStart) {
                        historyBtnShowCount = 0;
                        currentPage = 1;
                        mListData.clear();
                    }


                    Type collectionType = new TypeToken<MyCommReplyBean>() {
                    }.getType();
                    mMyCommReplyBean = mGson.fromJson(jsonStr, collectionType);

                    Message message = NetWork.NetWorkMessage(LOAD_DATA_SUCCESS);
                    handleMessage(message);

                }catch (Exception e){
                    // A JSON or Gson failure anywhere above ends in NODATA. If it happens after
                    // the clear, the list is empty and the empty text shows.
                    Message message = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                    handleMessage(message);

                    LogUtils.logi(TAG,"获取评论回复失败",e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (pageAdvanced) {
                    currentPage--;
                }
                Message message = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                handleMessage(message);
                super.onError(e);
            }
        });
    }

    /**
     * Returns the page to request and records whether it is a refresh. An empty list yields "1"
     * without touching fromStart or the cursor, and a running refresh yields "1" and resets the
     * cursor. Otherwise the last row's ids become the cursor and currentPage advances, for example
     * from 1 to 2, giving "2". A row that is not an _IdInterface leaves lasttime and lastid
     * unchanged.
     */
    private <T> String setListCurState(ListView pullListView, List<T> list)
    {

        if(list.size() <= 0)
            return "1";
        String page = "";
        if(refreshLayout.isRefreshing())
        {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            page = "1";
        }
        else
        {
            fromStart = false;
            T t = list.get(list.size() - 1);
            if(t instanceof _IdInterface)
            {
                _IdInterface lastItem = (_IdInterface)t;
                lasttime = lastItem.get_iChanged();
                lastid = lastItem.get_iid();
            }
            currentPage ++;
            page = "" + currentPage;
        }
        return page;
    }
    /**
     * Clears the reply badge in the host activity and stores "0" as the unread count; the
     * activity's layout must contain tv_new_reply_count.
     */
    private void resetReplyUnReadNum() {
        TextView tvReplyCount = (TextView)getActivity().findViewById(R.id.tv_new_reply_count);
        tvReplyCount.setText("");
        tvReplyCount.setVisibility(View.GONE);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit();
        editor.putString("sp_new_reply_count", "0").apply();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is never cleared here, so the automatic load and badge reset happen once per
        // fragment instance. Later data comes from refresh and load-more, and this path relies on
        // the view existing because the request reads refreshLayout.
        if(getUserVisibleHint())
        {
            if(!isVisible){
                //初始化界面数据加载
                okHttpReplyListSRequest();
                isVisible = true;
                resetReplyUnReadNum();
            }
        }
    }
}
