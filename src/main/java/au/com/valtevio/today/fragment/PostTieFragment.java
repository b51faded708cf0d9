/*
 * Shows the current user's posts in a pull-to-refresh list, fetched page by page from
 * UserCenterRepository.userposts, and opens a detail screen when a post is tapped.
 * okHttpMypostsList first calls setListCurState to choose the page number and set fromStart. The
 * success callback copies the user's photo and nickname onto each row and appends the rows to
 * myPostBeanList. handleMessage then removes duplicates, passes the list to the adapter, switches
 * the empty-state text and ends the refresh or load-more indicator. EventBus events with certain
 * codes clear the list and reload it.
 */
package au.com.valtevio.today.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import au.com.valtevio.today.activity.life.PublishVerificationActivity;
import au.com.valtevio.today.activity.life.TakeawayStoreDetailActivity;
import au.com.valtevio.today.adapters.PostAdapter;
import au.com.valtevio.today.beans.life.PostListData;
import au.com.valtevio.today.beans.user.MyPostBean;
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

public class PostTieFragment extends Fragment {

    private static final String TAG = "PostTieFragment";

    private PostAdapter adapter;
    private ListView pullListView;
    /**
     * Category sent as cateid. Each okHttpMypostsList call overwrites it, so later refreshes and
     * load-mores reuse the last category, including one taken from a 2185 event.
     */
    public String catId = "2";
    /**
     * First visible row index and its pixel offset below the list's top padding, recorded before
     * each refresh or load-more.
     */
    private int lastposition = 0;
    private int top = 0;
    /**
     * Backing list for the adapter. handleMessage reassigns it to the result of removeRepeat, so
     * the adapter is given the current reference each time.
     */
    private List<MyPostBean> myPostBeanList = new ArrayList<>();
    private boolean isFirstLoad = false;
    /**
     * Cursor taken from the last loaded post; setListCurState resets it and lasttime to "0"
     * whenever loading restarts from page one.
     */
    private String lastid = "0";
    private String lasttime = "0";
    /**
     * setListCurState raises this by one for each load-more and resets it to 1 on a fresh start;
     * onError lowers it after a failed later page.
     */
    private int currentPage = 1;
    /**
     * Static, so one value is shared by every instance. It is filled from the logged-in user when
     * empty.
     */
    private static String mUid = "";

    private String lifetype = "rent";

    /**
     * Local message code that tells handleMessage a response came back with no rows.
     */
    private static final int MY_POST_END = 51;

    /**
     * Set by setListCurState before each request and read in the success callback to decide
     * whether old rows are cleared.
     */
    private boolean fromStart = true;

    private SmartRefreshLayout refreshLayout;

    private TextView m_tv_nodata;

    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fields across configuration changes, which is why onCreateView checks
        // isFirstLoad instead of always reloading.
        setRetainInstance(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center, null);
        // The verification banner appears only when getTopic_automate() returns 1; tapping it
        // opens PublishVerificationActivity with fromlist set to true.
        if(LoginUser.LOGIN_USER_BEAN != null && LoginUser.LOGIN_USER_BEAN.getTopic_automate() == 1)
        {
            view.findViewById(R.id.layout_verify_top).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_verify_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(getActivity(), PublishVerificationActivity.class);
                    i.putExtra("fromlist",true);
                    BaseUtils.startActivity(getActivity(),i,false);
                }
            });
        }
        m_tv_nodata = view.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("尚未发布帖子");
        // setRetainInstance keeps these fields when the view is recreated. Because of that, the
        // first request runs only the first time a view is built for this instance; a later view
        // gets the list setup and the existing adapter.
        initPTRListView(view);
        if (!isFirstLoad) {
            isFirstLoad = true;
            okHttpMypostsList(catId);
        } else if (adapter != null) {
            pullListView.setAdapter(adapter);
        }
        // Registration is tied to the view and undone in onDestroyView, so each recreated view
        // registers once.
        EventBus.getDefault().register(this);
        return view;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent testEvent) {
        Log.i("JKKJJJJJJJJJ","WWW1");
        // For 2182 the adapter's beingTopCur runs, then the list is cleared. That makes
        // setListCurState see an empty list and request page "1" from the start.
        if (testEvent.getMsg() == 2182) {
            Log.i("JKKJJJJJJJJJ","WWW2");
            if (adapter != null) {
                adapter.beingTopCur();
            }
            myPostBeanList.clear();
            okHttpMypostsList(catId);
        }
        // The category to load comes from getPosition and becomes the new catId.
        if(testEvent.getMsg() == 2185){
            myPostBeanList.clear();
            okHttpMypostsList(testEvent.getPosition());
        }
        if(testEvent.getMsg() == 37016) {
            myPostBeanList.clear();
            okHttpMypostsList(catId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this); //反注册EventBus
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initPTRListView(View view) {
        pullListView = view.findViewById(R.id.pull_refresh_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        //自动加载更多
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                // With a non-empty list and no refresh running, setListCurState advances to the
                // next page and keeps the existing rows.
                okHttpMypostsList(catId);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                // A previous response whose ispage was not 1 may have disabled load-more, so a
                // refresh turns it back on.
                refreshLayout.setEnableLoadMore(true);
                okHttpMypostsList(catId);
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes myPostBeanList directly, the same list the adapter
                // was built from.
                MyPostBean myPostBean = myPostBeanList.get(i);
                setType(myPostBean);

                // Classify "282" opens the store detail with the id as sid. Any other value is
                // parsed as an int, so it must be numeric.
                if(!myPostBean.getClassify().equals("282"))
                    LifeUtils.openLifeInfo(getActivity(),myPostBean.get_id(), Integer.parseInt(myPostBean.getClassify()),myPostBean.getType_name(), TidUtils.getTypeByTid(Integer.parseInt(myPostBean.getClassify())),"0");
                else
                {
                    Intent moreIntent = new Intent(getActivity(), TakeawayStoreDetailActivity.class);
                    moreIntent.putExtra("sid",myPostBean.get_id());
                    LogUtils.logi(TAG, "店铺id是" + myPostBean.get_id());
                    BaseUtils.startActivity(getActivity(),moreIntent);
                }
            }
        });
    }


    public void okHttpMypostsList(String cateid) {
        this.catId = cateid;
        // Must run before the request: it fixes the page string and fromStart, which the callbacks
        // below rely on.
        final String page = setListCurState(pullListView, myPostBeanList);
        // Falls back to the logged-in user's uid, which needs LOGIN_USER_BEAN to be set at this
        // point.
        if (BaseUtils.isEmptyStr(mUid)) {
            mUid = LoginUser.LOGIN_USER_BEAN.getUid();
        }

        Map<String,String> params = new HashMap<>();
        params.put("domain_id",""+ CityEnum.CURRENT_CITY_TID);
        params.put("page",page+"");
        params.put("cateid",cateid);

        Map<String,String> extras = new HashMap<>();
        extras.put("sbID",BaseUtils.getImei(getActivity()));
        extras.put("version","1110");
        extras.put("sbtype","2");
        extras.put("token",LoginUser.TOKEN);

        // Results are observed on the main thread so the callbacks can touch views directly.
        new UserCenterRepository().userposts(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<PostListData>(getContext()) {
            @Override
            protected void active(PostListData activityListBean) {
                // An ispage of 1 means more pages exist; any other value turns load-more off.
                if(activityListBean.getIspage() == 1)
                {
                    refreshLayout.setEnableLoadMore(true);
                }
                else
                {
                    refreshLayout.setEnableLoadMore(false);
                }
                // Example: a refresh with 20 posts shown made setListCurState set fromStart and
                // page "1", so the 20 are dropped here before the new rows are added.
                if (fromStart) {
                    //如果是从头加载，就将currentPage重新赋值，并且将list中的数据清空
                    currentPage = 1;
                    myPostBeanList.clear();
                }
                List<MyPostBean> rows = activityListBean.getRows();
                // Each row gets the photo and nickname from the response's user object, only when
                // both that object and rows are present.
                if(activityListBean.getUser() != null && rows != null)
                {
                    for (int i = 0;i<rows.size();i++)
                    {
                        rows.get(i).setAvatar(activityListBean.getUser().getPhoto());
                        rows.get(i).setNickName(activityListBean.getUser().getNickyname());
                    }
                }
                // When rows is null, handleMessage is not called from this callback.
                if (rows != null) {
                    if (rows.size() > 0) {
                        myPostBeanList.addAll(rows);
                        handleMessage(NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS));
                    } else {
                        // An empty page marks the end of the list.
                        handleMessage(NetWork.NetWorkMessage(MY_POST_END));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Example: a load-more fails on page "3" after currentPage was raised to 3. It
                // drops back to 2, so the next load-more asks for page 3 again.
                if (!"1".equals(page)) {
                    currentPage--;
                }
                // Code 387 matches neither branch of handleMessage, so only the indicators are
                // finished and the loading logo hidden.
                handleMessage(NetWork.NetWorkMessage(387));
                super.onError(e);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logi("CommentFragment Ondestory", "");
        myPostBeanList.clear();
        adapter = null;
    }

    public void handleMessage(Message msg) {
        if (msg.what == OkHttpUtils.OKHTTP_LOAD_SUCCESS) {
            // Duplicates are removed before the adapter sees the data, whether the adapter is
            // created here or refreshed.
            myPostBeanList = OkHttpUtils.removeRepeat(myPostBeanList);
            if (adapter == null) {
                adapter = new PostAdapter(getActivity(), myPostBeanList);
                pullListView.setAdapter(adapter);
            } else {
                adapter.refreshData(myPostBeanList);
            }
            LogUtils.logi(TAG,"我的发布请求成功 size",myPostBeanList.size()+"");
            m_tv_nodata.setVisibility(View.GONE);
            pullListView.setVisibility(View.VISIBLE);
        } else if (msg.what == MY_POST_END) {
            try {
                // The empty-state text shows only when there are no posts at all; reaching the end
                // of later pages leaves the list visible.
                if (myPostBeanList.isEmpty()) {
                    m_tv_nodata.setVisibility(View.VISIBLE);
                    pullListView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
        // Runs for every message code, so whichever gesture started the request has its indicator
        // closed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        LoadingLogoManager.getInstance().deactivate();
    }

    /**
     * Three cases. An empty list restarts at page "1". An active refresh also requests "1" but
     * leaves currentPage for the callback to reset. Otherwise the cursor is taken from the last
     * item and the page advances, for example from 2 to "3".
     */
    private <T> String setListCurState(ListView view, List<T> list) {
        String page = "";
        if (list.size() <= 0) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            page = "1";
            currentPage = 1;
        } else {
            if (refreshLayout.isRefreshing()) {
                fromStart = true;
                lasttime = "0";
                lastid = "0";
                page = "1";
            } else {
                fromStart = false;
                T t = list.get(list.size() - 1);
                // The list is generic, so the cursor is read only when the last item is a
                // MyPostBean.
                if (t instanceof MyPostBean) {
                    MyPostBean info = (MyPostBean) t;
                    lasttime = info.getCreated();
                    lastid = info.get_id();
                }
                currentPage++;
                page = currentPage + "";
            }
        }
        return page;
    }

    /**
     * Maps the numeric classify to a lifetype name; any code not listed becomes "yellowpage", and
     * a non-numeric classify makes parseInt throw.
     */
    private void setType(MyPostBean myPostBean) {
        int type = Integer.parseInt(myPostBean.getClassify());
        if (type == 163)
        {
            lifetype = "rent";
        }
        else if(type == 164)
        {
            lifetype = "forrent";
        }
        else if(type == 167)
        {
            lifetype = "jobinfo";
        }
        else if(type == 281)
        {
            lifetype = "business";
        }
        else if(type == 171)
        {
            lifetype = "market";
        }
        else if(type == 172)
        {
            lifetype = "cars";
        }
        else if(type == 173)
        {
            lifetype = "book";
        }
        else if(type == 177)
        {
            lifetype = "dating";
        }
        else if(type == 282)
        {
            lifetype = "takeaway";
        }
        else lifetype = "yellowpage";
    }
}
