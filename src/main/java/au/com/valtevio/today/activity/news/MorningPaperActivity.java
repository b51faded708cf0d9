/*
 * Shows a morning news digest: a header with date, weather and a rate, group tabs, a list of topic
 * groups and a footer of history items, loaded either from a push-supplied URL or from the
 * topic-detail endpoint. onCreate reads the launch extras, wires the views and starts the first
 * load, and pull-to-refresh repeats the same load. Every load result, success or failure, and
 * every favorite result is funnelled into handleMessage, which switches on Message.what and always
 * ends the loading animation and the refresh. The parsed topic, calendar, weather and group list
 * are kept in fields and shared by the header, favorite, share and calendar-dialog handlers.
 */
package au.com.valtevio.today.activity.news;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.adapters.news.HistoryTodayAdapter;
import au.com.valtevio.today.adapters.news.MorningPaperAdapter;
import au.com.valtevio.today.beans.news.CalendarBean;
import au.com.valtevio.today.beans.news.MorningPaperBean;
import au.com.valtevio.today.beans.news.SpecialTopicListBean;
import au.com.valtevio.today.beans.news.WatherHlBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.SmartListViewHead;
import au.com.valtevio.today.views.dialog.MorningPaperDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 早读
 */

public class MorningPaperActivity extends PushTargetActivity implements View.OnClickListener {

    private static final String TAG = "SpecialTopicActivity";

    /**
     * Message.what codes for load results; they only need to differ from each other and from
     * USER_KEEP_SUCCESS, since handleMessage branches on them directly.
     */
    private static final int SPECIAL_TOPIC_SUCCESS = 1793;
    private static final int SPECIAL_TOPIC_FIAL = 1794;

    /**
     * Null until the first successful load; the share, favorite-analytics and share-listener code
     * read it and rely on their own try blocks when it is still null.
     */
    private MorningPaperBean topicTopBean;

    private View headerView;
    private View footView;
    /**
     * lastposition and top record the scroll state captured at the start of a pull-to-refresh.
     */
    private int lastposition = 0;

    private TextView titleTv;
    private ImageView mFavoriteBtn, mShareBtn;

    private int top = 0;
    /**
     * "-1" means no topic id was supplied; the first successful load replaces it with the topic's
     * own _id so later favorite requests send a real id.
     */
    private String sptopid = "-1";
    private ListView pullListView;
    private SmartRefreshLayout refreshLayout;
    private List<SpecialTopicListBean> specialTopicBeanList = new ArrayList<>();
    private String tabName = "";

    private boolean fromAvosPush = false;
    private String targeturl;
    private ContentRepository contentRepository;
    /**
     * "0" means the launch carried no notification id, so nothing is marked as read.
     */
    private String pushNotifiId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentRepository = new ContentRepository();

        // Extras must be read first: the push flag, title and notification id read here decide the
        // analytics call and the read-mark below, and the load path chosen later.
        initIntent();
        LogUtils.logi(TAG, "专题 sptopid = " + sptopid + ", fromAvosPush = " + fromAvosPush + ", targeturl = " + targeturl);
        if (fromAvosPush) {
            try {
                UserUtils.setGoogleAnalytics("打开推送", "新闻早读", title);
            } catch (Exception e) {
                LogUtils.logi(TAG, "打开推送统计出错");
            }
        }

        if (!pushNotifiId.equals("0")) {
            // Marks the notification that opened this screen as read, before any view is set up.
            saveReadNotifId(pushNotifiId);
        }

        setContentView(R.layout.activity_morningpaper);

        BaseUtils.initToobarBar(this, R.id.app_toolbar);

        findViewById(R.id.backBtn).setOnClickListener(this);

        //动画
        LoadingLogoManager.getInstance().activate(this);

        titleTv = (TextView) findViewById(R.id.title);

        mFavoriteBtn = (ImageView) findViewById(R.id.menu_favorite);
        mFavoriteBtn.setOnClickListener(this);

        //分享
        mShareBtn = (ImageView) findViewById(R.id.menu_share);
        mShareBtn.setOnClickListener(MorningPaperActivity.this);

        // 网络请求专题列表
        okHttpSpecialTopicList();

        pullListView = (ListView) findViewById(R.id.pull_refresh_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        headerView = LayoutInflater.from(this).inflate(R.layout.morningpaper_header, null);
        iv_headerWhather = (ImageView) headerView.findViewById(R.id.iv_calendar);
        tv_data = (TextView) headerView.findViewById(R.id.tv_headdata);
        tv_temperature = (TextView) headerView.findViewById(R.id.temperature);
        tv_money = (TextView) headerView.findViewById(R.id.headmoney);
        dateRe = (RelativeLayout) headerView.findViewById(R.id.re_date);
        dateRe.setOnClickListener(this);
        // The header view becomes list position 0, which is why tab clicks later select index i +
        // 1.
        pullListView.addHeaderView(headerView);
        footView = LayoutInflater.from(this).inflate(R.layout.historytoday, null);

        recyclerView = (RecyclerView) footView.findViewById(R.id.recyclerview_historytoday);
        TextView tv_title = (TextView) footView.findViewById(R.id.tv_title);
        // The footer hosts the history RecyclerView; showHisttory either shows it or removes it
        // depending on whether the topic has history.
        pullListView.addFooterView(footView);
        adapter = new HistoryTodayAdapter();
        tv_title.getPaint().setFakeBoldText(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Saves the first visible row and its offset below the list padding, e.g. a child
                // top of 120 with padding 16 gives top = 104, then reloads the whole topic.
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                okHttpSpecialTopicList();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80.0f);
    }

    private String title;

    /**
     * Two extraction paths: with an extras bundle, missing keys fall back to defaults ("-1", "澳洲",
     * "", false, null, "0"); without one, a field only changes when hasExtra reports the key,
     * otherwise it keeps its initial value, which leaves title null.
     */
    private void initIntent() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            sptopid = bundle.getString("special_topic_id", "-1");
            tabName = bundle.getString("news_tab_name", "澳洲");
            title = bundle.getString("title", "");
            fromAvosPush = bundle.getBoolean("from_avos_push", false);
            targeturl = bundle.getString("avos_push_json_url");
            pushNotifiId = bundle.getString("push_notification_id", "0");

        } else {

            if (getIntent().hasExtra("special_topic_id")) {
                sptopid = getIntent().getStringExtra("special_topic_id");
            }
            if (getIntent().hasExtra("news_tab_name")) {
                tabName = getIntent().getStringExtra("news_tab_name");
            }
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            }
            if (getIntent().hasExtra("from_avos_push")) {
                fromAvosPush = getIntent().getBooleanExtra("from_avos_push", false);
            }
            if (getIntent().hasExtra("avos_push_json_url")) {
                targeturl = getIntent().getStringExtra("avos_push_json_url");
            }
            if (getIntent().hasExtra("push_notification_id")) {
                pushNotifiId = getIntent().getStringExtra("push_notification_id");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.menu_favorite:
                //先执行收藏，然后根据收藏网络请求结果改变背景图片

                if (BaseUtils.isUserLogin(this)) {
                    okHttpUserKeep();
                } else {
                    new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.menu_share:

                try {
                    // The share image is the first photo of the first group; before a load
                    // finishes, or with an empty group list, this throws and is caught, so the tap
                    // only logs.
                    ShareUtils.umengShare(this, umShareListener, topicTopBean.title, topicTopBean.brief, specialTopicBeanList.get(0).getList().get(0).getPhoto(), topicTopBean.path);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "专题列表 menu_share e", e.getMessage());
                }

                break;
            case R.id.re_date:
                // Opens the calendar dialog with whatever calendarBean holds, which can still be
                // null.
                showDialog();
                break;
        }
    }

    private ImageView iv_headerWhather;
    private RelativeLayout dateRe;
    private TextView tv_data, tv_temperature, tv_money;
    private WatherHlBean whatherBean;
    private CalendarBean calendarBean;

    // 历史上的今天
    private RecyclerView recyclerView;
    private HistoryTodayAdapter adapter;
    private static final int USER_KEEP_SUCCESS = 0x201;

    /**
     * 专题列表
     */
    private void okHttpSpecialTopicList() {

        Flowable<JSONObject> flowable;

        if (fromAvosPush) {

            flowable = AppInfoUtil.getInfoInstance()
                    .updateInfoRx(targeturl, this)
                    .map(JSONObject::new);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", sptopid);
            map.put("version", "1110");
            map.put("token", LoginUser.TOKEN);
            map.put("sbID", BaseUtils.getImei(this));

            flowable = contentRepository.topicDetail(map);

        }

        flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject obj) {
                try {

                    Gson gson = new Gson();
                    Type calendarBeanType = new TypeToken<CalendarBean>() {
                    }.getType();
                    Type watherType = new TypeToken<WatherHlBean>() {
                    }.getType();

                    // Push payloads wrap the content under "pushinfo", endpoint payloads under
                    // "data".
                    String dataTag = fromAvosPush ? "pushinfo" : "data";

                    LogUtils.logi(TAG, dataTag);

                    JSONObject data = obj.getJSONObject(dataTag);
                    JSONObject topicObject = data.getJSONObject("topic");

                    String calendar = null;
                    // The calendar is optional: it is skipped when absent or when it serializes to
                    // an empty JSON array "[]", so calendarBean keeps its previous value in that
                    // case.
                    if (data.has("calendar") && !data.get("calendar").toString().equals("[]")) {
                        JSONObject calendarObject = data.getJSONObject("calendar");
                        calendar = calendarObject.toString();

                    }


                    // Unlike calendar, smallad, topic and rows are required; a missing key throws
                    // JSONException and the load is reported as failed.
                    String wather = data.getJSONObject("smallad").toString();


                    LogUtils.logi(TAG, "你好啊");

                    topicTopBean = new MorningPaperBean();
                    topicTopBean.fromJson(topicObject);


                    if (!TextUtils.isEmpty(calendar)) {
                        calendarBean = gson.fromJson(calendar, calendarBeanType);
                    }

                    whatherBean = gson.fromJson(wather, watherType);

                    // Only replaced while still the sentinel, so an id passed in the launch extras
                    // always wins.
                    if (sptopid.equals("-1")) {
                        sptopid = topicTopBean._id;
                    }

                    LogUtils.logi(TAG, "calendarBean");
                    JSONArray jsonArray = data.getJSONArray("rows");

                    String listStr = jsonArray.toString();
                    Type listType = new TypeToken<List<SpecialTopicListBean>>() {
                    }.getType();
                    // Replaces the whole list on every successful load, so the tabs and adapter
                    // built next always reflect the latest response.
                    specialTopicBeanList = gson.fromJson(listStr, listType);

                    LogUtils.logi(TAG, "" + specialTopicBeanList.size());

                    Message message = NetWork.NetWorkMessage(SPECIAL_TOPIC_SUCCESS);

                    // Called directly rather than through a Handler, so the UI update runs inside
                    // this subscriber callback on the main thread.
                    handleMessage(message);

                } catch (JSONException e) {

                    Message message = NetWork.NetWorkMessage(SPECIAL_TOPIC_FIAL);
                    handleMessage(message);
                    LogUtils.logi(TAG, "专题列表请求失败 e", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                // The loading logo is also turned off in handleMessage; calling deactivate here
                // first covers the error path before the failure message is handled.
                LoadingLogoManager.getInstance().deactivate();
                Message message = NetWork.NetWorkMessage(SPECIAL_TOPIC_FIAL);
                handleMessage(message);
                super.onError(t);
            }
        });
    }


    /***
     * 收藏结果时 msg.obj 是JsonObject
     */
    public void handleMessage(Message msg) {
        try {
            if (msg.what == USER_KEEP_SUCCESS) {

                JSONObject json = (JSONObject) msg.obj;
                // The server's "data" value 1 means the topic is now kept; any other value shows
                // the button unselected.
                int type = json.getInt("data");

                LoginUser.showDialog(this, json);

                mFavoriteBtn.setSelected(type == 1);


                // The server's message text is shown to the user as is and also recorded as the
                // favorite state in analytics.
                String showKeepAddOrErrorMonitor = json.getString("msg");
                Toast.makeText(this, showKeepAddOrErrorMonitor, Toast.LENGTH_SHORT).show();

                try {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    jsonObject.put("新闻频道", "专题列表");
                    jsonObject.put("新闻标题", topicTopBean.title);
                    jsonObject.put("收藏状态", json.getString("msg"));

                    UserUtils.recordEvent(this, "新闻收藏", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }


            } else if (msg.what == SPECIAL_TOPIC_SUCCESS) {

                // Restores the favorite button from the topic's iskeep flag, "1" meaning already
                // kept.
                mFavoriteBtn.setSelected(topicTopBean.iskeep.equals("1"));

                ImageView headerImageView = (ImageView) headerView.findViewById(R.id.header_image);
                try {
                    if (topicTopBean.pic != null && topicTopBean.pic.size() > 0) {
                        GlideApp.with(this)
                                .load(topicTopBean.pic.get(0))
                                .fitCenter()
                                .into(headerImageView);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "topicTopBean.getPic() e", e.getMessage());
                }

                LinearLayout linearLayout = (LinearLayout) headerView.findViewById(R.id.category_title_view);
                LinearLayout linearLayout2 = (LinearLayout) headerView.findViewById(R.id.category_title_view2);


                // Cleared before rebuilding so a pull-to-refresh does not duplicate the tabs.
                linearLayout.removeAllViews();

                LogUtils.logi(TAG, "" + specialTopicBeanList.size());
                // Tabs, weather header and history are only built when there are at least two
                // groups; with one group or none the first tab row is hidden and the header fields
                // keep their previous contents.
                if (specialTopicBeanList.size() > 1) {
                    linearLayout.removeAllViews();
                    linearLayout2.removeAllViews();

                    for (int i = 0; i < specialTopicBeanList.size(); i++) {
                        LogUtils.logi(TAG, "选项" + i);

                        // Groups 0 to 3 go in the first tab row and the rest in the second; for
                        // example six groups give four tabs above and two below.
                        if (i <= 3) {

                            View cView = LayoutInflater.from(MorningPaperActivity.this).inflate(R.layout.special_topic_category_title, linearLayout, false);

                            final int finalI1 = i;
                            cView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.logi(TAG, "finalI1+2" + (finalI1 + 2));
                                    // Offset by one because list position 0 is the header view,
                                    // e.g. tab 2 selects position 3.
                                    pullListView.setSelection((finalI1 + 1));
                                }
                            });

                            TextView categoryTitle = (TextView) cView.findViewById(R.id.category_subtitle);
                            LogUtils.logi(TAG, "专题 categoryTitle", specialTopicBeanList.get(i).getTitle());
                            categoryTitle.setText(specialTopicBeanList.get(i).getTitle());
                            linearLayout.addView(cView);

                        } else {
                            // The second row is shown only once a fifth group exists.
                            linearLayout2.setVisibility(View.VISIBLE);
                            View cView = LayoutInflater.from(MorningPaperActivity.this).inflate(R.layout.special_topic_category_title, linearLayout, false);
                            final int finalI = i;
                            cView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.logi(TAG, "f444inalI1+2" + (finalI + 2));
                                    pullListView.setSelection((finalI + 1));
                                }
                            });

                            TextView categoryTitle = (TextView) cView.findViewById(R.id.category_subtitle);
                            LogUtils.logi(TAG, "专题 categoryTitle", specialTopicBeanList.get(i).getTitle());
                            categoryTitle.setText(specialTopicBeanList.get(i).getTitle());
                            linearLayout2.addView(cView);
                        }
                    }
                    //是否显示历史上的今天
                    if (topicTopBean.history != null) {
                        View ItodayView = LayoutInflater.from(MorningPaperActivity.this).inflate(R.layout.morningpaper_category_title, linearLayout, false);
                        ItodayView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pullListView.setSelection(7);
                            }
                        });
                        TextView categoryTitle2 = (TextView) ItodayView.findViewById(R.id.category_subtitle);
                        categoryTitle2.setText("历史上的今天");
                        linearLayout2.addView(ItodayView);
                    }
                    linearLayout.requestLayout();
                    linearLayout.invalidate();
                    // The weather header and the history footer are filled only on this
                    // multi-group path.
                    setHeadWeahter();
                    showHisttory();

                } else {
                    linearLayout.setVisibility(View.GONE);
                }
                titleTv.setText(topicTopBean.title);

                // A new adapter is created on every successful load instead of updating the
                // existing one.
                MorningPaperAdapter adapter2 = new MorningPaperAdapter(this, specialTopicBeanList);

                pullListView.setAdapter(adapter2);

            } else if (msg.what == SPECIAL_TOPIC_FIAL) {

                LogUtils.logi(TAG, "网络问题，加载失败!");
            }

            LogUtils.logi(TAG, "6挡住的要死掉了");
            LogUtils.logi(TAG, "挡住的要死掉了");
        } catch (Exception e) {
            LogUtils.logi(TAG, "mHandler e", e.getMessage());
        }
        // Runs after every branch and after any caught exception, so both the loading animation
        // and the refresh state are always cleared.
        LoadingLogoManager.getInstance().deactivate();

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    //显示历史的今天
    private void showHisttory() {
        // Non-empty history fills the footer and shows it; null history removes the footer from
        // the list; an empty but non-null list leaves the footer as it was.
        if (topicTopBean.history != null) {
            if (topicTopBean.history.size() > 0) {
                recyclerView.setAdapter(adapter);
                adapter.setList(topicTopBean.history);
                footView.setVisibility(View.VISIBLE);
            }
        } else {
            pullListView.removeFooterView(footView);
        }

    }

    private void setHeadWeahter() {

        // Needs both the weather and the calendar; if either is null the header keeps whatever it
        // showed before.
        if (whatherBean != null && calendarBean != null) {
            // Maps the server's weather text to an icon; any other text leaves the current icon
            // unchanged.
            if (whatherBean.getWeather().getText().equals("storm")) {
                iv_headerWhather.setImageResource(R.drawable.storm);
            } else if (whatherBean.getWeather().getText().equals("rainy")) {
                iv_headerWhather.setImageResource(R.drawable.rainy);
            } else if (whatherBean.getWeather().getText().equals("cloud")) {
                iv_headerWhather.setImageResource(R.drawable.cloud);
            } else if (whatherBean.getWeather().getText().equals("partly-cloud")) {
                iv_headerWhather.setImageResource(R.drawable.partly_cloud);
            } else if (whatherBean.getWeather().getText().equals("sunny")) {
                iv_headerWhather.setImageResource(R.drawable.sunny);
            }

            String date = calendarBean.getYangli();
            if (date != null) {
                // Shows only the part after the first "年", so the year is dropped from the header
                // date.
                String[] splitString = date.split("年");
                tv_data.setText(splitString[1]);
            }
            tv_money.setText(whatherBean.getRate());
            // Formats the range as low then high, e.g. low 12 and high 20 display as "12℃-20℃".
            tv_temperature.setText(whatherBean.getWeather().getLow() + "℃" + "-" + whatherBean.getWeather().getHigh() + "℃");
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Sends a favorite toggle for this topic, type "zhuanti" with the current id; the response is
     * passed to handleMessage as USER_KEEP_SUCCESS, which updates the button, shows the server
     * message and records analytics.
     */
    private void okHttpUserKeep() {

        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("nid", sptopid);
        map.put("type", "zhuanti");

        new ContentRepository()
                .userKeepAdd(map, this)
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject obj) {
                        try {
                            Message msg = new Message();
                            msg.obj = obj;
                            msg.what = USER_KEEP_SUCCESS;
                            handleMessage(msg);

                        } catch (Exception e) {
                            LogUtils.logi(TAG, "收藏失败 e", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 分享成功及时更新
     */
    private void okHttpShareUpTopics() {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(MorningPaperActivity.this));

        new ContentRepository().shareTopic(map);

    }

    /**
     * Share callbacks: onStart records analytics, onResult confirms and reports the share, onError
     * distinguishes one error message from a generic failure, and onCancel reports QQ and QZONE
     * cancels as shares.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                jsonObject.put("新闻频道", tabName);
                jsonObject.put("新闻标题", topicTopBean.title);
                jsonObject.put("位置", "专题详情");
                jsonObject.put("分享平台", ShareUtils.getSharePlatform(platform));

                UserUtils.recordEvent(MorningPaperActivity.this, "新闻分享", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(MorningPaperActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String message = t.getMessage();
                // Only a message containing both "错误码" and "2008" gets the specific toast; any
                // other error, or no throwable, gets the generic failure toast.
                if (message != null && message.contains("错误码") && message.contains("2008")) {
                    Toast.makeText(MorningPaperActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MorningPaperActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MorningPaperActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MorningPaperActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            // QQ、QQ空间取消时也更新分享
            if (SHARE_MEDIA.QQ.equals(platform)
                    || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }
    };

    /**
     * 日历对话框
     */
    public void showDialog() {
        // Uses the most recently parsed calendar, which is null if no load has supplied one yet.
        MorningPaperDialog morningPaperDialog = new MorningPaperDialog(MorningPaperActivity.this, calendarBean);
        Window dialogWindow = morningPaperDialog.getWindow();
        // A transparent window background lets the dialog's own layout shape show, centered on
        // screen.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        morningPaperDialog.show();
    }
}
