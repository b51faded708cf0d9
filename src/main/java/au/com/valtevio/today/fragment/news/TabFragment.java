/*
 * Shows news channels as swipeable pages under a tab strip, with an add-channel button and a bar
 * under the tabs that holds either sub-channel titles or partner images. A channel list reaches
 * naviBeanList through updateTabs, through onCreateView (seeded from MainActivity.naviBeanList) or
 * through EventBus events. setAdapters then binds a fresh TabPagerAdapter, which builds one child
 * fragment per channel, and picks the starting tab. Pages that implement PullToRefreshDataCallback
 * get their tid, name and a back-reference to this fragment, and setPartnersLayout and
 * setSubChannel fill the bar from a callback passed in. EventBus registration lasts from onCreate
 * to onDestroy. Page selection broadcasts PageSwitchEvent and sets CityEnum.CURRENT_CATEGORY_TID.
 */
package au.com.valtevio.today.fragment.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.ChannelActivity;
import au.com.valtevio.today.activity.news.NewsListActivity;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.news.PartnerBean;
import au.com.valtevio.today.event.HomeLand;
import au.com.valtevio.today.event.NewsSwitchChange;
import au.com.valtevio.today.event.PageSelectEvent;
import au.com.valtevio.today.event.PageSwitchEvent;
import au.com.valtevio.today.event.ScrollListEvent;
import au.com.valtevio.today.event.SideAdsEvent;
import au.com.valtevio.today.event.TabUpdate;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.fragment.video.OutLineVideoTabFragment;
import au.com.valtevio.today.fragment.video.VideoTabFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.NewsListRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.HomeNavComponent;
import au.com.valtevio.today.views.UnScrollViewPager;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.idlefish.flutterboost.containers.FlutterFragment;
import com.viewpagerindicator.TabPageIndicator;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 包含多个频道Tab的fragment
 */

public class TabFragment extends Fragment implements HomeBaseFragment {

    public static final String TAG = "TabFragment";

    private View mTabContentView;

    /**
     * Null until onCreateView runs, which is why getPage and setAdapters check it; the HomeLand
     * and SideAdsEvent handlers toggle its swiping.
     */
    public UnScrollViewPager mViewPager;

    public TabPageIndicator tabIndicator;

    /**
     * Name of the channel chosen most recently, written at the end of onPageSelected.
     */
    private String lastTabName = "";

    /**
     * setAdapters replaces this with a new instance rather than updating it; setUserVisibleHint
     * and updateNewsTab work through whichever instance is current.
     */
    public TabPagerAdapter newsTabAdapter;

    private static final int SAVE_NAVI_SUCCESS = 406;
    private static final int SAVE_NAVI_FAIL = 408;

    public View addChannel;

    public View line;

    /**
     * Tid of the tab to select on the next rebuild; 0 means none. It is cleared only when
     * setAdapters falls back to opening NewsListActivity.
     */
    private int defaultTabId;//想选中的tab id

    private LinearLayout m_ll_partners_layout;
    private LinearLayout m_ll_partners_content;
    private LinearLayout subChannelView;
    /**
     * Set by setSubChannel to whether the current channel has children; onConfigurationChanged
     * reads it to decide whether to restore the sub-channel bar in portrait.
     */
    private boolean hasChildren = false;

    /**
     * Returns the pager's current position, or 0 before the view exists.
     */
    public int getPage() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return 0;
    }

    /**
     * Clearing listStarted lets the next setAdapters open NewsListActivity once more if this tid
     * is not among the tabs.
     */
    public void setDefaultTabId(int defaultTabId) {
        this.defaultTabId = defaultTabId;
        this.listStarted = false;
    }

    public void updateTabs(List<NewsNaviBean> naviBeans, boolean isGuide) {
        updateTabs(naviBeans, isGuide, false);
    }

    /**
     * The list is emitted on an io thread and delivered on the main thread, where
     * getUpdateSubscriber copies it and rebuilds the pager; when isback is true the add-channel
     * guide is shown afterwards.
     */
    public void updateTabs(List<NewsNaviBean> naviBeans, boolean isGuide, boolean isback) {

        Flowable.just(naviBeans)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getUpdateSubscriber(isback));
    }

    /**
     * The fragment's own copy of the channel list. Pager positions, tab titles and event lookups
     * all index into it, so it must match what the adapter was built from.
     */
    private List<NewsNaviBean> naviBeanList = new ArrayList<>();

    /**
     * Maps a channel list to one fragment per channel and also overwrites naviBeanList. When
     * newSwitch is "0" every position gets a ChinaNotIPFragment; otherwise it applies the same
     * choices as getFragemt, without that method's Flutter branch.
     */
    private Function<List<NewsNaviBean>, List<Fragment>> getupdateFunction() {
        return (List<NewsNaviBean> newsNaviBeans) -> {
            naviBeanList.clear();
            naviBeanList.addAll(newsNaviBeans);

            newSwitch = MainActivity.mNewsSwitch;
            List<Fragment> fragmentList = new ArrayList<>();

            for (int i = 0; i < newsNaviBeans.size(); i++) {

                if (newSwitch.equals("0")) {//视图显示当地新闻
                    ChinaNotIPFragment chinaNotIPFragment = new ChinaNotIPFragment();
                    fragmentList.add(chinaNotIPFragment);
                } else {

                    final NewsNaviBean newsNaviBean = newsNaviBeans.get(i);
                    if (newsNaviBean.getName().equals("头条")) {
                        NewsHeaderFragment newsHeaderFragment = new NewsHeaderFragment();
                        newsHeaderFragment.setIsFixed(newsNaviBean.getIs_fixed());
                        initNewsFragmentCallback(newsHeaderFragment, newsNaviBean);
                        fragmentList.add(newsHeaderFragment);

                    } else if (newsNaviBean.getTid().equals("1500858237") || newsNaviBean.getTid().equals("2018")) {
                        TuCaoFragment tuCaoFragment = TuCaoFragment.newInstance(newsNaviBean);
                        tuCaoFragment.setIsFixed(newsNaviBean.getIs_fixed());
                        tuCaoFragment.setTabFragment(TabFragment.this);
                        fragmentList.add(tuCaoFragment);
                    } else {
                        // A non-empty URL marks a video channel. The URL is written to the global
                        // APIUtils.VIDEO_SERVER, so the video channel built last decides its
                        // value.
                        if (!BaseUtils.isEmptyStr(newsNaviBean.getUrl())) {//新闻频道加一个视频频道
                            APIUtils.VIDEO_SERVER = newsNaviBean.getUrl();
                            if (newsNaviBean.getJump_type().equals("1")) {//可选频道直接跳转
                                OutLineVideoTabFragment outLineVideoTabFragment = new OutLineVideoTabFragment();
                                fragmentList.add(outLineVideoTabFragment);
                            } else {//内寝视频频道
                                VideoTabFragment videofragment = new VideoTabFragment();
                                fragmentList.add(videofragment);
                            }
                        } else {
                            NewsFragment newsFragment = new NewsFragment();
                            newsFragment.setIsFixed(newsNaviBean.getIs_fixed());
                            initNewsFragmentCallback(newsFragment, newsNaviBean);
                            fragmentList.add(newsFragment);
                        }
                    }
                }
            }
            return fragmentList;
        };
    }

    /**
     * A value of "0" makes both fragment builders return ChinaNotIPFragment for every tab. The
     * literal comparison evaluates to false, so the field starts at "0" until it is copied from
     * MainActivity.mNewsSwitch.
     */
    private String newSwitch = "guonei".equals("haiwai") ? "1" : "0";//视图显示当地新闻
    /**
     * Ensures NewsListActivity is opened at most once per setDefaultTabId; it is also set when the
     * requested tab is found in the list.
     */
    private boolean listStarted = false;

    /**
     * Three seconds after being called, on the main thread, it dims the screen around the
     * add-channel button with a guide overlay and shows the iv_new badge, which tapping the button
     * hides again.
     */
    private void showNavGuide() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        Flowable.timer(3, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    protected void active(Long aLong) {
                        GuideBuilder builder = new GuideBuilder();
                        builder.setTargetView(addChannel)
                                .setAlpha(150)
                                .setHighTargetGraphStyle(1)
                                .setHighTargetPadding(-10)
                                .setOutsideTouchable(false);
                        builder.addComponent(new HomeNavComponent());
                        Guide guide = builder.createGuide();
                        guide.setShouldCheckLocInWindow(true);
                        guide.show(getActivity());
                        iv_new.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Builds the subscriber that finishes a rebuild: it copies the list into naviBeanList, takes
     * the current news switch, rebinds the pager and optionally shows the guide.
     */
    private GlobalSubscriber<List<NewsNaviBean>> getUpdateSubscriber(boolean isback) {
        return new GlobalSubscriber<List<NewsNaviBean>>() {
            @Override
            protected void active(List<NewsNaviBean> newsNaviBeans) {
                // clear() runs before addAll, so the incoming list must not be naviBeanList
                // itself; onNewsSwitchChange passes a copy for this reason.
                naviBeanList.clear();
                naviBeanList.addAll(newsNaviBeans);
                newSwitch = MainActivity.mNewsSwitch;
                setAdapters();
                if (isback) {
                    showNavGuide();
                }
            }
        };
    }

    /**
     * Returns without effect before the view exists or while detached. A new adapter starts with
     * an empty list and updateFragments only appends to it, so the pager ends up with exactly the
     * channels in naviBeanList.
     */
    private void setAdapters() {
        if (!isAdded() || mViewPager == null) {
            return;
        }
        newsTabAdapter = new TabPagerAdapter(getChildFragmentManager());
        newsTabAdapter.updateFragments(naviBeanList);
        mViewPager.setAdapter(newsTabAdapter);
        // The indicator is re-bound after setAdapter so its tabs are rebuilt from the new
        // adapter's titles.
        tabIndicator.notifyDataSetChanged();
        tabIndicator.setViewPager(mViewPager);
        int start = -1;
        boolean show = false;
        // Example: with defaultTabId 12 and tids "5","12", position 1 is selected and listStarted
        // is set. With 99 and no match, NewsListActivity opens with tabid "99" and defaultTabId
        // resets to 0. A found id stays set, so later rebuilds select that tab again.
        if (defaultTabId != 0) {
            for (int i = 0; i < naviBeanList.size(); i++) {
                if (Integer.parseInt(naviBeanList.get(i).getTid()) == defaultTabId) {
                    mViewPager.setCurrentItem(i, true);
                    show = true;
                    start = i;
                    listStarted = true;
                    break;
                }
            }
            if (start == -1) {
                if (!listStarted) {//打开内容列表
                    Intent intent = new Intent(getActivity(), NewsListActivity.class);
                    intent.putExtra("tabid", "" + defaultTabId);
                    BaseUtils.startActivity(getActivity(), intent);
                    defaultTabId = 0;
                    listStarted = true;
                }
            }
        }
        // Used when no default tab was selected, including after NewsListActivity was opened
        // instead: the first channel named "头条" is chosen.
        if (!show) {
            for (int i = 0; i < naviBeanList.size(); i++) {
                if (naviBeanList.get(i).getName().equals("头条")) {
                    mViewPager.setCurrentItem(i, true);
                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logi(TAG, "创建 onCreate");
        // Paired with unregister in onDestroy, so events can arrive between onDestroyView and
        // onDestroy; the isAdded checks in the handlers below cover the detached case.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logi(TAG, "创建 view onCreateView");
        mTabContentView = inflater.inflate(R.layout.fragment_tab, container, false);
        mViewPager = (UnScrollViewPager) mTabContentView.findViewById(R.id.viewpager);
        // A placeholder adapter whose list is null, so getCount is 0 until setAdapters supplies
        // channels.
        newsTabAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(newsTabAdapter);
        // Keeps three pages on each side of the current one alive, so nearby channels keep their
        // loaded state while the user swipes.
        mViewPager.setOffscreenPageLimit(3);

        tabIndicator = (TabPageIndicator) mTabContentView
                .findViewById(R.id.indicator);
        tabIndicator.setTextSize(16, 18);
        tabIndicator.setVisibility(View.VISIBLE);
        tabIndicator.setViewPager(mViewPager);
        // A fresh instance has no channels of its own yet, so it takes the shared list from
        // MainActivity if that list is non-empty.
        if (naviBeanList.size() == 0 && MainActivity.naviBeanList.size() > 0) {
            naviBeanList.addAll(MainActivity.naviBeanList);
        }
        if (naviBeanList.size() > 0) {
            newSwitch = MainActivity.mNewsSwitch;
            setAdapters();
        }

        addChannel = mTabContentView.findViewById(R.id.add_channel_layout);
        line = mTabContentView.findViewById(R.id.news_tab_divider_line);
        line.setVisibility(View.VISIBLE);
        addChannel.setVisibility(View.VISIBLE);
        // Request code 1365 is matched in onActivityResult to handle the edited channel list.
        mTabContentView.findViewById(R.id.add_channel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChannelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//销毁自身并开启新的activity
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//如果被开启的activity处于栈顶的话，则不会创建新的activity实例，同样也不会销毁目标activity
                startActivityForResult(intent, 1365);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                iv_new.setVisibility(View.GONE);
            }
        });

        subChannelView = (LinearLayout) mTabContentView.findViewById(R.id.sub_channel_title);

        m_ll_partners_content = (LinearLayout) mTabContentView.findViewById(R.id.ll_partners_content);
        m_ll_partners_layout = (LinearLayout) mTabContentView.findViewById(R.id.ll_partners_layout);

        // The listener is set on the indicator, which receives the pager's page changes after
        // setViewPager and passes them on.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every selection hides both bars under the tabs; they stay hidden until
                // setPartnersLayout or setSubChannel shows them again.
                try {
                    //清除子频道栏信息
                    m_ll_partners_layout.setVisibility(View.GONE);
                    subChannelView.setVisibility(View.GONE);
                    NewsNaviBean naviBean = naviBeanList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    AnalyticsManage.getInstance(getContext()).logEvent("新闻" + "_" + naviBean.getName() + "_" + "列表", bundle);
                    // For a channel with sub-channels, instantiateItem returns the page at this
                    // position, and the page is pointed back at the parent tid so an earlier
                    // sub-channel choice is dropped. A page that does not implement the callback
                    // throws ClassCastException, which the catch below logs.
                    if (naviBean.getChildren() != null && naviBean.getChildren().size()>0 && newsTabAdapter.instantiateItem(mViewPager, position)!=null){
                        TabFragment.PullToRefreshDataCallback pullToRefreshDataCallback =
                                (TabFragment.PullToRefreshDataCallback) newsTabAdapter.instantiateItem(mViewPager, position);
                        pullToRefreshDataCallback.setFirstLoad(true);
                        pullToRefreshDataCallback.setTabtid(naviBean.getTid());
                        pullToRefreshDataCallback.setParentTabtid(naviBean.getTid());
                        pullToRefreshDataCallback.setTabName(naviBean.getName());
                    }

                    // Other code reads this global as the current category. The PageSwitchEvent
                    // carries the same tid to subscribers.
                    CityEnum.CURRENT_CATEGORY_TID = naviBean.getTid();
                    Log.i("tabdebug", "TabFragment,频道选择 onPageSelected tid = " + naviBean.getTid() + ", position = " + position + ", name = " + naviBean.getName());
                    EventBus.getDefault().post(new PageSwitchEvent(naviBean.getTid()));
                    lastTabName = naviBean.getName();
                } catch (Exception e) {
                    LogUtils.logi(TAG, "onPageSelected e", e.getMessage());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        iv_new = (ImageView) mTabContentView.findViewById(R.id.iv_new);
        return mTabContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logi(TAG, "view 已创建 onViewCreated");
        // MainActivity.showNavGuide is a static flag, so the guide appears whenever this view is
        // created while the flag is set.
        if (MainActivity.showNavGuide) {
            showNavGuide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityLand(HomeLand homeLand) {
        // Swiping between channels is turned off while HomeLand reports landscape and turned back
        // on otherwise.
        if (homeLand.isLand()) {
            mViewPager.setScrollAble(false);
        } else {
            mViewPager.setScrollAble(true);
        }
    }
    //监测抽屉是否打开
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityLand(SideAdsEvent event) {
        // Swiping is turned off while the side drawer is open, so the drawer's gestures do not
        // change the channel.
        if (event.isOpen()) {
            mViewPager.setScrollAble(false);
        } else {
            mViewPager.setScrollAble(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toTopFragment(ScrollListEvent event) {
        if (!isAdded()) {
            return;
        }
        // Only event type 2 is handled: it scrolls with animation to the first "头条" tab. Other
        // types do nothing.
        switch (event.getEventType()) {

            case 2:
                for (int i = 0; i < naviBeanList.size(); i++) {
                    if (naviBeanList.get(i).getName().equals("头条")) {
                        mViewPager.setCurrentItem(i, true);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes visibility to the pager's primary page so that a nested page sees it too; that
        // page stays null until the first setPrimaryItem.
        if (newsTabAdapter != null) {
            Fragment currentFragment = newsTabAdapter.getmCurrentFragment();
            if (currentFragment != null) {
                currentFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ScrollList(PageSelectEvent pageSelectEvent) {
        if (!isAdded()) {
            return;
        }
        // Type 0 means the "头条" tab. Any other value is matched as text against tids, so 2018
        // selects the tab with tid "2018". With no match the page stays where it is, and the jump
        // is not animated.
        if (pageSelectEvent.getBottomType() == 0) {
            for (int i = 0; i < naviBeanList.size(); i++) {
                if (naviBeanList.get(i).getName().equals("头条")) {
                    mViewPager.setCurrentItem(i, false);
                    break;
                }
            }
            return;
        }
        for (int i = 0; i < naviBeanList.size(); i++) {
            if (naviBeanList.get(i).getTid().equals(pageSelectEvent.getBottomType() + "")) {
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsSwitchChange(NewsSwitchChange newsSwitchChange) {
        // Rebuilds the pager with the same channels so that a changed news switch takes effect in
        // every page.
        if (naviBeanList == null || naviBeanList.size() == 0) {
            return;
        }
        // Passes a copy because the update subscriber clears naviBeanList before refilling it;
        // passing the list itself would leave it empty.
        Flowable.just((List<NewsNaviBean>) new ArrayList<>(naviBeanList))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getUpdateSubscriber(false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabUpdate(TabUpdate tabUpdate) {
        // Sends the tab list from the event to the server, then rebuilds from
        // MainActivity.naviBeanList rather than from the event's list.
        okHttpSaveNavi(tabUpdate.getTabList());
        updateTabs(MainActivity.naviBeanList, false);
    }

    //对tab进行刷新操作
    public void updateNewsTab(boolean isUpdate, int page){
        // When isUpdate is false, the existing adapter is re-bound and the indicator is rebuilt.
        // In both cases the tab names are recoloured, page is selected and that page's refreshData
        // is called.
        try {
            if(!isUpdate) {
                LogUtils.logi(TAG, "自定义新闻频道 刷新");
                mViewPager.setAdapter(newsTabAdapter);
                mViewPager.setOffscreenPageLimit(3);

                tabIndicator.notifyDataSetChanged();
                tabIndicator.setViewPager(mViewPager);
            }
            tabIndicator.changeTabName(mViewPager, MainActivity.APP_THEME_SELECTOR_COLOR, true);
            tabIndicator.setCurrentItem(page);
            Fragment fragment = (Fragment) newsTabAdapter.instantiateItem(mViewPager, page);

            if (null != fragment) {
                ((PullToRefreshDataCallback)fragment).refreshData();
            }
        }catch (Exception e){
            LogUtils.logi(TAG, "updateNewsTab e", e.getMessage());
        }
        // In a separate try so the last tab is hidden even if the refresh failed. Example: with 8
        // channels, tab view index 7 becomes invisible.
        try {
            View view = (View) tabIndicator.getmTabViews().get(naviBeanList.size() - 1);
            view.setVisibility(View.INVISIBLE);
        }catch (Exception e){
            LogUtils.logi(TAG, "updateNewsTab e", e.getMessage());
        }
    }

    @Override
    public int getBindBottomType() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 1365 that carries data is handled. Its
        // my_channel_list_tid extra, or "" if absent, is sent to the server, and the pager is
        // rebuilt from MainActivity.naviBeanList.
        super.onActivityResult(requestCode, resultCode, data);
        //从频道选择页面返回tab页面
        if (requestCode == 1365 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    JSONObject object = new JSONObject();
                    UserUtils.recordEvent(getActivity(), "上传自定义频道", object);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                // Sets the shared loading flag in LoadingLogoManager before the channel list is
                // saved and the pager is rebuilt.
                LoadingLogoManager.getInstance().setLoadingNews(true);
                String tid = data.getExtras().getString("my_channel_list_tid","");

                LogUtils.logi(TAG, "channelListTid value"+tid);

                okHttpSaveNavi(tid);

                updateTabs(MainActivity.naviBeanList, false);
            }
        }
    }


    /**
     * Builds a form with the login token, the device id, a fixed version and the user's tab list,
     * and hands it to NewsListRepository.navMade; the reply is not observed here.
     */
    private void okHttpSaveNavi(String tabList){
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(getActivity()));//单点 ID
        map.put("version", "1110");
        map.put("user_made", tabList);
        new NewsListRepository(getContext()).navMade(map);
    }


    private ImageView iv_new;

    /**
     * Rebuilds the sub-channel title row for the channel at position. With null or empty children
     * the row is hidden and hasChildren is false. Tapping a title points the callback at the child
     * tid, keeps the parent tid, sets the child name and refreshes.
     */
    public void setSubChannel(int position, PullToRefreshDataCallback pullToRefreshDataCallback ) {
        try {
            subChannelView.removeAllViews();

            NewsNaviBean newsNaviBean = naviBeanList.get(position);
            if (newsNaviBean.getChildren() == null) {
                hasChildren = false;
                LogUtils.logi(TAG, "子频道 title 000 name", newsNaviBean.getName());
                subChannelView.setVisibility(View.GONE);
                return;
            }

            LogUtils.logi(TAG, "子频道 title 111 name", newsNaviBean.getName());
            // An empty child list leaves the row hidden and hasChildren false, because the loop
            // below does not run.
            subChannelView.setVisibility(newsNaviBean.getChildren().size()>0?View.VISIBLE:View.GONE);
            hasChildren = newsNaviBean.getChildren().size() > 0;
            for (int childIndex = 0; childIndex < newsNaviBean.getChildren().size(); childIndex++) {
                hasChildren = true;
                NewsNaviBean.ChildrenEntity children = (NewsNaviBean.ChildrenEntity) newsNaviBean.getChildren().get(childIndex);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.sub_channel_category_title, subChannelView, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                            object.put("新闻频道", newsNaviBean.getName());
                            object.put("子频道", children.getName());
                            UserUtils.recordEvent(getActivity(), "频道选择", object);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }

                        pullToRefreshDataCallback.setFirstLoad(true);
                        pullToRefreshDataCallback.setTabtid(children.getTid());
                        pullToRefreshDataCallback.setParentTabtid(newsNaviBean.getTid());
                        pullToRefreshDataCallback.setTabName(children.getName());
                        pullToRefreshDataCallback.refreshData();
                    }
                });

                TextView tvSubTitle = (TextView) view.findViewById(R.id.category_subtitle);
                LogUtils.logi(TAG, "子频道 title", children.getName());
                tvSubTitle.setText(children.getName());

                subChannelView.addView(view);
            }
        }catch (Exception e){
            LogUtils.logi(TAG, "setSubChannel e", e.getMessage());
        }
    }

    /**
     * 设置广告位
     * @param position
     * @param partners
     */
    public void setPartnersLayout(int position, ArrayList<PartnerBean> partners, PullToRefreshDataCallback pullToRefreshDataCallback){

        if (partners == null || partners.isEmpty()){

            subChannelView.setVisibility(View.VISIBLE);
            m_ll_partners_layout.setVisibility(View.GONE);

            setSubChannel(position, pullToRefreshDataCallback);

        }else{
            subChannelView.setVisibility(View.GONE);
            m_ll_partners_layout.setVisibility(View.VISIBLE);
            initPartnerLayout(partners);
        }
    }

    /**
     * Clears the strip and inflates one item per partner, loading its photo with Glide and fitting
     * it centred inside the image view.
     */
    private void initPartnerLayout(ArrayList<PartnerBean> partners){

        m_ll_partners_content.removeAllViews();
        for (int childIndex = 0; childIndex < partners.size(); childIndex++) {
            final PartnerBean partner = partners.get(childIndex);
            final String url = partner.getUrl();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cooperative_partner_item, m_ll_partners_content, false);
            ImageView partnerImg = (ImageView) view.findViewById(R.id.partner_img);

            GlideApp.with(getActivity())
                    .load(partner.getPhoto())
                    .fitCenter()
                    .into(partnerImg);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Partner links are routed in this order: a host containing either listed
                    // domain opens in-app news, using the id that BaseUtils.getStrEnd takes from
                    // the URL; a kantv.im URL goes to openKanTV; anything else opens in
                    // WebActivity.
                    if (Uri.parse(url).getHost().contains("today.com")
                            || Uri.parse(url).getHost().contains("portal-news.example")) {
                        NewsUtils.openNews(getActivity(), BaseUtils.getStrEnd(url), "0", "", "", "广告位");
                        return;
                    } else {
                        if (url.contains("kantv.im")) {
                            NewsUtils.openKanTV(getActivity(), url);
                            return;
                        }
                    }
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", partner.getUrl());
                    intent.putExtra("title", partner.getTitle());
                    BaseUtils.startActivity(getActivity(), intent);
                }
            });

            m_ll_partners_content.addView(view);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape the tab strip is hidden, and so is the sub-channel row when the current
        // channel has children; in portrait both come back. Failures are only logged.
        super.onConfigurationChanged(newConfig);
        try {
            boolean isLand = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
            LogUtils.logi(TAG, "onConfigurationChanged 方向", isLand ? "横屏" : "竖屏");
            tabIndicator.setVisibility(isLand ? View.GONE : View.VISIBLE);
            if (hasChildren) {
                subChannelView.setVisibility(isLand ? View.GONE : View.VISIBLE);
            }
        }catch (Exception e){
            LogUtils.logi(TAG, "onConfigurationChanged e", e.getMessage());
        }
    }

    /**
     * Prepares a page for a top-level channel: the tid and the parent tid both get the channel's
     * tid, and first-load is set so the page loads from the start.
     */
    private void initNewsFragmentCallback(TabFragment.PullToRefreshDataCallback callback, NewsNaviBean newsNaviBean){
        callback.setFirstLoad(true);
        callback.setTabtid(newsNaviBean.getTid());
        callback.setParentTabtid(newsNaviBean.getTid());
        callback.setTabName(newsNaviBean.getName());
        callback.setTabFragment(this);
    }


    /**
     * 注册fragment中其它fragment刷新方法接口
     */
    public interface PullToRefreshDataCallback {
        void refreshData();
        void setFirstLoad(boolean isFirstLoad);
        void setTabtid(String tabtid);
        void setParentTabtid(String subid);
        void setTabName(String tabName);
        void setTabFragment(TabFragment tabFragment);
    }


    /**
     * Inner class because it reads newSwitch and calls initNewsFragmentCallback on the enclosing
     * fragment. Its own naviBeanList shadows the outer one.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Recorded in setPrimaryItem so setUserVisibleHint can reach the page on screen.
         */
        private Fragment mCurrentFragment;

        public Fragment getmCurrentFragment() {
            return mCurrentFragment;
        }

        /**
         * Null until the first updateFragments, so getCount returns 0 for the placeholder adapter
         * built in onCreateView.
         */
        private List<NewsNaviBean> naviBeanList;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Appends rather than replaces, so each instance is filled once, right after construction
         * in setAdapters.
         */
        public void updateFragments(List<NewsNaviBean> newsNaviBeans) {
            if (naviBeanList == null) {
                naviBeanList = new ArrayList<>();
            }
            naviBeanList.addAll(newsNaviBeans);
            notifyDataSetChanged();
        }

        /**
         * Chooses the page type in this order: ChinaNotIPFragment for any position when newSwitch
         * is "0"; a Flutter page for doctype 14 with a URL; then the "头条" page, the two fixed
         * tids, video channels, and a plain NewsFragment.
         */
        public Fragment getFragemt(int position) {
            if (newSwitch.equals("0")) {//视图显示当地新闻
                ChinaNotIPFragment chinaNotIPFragment = new ChinaNotIPFragment();
                return chinaNotIPFragment;
            }
            if (position >= naviBeanList.size()) {
                return null;
            }
            NewsNaviBean newsNaviBean = naviBeanList.get(position);

            if (newsNaviBean.getDoctype() == 14 &&
                    !TextUtils.isEmpty(newsNaviBean.getUrl())) {
                // Parameters for the Flutter list route; the channel URL is passed as the category
                // and the channel name as the title.
                Map<String, Object> params = new HashMap<>();
                params.put("sort", "recommend");
                params.put("category", newsNaviBean.getUrl());
                params.put("mincate", "0");
                params.put("title", newsNaviBean.getName());
                params.put("showType", "normal");
                params.put("fromAndroidTabs", 1);
                return FlutterFragment.withNewEngine()
                        .url("flt_mt_circle_ListRefreshView")
                        .params(params)
                        .build();
            }

            if (newsNaviBean.getName().equals("头条")) {
                NewsHeaderFragment newsHeaderFragment = new NewsHeaderFragment();
                newsHeaderFragment.setIsFixed(newsNaviBean.getIs_fixed());
                initNewsFragmentCallback(newsHeaderFragment, newsNaviBean);
                return newsHeaderFragment;
            } else if (newsNaviBean.getTid().equals("1500858237") || newsNaviBean.getTid().equals("2018")) {
                TuCaoFragment tuCaoFragment = TuCaoFragment.newInstance(newsNaviBean);
                tuCaoFragment.setIsFixed(newsNaviBean.getIs_fixed());
                tuCaoFragment.setTabFragment(TabFragment.this);
                return tuCaoFragment;
            } else {
                if (!BaseUtils.isEmptyStr(newsNaviBean.getUrl())) {//新闻频道加一个视频频道
                    APIUtils.VIDEO_SERVER = newsNaviBean.getUrl();
                    if (newsNaviBean.getJump_type().equals("1")) {//可选频道直接跳转
                        OutLineVideoTabFragment outLineVideoTabFragment = new OutLineVideoTabFragment();
                        return outLineVideoTabFragment;
                    } else {//内寝视频频道
                        VideoTabFragment videofragment = new VideoTabFragment();
                        return videofragment;
                    }
                } else {
                    NewsFragment newsFragment = new NewsFragment();
                    newsFragment.setIsFixed(newsNaviBean.getIs_fixed());
                    initNewsFragmentCallback(newsFragment, newsNaviBean);
                    return newsFragment;
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions past the list end yield null instead of creating a page; onPageSelected
            // and updateNewsTab call this to get existing pages.
            if (position < naviBeanList.size())
                return super.instantiateItem(container, position);
            return null;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mCurrentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


        @Override
        public Fragment getItem(int position) {
            if (position >= naviBeanList.size()) {
                return null;
            }
            return getFragemt(position);
        }

        @Override
        public int getCount() {
            return naviBeanList == null ? 0 : naviBeanList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The index is clamped into range: with 3 channels, position 5 reads index 2. An empty
            // list gives -1, which is raised to 0, and the isEmpty check then returns "" before
            // any get.
            int maxIndex = (position >= naviBeanList.size() ? (naviBeanList.size() - 1) : position);
            if (maxIndex <= 0) {
                maxIndex = 0;
            }
            if (naviBeanList.isEmpty()){
                return "";
            }
            if (naviBeanList.get(maxIndex) == null){
                return "";
            }
            return naviBeanList.get(maxIndex).getName();
        }
    }
}
