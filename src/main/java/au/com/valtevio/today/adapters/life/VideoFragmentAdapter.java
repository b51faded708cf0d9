/*
 * Supplies one LifeVideoFragment per LifeListVedio, so the videos can be paged through. Each
 * fragment gets the shared tid, tname and lifetype values.
 */
package au.com.valtevio.today.adapters.life;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import au.com.valtevio.today.beans.life.LifeListVedio;
import au.com.valtevio.today.fragment.life.LifeVideoFragment;

import java.util.List;

/**
 * life 视频的 FragmentStatePagerAdapter
 */
public class VideoFragmentAdapter extends FragmentStatePagerAdapter {

    private List<LifeListVedio> videoList;

    private boolean doNotifyDataSetChangedOnce = false;

    private int tid;

    private String mTname;

    private String lifetype;

    /**
     * The three extra values are fixed for the adapter's lifetime and go to every fragment made.
     */
    public VideoFragmentAdapter(FragmentManager fm, List<LifeListVedio> videoList, int tid, String tname, String lifetype) {
        super(fm);
        this.videoList = videoList;
        this.tid = tid;
        this.mTname = tname;
        this.lifetype = lifetype;
    }

    /**
     * The list is replaced without a notify, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setDatas(List<LifeListVedio> videoList) {
        this.videoList = videoList;
    }

    public LifeListVedio getLifeVedio(int pos) {
        // Returns null for a null list or an index past the end.
        if (videoList != null && pos < videoList.size()) {
            return videoList.get(pos);
        }
        return null;
    }

    public long getItemId(int position) {
        return videoList.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int i) {
        return LifeVideoFragment.newInstance(videoList.get(i), tid, mTname, lifetype);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return videoList.get(position).getTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all current
        // fragments, so fragments showing replaced data get refreshed.
        return POSITION_NONE;
    }
}
