/*
 * Shows a paged history of push notifications and opens the matching screen when an entry is
 * tapped. initView connects a RecyclerView to PushListAdapter and a SmartRefreshLayout, then calls
 * autoRefresh, so the first page arrives through onRefresh. Pull-to-refresh resets pageNow to 1
 * and load-more increments it. Both paths call okHttpPushList, which sends the page with the token
 * and channel port and, on the main thread, clears the adapter for page 1 and appends the returned
 * rows. The adapter calls back into toDetail, which picks a target activity from the entry's push
 * type and doc type.
 */
package au.com.valtevio.today.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.activity.user.SysMessageActivity;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.news.PushHistory;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChannelUtil;
import au.com.valtevio.today.vadapters.news.PushListAdapter;
import au.com.valtevio.today.views.SmartListViewHead;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to PushListAdapter as both the context and the PushHistoryAcion callback, so taps
 * on a history row reach toDetail.
 */
public class PushHistoryActivity extends PushTargetActivity implements PushListAdapter.PushHistoryAcion {

    private PushListAdapter pushListAdapter;

    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent as the page parameter. The listeners change it, and the response
     * callbacks read it: page 1 clears the list, and on error the page is stepped back.
     */
    private int pageNow = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_history);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("推送历史");
        initView();

    }

    /**
     * Shows the same short network toast whatever message it is given; only the request error path
     * calls it.
     */
    public void handleMessage(Message message) {
        Toast.makeText(this, "网络信号不佳!", Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView pull_refresh_list = findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setLayoutManager(new LinearLayoutManager(this));
        pushListAdapter = new PushListAdapter(new LinearLayoutHelper(), this, this);
        pull_refresh_list.setAdapter(pushListAdapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pull_refresh_list, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request goes out, and onError steps it back if
                // the request fails.
                pageNow++;
                okHttpPushList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1, so the response handler clears the old rows
                // before adding the new ones.
                pageNow = 1;
                okHttpPushList();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);
        // Fires the refresh listener straight away. Without this call the list would stay empty
        // until the user pulled down.
        refreshLayout.autoRefresh();
    }


    /**
     * Appends rather than replaces. For page 1 the caller clears the adapter before this runs.
     */
    private void setPushList(List<PushHistory> pushHistoryList) {
        pushListAdapter.addHistoryList(pushHistoryList);
        pushListAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the history page held in pageNow and updates the adapter and refresh state from the
     * result. Results are observed on the main thread because the callbacks touch the adapter and
     * the refresh layout.
     */
    private void okHttpPushList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("port", ChannelUtil.getChannelPort() + "");
        params.put("page", pageNow + "");
        new StartRepository()
                .pushList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<PushHistory>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseListData<PushHistory> pushHistoryBaseListData) {
                        // A null body changes neither the list nor the load-more state, but the
                        // spinners are still finished below.
                        if (pushHistoryBaseListData != null) {
                            if (pageNow == 1) {
                                pushListAdapter.clean();
                            }
                            // An empty or missing page turns load-more off. For example, if page 3
                            // returns no rows, the user can no longer pull up until a refresh
                            // returns rows and turns it back on.
                            if (pushHistoryBaseListData.getRows() == null || pushHistoryBaseListData.getRows().size() == 0) {
                                //加载完成
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                setPushList(pushHistoryBaseListData.getRows());
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                        //把下拉框隐藏起来
                        refreshLayout.finishRefresh();
                        // Both finish calls are made because the handler does not track whether
                        // the request came from a refresh or a load-more.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        PushHistoryActivity.this.handleMessage(NetWork.NetWorkMessage(387));
                        // Undoes the increment made in onLoadMore, so a retry asks for the same
                        // page. For example, a load-more from page 2 sets pageNow to 3; if that
                        // request fails, it drops back to 2. Page 1 is never lowered.
                        if (pageNow > 1) {
                            pageNow--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });

    }

    @Override
    public void toDetail(PushHistory pushHistory) {
        String doctype = pushHistory.getDoctype() + "";
        String intentType = pushHistory.getPushtype();

        // NewsContentActivity is the fallback target. It is used when a push type matches no
        // branch below, and for detail pushes whose doc type has no case of its own.
        Intent intent = new Intent(this, NewsContentActivity.class);
        // getPushtype must be non-null here, since equals is called on it directly.
        if (intentType.equals("detail")) {
            switch (doctype) {
                case "0":
                    intent = new Intent(this, NewsContentActivity.class);
                    break;
                // Doc types 1, 9 and 10 keep the default NewsContentActivity intent built above.
                case "1":
                case "9":
                case "10":
                    break;
                case "2":
                    intent = new Intent(this, NewsContentActivity.class);
                    break;
                case "3":
                    intent = new Intent(this, NewsContentActivity.class);
                    break;
                case "4":
                    intent = new Intent(this, VideoContentActivity.class);
                    break;
                case "5":
                    intent = new Intent(this, MorningPaperActivity.class);
                    break;
                case "6":
                    intent = new Intent(this, SpecialTopicActivity.class);
                    break;
                case "7":
                    intent = new Intent(this, MorningPaperActivity.class);
                    break;
                case "8":
                    intent = new Intent(this, TopicDetailActivity.class);
                    break;
                case "11":
                    intent = new Intent(this, NewsContentActivity.class);
                    // The same doctype extra is put again after the switch, so this line does not
                    // change the result.
                    intent.putExtra("doctype", doctype);
                    break;
                case "12":
                    intent = new Intent(this, DiscountContentActivity.class);
                    break;
                case "13":
                    intent = new Intent(this, WebActivity.class);
                    break;
                case "14":
                    intent = new Intent(this, WebActivity.class);
                    break;
                default:
                    intent = new Intent(this, NewsContentActivity.class);
                    break;
            }
        } else if (intentType.equals("specialnews")) {
            if (doctype.equals("5")) {
                intent = new Intent(MediaTodayApp.getContext(), MorningPaperActivity.class);
            } else {
                intent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);//专题列表
            }
        } else if (intentType.equals("pushsystem")) {
            intent = new Intent(this, SysMessageActivity.class);
        } else if (intentType.equals("gambit")) {
            intent = new Intent(this, TopicDetailActivity.class);
        } else if (intentType.equals("news_live")) {
            intent = new Intent(this, LiveNewsActivity.class);
        } else if (intentType.equals("list")) {
            // List pushes open nothing: the method returns before any extras are set or an
            // activity is started.
            return;
        }
        // These extras go on whichever intent was chosen. The nid is sent under both _id and
        // special_topic_id so that article screens and topic screens each find the key they read.
        intent.putExtra("_id", pushHistory.getNid() + "");
        intent.putExtra("doctype", doctype);
        intent.putExtra("special_topic_id", pushHistory.getNid() + "");
        intent.putExtra("news_position_flag", "0");
        intent.putExtra("push_notification_id", pushHistory.getNotificationId());
        /*推送标记*/
        intent.putExtra("from_tag", "推送列表");
        startActivity(intent);
    }
}
