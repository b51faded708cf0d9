/*
 * Supplies a ViewPager with tabs built from fragments that the caller creates, and gives titles to
 * the first three positions. The constructor takes the page count and the fragment list together.
 * getCount reports that count and getItem indexes the list, so the list must hold at least
 * tabCount fragments. Because getItemPosition always answers POSITION_NONE, each
 * notifyDataSetChanged makes the pager drop and re-create all of its pages.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveTabPagerAdapter extends FragmentStatePagerAdapter {

    private static final  String TAG = "LiveTabPagerAdapter";

    private Context context;


    private int tabCount = 0;

    /**
     * Each fragment already in the held list is removed in its own committed transaction before
     * the caller's list replaces it. Any failure during that removal is only logged.
     */
    public LiveTabPagerAdapter(FragmentManager fm, int tabCount , List<Fragment> mFragmentList) {
        super(fm);
        this.tabCount = tabCount;
        LogUtils.logi(TAG,"TabPagerAdapter 构造方法 tabCount = "+tabCount);
        try {
            for (Fragment fragment : this.mFragmentList) {
                fm.beginTransaction().remove(fragment).commit();
            }
            this.mFragmentList.clear();
        }catch (Exception e){
            LogUtils.logi(TAG,"clear all the old fragments e",e.getMessage());
        }
        this.mFragmentList = mFragmentList;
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
        // A negative count is clamped to zero pages.
        if (tabCount <= 0){
            return 0;
        }
        return tabCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return "直播";
        } else if (position == 1) {
            return "聊天";
        }else if (position == 2) {
            return "相关新闻";
        }else
            return "";
    }

}
