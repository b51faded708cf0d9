/*
 * Loads a live news item's title and its first page of live rows, then builds a two-page ViewPager
 * of LiveChatFragment and GroupChatFragment under a TabLayout. Normally both requests start in
 * onCreate side by side, using _id from the intent. When opened from a push (from_avos_push), _id
 * first comes from the push data fetched by loadTitle. The rows are then requested only after that
 * answer, whether it succeeds, fails to parse or errors. initPages builds the pages once; a later
 * call that finds the adapter already set returns.
 */
package au.com.valtevio.today.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.adapters.news.LiveTabPagerAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.news.RowsBean;
import au.com.valtevio.today.fragment.news.GroupChatFragment;
import au.com.valtevio.today.fragment.news.LiveChatFragment;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A live news item (doctype 17, push type "news_live"): the "直播" tab lists the live rows
 * (LiveChatFragment, newest first, older ones on load-more) and the "聊天" tab is the item's group
 * chat (GroupChatFragment, whose comments are posted against _id). The chat group is the item's
 * id. The title comes from the item's detail.
 */
public class LiveNewsActivity extends PushTargetActivity implements View.OnClickListener {

    private static final String TAG = "LiveNewsActivity";

    /**
     * The live item's id; GroupChatFragment reads it when posting a chat comment.
     */
    public String _id = "";
    /**
     * Sent as "flag" with the detail request, and "0" when the intent has no value.
     */
    private String newsPositionFlag = "0";
    /**
     * Chooses the push data as loadTitle's source and holds back loadLiveRows until that answer
     * arrives.
     */
    private boolean fromAvosPush;
    private TextView titleTv;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private final ContentRepository contentRepository = new ContentRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_news);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        if (getIntent().getStringExtra("_id") != null) {
            _id = getIntent().getStringExtra("_id");
        }
        if (getIntent().getStringExtra("news_position_flag") != null) {
            newsPositionFlag = getIntent().getStringExtra("news_position_flag");
        }
        fromAvosPush = getIntent().getBooleanExtra("from_avos_push", false);
        titleTv = findViewById(R.id.head_title);
        String title = getIntent().getStringExtra("title");
        // A provisional title: the intent's title or the default string, replaced when the answer
        // brings a non-empty one.
        titleTv.setText(BaseUtils.isEmptyStr(title) ? getString(R.string.news_live_title) : title);
        findViewById(R.id.backBtn).setOnClickListener(this);
        viewPager = findViewById(R.id.vp_live_news);
        tabLayout = findViewById(R.id.tl_live_news);

        loadTitle();
        if (!fromAvosPush) {
            loadLiveRows();
        }
    }

    private void loadTitle() {
        // This map is used only for the detail request. From a push, the JSON is fetched from the
        // avos_push_json_url extra instead.
        Map<String, String> map = new HashMap<>();
        map.put("id", _id);
        map.put("token", LoginUser.TOKEN);
        map.put("flag", newsPositionFlag);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("version", "1110");
        (fromAvosPush ? AppInfoUtil.getInfoInstance().updateInfoRx(getIntent().getStringExtra("avos_push_json_url"), getApplicationContext()) : contentRepository.newsDetail(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(String s) {
                        try {
                            // The push JSON holds the item under "pushinfo" and the detail answer
                            // under "data". Both need an "info" object, or parsing throws into the
                            // catch below.
                            JSONObject info = new JSONObject(s).getJSONObject(fromAvosPush ? "pushinfo" : "data").getJSONObject("info");
                            if (fromAvosPush) {
                                // optString gives "" when the field is missing, and the rows are
                                // then requested with that empty nid.
                                _id = info.optString("_id");
                                loadLiveRows();
                            }
                            // The title is set before the rows request can answer, so in the push
                            // path initPages passes this title to the group chat.
                            String title = info.optString("title");
                            if (!BaseUtils.isEmptyStr(title)) {
                                titleTv.setText(title);
                            }
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "直播详情 e", e.getMessage());
                            // On a parse failure, the rows are still requested with whatever _id
                            // holds.
                            if (fromAvosPush) {
                                loadLiveRows();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (fromAvosPush) {
                            loadLiveRows();
                        }
                    }
                });
    }

    /**
     * First page of live rows (livetime 0 = newest). The pages are built once it answers, with no
     * rows when it fails.
     */
    private void loadLiveRows() {
        Map<String, String> maps = new HashMap<>();
        maps.put("token", LoginUser.TOKEN);
        maps.put("nid", _id);
        maps.put("livetime", "0");
        maps.put("sort", "0");
        maps.put("version", "1110");
        maps.put("sbID", BaseUtils.getImei(this));
        contentRepository.liverow(maps)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<RowsBean>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseListData<RowsBean> value) {
                        // The rows are copied into a new list, and a null rows field becomes an
                        // empty list.
                        List<RowsBean> rows = value.getRows() == null ? new ArrayList<>() : new ArrayList<>(value.getRows());
                        // is_page is passed to the fragment as a string, for example 1 becomes
                        // "1".
                        initPages(rows, value.getIs_page() + "");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // With no rows and "0", the tabs still appear after a failed request.
                        initPages(new ArrayList<>(), "0");
                    }
                });
    }

    private void initPages(List<RowsBean> rows, String isPage) {
        // Only the first call builds the pages, and none are built once the activity is finishing.
        if (isFinishing() || viewPager.getAdapter() != null) {
            return;
        }
        LiveChatFragment liveChatFragment = new LiveChatFragment();
        liveChatFragment.setData(_id, rows, _id, isPage);
        GroupChatFragment groupChatFragment = new GroupChatFragment();
        // The group chat gets the title shown at this moment.
        groupChatFragment.setData(this, _id, titleTv.getText().toString(), "");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(liveChatFragment);
        fragments.add(groupChatFragment);
        viewPager.setAdapter(new LiveTabPagerAdapter(getSupportFragmentManager(), fragments.size(), fragments));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }
}
