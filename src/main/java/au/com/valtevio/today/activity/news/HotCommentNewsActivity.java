/*
 * Shows a paged list of hot-comment news for the current city, with pull-to-refresh and load-more.
 * A vlayout DelegateAdapter stacks a header adapter above the list adapter inside one
 * RecyclerView. Both gestures call loadHotCommentNews, and refresh first resets pageIndex to 1.
 * Each successful reply appends rows and advances the page. onCreate starts an automatic refresh
 * so the first page loads on open.
 */
package au.com.valtevio.today.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.comment.HotCommetNews;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.news.HotCommentAdapter;
import au.com.valtevio.today.vadapters.news.HotCommentListHeadAdapter;
import au.com.valtevio.today.views.SmartListViewHead;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class HotCommentNewsActivity extends SwipeActivity {
    /**
     * Next page to request, 1-based, shared by refresh and load-more.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;
    private HotCommentAdapter hotCommentAdapter;
    private HotCommentListHeadAdapter hotCommentListHeadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_comment_news);
        initView();
        // Must run after initView, which assigns refreshLayout and its listener.
        refreshLayout.autoRefresh();
    }

    private void initView() {
        BaseUtils.initToobarBar(HotCommentNewsActivity.this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotCommentNewsActivity.this.finish();
            }
        });
        RecyclerView freshList = findViewById(R.id.freshlist);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        freshList.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
//设置RecycledViewPool
        freshList.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        freshList.setAdapter(delegateAdapter);
        hotCommentListHeadAdapter = new HotCommentListHeadAdapter(this);
        // Sub-adapters render in the order they are added, so the header sits above the comment
        // rows.
        delegateAdapter.addAdapter(hotCommentListHeadAdapter);
        hotCommentAdapter = new HotCommentAdapter(this);
        hotCommentAdapter.setShowHot(true);
        delegateAdapter.addAdapter(hotCommentAdapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(freshList, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadHotCommentNews();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                loadHotCommentNews();
            }
        });
        SmartListViewHead smartListViewHead = new SmartListViewHead(this);
        refreshLayout.setRefreshHeader(smartListViewHead);
        // Header height is given in dp.
        refreshLayout.setHeaderHeight(80);
    }

    /**
     * Requests one page for the city id from BaseUtils, using the current pageIndex.
     */
    private void loadHotCommentNews() {
        Map<String, String> maps = new HashMap<>();
        maps.put("domain_id", "" + BaseUtils.getCurrentCityId(this));
        maps.put("page", "" + pageIndex);

        new CommentRepository()
                .hotDiscuss(maps)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<HotCommetNews>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseListData<HotCommetNews> data) {
                        // On the first page the list is cleared so a refresh replaces rather than
                        // appends; the header is switched on only when that page has rows.
                        if (pageIndex == 1) {
                            hotCommentAdapter.cleanList();
                            if (data.getRows().size() > 0) {
                                hotCommentListHeadAdapter.setShowHot(true);
                            }
                        }

                        hotCommentAdapter.addList(data.getRows());
                        hotCommentAdapter.notifyDataSetChanged();
                        // An is_page of 0 marks the last page and disables load-more; any other
                        // value keeps it enabled.
                        if (data.getIs_page() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // Advances only after a successful load. For example, refresh loads page 1
                        // and leaves pageIndex at 2, so the next load-more asks for page 2.
                        pageIndex++;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both indicators are stopped whichever gesture started the request;
                        // pageIndex is left unchanged, so the next attempt asks for the same page.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        super.onError(e);
                    }
                });

    }
}
