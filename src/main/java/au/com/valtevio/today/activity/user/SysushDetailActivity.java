/*
 * Shows a paged list of entries for one system notification and opens a matching screen when an
 * entry is chosen. onCreate reads the title and notification id from the launching intent, then
 * initView wires the adapter and the refresh layout and calls autoRefresh, which leads to
 * okHttpPushList with page 1. A refresh resets pageNow to 1 and a load-more increments it; the
 * response handler clears the adapter on page 1, appends the rows, and turns load-more on or off
 * from the is_page flag. toDetail, the PushListAdapter.PushHistoryAcion callback, maps pushtype
 * and doctype to a target activity and passes the entry's ids as extras.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.activity.news.DiscountContentActivity;
import au.com.valtevio.today.activity.news.LiveNewsActivity;
import au.com.valtevio.today.activity.news.MorningPaperActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.activity.news.TopicDetailActivity;
import au.com.valtevio.today.activity.news.VideoContentActivity;
import au.com.valtevio.today.beans.news.PushHistory;
import au.com.valtevio.today.beans.user.SyspushDetailBean;
import au.com.valtevio.today.beans.user.SyspushRow;
import au.com.valtevio.today.repository.ImRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.news.InformListAdapter;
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
 * Implements the item-action callback so that choosing a list entry is routed through toDetail.
 */
public class SysushDetailActivity extends PushTargetActivity implements PushListAdapter.PushHistoryAcion {

    private SmartRefreshLayout refreshLayout;
    /**
     * A 1-based page number sent as the page parameter. A refresh sets it back to 1, a load-more
     * increments it before the request, and a failed load-more decrements it again so the next
     * attempt asks for the same page.
     */
    private int pageNow = 1;

    private InformListAdapter pushListAdapter;
    /**
     * Stays null when the intent has no sysInformid extra, and is then put into the request params
     * as a null id.
     */
    private String sysInformId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_history);

        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        // Runs before initView so the id and title are set before autoRefresh starts the first
        // request.
        initIntent();
        initView();
    }

    private void initIntent(){
        Intent intent = getIntent();
        if(intent.hasExtra("sysInformname")){
            String sysInformname = intent.getStringExtra("sysInformname");
            TextView head_title = findViewById(R.id.head_title);
            head_title.setText(sysInformname);
        }

        if(intent.hasExtra("sysInformid")){
            sysInformId = intent.getStringExtra("sysInformid");
        }
    }


    /**
     * Shows the same short toast for every message, whatever its content.
     */
    public void handleMessage(Message msg) {
            Toast.makeText(this,"网络信号不佳!",Toast.LENGTH_SHORT).show();
    }


    private void initView(){

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.pull_refresh_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

        pushListAdapter = new InformListAdapter(layoutHelper,this);
        recyclerView.setAdapter(pushListAdapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(recyclerView,refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so that okHttpPushList sends the next
                // page number.
                pageNow += 1;
                okHttpPushList();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNow = 1;
                okHttpPushList();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80f);
        // Starts the first load through onRefresh, with pageNow at 1.
        refreshLayout.autoRefresh();

    }


    private void setPushList(List<SyspushRow> rows){
        // Rows are only added here; a fresh first page is cleared beforehand in the response
        // handler through clean.
        pushListAdapter.addHistoryList(rows);
        pushListAdapter.notifyDataSetChanged();
    }

    /**
     * 推送列表
     */
    private void okHttpPushList(){

        Map<String, String> params = new HashMap<>();
        params.put("id",sysInformId);
        params.put("page",pageNow+"");
        // Scopes the request to the currently selected city id.
        params.put("domain_id", CityEnum.CURRENT_CITY_TID+"");

        // observeOn moves the result to the main thread, because the handler changes the adapter
        // and the refresh layout. The destroy presenter is passed to the subscriber together with
        // the activity.
        new ImRepository().sysPushDetail(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<SyspushDetailBean>(this,getDestroyPresenter()) {
            @Override
            protected void active(SyspushDetailBean bean) {
                if(bean!=null){
                    // On page 1 the old rows are cleared, so a refresh replaces the list instead
                    // of appending to it. For later pages the new rows are added after the
                    // existing ones.
                    if(pageNow == 1){
                        pushListAdapter.clean();
                    }
                    // Load-more stays enabled only while is_page is nonzero. For example, a
                    // response with is_page 0 on page 3 stops further onLoadMore calls until a
                    // refresh returns a nonzero flag.
                    if(bean.getIs_page()==0){
                        refreshLayout.setEnableLoadMore(false);
                    }else{
                        refreshLayout.setEnableLoadMore(true);
                    }
                    // A null or empty rows list leaves the adapter as it is. On page 1 it has
                    // already been cleared, so an empty first page shows an empty list.
                    if(bean.getRows()!=null && bean.getRows().size()>0){
                        setPushList(bean.getRows());
                    }
                }
                // Both finish calls run even when the bean is null, so neither the refresh nor the
                // load-more indicator stays spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            @Override
            public void onError(Throwable t) {
                // Example: a load-more moves pageNow from 2 to 3 and fails, so it goes back to 2
                // and the next load-more requests 3 again. A failed refresh leaves it at 1.
                if(pageNow > 1){
                    pageNow -= 1;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                super.onError(t);
            }
        });

    }


    @Override
    public void toDetail(PushHistory pushHistory) {
        // Concatenating with an empty string turns the numeric doctype into text for the string
        // switch, so 4 becomes "4".
        String doctype = pushHistory.getDoctype()+"";
        String pushtype = pushHistory.getPushtype();
        // This default target is kept for doctypes 1, 9 and 10, which break without reassigning
        // it. It is also kept for any pushtype outside "detail" that matches none of the checked
        // values.
        Intent intent = new Intent(this, NewsContentActivity.class);

        if(pushtype.equals("detail")){
            switch (doctype) {
                case "0": //普通文章
                    intent = new Intent(this, NewsContentActivity.class);
                    break;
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
                case "4": //视频新闻
                    intent = new Intent(this, VideoContentActivity.class);
                    break;
                case "5": //晨报
                    intent = new Intent(this, MorningPaperActivity.class);
                    break;
                case "6": //专题
                    intent = new Intent(this, SpecialTopicActivity.class);
                    break;
                case "7":
                    intent = new Intent(this, MorningPaperActivity.class);
                    break;
                case "8": // 话题
                    intent = new Intent(this, TopicDetailActivity.class);
                    break;
                case "11":
                    intent = new Intent(this, NewsContentActivity.class);
                    // The same doctype value is put again under the same key before the activity
                    // starts.
                    intent.putExtra("doctype", doctype);
                    break;
                case "12": //优惠活动详情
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

        }else{
            if(pushtype.equals("specialnews")){
                // Among specialnews entries, only doctype "5" opens the morning paper screen;
                // every other doctype opens the special topic screen.
                if(doctype.equals("5")){ //晨报
                    intent = new Intent(MediaTodayApp.getContext(), MorningPaperActivity.class);
                }else{
                    intent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);
                }
                
            }else if(pushtype.equals("pushsystem")){
                intent = new Intent(this, SysMessageActivity.class);
            }else if(pushtype.equals("gambit")){
                intent = new Intent(this, TopicDetailActivity.class);
            }else if(pushtype.equals("news_live")){
                intent = new Intent(this, LiveNewsActivity.class);
            }else if(pushtype.equals("list")){
                // The "list" pushtype leaves the method without starting any activity.
                return;
            }
        }

        // Every target gets the same extras: the nid goes under both _id and special_topic_id,
        // whichever screen is opened.
        intent.putExtra("_id",pushHistory.getNid()+"");
        intent.putExtra("doctype",doctype);
        intent.putExtra("special_topic_id",pushHistory.getNid()+"");
        intent.putExtra("news_position_flag","0");
        intent.putExtra("push_notification_id",pushHistory.getNotificationId());
        intent.putExtra("from_tag","推送列表");
        startActivity(intent);

    }


}
