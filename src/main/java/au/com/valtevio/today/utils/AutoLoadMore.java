package au.com.valtevio.today.utils;

import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Asks the refresh layout for the next page as soon as the list is scrolled to its last items,
 * instead of waiting for the user to pull up past the end.
 */
public class AutoLoadMore {

    /**
     * How many items before the end the next page is requested.
     */
    private static final int PRELOAD_ITEMS = 2;

    public static void autoLoad(RecyclerView recyclerView, final SmartRefreshLayout refreshLayout) {
        if (recyclerView == null || refreshLayout == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy <= 0) {
                    return;
                }
                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                if (manager == null) {
                    return;
                }
                int last = lastVisible(manager);
                if (last >= manager.getItemCount() - 1 - PRELOAD_ITEMS) {
                    loadMore(refreshLayout);
                }
            }
        });
    }

    public static void autoLoad(AbsListView listView, final SmartRefreshLayout refreshLayout) {
        if (listView == null || refreshLayout == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirst = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean down = firstVisibleItem > lastFirst;
                lastFirst = firstVisibleItem;
                if (down && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount - PRELOAD_ITEMS) {
                    loadMore(refreshLayout);
                }
            }
        });
    }

    private static int lastVisible(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    private static void loadMore(SmartRefreshLayout refreshLayout) {
        if (refreshLayout.isEnableLoadMore() && !refreshLayout.isRefreshing()) {
            refreshLayout.autoLoadMore();
        }
    }
}
