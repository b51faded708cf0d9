/*
 * Shows the user's saved items in one paged list that switches between a life type and a news type
 * through two tab labels. swithDataType sets dateType, resets currentPage to 1, shows the
 * activity's progress bar and calls loadList, which sends the life or news request.
 * setListCurState turns currentPage into the page parameter and sets fromStart. Each successful
 * reply then replaces or extends the matching list, sets load-more from the reply's ispage flag,
 * calls handleMessage to deduplicate and bind the adapter, and finally advances currentPage.
 */
package au.com.valtevio.today.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.adapters.PostAdapter;
import au.com.valtevio.today.adapters.PublishAdapter;
import au.com.valtevio.today.adapters.favorite.LifeFavoriteAdapter;
import au.com.valtevio.today.adapters.favorite.NewsFavoriteAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.beans.news.NewsKeepBean;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.DestroyablePresenter;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 个人中心引用的fragment
 */
public class FavoriteFragment extends Fragment implements View.OnClickListener {

    /**
     * Only used in the onViewCreated log line.
     */
    private static final String TAG = "PublishFragment";

    private SmartRefreshLayout refreshLayout;   //上拉加载，下拉刷新
    private ListView pullListView;
    private TextView m_tv_nodata;
    private NewsFavoriteAdapter adapter;       //资讯收藏
    private LifeFavoriteAdapter lifeadapter;   //生活收藏

    private TextView tv_sub_life,tv_sub_news;

    /**
     * Both are overwritten before every load from the first visible row and its pixel offset below
     * the list's top padding.
     */
    private int lastposition = 0, top = 0;                                      //listview可是区域位置
    /**
     * Guards the first news request so it runs once per fragment instance; a recreated view
     * reloads the type that was shown before.
     */
    private boolean isFirstLoad = false;                                        //是否第一次加载数据，布局加载完成

    /**
     * Wrapped by NetWork.NetWorkMessage and passed to handleMessage, which does not read the
     * message and acts on dateType instead.
     */
    private static final int NEWS_KEEP_LIST = 0x29;                            //获取收藏列表
    private UserCenterRepository userCenterRepository;
    private DestroyablePresenter presenter;
    /**
     * Cursor sent only with news requests: "0" on page 1, otherwise the _id and created time of
     * the last loaded news item, both set in setListCurState.
     */
    private String lastid = "0";                                                //最后一条数据的id
    private String lasttime = "0";                                              //最后一条数据的时间
    /**
     * 1-based page number. It is advanced only after a successful reply and reset to 1 by
     * swithDataType, so after a failed request the next load-more asks for the same page again.
     */
    private int currentPage = 1;                                                //当前页面page
    private String lifetype = "rent";                                           //生活模块下的一级类型
    /**
     * Starts at 0, which matches neither type, so the first swithDataType call always passes its
     * inequality check and loads.
     */
    private int dateType;                                                     //数据类型：1--生活 2：资讯

    /**
     * Set by setListCurState and true only for page 1, which tells the success handler to clear
     * the list before appending rows.
     */
    private boolean fromStart = true;                                           //是否从头开始加载的数据
    private String photo = "";                                                  //我的头像
    private String nickyname = "";                                              //我的昵称
    private String role = "我";

    /**
     * Rows pile up across pages. handleMessage replaces each reference with a deduplicated copy,
     * so read them through the fields.
     */
    private List<NewsKeepBean> newsKeepBeanList = new ArrayList<>();
    private List<LifeKeepBean> lifeKeepBeanList = new ArrayList<>();



    private static final int DATA_TYPE_LIFE = 1;  //生活分类
    private static final int DATA_TYPE_NEWS = 2;  //资讯分类

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so both outlive a recreated view.
        userCenterRepository = new UserCenterRepository();
        presenter = new DestroyablePresenter();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_center, null);
        view.findViewById(R.id.sub_type).setVisibility(View.VISIBLE);
        m_tv_nodata = view.findViewById(R.id.tv_nodata);
        tv_sub_life = (TextView)view.findViewById(R.id.tv_sub_life);
        tv_sub_news = (TextView)view.findViewById(R.id.tv_sub_news);

        tv_sub_life.setOnClickListener(this);
        tv_sub_news.setOnClickListener(this);
        m_tv_nodata.setText("暂无收藏内容");
        initPTRListView(view);
        // The first view defaults to news. On a recreated view dateType still holds the last type,
        // so it is copied out and zeroed, or swithDataType would see the same type and skip
        // loading. Example: with dateType 1, type becomes 1 and dateType 0, then swithDataType(1)
        // reloads life from page 1.
        if (!isFirstLoad) {
            isFirstLoad = true;
            swithDataType(DATA_TYPE_NEWS);
        } else {
            int type = dateType;
            dateType = 0;
            swithDataType(type);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("appdev", TAG + ", onViewCreated...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logi("CommentFragment Ondestory", "");
    }

    //初始化刷新控件
    private void initPTRListView(View view) {
        pullListView = view.findViewById(R.id.pull_refresh_list);

        pullListView.setNestedScrollingEnabled(true);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView,refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Records the first visible position and its offset before loading. An empty list
                // has no child 0, so top falls back to 0.
                lastposition = pullListView.getFirstVisiblePosition();
                View child = pullListView.getChildAt(0);
                top = (child == null) ? 0 : child.getTop() - pullListView.getPaddingTop();
                loadList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                lastposition = pullListView.getFirstVisiblePosition();
                View child = pullListView.getChildAt(0);
                top = (child == null) ? 0 : child.getTop() - pullListView.getPaddingTop();
                loadList();

            }
        });

        SmartListViewHead refreshHeader = new SmartListViewHead(getActivity());
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setHeaderHeight(80);
        // Disables pull-down, so paging happens only through load-more, which each reply turns on
        // or off.
        refreshLayout.setEnableRefresh(false);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                switch(dateType){
                    case DATA_TYPE_LIFE:
                        break;
                    case DATA_TYPE_NEWS:
                        break;


                }

            }
        });


    }

    /**
     * Any dateType other than DATA_TYPE_LIFE, including 0, takes the news path.
     */
    private void loadList() {
        if (dateType == DATA_TYPE_LIFE){
            okHttpFavoriteLife();
        }else {
            okHttpFavoriteNews();
        }
    }


    /**
     * Requests one page of life favourites for the current city with cateid "2"; the reply is
     * handled on the main thread.
     */
    public void okHttpFavoriteLife(){
        String page = setListCurState();

        Map<String,String> params = new HashMap<>();
        params.put("domain_id",CityEnum.CURRENT_CITY_TID+"");
        params.put("page", page);
        params.put("cateid", "2");

        Map<String, String> paramsurl = new HashMap<>();
        paramsurl.put("sbID", BaseUtils.getImei(getActivity()));
        paramsurl.put("version", "1110");
        paramsurl.put("sbtype", "2");
        paramsurl.put("token", LoginUser.TOKEN);
        userCenterRepository.favsRows(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<LifeKeepBean>>(getContext(),
                        presenter) {
                    @Override
                    protected void active(BaseListData<LifeKeepBean> data) {
                        // Page 1 replaces the list; later pages append to it.
                        if (fromStart) {
                            lifeKeepBeanList.clear();
                        }

                        // An ispage of 0 means no further page, so load-more is turned off; any
                        // other value turns it on.
                        if (data.getIspage() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                        // A null rows field adds nothing, but the list is still rebound and
                        // currentPage still advances.
                        if (data.getRows() != null) {
                            lifeKeepBeanList.addAll(data.getRows());
                        }

                        handleMessage(NetWork.NetWorkMessage(NEWS_KEEP_LIST));
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Advanced after the rows are shown, so the next setListCurState call
                        // builds the following page.
                        currentPage++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the progress bar and stops both indicators, then hands the error
                        // to GlobalSubscriber's own handling; currentPage is not advanced.
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).hideProgressBar();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        super.onError(e);
                    }
                });

    }

    /**
     * Requests one page of news favourites, sending lasttime and lastid from setListCurState as a
     * cursor along with the page number.
     */
    private void okHttpFavoriteNews() {
        String page = setListCurState();

        Map<String, String> paramsurl = new HashMap<>();
        paramsurl.put("token", LoginUser.TOKEN);
        paramsurl.put("sbID", BaseUtils.getImei(getActivity()));
        paramsurl.put("type", "news");
        paramsurl.put("lasttime", lasttime);
        paramsurl.put("lastid", lastid);
        paramsurl.put("domain_id", CityEnum.CURRENT_CITY_TID+"");
        paramsurl.put("version", "1110");
        paramsurl.put("page", page);

        userCenterRepository.userKeep(paramsurl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<NewsKeepBean>>(getContext(),
                        presenter) {
                    @Override
                    protected void active(BaseListData<NewsKeepBean> data) {
                        if (fromStart) {
                            newsKeepBeanList.clear();
                            // On page 1 the static APIUtils.adBeanList is cleared as well, so it
                            // starts empty along with the news list.
                            APIUtils.adBeanList.clear();
                        }

                        if (data.getIspage() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                        if (data.getRows() != null) {
                            newsKeepBeanList.addAll(data.getRows());
                        }

                        handleMessage(NetWork.NetWorkMessage(NEWS_KEEP_LIST));
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        currentPage++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).hideProgressBar();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        super.onError(e);
                    }
                });

    }

    /**
     * Rebinds whichever list dateType selects, after deduplicating it through
     * OkHttpUtils.removeRepeat. The existing adapter is refreshed only when the ListView's current
     * adapter is a PostAdapter (life) or a PublishAdapter (news). Otherwise a new favourites
     * adapter is built and set.
     */
    public void handleMessage(Message msg) {
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).hideProgressBar();
        }

        if(dateType == DATA_TYPE_LIFE){
            // Reassigned so that later pages append to the deduplicated list.
            lifeKeepBeanList = OkHttpUtils.removeRepeat(lifeKeepBeanList);
            if(pullListView.getAdapter()!=null && pullListView.getAdapter() instanceof PostAdapter){
                lifeadapter.refreshData(lifeKeepBeanList);
            }else{
                lifeadapter = new LifeFavoriteAdapter(getActivity(),lifeKeepBeanList);
                pullListView.setAdapter(lifeadapter);
            }
            // With no rows, the ListView is hidden and the empty-state text set in onCreateView is
            // shown.
            if(!lifeKeepBeanList.isEmpty()){
                pullListView.setVisibility(View.VISIBLE);
                m_tv_nodata.setVisibility(View.GONE);
            }else{
                pullListView.setVisibility(View.GONE);
                m_tv_nodata.setVisibility(View.VISIBLE);
            }

        }else{
            newsKeepBeanList = OkHttpUtils.removeRepeat(newsKeepBeanList);

            if(pullListView.getAdapter()!=null && pullListView.getAdapter() instanceof PublishAdapter){
                adapter.refreshData(newsKeepBeanList);
            }else{
                adapter = new NewsFavoriteAdapter(getActivity(),newsKeepBeanList);
                pullListView.setAdapter(adapter);
            }
            if(!newsKeepBeanList.isEmpty()){
                pullListView.setVisibility(View.VISIBLE);
                m_tv_nodata.setVisibility(View.GONE);
            }else{
                pullListView.setVisibility(View.GONE);
                m_tv_nodata.setVisibility(View.VISIBLE);
            }

        }
    }

    //设置列表的当前状态,以及请求的所需参数
    private <T> String setListCurState() {
        // Returns currentPage as text. For page 1 or less, fromStart is true and both cursors go
        // back to "0". For later pages fromStart is false, and news takes its cursor from the last
        // item. Example: currentPage 3 with 20 news items loaded returns "3", with lastid and
        // lasttime taken from item 19.
        String page = currentPage + "";
        if (currentPage <= 1) {
            fromStart = true;
            lastid = "0";
            lasttime = "0";
        } else {
            fromStart = false;
            if (dateType==DATA_TYPE_NEWS){
                NewsKeepBean keepBean;
                // With no news items loaded, the previous cursor values stay.
                if (newsKeepBeanList.size()>0){
                    keepBean=newsKeepBeanList.get(newsKeepBeanList.size()-1);
                    lastid = keepBean.get_id() ;
                    lasttime = keepBean.getCreated() ;
                }
            }

        }
        return page;
    }
    /**
     * Does nothing when type is already current. Otherwise it updates the tabs' selected and bold
     * state, restarts at page 1, shows the progress bar and loads.
     */
    private void swithDataType(int type) {
        if(dateType != type){
            dateType = type;
            if(dateType == DATA_TYPE_LIFE){
                tv_sub_life.setSelected(true);
                tv_sub_news.setSelected(false);
                tv_sub_life.getPaint().setFakeBoldText(true);
                tv_sub_news.getPaint().setFakeBoldText(false);
            }else{
                tv_sub_life.setSelected(false);
                tv_sub_news.setSelected(true);
                tv_sub_news.getPaint().setFakeBoldText(true);
                tv_sub_life.getPaint().setFakeBoldText(false);
            }
            // Makes setListCurState treat the next request as page 1, so the reply clears the old
            // list.
            currentPage = 1;
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showProgressBar(true, true, "");
            }
            loadList();
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping the tab already shown does nothing. Otherwise presenter.destroy() is called and
        // both indicators are stopped before the type switches.
        switch (v.getId()){
            case R.id.tv_sub_life:
                if (dateType!= DATA_TYPE_LIFE){
                    presenter.destroy();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    swithDataType(DATA_TYPE_LIFE);
                }
                break;
            case R.id.tv_sub_news:
                if (dateType!= DATA_TYPE_NEWS){
                    presenter.destroy();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    swithDataType(DATA_TYPE_NEWS);
                }
                break;
        }
    }
}
