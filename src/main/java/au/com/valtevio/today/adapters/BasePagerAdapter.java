/*
 * Serves a caller-supplied list of fragments as pager pages, one page per list entry in list
 * order, with every page title empty.
 */
package au.com.valtevio.today.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BasePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> m_w_views = new ArrayList<>();

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the list reference without notifying the pager, so callers that change pages after
     * attaching must call notifyDataSetChanged themselves.
     */
    public void setListView(ArrayList<Fragment> m_w_views) {
        this.m_w_views = m_w_views;
    }

    @Override
    public Fragment getItem(int position) {
        return m_w_views.get(position);
    }

    @Override
    public int getCount() {
        return m_w_views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
