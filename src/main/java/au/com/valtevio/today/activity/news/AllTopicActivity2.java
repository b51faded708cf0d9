/*
 * Shows news channels as swipeable tabs. The launching intent supplies a serialized channel list
 * and an optional channel name. The inner adapter builds one NewsFragment2 per channel, and a
 * TabPageIndicator is attached to the pager. Each page selection resets the sub-channel and
 * partner bars, pushes that channel's tid and name into its fragment, stores the tid in
 * CityEnum.CURRENT_CATEGORY_TID and toggles the loading logo. After a resume, a delayed task finds
 * the tab whose name matches the requested channel and rebuilds the adapter on that tab.
 * naviBeanList is the state shared by the adapter, the page listener and that delayed task, and
 * its index i always matches pager page i.
 */
package au.com.valtevio.today.activity.news;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.fragment.news.NewsFragment2;
import au.com.valtevio.today.fragment.news.TabFragment;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AllTopicActivity2 extends MonitorActivity {

    public static final String TAG = "AllTopicActivity2";
    /**
     * 左上角返回按钮
     */
    private ImageView backBtn;
    private TextView seachView;
    private ViewPager mViewPager;
    /**
     * 新闻类目indicator
     */
    private TabPageIndicator tabIndicator;
    /**
     * 新闻类目pagerAdapter
     */
    private TabPagerAdapter newsTabAdapter;
    private View mTabContentView;

    /**
     * Runs the delayed tab-selection task posted in onResume; onDestroy clears its queue.
     */
    Handler handler = new Handler();
    private static final int SAVE_NAVI_SUCCESS = 406;
    private static final int SAVE_NAVI_FAIL = 408;

    /**
     * Replaced in onCreate by the "list" intent extra. Fragment i in the adapter and tab title i
     * are both built from element i.
     */
    private List<NewsNaviBean> naviBeanList = new ArrayList<NewsNaviBean>();
    /**
     * Name of the channel to open. Null is turned into "" in onCreate, and the delayed task
     * empties it after use, so the jump to the named tab happens at most once.
     */
    private String positionName="";

    private LinearLayout subChannelView;//子频道栏
    private LinearLayout m_ll_partners_content;
    private LinearLayout m_ll_partners_layout; //判断是否存在合作商的标志
    /**
     * Set only from the first channel in initView and cleared on every page selection.
     * onConfigurationChanged restores the sub-channel bar only while this is true.
     */
    private boolean hasChildren = false;//判断当前是否有子频道，true代表存在，false代表不存在
    /**
     * Returns the pager's current index, or 0 if initView has not yet created the pager.
     */
    public int getPage(){
        if (mViewPager!=null)
            return mViewPager.getCurrentItem();
        return 0;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logi(TAG,"创建 view onCreateView");
        setContentView(R.layout.activity_all_topic);

        BaseUtils.initActionBar(this,R.layout.alltopic_head, R.color.white);

        Intent intent =getIntent();
        // Unchecked cast: the extra must be a serializable List of NewsNaviBean for the later
        // size() and get() calls to work.
        naviBeanList =(List<NewsNaviBean>)intent.getSerializableExtra("list");
        positionName =intent.getStringExtra("position");

        LogUtils.logtolongi(TAG, "naviBeanlist", "naviBeanList"+naviBeanList.size()+"    "+positionName);

        // This must happen before onResume, whose delayed task calls isEmpty() on this field.
        if (positionName==null){
            positionName="";
        }
        LogUtils.logi(TAG, "positionName", positionName);

        initView();
    }

    private void initView() {

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        seachView = (TextView) findViewById(R.id.title);

        // The first adapter gets one page per channel. An offscreen limit of 1 keeps only the
        // neighbours of the visible page alive until updateNewsTab raises it.
        newsTabAdapter = new TabPagerAdapter(getSupportFragmentManager(),naviBeanList.size());
        mViewPager.setAdapter(newsTabAdapter);
        mViewPager.setOffscreenPageLimit(1);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        tabIndicator.setTextSize(16F, 18F);

        // The indicator is attached after the adapter is set because it reads its pages and titles
        // from the pager's adapter.
        tabIndicator.setViewPager(mViewPager);

        subChannelView =(LinearLayout)findViewById(R.id.sub_channel_title);

        // Page 0 is shown first, so the sub-channel bar's starting visibility follows only the
        // first channel's children.
        if(naviBeanList != null && !naviBeanList.isEmpty()){
            NewsNaviBean naviBean = naviBeanList.get(0);
            if (naviBean.getChildren()!=null && naviBean.getChildren().size()>0){
                hasChildren = true;
                subChannelView.setVisibility(View.VISIBLE);
            }else{
                subChannelView.setVisibility(View.GONE);
            }
        }

        m_ll_partners_content =(LinearLayout) findViewById(R.id.ll_partners_content);
        m_ll_partners_layout =(LinearLayout) findViewById(R.id.ll_partners_layout);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllTopicActivity2.this.finish();
            }
        });
        seachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllTopicActivity2.this,SeachTopicActivity.class);
                startActivity(intent);
            }
        });

        // Page changes are observed through the indicator's listener, which replaces any listener
        // set directly on the pager.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {

                    // The bars are hidden and hasChildren is cleared for every page, before the
                    // channel lookup. If that lookup throws, the catch below only logs the error.
                    googleAnalytics(position);
                    m_ll_partners_layout.setVisibility(View.GONE);
                    subChannelView.setVisibility(View.GONE);
                    hasChildren = false;
                    NewsNaviBean navibean = naviBeanList.get(position);

                    // getItem returns the fragment held in the adapter's list for this page, so
                    // these setters act on the page's own fragment instance.
                    if(newsTabAdapter.getItem(position) != null){
                        TabFragment.PullToRefreshDataCallback newsTab = (TabFragment.PullToRefreshDataCallback) newsTabAdapter.getItem(position);
                        newsTab.setFirstLoad(true);
                        newsTab.setTabtid(navibean.getTid());
                        newsTab.setParentTabtid(navibean.getTid());
                        newsTab.setTabName(navibean.getName());
                    }
                    // Publishes the selected channel's tid in a static field that other code can
                    // read.
                    CityEnum.CURRENT_CATEGORY_TID = navibean.getTid();
                    Log.i("devtag", "AllTopicActivity2,频道选择 onPageSelected tid = " + navibean.getTid() + ", position = " + position + ", name = " + navibean.getName());
                    //判断是否使用loading 图片
                    if (position!=0){
                        if (LoadingLogoManager.getInstance().isLoadingVisable()){
                            LoadingLogoManager.getInstance().deactivate();
                        }
                    }else {
                        if (LoadingLogoManager.getInstance().isLoadingNews()) {
                            LoadingLogoManager.getInstance().activate(AllTopicActivity2.this);
                        }
                    }
                } catch (Exception e) {

                    LogUtils.logi(TAG,"onPageSelected e",e.getMessage());
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        try {
            // Applies the theme selector colour to the tab titles; a failure here is only logged
            // so that the screen still opens.
            tabIndicator.changeTabName(mViewPager, MainActivity.APP_THEME_SELECTOR_COLOR, true);
        } catch (Exception e) {
            LogUtils.logi(TAG,"tabIndicator e",e.getMessage());

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs 500 ms after every resume but rebuilds all tabs only once, since positionName
        // is cleared after use. onDestroy drops the task if it has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (positionName.isEmpty()){
                    return;
                }
                int currentNum =0;
                // Linear search by exact name; if nothing matches, currentNum stays 0 and the
                // first tab opens. Example: names [A, B, C] with positionName "C" give currentNum
                // 2, then updateNewsTab(2).
                for (int i=0;i<naviBeanList.size();i++){
                    LogUtils.logi(TAG, "naviBeanList.get(i).getName()", naviBeanList.get(i).getName());
                    if (naviBeanList.get(i).getName().equals(positionName)){
                        currentNum=i;
                        break;
                    }
                }
                LogUtils.logi(TAG, "currentNum", currentNum+"");
                positionName = "";

                updateNewsTab(currentNum);
            }
        },500);
    }

    /**
     * Logs a per-channel list event, passing the city name resolved from the current city tid.
     * Every exception is printed and swallowed, so analytics cannot interrupt a page change.
     */
    private void googleAnalytics(int position){
        try {
            NewsNaviBean newBean =naviBeanList.get(position);

            if (newBean!=null){
                Bundle bundle =new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(AllTopicActivity2.this).logEvent("新闻_"+newBean.getName()+"_列表",bundle);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 刷新频道
     *
     * @param i
     */
    public void updateNewsTab(int i) {
        try {
            LogUtils.logi(TAG, "刷新新闻频道 updateNewsTab naviBeanList.size = " + naviBeanList.size());
            LogUtils.logi(TAG, "自定义新闻频道 刷新");
            // A new adapter creates fresh fragments for every channel. Raising the offscreen limit
            // to the list size keeps all pages alive afterwards; for example, 5 channels give a
            // limit of 5.
            newsTabAdapter = new TabPagerAdapter(getSupportFragmentManager(),naviBeanList.size() );
            mViewPager.setAdapter(newsTabAdapter);
            mViewPager.setOffscreenPageLimit(naviBeanList.size());
            tabIndicator.notifyDataSetChanged();
            tabIndicator.setViewPager(mViewPager);
            tabIndicator.changeTabName(mViewPager, MainActivity.APP_THEME_SELECTOR_COLOR, true);
            // The tab is selected first, then the fragment at the same index in the new adapter's
            // list is asked to reload. An index outside the list throws and is only logged.
            tabIndicator.setCurrentItem(i);
            Fragment f = newsTabAdapter.getItem(i);
            if (f != null) {
                TabFragment.PullToRefreshDataCallback p = (TabFragment.PullToRefreshDataCallback) f;
                p.refreshData();
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "updateNewsTab e", e.getMessage());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the static NewsFragment2.iszero flag back to true when this screen goes away.
        NewsFragment2.iszero = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {

            //获取当前屏幕方向
            boolean isLand = false;
            // Only ORIENTATION_LANDSCAPE counts as landscape; portrait, square and undefined all
            // fall through to the default branch.
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    //横屏
                    isLand = true;
                    break;
                default:
                    isLand = false;
                    break;
            }

            LogUtils.logi(TAG, "onConfigurationChanged 方向", isLand ? "横屏" : "竖屏");

            //如果是横屏，indicator和频道滚动栏，就隐藏
            tabIndicator.setVisibility(isLand ? View.GONE : View.VISIBLE);

            // Without sub-channels the bar keeps whatever visibility it already has, so rotating
            // never reveals an empty bar.
            if (hasChildren) {
                subChannelView.setVisibility(isLand ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "onConfigurationChanged e", e.getMessage());
        }
    }

    /**
     * Prepares a new tab fragment, using the channel's tid as both its own tid and its parent tid.
     * onPageSelected repeats these same four calls inline.
     */
    private void initNewsFragmentCallback(TabFragment.PullToRefreshDataCallback newsFragment, NewsNaviBean navibean) {
        newsFragment.setFirstLoad(true);
        newsFragment.setTabtid(navibean.getTid());
        newsFragment.setParentTabtid(navibean.getTid());
        newsFragment.setTabName(navibean.getName());
    }

    /**
     * 城市或新闻频道 fragment 刷新工具接口
     *
     */
    public interface PullToRefreshDataCallback {

        /**
         * 更新开关state
         */
        void setFirstLoad(boolean isPre);

        void setTabtid(String tid);

        void setTabFragment(TabFragment fragment);

        /**
         * 刷新当前的fragment的数据
         */
        void refreshData();

        void setTabName(String name);

        void setParentTabtid(String tid);

    }

    /**
     * 新闻分类适配器
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * One fragment per channel, indexed like the pager pages. Each adapter instance builds its
         * own list.
         */
        private List<Fragment> mFragmentList = new ArrayList<>();
        private int tabCount = 0;

        public TabPagerAdapter(FragmentManager fm,int tabCount) {
            super(fm);

            this.tabCount = tabCount;

            LogUtils.logi(TAG, "TabPagerAdapter 构造方法 tabCount = " + tabCount);

            /**
             * 需要清除被销毁但未被GC的所有Fragments
             */
            try {
                for (Fragment fragment : mFragmentList) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }

                /**
                 * 清空原有数据
                 */
                mFragmentList.clear();
            } catch (Exception e) {
                LogUtils.logi(TAG, "clear all the old fragments e", e.getMessage());
            }

            NewsNaviBean naviBean;
            NewsFragment2 newsTab;

            // Indexes past the end of naviBeanList are skipped, so the list holds min(tabCount,
            // naviBeanList.size()) fragments.
            for (int i = 0; i < tabCount; i++) {
                if( i >= naviBeanList.size()){
                    continue;
                }
                naviBean = naviBeanList.get(i);
                LogUtils.logi(TAG, "TabPagerAdapter naviBean tid", naviBean.getTid() + ", tabCount = " + tabCount + ", name = " + naviBean.getName());

                newsTab = new NewsFragment2();

                initNewsFragmentCallback(newsTab, naviBean);
                mFragmentList.add(newsTab);

            }
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // A negative tab count is reported as 0 pages.
            if (tabCount <= 0) {
                return  0;
            }
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Clamps an out-of-range position before the lookup. Example: 3 channels, tabCount 3,
            // position 5 → tabCount-1 = 2 → third name. Position -1 → 0 → first name.
            int positionN = naviBeanList.size();

            if(position >= positionN){
                position = tabCount - 1;
            }

            if (position >= positionN) {
                position = positionN - 1;
            }
            if (position <= 0) {
                position = 0;
            } else if (position >= tabCount) {
                position = tabCount - 1;
            }
            return naviBeanList.get(position).getName();
        }


        @Override
        public int getItemPosition(Object object) {
            //每次刷新数据时重建所有页面
            return POSITION_NONE;
        }
    }


}
