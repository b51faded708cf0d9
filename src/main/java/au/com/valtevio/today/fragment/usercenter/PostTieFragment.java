/*
 * Shows the posts a user has published in a pull-to-refresh list. It loads them page by page from
 * UserCenterRepository.myposts and opens a detail screen when a row is tapped. Each load runs
 * through okHttpMypostsList: setListCurState first decides whether to start over at page 1 or
 * continue after the last held post. The response rows are merged into myPostBeanList, and a
 * message code is handed to handleMessage, which builds or refreshes the adapter, switches the
 * empty-state text and ends the refresh animations. lastid, lasttime, currentPage and fromStart
 * form the paging state shared by these steps.
 */
package au.com.valtevio.today.fragment.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.TakeawayStoreDetailActivity;
import au.com.valtevio.today.beans.life.PostListData;
import au.com.valtevio.today.beans.user.MyPostBean;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布帖子
 */

public class PostTieFragment extends Fragment {

    /**
     * The uid shown by this fragment instance. Once filled from the logged-in user it stays set
     * until setUid replaces it.
     */
    private String mUid = "";
    private ListView pullListView;
    /**
     * Index and pixel offset of the first visible row, captured before each refresh or load-more.
     */
    private int lastposition = 0;
    private int top = 0;
    private List<MyPostBean> myPostBeanList = new ArrayList<MyPostBean>();
    private PostAdapter adapter;
    /**
     * Copied from the server's ispage on each response; "1" keeps load-more enabled and any other
     * value disables it.
     */
    private String isPage = "1";
    /**
     * Tells onCreateView whether this fragment instance has already created a view, so held
     * posts are dropped and reloaded for a re-created view.
     */
    private boolean isFirstLoad = false;
    /**
     * Id and created time of the last held post, sent as the paging cursor; both are "0" whenever
     * a load starts over.
     */
    private String lastid = "0";
    private String lasttime = "0";
    /**
     * Raised by setListCurState for each continued load and reset to 1 when a start-over response
     * arrives.
     */
    private int currentPage = 1;
    private String lifetype = "rent";
    /**
     * Set by setListCurState before each request; when true the response replaces the held posts
     * instead of being appended.
     */
    private boolean fromStart = true;
    private SmartRefreshLayout refreshLayout;
    private TextView m_tv_nodata;
    private static final String TAG = "PostTieFragment";
    /**
     * Local message code dispatched when a response carries an empty rows list.
     */
    private static final int MY_POST_END = 51;

    /**
     * Must be called before the view is created to take effect on the first load; otherwise the
     * empty uid is filled from the logged-in user.
     */
    public void setUid(String Uid) {
        mUid = Uid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_personal_center,null);

        m_tv_nodata = view.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("尚未发布帖子");

        // Every onCreateView sets up the list; a re-created view reloads from the first page.
        initPTRListView(view);
        if (!isFirstLoad) {
            isFirstLoad = true;
        } else {
            myPostBeanList.clear();
            adapter = null;
        }
        // On a first view the held list is empty, so setListCurState makes this a page-1 request.
        okHttpMypostsList();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initPTRListView(View view) {


        pullListView = (ListView) view.findViewById(R.id.pull_refresh_list);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        AutoLoadMore.autoLoad(pullListView, refreshLayout);

        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Both listener callbacks do the same work; setListCurState tells them apart by
                // checking refreshLayout.isRefreshing(), so a pull restarts at page 1 while a
                // load-more continues from the cursor.
                lastposition = pullListView.getFirstVisiblePosition();
                View firstVisibleItemView = pullListView.getChildAt(0);
                top = (firstVisibleItemView == null) ?
                        0 : firstVisibleItemView.getTop() - pullListView.getPaddingTop();
                okHttpMypostsList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                lastposition = pullListView.getFirstVisiblePosition();
                View firstVisibleItemView = pullListView.getChildAt(0);
                top = (firstVisibleItemView == null) ?
                        0 : firstVisibleItemView.getTop() - pullListView.getPaddingTop();
                okHttpMypostsList();
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes myPostBeanList directly, which is the same list
                // handed to the adapter, so rows and entries line up.
                MyPostBean currentmArticleBean = myPostBeanList.get(position);
                setType(currentmArticleBean);

                // classify is parsed as an int here and in setType, so it must be numeric. Any
                // value other than "282" opens the generic info screen with its id and TidUtils
                // type; "282" opens the store detail screen with the post id as "sid".
                if(!currentmArticleBean.getClassify().equals("282")){
                    LifeUtils.openLifeInfo(getActivity(),
                            currentmArticleBean.get_id(),
                            Integer.parseInt(currentmArticleBean.getClassify()),
                            currentmArticleBean.getType_name(),
                            TidUtils.getTypeByTid(Integer.parseInt(currentmArticleBean.getClassify())),
                            "0");
                    } else {
                    Intent intent = new Intent(getActivity(), TakeawayStoreDetailActivity.class);
                    intent.putExtra("sid", currentmArticleBean.get_id());
                    LogUtils.logi(TAG,"店铺id是"+currentmArticleBean.get_id());
                    BaseUtils.startActivity(getActivity(), intent);
                }
            }
        });
    }

    private void okHttpMypostsList() {

        // Must run before the map is built, because it sets fromStart, lastid and lasttime, which
        // the request and the response handler both read.
        String page = setListCurState(pullListView, myPostBeanList);

        if (BaseUtils.isEmptyStr(mUid)){
            mUid = LoginUser.LOGIN_USER_BEAN.getUid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", mUid);
        map.put("sbID", BaseUtils.getImei(getActivity()));
        map.put("token", LoginUser.TOKEN);
        map.put("lastid", lastid);
        map.put("lasttime", lasttime);
        map.put("page", page);
        map.put("version", "1110");

        // observeOn the main thread so that active() can touch refreshLayout and the list views
        // directly.
        new UserCenterRepository().myposts(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<PostListData>(getContext()) {
                    @Override
                    protected void active(PostListData mPostListData) {
                        isPage = "" + mPostListData.getIspage();
                        if (isPage.equals("1")) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The old posts are cleared only when the start-over response arrives, so
                        // the list stays filled while a refresh is pending.
                        if(fromStart){
                            currentPage = 1;
                            myPostBeanList.clear();
                        }

                        List<MyPostBean> list = mPostListData.getRows();
                        // The response carries the author once in getUser; that photo and nickname
                        // are copied onto every row.
                        if(mPostListData.getUser()!=null && list != null){
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setAvatar(mPostListData.getUser().getPhoto());
                                list.get(i).setNickName(mPostListData.getUser().getNickyname());
                            }
                        }

                        // A null rows list dispatches no message, so handleMessage does not run
                        // for that response.
                        if (list != null) {
                            if (list.size() > 0) {
                                myPostBeanList.addAll(list);
                                handleMessage(NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS));
                            } else {
                                handleMessage(NetWork.NetWorkMessage(MY_POST_END));
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logi("CommentFragment Ondestory","");
        // Clearing the list and dropping the adapter means a later view starts again from page 1
        // with a new adapter.
        myPostBeanList.clear();
        adapter = null;
    }

    public void handleMessage(Message msg) {

        if (msg.what == OkHttpUtils.OKHTTP_LOAD_SUCCESS) {
            // The deduplicated result is assigned back, and that list is what the new adapter
            // receives or refreshData gets.
            myPostBeanList = OkHttpUtils.removeRepeat(myPostBeanList);

            if (adapter == null) {
                adapter = new PostAdapter(getActivity(), myPostBeanList);
                // Rows are marked hidden unless BaseUtils.isMyPublish reports that mUid is the
                // viewer's own account.
                adapter.isHidden = !BaseUtils.isMyPublish(getActivity(), mUid);
                pullListView.setAdapter(adapter);
            } else {
                adapter.refreshData(myPostBeanList);
            }
            LogUtils.logi(TAG,"我的发布请求成功 size",""+myPostBeanList.size());
            m_tv_nodata.setVisibility(View.GONE);
            pullListView.setVisibility(View.VISIBLE);

        } else if (msg.what == MY_POST_END) {
            try {
                // If the first page returns no rows, fromStart has already cleared the list, so
                // the "no posts" text replaces the list. If a later load-more returns none, the
                // held posts stay and a "no more" toast is shown.
                if (myPostBeanList.isEmpty()) {
                    m_tv_nodata.setVisibility(View.VISIBLE);
                    pullListView.setVisibility(View.GONE);
                }else{
                    Toast.makeText(getActivity(), "无更多了", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }
        // Both finish calls run whichever gesture started the load, so neither spinner is left
        // running after a handled response.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingLogoManager.getInstance().deactivate();

    }

    /**
     * Example: with 20 posts held and currentPage 1, a load-more takes lastid and lasttime from
     * post 20, sets fromStart false and returns "2". A pull-to-refresh, or an empty list, zeroes
     * the cursor and returns "1" without touching currentPage.
     */
    private <T> String setListCurState(ListView listview, List<T> mList) {
        String page = "1";
        if (mList.size() <= 0) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            return page;
        }
        if (refreshLayout.isRefreshing()) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            return page;
        }
        fromStart = false;
        // The list is generic, so the cursor is read only when the last entry is a MyPostBean;
        // otherwise the previous cursor values are sent.
        Object object = mList.get(mList.size() - 1);
        if (object instanceof MyPostBean) {
            MyPostBean postBean = (MyPostBean) object;
            lasttime = postBean.getCreated();
            lastid = postBean.get_id();
        }
        currentPage = currentPage + 1;
        return page = "" + currentPage;
    }


    /**
     * Maps the post's numeric classify to a lifetype key, with any unmatched id falling to
     * "yellowpage"; a non-numeric classify throws NumberFormatException before the click handler
     * goes further.
     */
    private void setType(MyPostBean currentmArticleBean) {
        int classifyId = Integer.parseInt(currentmArticleBean.getClassify());

        if (classifyId == 163) {
            lifetype = "rent";
        } else if (classifyId == 164) {
            lifetype = "forrent";
        } else if (classifyId == 167) {
            lifetype = "jobinfo";
        } else if (classifyId == 281) {
            lifetype = "business";
        } else if (classifyId == 171) {
            lifetype = "market";
        } else if (classifyId == 172) {
            lifetype = "cars";
        } else if (classifyId == 173) {
            lifetype = "book";
        } else if (classifyId == 177) {
            lifetype = "dating";
        } else if (classifyId == 282) {
            lifetype = "takeaway";
        } else {
            lifetype = "yellowpage";
        }
    }

}
