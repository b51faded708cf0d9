/*
 * Shows a news topic page: a collapsing header with the topic's picture and title, optional
 * sub-channel tabs, and a list of the topic's rows followed by a more button, a footer list and a
 * link to further topics. onCreate reads the launch extras, builds the list and calls
 * okHttpSpecialTopicList. That request's success path parses the response into fields and calls
 * handleMessage directly, which fills the header, tabs and first page. Tab selection, the
 * drop-down grid and the more button all load rows through okHttpMoreHot, sharing navId, xgPage
 * and xgNoMore with it.
 */
package au.com.valtevio.today.activity.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.SpecialTopicNewBean;
import au.com.valtevio.today.beans.news.TopicTopBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.vadapters.special.AllClassAdapter;
import au.com.valtevio.today.vadapters.special.SpecialFootAdapter;
import au.com.valtevio.today.vadapters.special.SpecialItemAdapter;
import au.com.valtevio.today.vadapters.special.SpecialMoreAdapter;
import au.com.valtevio.today.vadapters.special.SpecialToListAdapter;
import au.com.valtevio.today.views.MyGridView;
import au.com.valtevio.today.views.MyPopupWindow;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题页面
 */
public class SpecialTopicActivity extends PushTargetActivity implements View.OnClickListener, HomeNewsAdapter.NewsListAction, AppBarLayout.OnOffsetChangedListener {

    /**
     * Reload panel: loadFailure shows it, and tapping the reload image hides it again.
     */
    private View layout_reload;

    private final static String TAG = "SpecialTopicActivity";
    /**
     * Message codes passed to handleMessage. Each one picks a single branch there, so the three
     * values must stay distinct.
     */
    private static final int SPECIAL_TOPIC_SUCCESS = 1793;
    private static final int SPECIAL_TOPIC_FIAL = 1794;
    private static final int USER_KEEP_SUCCESS = 513;//用户收藏成功 消息
    private ImageView backBtn;
    private RecyclerView pullListView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private SpecialItemAdapter specialItemAdapter;//tab新闻列表
    private SpecialFootAdapter footAdapter;//热荐、历史上的今天
    private int lastposition = 0;
    private int top = 0;
    /**
     * Stays "-1" until the first topic response supplies the topic's _id. okHttpUserKeep sends
     * this value, and so does okHttpMoreHot while navId is empty.
     */
    private String sptopid = "-1";//专题id
    private List<SpecialTopicNewBean> specialTopicBeanList = new ArrayList<>();
    private List<HomePageListRowsBean> specialBeanList = new ArrayList<>();
    private TopicTopBean topicTopBean;
    /**
     * The order of this list is the top-to-bottom order of the sections in the RecyclerView.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private ImageView mFavoriteBtn, mShareBtn;
    private String tabName = "";//传递进来的新闻tab名
    /**
     * When true, the topic is loaded from targeturl instead of the repository, and the response is
     * read from "pushinfo" without checking its status.
     */
    private boolean fromAvosPush = false;
    private String title;
    private String targeturl;
    /**
     * "0" means there is no notification to mark as read.
     */
    private String pushNotifiId = "0";

    // 更多热点开始
    private AppBarLayout appBarLayout;
    private RelativeLayout layoutToolbar;
    private RelativeLayout layoutAds;
    private ImageView headerImage;
    private TextView title_head;
    private TextView titleTv;
    private TabLayout tabLayout;
    private ImageView iv_dropdown_more;
    private AllClassAdapter classAdapter;
    /**
     * Set from the server's is_page flag (0 means no further page) by both the topic load and
     * okHttpMoreHot. While it is true, the more button only shows a toast.
     */
    private boolean xgNoMore = false;//看是否有更多
    /**
     * Last page shown successfully. It only advances in okHttpMoreHot's success callback, so a
     * failed more request is retried with the same page number.
     */
    private int xgPage = 1;//更多热点 的列表页数
    /**
     * Built on the first showPopMore call and reused after that.
     */
    private PopupWindow popupWindow;
    private ContentRepository contentRepository;
    /**
     * Sub-channel id whose rows the list shows. toNavList compares against it to avoid reloading
     * the same channel, and while it is empty okHttpMoreHot falls back to sptopid.
     */
    private String navId = "";//更多热点新闻 渠道id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentRepository = new ContentRepository();
        // getExtras() is used without a null check, so the launching Intent must carry extras.
        // Keys that are missing fall back to the defaults given here.
        sptopid = getIntent().getExtras().getString("special_topic_id", "-1");
        tabName = getIntent().getExtras().getString("news_tab_name", "澳洲");
        title = getIntent().getExtras().getString("title", "");
        fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push", false);
        targeturl = getIntent().getExtras().getString("avos_push_json_url");
        pushNotifiId = getIntent().getExtras().getString("push_notification_id", "0");
        LogUtils.logi(TAG, "专题 sptopid = " + sptopid + ", fromAvosPush = " + fromAvosPush + ", targeturl = " + targeturl);
        // A failure while recording the analytics event is caught, so it cannot stop the page from
        // opening.
        if (fromAvosPush) {
            try {
                UserUtils.setGoogleAnalytics("打开推送", "新闻推送", title);
            } catch (Exception e) {
                LogUtils.logi(TAG, "打开推送统计出错");
            }
        }
        if (!pushNotifiId.equals("0")) {
            saveReadNotifId(pushNotifiId);
        }
        setContentView(R.layout.activity_special_topic_new);
        StatusBarUtil.statusBarLightMode(this);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        reLoadBtn = findViewById(R.id.reLoadImage);
        reLoadBtn.setOnClickListener(this);
        layout_reload = findViewById(R.id.layout_reload);
        // The loading logo stays up until handleMessage or loadFailure deactivates it.
        LoadingLogoManager.getInstance().activate(this);
        titleTv = (TextView) findViewById(R.id.title);
        // Runs after setContentView because it reads the first child of the content root.
        initStatusBar();

        mFavoriteBtn = (ImageView) findViewById(R.id.menu_favorite);
        mFavoriteBtn.setOnClickListener(this);
        mShareBtn = (ImageView) findViewById(R.id.menu_share);
        mShareBtn.setOnClickListener(this);
        pullListView = (RecyclerView) findViewById(R.id.pull_refresh_list);
        layoutToolbar = (RelativeLayout) findViewById(R.id.layout_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(this);//对AppBarLayout滑动过程监听当折叠的时候标题在最上面的时候显示
        layoutAds = (RelativeLayout) findViewById(R.id.layout_ads);
        headerImage = (ImageView) findViewById(R.id.header_image);
        title_head = (TextView) findViewById(R.id.title_head);

        tabLayout = (TabLayout) findViewById(R.id.tab_View);
        // One adapter instance is shared by the tab listener and the drop-down grid, so both
        // highlight the same index.
        classAdapter = new AllClassAdapter(SpecialTopicActivity.this);//全部分类
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab tag holds the child channel id set in handleMessage. toNavList loads
                // that channel only if it differs from the current one.
                classAdapter.setSelectIndex(tab.getPosition());//全部分类
                toNavList((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        iv_dropdown_more = (ImageView) findViewById(R.id.iv_dropdown_more);
        iv_dropdown_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMore();
            }
        });
        // initList must run before the request, so that specialItemAdapter and footAdapter exist
        // when the response arrives.
        initList();
        okHttpSpecialTopicList();
    }

    /**
     * Opens the full-height sub-channel picker below R.id.holder_morepop and wires its dismiss and
     * selection handlers the first time it is built.
     */
    private void showPopMore() {
        // 一个自定义的布局，作为显示的内容
        if (popupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.layout_special_more, null);
            popupWindow = new MyPopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels);
            // 设置动画效果
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A non-null background lets the window receive outside touches and be dismissed by
            // them.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            // Tapping the area around the panel dismisses the window.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // This empty listener consumes taps inside the panel, so they never reach the content
            // view's dismiss handler.
            contentView.findViewById(R.id.pop_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            MyGridView class_list = (MyGridView) contentView.findViewById(R.id.class_list);//全部分类列表
            // Picking a grid cell selects the tab at the same index, and that tab's listener loads
            // the channel. This relies on the grid and the tabs listing the same children in the
            // same order, which holds because handleMessage fills both from getChildren.
            classAdapter.setClassSelect(new AllClassAdapter.classSelect() {
                @Override
                public void itemSelect(int position) {//全部分类
                    popupWindow.dismiss();
                    tabLayout.getTabAt(position).select();
                }
            });
            class_list.setAdapter(classAdapter);//全部分类
            classAdapter.notifyDataSetChanged();
        }
        // 设置好参数之后再show
        popupWindow.showAsDropDown(findViewById(R.id.holder_morepop));

    }

    /**
     * Resets to page 1 and loads channel id, unless it is already the current channel. For
     * example, when handleMessage adds the first tab, the automatic selection finds navId already
     * equal and sends no request.
     */
    private void toNavList(String id) {
        if (!this.navId.equals(id)) {
            this.navId = id;
            this.xgPage = 1;
            showProgressBar(true, true, "");
            okHttpMoreHot(xgPage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the offset listener while the page is visible; onPause removes it again.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * Lets content draw under the status bar. On KitKat this uses the translucent flag. On
     * Lollipop and later it uses a fullscreen, stable layout with a window-drawn transparent
     * status bar. Any exception is ignored, which leaves the default bar.
     */
    protected void initStatusBar() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
                ViewCompat.setFitsSystemWindows(rootView, false);
                rootView.setClipToPadding(true);

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);

            }
        } catch (Exception e) {

        }
    }


    /**
     * Builds a single RecyclerView from four sub-adapters in order: the topic rows, the more
     * button, the footer list and the more-topics link.
     */
    private void initList() {
        layoutManager = new VirtualLayoutManager(this);//盒子模型布局
        pullListView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        pullListView.setRecycledViewPool(viewPool);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        pullListView.setAdapter(delegateAdapter);
        adapters = new LinkedList<>();
        specialItemAdapter = new SpecialItemAdapter(this);//混排
        adapters.add(specialItemAdapter);

        SpecialMoreAdapter specialMoreAdapter = new SpecialMoreAdapter(new LinearLayoutHelper(), this, new SpecialMoreAdapter.ToMoreAction() {//更多热点
            @Override
            public void toMore() {
                // The flag comes from the last is_page value received, whether from the topic load
                // or from a more-hot page.
                if (xgNoMore) {//看是否有更多
                    Toast.makeText(SpecialTopicActivity.this, "暂无更多", Toast.LENGTH_LONG).show();
                } else {
                    // The page is advanced once the request succeeds.
                    showProgressBar(true, true, "");
                    okHttpMoreHot(xgPage + 1);
                }
            }
        });
        adapters.add(specialMoreAdapter);
        footAdapter = new SpecialFootAdapter(this, this);//热荐、历史上的今天
        adapters.add(footAdapter);

        // Opens NewsListActivity with a fixed tab id and tab name.
        SpecialToListAdapter specialToListAdapter = new SpecialToListAdapter(new LinearLayoutHelper(), this, new SpecialToListAdapter.ToMoreAction() {//查看更多话题
            @Override
            public void toMore() {
                Intent i = new Intent(SpecialTopicActivity.this, NewsListActivity.class);
                i.putExtra("tabid", "1533102656");
                i.putExtra("tabname", "专题");
                BaseUtils.startActivity(SpecialTopicActivity.this, i);
            }
        });
        adapters.add(specialToListAdapter);//查看更多话题
        delegateAdapter.setAdapters(adapters);
    }


    private ImageView reLoadBtn;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.menu_favorite:
                // Favouriting needs a logged-in user; otherwise a login confirmation dialog is
                // shown instead.
                if (BaseUtils.isUserLogin(this)) {
                    okHttpUserKeep();
                } else {
                    UserLoginConfirmDialog userLoginConfirmDialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
                    userLoginConfirmDialog.show();
                }
                break;
            case R.id.menu_share:
                try {
                    // The first row's picture is used as the share image. If the row list is empty
                    // or the topic has not loaded, the call throws, the catch logs it, and nothing
                    // is shared.
                    ShareUtils.umengShare(SpecialTopicActivity.this, umShareListener, topicTopBean.getTitle(), topicTopBean.getBrief(), specialTopicBeanList.get(0).getPic(), topicTopBean.getPath());
                } catch (Exception e) {
                    LogUtils.logi(TAG, "专题列表 menu_share e", e.getMessage());
                }
                break;
            case R.id.reLoadImage:
                try {
                    // Hides the reload panel, shows the logo again and repeats the same request
                    // that onCreate makes.
                    layout_reload.setVisibility(View.GONE);
                    LoadingLogoManager.getInstance().activate(this);
                    okHttpSpecialTopicList();
                } catch (Exception e) {
                    LogUtils.logi(TAG, "专题列表 menu_share e", e.getMessage());
                }
                break;
            default:
                break;

        }
    }

    /**
     * Parses rand_history into specialBeanList and hands it to footAdapter. The type passed in is
     * replaced here, and any error is swallowed, which leaves the footer as it was.
     */
    private void initPullListViewFootView(Type type, Gson gson, JSONObject f) {
        try {
            type = new TypeToken<List<HomePageListRowsBean>>() {
            }.getType();
            specialBeanList = gson.fromJson(f.getJSONArray("rand_history").toString(), type);
            footAdapter.setListDatas(specialBeanList);
        } catch (Exception e) {
        }

    }

    /**
     * Loads the topic header, the first page of rows and the optional footer, either from the push
     * URL or from topicSpDetail. Results are handled on the main thread.
     */
    private void okHttpSpecialTopicList() {
        Flowable<JSONObject> rxFlowable;
        if (fromAvosPush) { //avos推送
            // For a push, the raw response string from targeturl is parsed into a JSONObject
            // before it reaches the subscriber.
            rxFlowable = AppInfoUtil.getInfoInstance().getAppinfoRx(targeturl, this).map(s -> new JSONObject(s));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", sptopid);
            params.put("token", LoginUser.TOKEN);
            params.put("version", "1110");
            params.put("sbID", BaseUtils.getImei(this));
            params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
            params.put("page", "1");
            rxFlowable = contentRepository.topicSpDetail(params);
        }
        rxFlowable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject r) {
                        try {
                            Gson gson = new Gson();
                            // A push response is treated as a success regardless of its status
                            // field.
                            if (r.optString("status").equals("200") || fromAvosPush) {
                                LogUtils.logi(TAG, "专题列表请求成功 response", r.toString());
                                Type type = new TypeToken<TopicTopBean>() {
                                }.getType();
                                JSONObject jsTopVal = r.getJSONObject(fromAvosPush ? "pushinfo" : "data");
                                topicTopBean = gson.fromJson(jsTopVal.getJSONObject("topic").toString(), type);
                                // When the page was opened without special_topic_id, the topic's
                                // own id is used, so later favourite and more requests carry a
                                // real id.
                                if (sptopid.equals("-1")) {
                                    sptopid = topicTopBean.get_id();
                                }
                                int ispage = jsTopVal.getInt("is_page");
                                // For example, is_page 0 sets xgNoMore, and the more button then
                                // only shows its toast.
                                xgNoMore = ispage == 0;
                                type = new TypeToken<List<SpecialTopicNewBean>>() {
                                }.getType();
                                specialTopicBeanList = gson.fromJson(jsTopVal.getJSONArray("rows").toString(), type);
                                try {
                                    // rand_history is optional; without it the footer stays empty.
                                    if (jsTopVal.has("rand_history"))
                                        initPullListViewFootView(type, gson, jsTopVal);
                                } catch (Exception e) {
                                }

                                Message listMsg = NetWork.NetWorkMessage(SPECIAL_TOPIC_SUCCESS);
                                // Called directly rather than posted, which works because
                                // observeOn has already moved this callback to the main thread.
                                handleMessage(listMsg);
                            } else {
                                try {
                                    // A non-200 status shows the reload panel and the server's msg
                                    // text.
                                    loadFailure();
                                    Toast.makeText(SpecialTopicActivity.this, r.optString("msg"), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(SpecialTopicActivity.this, "获取内容失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // The failure branch in handleMessage only logs and hides the logo;
                            // loadFailure then shows the reload panel.
                            Message listMsg = NetWork.NetWorkMessage(SPECIAL_TOPIC_FIAL);
                            handleMessage(listMsg);
                            loadFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the reload panel before the shared subscriber's own error handling
                        // runs.
                        loadFailure();
                        super.onError(e);
                        Toast.makeText(SpecialTopicActivity.this, "获取内容失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 更多热点
     *
     * @param page
     */
    private void okHttpMoreHot(int page) {
        Map<String, String> params = new HashMap<>();
        // Rows come from the selected sub-channel, or from the topic itself when no channel has
        // been set.
        params.put("id", TextUtils.isEmpty(navId) ? sptopid : navId);
        params.put("token", LoginUser.TOKEN);
        params.put("version", "1110");
        params.put("sbID", BaseUtils.getImei(this));
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("page", page + "");

        // Parsing runs in map, before observeOn, so it stays off the main thread. xgNoMore is also
        // updated there, before the rows are delivered.
        contentRepository.specialNavDetail(params).map(obj -> {
            Gson gson = new Gson();
            JSONObject dataVal = obj.getJSONObject("data");
            xgNoMore = dataVal.getInt("is_page") == 0;
            Type type = new SpecialTopicListType(SpecialTopicActivity.this).getType();
            return (List<SpecialTopicNewBean>) gson.fromJson(dataVal.getJSONArray("rows").toString(), type);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<List<SpecialTopicNewBean>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(List<SpecialTopicNewBean> rowsBeanList) {
                        // Page 1 replaces the list; any other page is appended. For example, with
                        // xgPage 2, pressing more requests page 3, and only on success does xgPage
                        // become 3 and the rows get appended.
                        xgPage = page;
                        if (page == 1) {
                            specialItemAdapter.setListDatas(rowsBeanList);
                        } else {
                            specialItemAdapter.addSpecial(rowsBeanList);
                        }
                        specialItemAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadFailure();
                        super.onError(e);
                        Toast.makeText(SpecialTopicActivity.this, "获取内容失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runs the branch chosen by msg.what, then hides the loading logo. It is called directly from
     * the request callbacks, not through a Handler. Exceptions are logged and swallowed; an
     * exception raised before the last step also skips hiding the logo.
     */
    public void handleMessage(Message msg) {
        try {
            if (msg.what == USER_KEEP_SUCCESS) {
                JSONObject json = (JSONObject) msg.obj;
                if (json.getInt("status") == 200) {
                    // With status 200, data 1 selects the favourite button and any other value
                    // clears it, so the button mirrors the server's toggle result.
                    int index = json.getInt("data");
                    boolean bol = index == 1;
                    mFavoriteBtn.setSelected(bol);
                    Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                        obj.put("新闻频道", "专题列表");
                        obj.put("新闻标题", topicTopBean.getTitle());
                        obj.put("收藏状态", json.getString("msg"));
                        UserUtils.recordEvent(this, "新闻收藏", obj);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                    }
                } else if (!BaseUtils.isEmptyStr(json.toString())) {
                    Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == SPECIAL_TOPIC_SUCCESS) {
                // iskeep "1" preselects the favourite button.
                mFavoriteBtn.setSelected(topicTopBean.getIskeep().equals("1"));
                if (topicTopBean.getPic() != null && topicTopBean.getPic().size() > 0)
                    GlideApp.with(this).load(topicTopBean.getPic().get(0)).centerCrop().into(headerImage);
                title_head.getPaint().setFakeBoldText(true);
                title_head.setText(topicTopBean.getTitle());
                // With sub-channels, the toolbar is 105dp tall, the tab row is shown, and every
                // child becomes both a tab and a grid entry.
                if (topicTopBean.getChildren() != null && topicTopBean.getChildren().size() > 0) {
                    View collapse_toolbar = findViewById(R.id.collapse_toolbar);
                    CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) collapse_toolbar.getLayoutParams();
                    lp.height = BaseUtils.dip2px(this, 105);
                    collapse_toolbar.setLayoutParams(lp);
                    findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
                    // navId is set before the tabs are added. TabLayout selects the first tab
                    // added to an empty layout, and toNavList then sees the same id and sends no
                    // request.
                    navId = topicTopBean.getChildren().get(0).get_id();
                    // Old tabs are cleared so that a reload does not duplicate them.
                    tabLayout.removeAllTabs();
                    for (TopicTopBean.ChildrenEntity childrenBean : topicTopBean.getChildren()) {
                        TabLayout.Tab tab = tabLayout.newTab();
                        tab.setTag(childrenBean.get_id());
                        tab.setText(childrenBean.getTitle());
                        tabLayout.addTab(tab);
                    }
                    classAdapter.setInfoList(topicTopBean.getChildren());
                } else {
                    // Without sub-channels, the app bar is 200dp, the ad area has no bottom
                    // margin, the toolbar is 64dp and the tab row is hidden.
                    CoordinatorLayout.LayoutParams vg_lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    vg_lp.height = BaseUtils.dip2px(this, 200);
                    appBarLayout.setLayoutParams(vg_lp);
                    CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) layoutAds.getLayoutParams();
                    lp.bottomMargin = 0;
                    layoutAds.setLayoutParams(lp);
                    View collapse_toolbar = findViewById(R.id.collapse_toolbar);
                    CollapsingToolbarLayout.LayoutParams lpv = (CollapsingToolbarLayout.LayoutParams) collapse_toolbar.getLayoutParams();
                    lpv.height = BaseUtils.dip2px(this, 64);
                    collapse_toolbar.setLayoutParams(lpv);
                    findViewById(R.id.tab_layout).setVisibility(View.GONE);
                }
                titleTv.setText(topicTopBean.getTitle());
                // This replaces whatever the adapter already holds with the topic's first page.
                xgPage = 1;
                specialItemAdapter.setListDatas(specialTopicBeanList);
                specialItemAdapter.notifyDataSetChanged();
            } else if (msg.what == SPECIAL_TOPIC_FIAL) {
                LogUtils.logi(TAG, "网络问题，加载失败!");
            }
            // Runs after every branch, including the failure code.
            LoadingLogoManager.getInstance().deactivate();
        } catch (Exception e) {
            LogUtils.logi(TAG, "mHandler e", e.getMessage());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 收藏
     */
    private void okHttpUserKeep() {
        LogUtils.logi(TAG, "检测 url", sptopid);
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("nid", sptopid);
        params.put("type", "zhuanti");
        contentRepository.userKeepAdd(params, this).subscribe(new GlobalSubscriber<JSONObject>(getApplicationContext()) {
            @Override
            protected void active(JSONObject r) {
                Message msg = new Message();
                msg.obj = r;
                msg.what = USER_KEEP_SUCCESS;
                handleMessage(msg);
            }
        });
    }

    /**
     * Hides the loading logo and shows the reload panel, so the user can retry through
     * reLoadImage.
     */
    private void loadFailure() {
        LoadingLogoManager.getInstance().deactivate();
        layout_reload.setVisibility(View.VISIBLE);
    }

    /**
     * 分享专题
     */
    private void okHttpShareUpTopics() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        contentRepository.shareTopic(params);
    }

    /**
     * Share callbacks: onStart records an analytics event, and the other callbacks show toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");
            try {
                JSONObject obj = new JSONObject();
                obj.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                obj.put("新闻频道", tabName);
                // Throws if the topic has not loaded yet; the catch below logs it and skips the
                // event.
                obj.put("新闻标题", topicTopBean.getTitle());
                obj.put("位置", "专题详情");
                obj.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(SpecialTopicActivity.this, "新闻分享", obj);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(SpecialTopicActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String errorMessage = t.getMessage();
                // The not-installed toast appears only when the error text contains both that
                // marker text and that code; every other error gets the generic failure toast.
                if (errorMessage != null && errorMessage.contains("错误码") && errorMessage.contains("2008")) {
                    Toast.makeText(SpecialTopicActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SpecialTopicActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SpecialTopicActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SpecialTopicActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            // For QQ and QZONE, a cancel is still reported to the server as a share.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }
    };

    @Override
    public void toDetail(RowsBeanInterface rowsBean, int position, Bundle bundle) {
        // The row is opened only when QuicklyClickUtil.isQuicklyClick returns false.
        if (!QuicklyClickUtil.isQuicklyClick())
            NewsUtils.newsClick(this, rowsBean, position, bundle, tabName, "");
    }

    // OnOffsetChangedListener
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Runs only once the topic has a non-empty first picture; otherwise the toolbar keeps its
        // initial look.
        if (topicTopBean != null && topicTopBean.getPic() != null && topicTopBean.getPic().size() > 0 && !TextUtils.isEmpty(topicTopBean.getPic().get(0))) {
            // The fraction of the header scrolled away; for example, offset -300 with a scroll
            // range of 400 gives 0.75, so the background alpha is 191.
            float alpha = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange() * 1.0f;
            layoutToolbar.getBackground().mutate().setAlpha((int) (alpha * 255));
            if (alpha > 0.5) {
                // lastModel makes each style switch happen once per crossing of the 0.5 point,
                // instead of on every offset callback.
                if (lastModel != 0) {
                    StatusBarUtil.statusBarLightMode(this);
                    titleTv.setVisibility(View.VISIBLE);
                    mShareBtn.setImageResource(R.drawable.icon_special_share1);
                    backBtn.setImageResource(R.drawable.back_icon_grey);
                    mFavoriteBtn.setImageResource(R.drawable.menu_s_favorite_selector_dark);
                    lastModel = 0;
                }
            } else {
                if (lastModel != 1) {
                    StatusBarUtil.statusBarDarktMode(this);
                    titleTv.setVisibility(View.GONE);
                    mShareBtn.setImageResource(R.drawable.icon_special_share);
                    backBtn.setImageResource(R.drawable.back_icon_white);
                    mFavoriteBtn.setImageResource(R.drawable.menu_s_favorite_selector_light);
                    lastModel = 1;
                }
            }
        }
    }

    /**
     * Starts at -1, so the first offset callback applies whichever mode matches.
     */
    private int lastModel = -1;
}
