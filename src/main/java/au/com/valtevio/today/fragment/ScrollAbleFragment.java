package au.com.valtevio.today.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.fragment.news.TabFragment;

/**
 * A news channel page (an AdsNewsFragment driven by TabFragment's refresh callback) whose list can
 * be scrolled back to the top.
 */
public abstract class ScrollAbleFragment extends AdsNewsFragment implements TabFragment.PullToRefreshDataCallback {

    /**
     * The view that scrolls this page's content.
     */
    protected abstract View getScrollView();

    /**
     * Scrolls the page's list back to its first item.
     */
    public void scrollToTop() {
        View view = getScrollView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).scrollTo(0, 0);
        } else if (view != null) {
            view.scrollTo(0, 0);
        }
    }
}
