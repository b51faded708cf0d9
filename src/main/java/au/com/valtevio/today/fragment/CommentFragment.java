/*
 * Shows the user's own comments or votes in a paged list, with two tabs that switch between them.
 * swithDataType records the chosen tab in dateType, resets currentPage and calls loadList, which
 * routes to okHttpMypostsList or myVoteList. Each request first runs setListCurState to get the
 * page number and cursor. Each success appends rows to myCommBeanList or myVotes, then passes
 * handleMessage a success or end code so it attaches the right adapter or shows the empty view.
 * The first load runs once, from either onCreateView or setUserVisibleHint, whichever is called
 * second, and isFirstLoad stops it from running twice.
 */
package au.com.valtevio.today.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.adapters.CommAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.life.CommListData;
import au.com.valtevio.today.beans.news.VoteBean;
import au.com.valtevio.today.beans.user.MyCommBean;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.repository.VoteRepository;
import au.com.valtevio.today.server.DestroyablePresenter;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentFragment extends Fragment implements CommAdapter.ItemClick,View.OnClickListener {

    private static final String TAG = "CommentFragment";

    /**
     * Tab codes stored in dateType; dateType starts at 0, so the first swithDataType call always
     * sees a change and loads.
     */
    private static final int DATA_TYPE_COM = 1;
    private static final int DATA_TYPE_VOTE = 2;
    /**
     * Comment rows built up across pages; the list is cleared only when a response arrives for
     * page 1 (fromStart).
     */
    private List<MyCommBean> myCommBeanList = new ArrayList<>();
    /**
     * Vote rows for the vote tab, built up and cleared the same way as myCommBeanList.
     */
    private List<RowsBeanInterface> myVotes = new ArrayList<>();
    private CommAdapter adapter;
    private HomeNewsAdapter homeNewsAdapter;
    private RecyclerView pullListView;
    private SmartRefreshLayout refreshLayout;
    private String isPage = "1";
    /**
     * Makes sure the initial load runs only once per view; onDestroyView resets it so a re-created
     * view loads again.
     */
    private boolean isFirstLoad = false;
    /**
     * Cursor of the last comment row already shown, sent with the next comments request;
     * setListCurState sets it to "0" for page 1.
     */
    private String lastid = "0";
    private String lasttime = "0";
    /**
     * Message code that handleMessage receives when a page comes back with an empty row list.
     */
    private static final int MY_POST_END = 593;
    /**
     * Passed to every request subscriber; onClick calls destroy() on it before switching tabs.
     */
    private DestroyablePresenter presenter;
    private UserCenterRepository userCenterRepository;
    private VoteRepository voteRepository;
    /**
     * The next page to request; it goes up after each successful response and is reset to 1 by
     * swithDataType.
     */
    private int currentPage = 1;

    /**
     * Sent as the life_type extra when a news or vote comment is opened.
     */
    private String lifetype = "rent";
    /**
     * Set by setListCurState; it is true when page 1 is requested, so the response replaces the
     * list instead of adding to it.
     */
    private boolean fromStart = true;
    /**
     * The user of this fragment alone; it is kept when the activity is re-created. It must be set
     * before onCreateView, which compares it with the logged-in uid.
     */
    private String mUid = "";

    public void setUid(String uid) {
        mUid = uid;
    }
    private JSONObject userJson;
    public JSONObject getUserJson() {
        return userJson;
    }
    private String myavatar;
    public String getMyavatar() {
        return myavatar;
    }
    /**
     * The latest user returned by the comments request; its photo and nickname are copied onto
     * every comment row.
     */
    private UserBean user;
    /**
     * The current tab, DATA_TYPE_COM or DATA_TYPE_VOTE, or 0 before a tab is chosen; load-more and
     * handleMessage branch on it.
     */
    private int dateType;

    private TextView tv_sub_com;
    private TextView tv_sub_vote;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the uid saved in onSaveInstanceState, so a re-created fragment still shows the
        // same user.
        if (savedInstanceState != null)
            mUid = savedInstanceState.getString("uid", mUid);
        presenter = new DestroyablePresenter();
        userCenterRepository = new UserCenterRepository();
        voteRepository = new VoteRepository();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uid", mUid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center_comment,null);
        m_tv_nodata = (TextView)view.findViewById(R.id.tv_nodata);
        tv_sub_com = view.findViewById(R.id.tv_sub_com);
        tv_sub_vote = view.findViewById(R.id.tv_sub_vote);
        tv_sub_com.setOnClickListener(this);
        tv_sub_vote.setOnClickListener(this);

        // When the shown user is not the logged-in user, the sub_type view is hidden.
        if (!mUid.equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
            view.findViewById(R.id.sub_type).setVisibility(View.GONE);
        }

        m_tv_nodata.setText("尚未发表评论");
        initPTRListView(view);
        // timeInit is non-zero only if onCreateView or a visible setUserVisibleHint ran before; on
        // the very first call it is 0, so the load waits for the visibility hint.
        if(0 != timeInit)
            if(!isFirstLoad){
                isFirstLoad = true;
                swithDataType(DATA_TYPE_COM);
            }
        timeInit = System.currentTimeMillis();
        return view;
    }

    /**
     * Time of the last onCreateView or visible hint; a value of 0 means neither has happened,
     * which delays the first load until the second of the two calls.
     */
    protected long timeInit =0L;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        long timeClick = System.currentTimeMillis();
        if(isVisibleToUser) {
            if(0 != timeInit && !isFirstLoad){
                isFirstLoad = true;
                swithDataType(1);
            }
            timeInit = timeClick;
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("dev_user", "CommentFragment, onViewCreated...");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing dateType lets swithDataType(DATA_TYPE_COM) pass its change check when the next
        // view is created.
        isFirstLoad = false;
        dateType = 0;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        LogUtils.logi("CommentFragment Ondestory", "");
        myCommBeanList.clear();
        adapter = null;
    }

    private void initPTRListView(View view){
        pullListView = (RecyclerView) view.findViewById(R.id.pull_refresh_list);
        pullListView.setNestedScrollingEnabled(true);
        pullListView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off, so only load-more fetches pages, and it calls the request
        // for the current tab.
        AutoLoadMore.autoLoad(pullListView,refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (dateType == DATA_TYPE_COM) {
                    okHttpMypostsList();
                } else {
                    myVoteList();
                }
            }
        });
    }

    /**
     * Requests one page of the user's votes for the current city; unlike the comments request, it
     * sends no lastid or lasttime cursor.
     */
    private void myVoteList() {
        String curPage = setListCurState();
        Map<String,String> param = new HashMap<>();
        param.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        param.put("page",curPage);

        voteRepository.myVotes(param).subscribe(new GlobalSubscriber<BaseListData<VoteBean>>(getContext(), presenter) {
            @Override
            protected void active(BaseListData<VoteBean> data) {
                // An ispage of 1 means the server has more pages, so load-more stays on; any other
                // value turns it off.
                if(data.getIspage()==1){
                    refreshLayout.setEnableLoadMore(true);
                }else {
                    refreshLayout.setEnableLoadMore(false);
                }
                if (fromStart){
                    myVotes.clear();
                }
                List<VoteBean> rows = data.getRows();
                // A null rows list sends no message, so handleMessage is not called; currentPage
                // still goes up.
                if(rows != null) {
                    if (rows.size() > 0) {
                        myVotes.addAll(rows);
                        handleMessage(NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS));
                    }else {
                        handleMessage(NetWork.NetWorkMessage(MY_POST_END));
                    }
                }
                // The page counter goes up even after an empty page, so the next load-more asks
                // for the page after it.
                currentPage++;
            }

            @Override
            public void onError(Throwable t) {
                // On failure currentPage is not raised, so the next load-more asks for the same
                // page again.
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).hideProgressBar();
                refreshLayout.finishLoadMore();
                super.onError(t);
            }
        });
    }

    /**
     * Requests one page of the user's comments, with the uid, the device id from
     * BaseUtils.getImei, the login token, the city, and the lastid/lasttime cursor from
     * setListCurState.
     */
    private void okHttpMypostsList() {
        String curPage = setListCurState();
        Map<String,String> param = new HashMap<>();
        param.put("uid", mUid);
        param.put("sbID",BaseUtils.getImei(getActivity()));
        param.put("token", LoginUser.TOKEN);
        param.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        param.put("lastid",lastid);
        param.put("lasttime",lasttime);
        param.put("page",curPage);
        param.put("version",  "1110");

        // Results come on the main thread, because active() changes the refresh layout and then
        // the list views through handleMessage.
        userCenterRepository.mycomm(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<CommListData>(getContext(), presenter) {
            @Override
            protected void active(CommListData data) {

                if(data.getIspage()==1){
                    refreshLayout.setEnableLoadMore(true);
                }else {
                    refreshLayout.setEnableLoadMore(false);
                }
                if (fromStart){
                    myCommBeanList.clear();
                }

                List<MyCommBean> rows = data.getRows();
                // If a response has no user, the last user received is kept, so later pages still
                // get an avatar and nickname.
                if (data.getUser()!=null){
                    user = data.getUser();
                }

                // Every row on this page gets the user's photo and nickname, replacing whatever
                // the row had.
                if (user!=null && rows != null){
                    for (int i=0; i<rows.size(); i++){
                        rows.get(i).setAvatar(user.getPhoto());
                        rows.get(i).setNickName(user.getNickyname());
                    }
                }

                if(rows != null) {
                    if (rows.size() > 0) {
                        myCommBeanList.addAll(rows);
                        handleMessage(NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS));
                    }else {
                        handleMessage(NetWork.NetWorkMessage(MY_POST_END));
                    }
                }
                currentPage++;
            }

            @Override
            public void onError(Throwable t) {
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).hideProgressBar();
                refreshLayout.finishLoadMore();
                super.onError(t);
            }
        });
    }

    /**
     * Applies a load result for the current tab. Code OKHTTP_LOAD_SUCCESS shows the rows and
     * MY_POST_END shows the empty view or a toast. The load indicators are always finished and the progress bar hidden,
     * even when a case throws.
     */
    public void handleMessage(Message msg) {
        try{
            switch (msg.what) {
                case OkHttpUtils.OKHTTP_LOAD_SUCCESS: //网络请求数据成功返回
                    if (dateType == DATA_TYPE_COM) {
                        // The list is replaced by what OkHttpUtils.removeRepeat returns, and the
                        // adapter is given that new list.
                        myCommBeanList = OkHttpUtils.removeRepeat(myCommBeanList);
                        // An existing CommAdapter is reused; otherwise a new one is made, this
                        // fragment is set as its item click handler, and it is attached.
                        if (null != pullListView.getAdapter() && pullListView.getAdapter() instanceof CommAdapter) {
                            adapter.refreshData(myCommBeanList);
                        } else {
                            adapter = new CommAdapter(getActivity(), myCommBeanList);
                            adapter.setItemClick(this);
                            pullListView.setAdapter(adapter);
                        }
                    } else {
                        myVotes = OkHttpUtils.removeRepeat(myVotes);
                        // A new HomeNewsAdapter is attached whenever the list holds a different
                        // adapter, for example the CommAdapter from the comments tab.
                        if (null == pullListView.getAdapter() || !(pullListView.getAdapter() instanceof HomeNewsAdapter)) {
                            homeNewsAdapter = new HomeNewsAdapter(getActivity());
                            pullListView.setAdapter(homeNewsAdapter);
                        }
                        homeNewsAdapter.refreshData(myVotes);
                    }

                    LogUtils.logi(TAG, "我的评论请求成功 size", "" + myCommBeanList.size());
                    m_tv_nodata.setVisibility(View.GONE);
                    pullListView.setVisibility(View.VISIBLE);

                    break;
                case MY_POST_END:
                    // With nothing loaded yet, the no-data text replaces the list; when rows are
                    // already shown, an end of the list only shows a toast.
                    if(dateType == DATA_TYPE_COM ){
                        if(myCommBeanList.isEmpty()) {
                            m_tv_nodata.setVisibility(View.VISIBLE);
                            pullListView.setVisibility(View.GONE);
                        } else{
                            Toast.makeText(getActivity(),"无更多我的评论了",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if(myVotes.isEmpty()) {
                            m_tv_nodata.setVisibility(View.VISIBLE);
                            pullListView.setVisibility(View.GONE);
                        } else{
                            Toast.makeText(getActivity(),"无更多我的评论了",Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // Any exception in the cases above is only logged, so the finishing steps below still
            // run.
            LogUtils.logi(TAG, "我的评论 e", e.getMessage());
        }
        // Both indicators are finished here on every path, so a load-more spinner never stays on
        // after a response.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (getActivity() != null)
            ((BaseActivity) getActivity()).hideProgressBar();
    }
    private TextView m_tv_nodata;

    /**
     * Finds the page to request and sets fromStart and the cursor. For example, currentPage 1
     * gives fromStart true, cursor "0"/"0" and "1". currentPage 3 on the comments tab with 40 rows
     * gives fromStart false, lasttime and lastid from row 40, and "3". On the vote tab the cursor
     * is left as it is.
     */
    private <T>  String setListCurState() {
        String curPage = "" + currentPage;
        if(currentPage <= 1){
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            return curPage;
        }
        fromStart = false;
        if(dateType == DATA_TYPE_COM && myCommBeanList.size() > 0) {

            MyCommBean myCommBean = myCommBeanList.get(myCommBeanList.size() - 1);
                lasttime = myCommBean.getCreated();
                lastid = myCommBean.get_id();

        }
        curPage = currentPage + "";
        return curPage;
    }

    @Override
    public void onitemClick(MyCommBean commBean) {
        try {
            if( commBean.getSource().equals("news") || commBean.getSource().equals("vote")){
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("新闻标题", commBean.getTitle());
                    UserUtils.recordEvent(getActivity(),"点击评论新闻",jsonObject);
                }catch (Exception e){
                    LogUtils.logi(TAG,"recordEvent e",e.getMessage());
                }
                Intent intent = new Intent(getActivity(),DetailCommentActivity.class);
                intent.putExtra("nid",commBean.getNid());
                intent.putExtra("tid","0");
                intent.putExtra("comment_type", commBean.getSource().equals("news")?"news":"vote");
                intent.putExtra("life_type",lifetype);
                intent.putExtra("uid", LoginUser.LOGIN_USER_BEAN.getUid());
                intent.putExtra("source_name", commBean.getSource_name());
                intent.putExtra("author", "author");
                intent.putExtra("news_tab_name","澳洲");
                intent.putExtra("title",commBean.getTitle());
                // A topid that is not empty and not "0" is used as the id; otherwise cid is used.
                // For example, topid "0" and cid "123" give id "123".
                String id = !TextUtils.isEmpty(commBean.getTopid())&&!commBean.getTopid().equals("0")?commBean.getTopid():commBean.getCid();
                intent.putExtra("id",id);
                intent.putExtra("tipscid",commBean.getCid());
                BaseUtils.startActivity(getActivity(),intent);
            }else if(commBean.getSource().equals("videoInfo")){
                NewsUtils.openVideoDetail(getActivity(),commBean.getNid(),"0","发布的评论","");
            }else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("帖子标题", commBean.getTitle());
                    // If classify is not a number, this throws inside the event try and is logged;
                    // the same parse on the openLifeInfo line then throws to the outer catch, and
                    // nothing opens.
                    jsonObject.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(commBean.getClassify()))?"黄页":"生活");
                    jsonObject.put("分类", commBean.getSource_name());
                    UserUtils.recordEvent(getActivity(),"点击评论帖子",jsonObject);
                }catch (Exception e){
                    LogUtils.logi(TAG,"recordEvent e",e.getMessage());
                }
                LifeUtils.openLifeInfo(getActivity(), commBean.getNid(), Integer.parseInt(commBean.getClassify()), commBean.getSource_name(), TidUtils.getTypeByTid(Integer.parseInt(commBean.getClassify())), "0");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the request for the current tab, using whatever page currentPage holds.
     */
    private void loadList() {
        if (dateType == DATA_TYPE_COM) {
            okHttpMypostsList();
        } else {
            myVoteList();
        }
    }

    /**
     * Does nothing when the tab is already selected. Otherwise it marks the chosen tab selected
     * and bold, sets currentPage to 1 so the next response replaces the list, shows the progress
     * bar and loads.
     */
    private void swithDataType(int dataType) {

        if(dateType != dataType){
            dateType = dataType;
            if (dateType == DATA_TYPE_COM) {
                tv_sub_com.setSelected(true);
                tv_sub_vote.setSelected(false);
                tv_sub_com.getPaint().setFakeBoldText(true);
                tv_sub_vote.getPaint().setFakeBoldText(false);
            } else {
                tv_sub_com.setSelected(false);
                tv_sub_vote.setSelected(true);
                tv_sub_vote.getPaint().setFakeBoldText(true);
                tv_sub_com.getPaint().setFakeBoldText(false);
            }
            currentPage = 1;
            if (getActivity() != null)
                ((BaseActivity) getActivity()).showProgressBar(true, true,"");
            loadList();
        }

    }

    /**
     * Before switching tabs it calls presenter.destroy() and finishes both indicators, and only
     * then loads the new tab; tapping the tab that is already selected does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_sub_com:
                if (dateType != DATA_TYPE_COM) {
                    presenter.destroy();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    swithDataType(DATA_TYPE_COM);
                }
                break;
            case R.id.tv_sub_vote:
                if (dateType != DATA_TYPE_VOTE) {
                    presenter.destroy();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    swithDataType(DATA_TYPE_VOTE);
                }
                break;
        }
    }
}
