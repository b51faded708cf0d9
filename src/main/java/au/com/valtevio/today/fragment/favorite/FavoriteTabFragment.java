/*
 * Runs a three-page ViewPager (history, favorites, posts) with three tab buttons kept in step with
 * it. A dropdown popup lists categories parsed from an app-info JSON document. onCreate reads the
 * starting category and tab from the arguments. onCreateView then builds the pager, the pages and
 * the popup, and selects the tab. Picking a category stores it in catId, hands it to the history
 * page through setTid, and posts it on EventBus. updateTabState is the single place that syncs the
 * buttons and the close_top banner with the page. It is called on page changes, button clicks,
 * view creation and resume.
 */
package au.com.valtevio.today.fragment.favorite;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import au.com.valtevio.today.activity.viewhistory.ViewLifeHistoryFragment;
import au.com.valtevio.today.adapters.life.LifeSortAdapter;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.fragment.PostTieFragment;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.MyPopupWindow;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavoriteTabFragment extends Fragment
        implements HomeBaseFragment, ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "FavoriteTabActivity";
    private ViewPager mViewPager;
    private FavoriteTabPagerAdapter favoritePagerAdapter;
    private LinearLayout mKeepPublishBtn;
    private LinearLayout mKeepCollectBtn;
    private LinearLayout mKeepHistoryBtn;
    public static final String DEFAULT_TID = "DEFAULT_TID";
    public static final String DEFAULT_TAB = "DEFAULT_TAB";
    /**
     * Category tid that picks the highlighted dropdown entry and is passed to the history page. It
     * starts at 2, and the DEFAULT_TID argument overrides it.
     */
    public int catId = 2;
    /**
     * Page index to open on: 0 history, 1 favorites, 2 posts.
     */
    public int tabId = 0;
    ViewLifeHistoryFragment viewLifeHistoryFragment;
    LifeFavoriteFragment lifeFavoriteFragment;
    PostTieFragment postTieFragment;
    View view;

    private boolean isFromRecruitInfo = false;
    private MyPopupWindow mPopSchool;

    private List<NewsNaviBean> mTabList;
    private List<LifeMenuBean.SortBean> lifeSchoolList = new ArrayList<>();

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Only stores the values; onCreate copies them into catId and tabId. For example,
     * getInstance(5, 1) opens on the favorites page with category 5 preselected.
     */
    public static FavoriteTabFragment getInstance(int tid, int tab) {
        FavoriteTabFragment fragment = new FavoriteTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DEFAULT_TID, tid);
        bundle.putInt(DEFAULT_TAB, tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    TextView m_tv_school_name;

    /**
     * Called from onCreateView after initview. It relies on viewLifeHistoryFragment already
     * existing for the item click handler.
     */
    public void dropInit( View rootView ){

        String schools = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.app.example/config/appInfo/lifeIndex.json", getActivity());
        LogUtils.logi("FavoriteTabActivityOPO)(*&&&&&&", schools);
        // Any parse failure is swallowed, including a null lookup result, and leaves
        // lifeSchoolList unchanged. The list is filled once: this instance is retained, so this
        // runs again for each new view.
        try {
            LifeMenuBean lifeMenuBean = new Gson().fromJson(schools,LifeMenuBean.class);
            if (lifeSchoolList.isEmpty()) {
                lifeSchoolList.addAll(lifeMenuBean.catesort);
            }
        } catch (Exception ex) {

        }
        m_tv_school_name = (TextView) rootView.findViewById(R.id.tv_school_name);
        m_tv_school_name.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The selected state marks the name while the popup is open; the dismiss listener
                // clears it.
                m_tv_school_name.setSelected(true);
                mPopSchool.showAsDropDown(m_tv_school_name);
            }
        });

        // vSort stays null when a popup already exists, and then the grid setup below is skipped.
        View vSort = null;
        // The popup and its grid are built for each new view, since onDestroyView lets go of the
        // last popup with the views of its activity.
        if( mPopSchool == null ){
            vSort = getLayoutInflater().inflate(R.layout.sort_pop, null);
            // The popup spans the full width and the full screen height.
            mPopSchool = new MyPopupWindow(vSort,
                    WindowManager.LayoutParams.MATCH_PARENT ,
                    getResources().getDisplayMetrics().heightPixels);
        }
        //设置popupWindow的显示和消失动画
        mPopSchool.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopSchool.setFocusable(true);
        mPopSchool.setOutsideTouchable(true);
        // A fully transparent background, so only the inflated sort_pop layout is seen.
        mPopSchool.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        //设置popWindow的显示和消失的监听
        mPopSchool.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                m_tv_school_name.setSelected(false);
                mPopSchool.dismiss();
            }
        });

        if (vSort != null) {
            GridView gridViewLifeSchool = (GridView) vSort.findViewById(R.id.lv_school);
            // 初始化adapter
            int pos = lifeSchoolList.size() - 1 ;
            for( int i=0; i<lifeSchoolList.size(); i++){
                if (lifeSchoolList.get(i).tid == catId){
                    m_tv_school_name.setText( lifeSchoolList.get(i).name);
                    pos = i;
                    break;
                }
            }
            final LifeSortAdapter lifeSortAdapter= new LifeSortAdapter(getActivity(), lifeSchoolList, pos );
            gridViewLifeSchool.setAdapter(lifeSortAdapter);
            gridViewLifeSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's position field marks which entry is drawn as chosen;
                    // notifyDataSetChanged redraws the grid with the new mark.
                    lifeSortAdapter.position = position;
                    lifeSortAdapter.notifyDataSetChanged();

                    m_tv_school_name.setSelected(false);
                    m_tv_school_name.setText( lifeSchoolList.get(position).name);

                    // The chosen tid goes out as a string on the default EventBus, so subscribers
                    // elsewhere learn the new category.
                    TestEvent event = new TestEvent(0x0889, lifeSchoolList.get(position).tid + "", "");
                    EventBus.getDefault().post(event);

                    catId = lifeSchoolList.get(position).tid;
                    // The history page received catId only when it was made, so later choices must
                    // be pushed to it here.
                    viewLifeHistoryFragment.setTid(catId);
                    mPopSchool.dismiss();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained instance, so catId, the categories and the pages survive a configuration
        // change. The view and the popup are still rebuilt through onCreateView.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 for a missing key, so a bundle lacking DEFAULT_TID sets catId to 0
            // rather than keeping 2.
            catId = bundle.getInt(DEFAULT_TID);
            tabId = bundle.getInt(DEFAULT_TAB);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this fragment is itself a page of a parent pager, it recolors the status bar each
        // time it becomes visible. Failures, for example with no activity attached, are ignored.
        if( isVisibleToUser ) {
            try{
                StatusBarUtils.setWindowStatusBarColorGray(getActivity());
            }catch (Exception ex ){

            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                             @Nullable Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_recode, viewGroup, false);
        view = rootView;
        StatusBarUtils.setWindowStatusBarColorGray(getActivity());
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the close_top banner until updateTabState shows it again on page 2.
                view.findViewById(R.id.close_top).setVisibility(View.GONE);
            }
        });
        // Must run first: it creates the buttons, the pager and the pages that dropInit and
        // updateTabState use.
        initview( rootView );

         dropInit(rootView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.app_toolbar).getLayoutParams();
        // The top margin of status_padding pushes the toolbar below the status bar.
        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.status_padding), 0, 0);
        rootView.findViewById(R.id.app_toolbar).setLayoutParams(layoutParams);

        if (getActivity() != null && isAdded()) {
            // Inside MainActivity the back button is hidden but still takes up its space.
            if (getActivity() instanceof MainActivity) {
                rootView.findViewById(R.id.backBtn).setVisibility(View.INVISIBLE);
            }
        }

        // onPageSelected fires only when the page actually changes. With tabId 0 the pager is
        // already there, so the buttons are set directly.
        updateTabState( tabId );
        mViewPager.setCurrentItem(tabId, true);

        return rootView;
    }


    public void initview( View rootView) {

        mKeepPublishBtn = (LinearLayout)rootView.findViewById(R.id.keep_publish);
        mKeepCollectBtn = (LinearLayout)rootView.findViewById(R.id.keep_collect);
        mKeepHistoryBtn = (LinearLayout)rootView.findViewById(R.id.keep_history);
        mKeepPublishBtn.setOnClickListener(this);
        mKeepCollectBtn.setOnClickListener(this);
        mKeepHistoryBtn.setOnClickListener(this);
        rootView.findViewById(R.id.backBtn).setOnClickListener(this);
        mViewPager = (ViewPager) rootView.findViewById(R.id.favoriteviewpager);
        favoritePagerAdapter = new FavoriteTabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(favoritePagerAdapter);
        mViewPager.setCurrentItem(mViewPager.getCurrentItem());
        mViewPager.addOnPageChangeListener(this);
        // Replaces the listener set a few lines above, so backBtn goes straight to the activity's
        // back handling.
        rootView.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup was inflated in the activity of this view; the next view builds its own.
        mPopSchool = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-syncs the buttons and the banner with whatever page the pager shows on return.
        updateTabState(mViewPager.getCurrentItem());
    }


    @Override
    public int getBindBottomType() {
        return 102;
    }


    @Override
    public void onPageSelected(int position) {
        updateTabState(position);
    }

    /**
     * Maps page 0 to keep_publish, 1 to keep_collect and 2 to keep_history. Any other value leaves
     * the buttons as they are. The close_top banner shows on page 2 only when no user is logged in
     * or the user's topic_automate is not 1. On page 2 for a user with topic_automate 1 it keeps
     * its current visibility, and on every other page it is hidden. Uses the view field, so it
     * needs onCreateView to have run.
     */
    public void updateTabState( int position ){
        if (position == 2) {
            mKeepHistoryBtn.setSelected(true);
            mKeepCollectBtn.setSelected(false);
            mKeepPublishBtn.setSelected(false);
        } else if (position == 1) {
            mKeepHistoryBtn.setSelected(false);
            mKeepCollectBtn.setSelected(true);
            mKeepPublishBtn.setSelected(false);
        } else if (position == 0) {
            mKeepHistoryBtn.setSelected(false);
            mKeepCollectBtn.setSelected(false);
            mKeepPublishBtn.setSelected(true);
        }

        if (position == 2){
            if( LoginUser.LOGIN_USER_BEAN == null ||
                LoginUser.LOGIN_USER_BEAN.getTopic_automate() != 1 ){
                view.findViewById(R.id.close_top).setVisibility(View.VISIBLE);
            }
        }else{
            view.findViewById(R.id.close_top).setVisibility(View.GONE);
        }
    }

    /**
     * performClick routes through onClick, so unlike updateTabState this also moves the pager and
     * logs the analytics event.
     */
    public void updateTabStateA( int position ){
        if (position == 2) {
            mKeepHistoryBtn.performClick();
        } else if (position == 1) {
            mKeepCollectBtn.performClick();
        } else if (position == 0) {
            mKeepPublishBtn.performClick();
        }
    }

    @Override
    public void onClick(View v) {

        String eventName = "";
        int i = v.getId();

        // Each button moves the pager to its page and picks an analytics label; keep_publish, for
        // instance, gives page 0 and "浏览记录".
        if (i == R.id.keep_publish) {

            updateTabState(0);
            mViewPager.setCurrentItem(0, true);
            eventName = "浏览记录";
        } else if (i == R.id.keep_collect) {
            updateTabState(1);
            mViewPager.setCurrentItem(1, true);
            eventName = "我的收藏";
        } else if (i == R.id.keep_history) {
            updateTabState(2);
            mViewPager.setCurrentItem(2, true);
            eventName = "我的帖子";
        }

        // Clicks on any other id leave eventName empty, so nothing is logged.
        if(!TextUtils.isEmpty(eventName)){
            Bundle bd = new Bundle();
            // The event carries the current city's name, looked up from CityEnum.CURRENT_CITY_TID.
            bd.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            AnalyticsManage.getInstance(getContext()).logEvent("生活_足迹_" + eventName, bd);
        }
    }

    /**
     * All three pages are built once, by the first adapter, and held in the list. destroyItem is
     * empty, so getItem always returns those same instances.
     */
    public class FavoriteTabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The list order fixes the page index: 0 history, 1 favorites, 2 posts.
         */
        private List<Fragment> fragments;

        public FavoriteTabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<Fragment>();
            // The pages are made by the first adapter only. They are retained with this fragment,
            // and the pager of a later view takes them back from its saved state, so a later
            // adapter holds the same pages. The history page receives catId as it is when it is
            // made. Later changes arrive only through setTid.
            if (viewLifeHistoryFragment == null) {
                viewLifeHistoryFragment = ViewLifeHistoryFragment.newInstance(catId);
            }
            fragments.add( viewLifeHistoryFragment );
            if (lifeFavoriteFragment == null) {
                lifeFavoriteFragment = LifeFavoriteFragment.newInstance("", isFromRecruitInfo);
            }
            fragments.add( lifeFavoriteFragment );
            if (postTieFragment == null) {
                postTieFragment = new PostTieFragment();
            }
            // Runs for every new adapter, so the post page always gets the uid of the user logged
            // in at view creation.
            postTieFragment.setUid( LoginUser.LOGIN_USER_BEAN.getUid());
            fragments.add( postTieFragment );
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new fragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // pages are kept, never destroyed
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }
}
