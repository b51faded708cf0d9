/*
 * Shows a paged, filterable list of classified posts for one life category, chosen by the "tid"
 * extra; each supported tid gets its own filter panels, request body and list adapter. onCreate
 * reads the intent into filter fields, turns the per-tid raw filter file and vocabulary JSON into
 * menu items, fills the ExpandTabView panels and loads the first page. Every filter pick,
 * pull-to-refresh, load-more and bottom-bar action writes filter fields and then calls
 * okHttpLifeList. That method takes the page and cursor from setListCurState, builds the request
 * map for mTid and passes the result or error to handleMessage, which binds the adapter and stops
 * the loading indicators. A server-driven pop-up ad and a one-time spotlight on the house list run
 * alongside the list.
 */
package au.com.valtevio.today.activity.life;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchActivity;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsBean;
import au.com.valtevio.today.activity.SearchSchoolFrom.SearchSchoolFrom;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.resume.ResumeViewActivity;
import au.com.valtevio.today.adapters.life.LifeSchoolAdapter;
import au.com.valtevio.today.beans.BaseLifeList;
import au.com.valtevio.today.beans.LifeBottomMenuBean;
import au.com.valtevio.today.beans.cascadingmenu.MenuItem;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.life.LifeDrainageBean;
import au.com.valtevio.today.beans.life.LifeSchoolBean;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.event.VedioListLoadMore;
import au.com.valtevio.today.event.VedioLoadMoreSuccess;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.CascadingMenuViewOnSelectListener;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.LifeListRepository;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.sortlistview.CityActivity;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CityUtil;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.RawReader;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.utils.WrapContentLinearLayoutManager;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.life.LifeBookNewAdapter;
import au.com.valtevio.today.vadapters.life.LifeBusiAdapter;
import au.com.valtevio.today.vadapters.life.LifeCarsAdapter;
import au.com.valtevio.today.vadapters.life.LifeDaringAdapter;
import au.com.valtevio.today.vadapters.life.LifeHouseAdapter;
import au.com.valtevio.today.vadapters.life.LifeJobAdapter;
import au.com.valtevio.today.vadapters.life.LifeListAdapter;
import au.com.valtevio.today.vadapters.life.LifeMarketAdapter;
import au.com.valtevio.today.vadapters.life.LifePetAdapter;
import au.com.valtevio.today.vadapters.life.LifeVedioAdapter;
import au.com.valtevio.today.views.ExpandTabView;
import au.com.valtevio.today.views.HouseComponent;
import au.com.valtevio.today.views.LifeDrainageView;
import au.com.valtevio.today.views.MyPopupWindow;
import au.com.valtevio.today.views.SearchEditText;
import au.com.valtevio.today.views.SmartListViewHead;
import au.com.valtevio.today.views.ViewLeft;
import au.com.valtevio.today.views.ViewMiddle;
import au.com.valtevio.today.views.ViewMore;
import au.com.valtevio.today.views.ViewRight;
import au.com.valtevio.today.views.ViewRightTwo;
import au.com.valtevio.today.views.ViewRightTwo2;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapters are built with this activity as their callback, so a row tap reaches toDetail and the
 * house adapter can ask for showHouseGuide. The house adapter receives the activity twice in its
 * constructor.
 */
public class LifeListActivity extends SwipeActivity implements LifeBaseAdapter.LifeAtion, LifeHouseAdapter.HouseListGuide {
    public static final String TAG = "LifeListActivity";
    
    /* 筛选列表 房屋出租*/
    public int mTid = 163;
    public String mTypeTid = "all";
    /**
     * Category display name, used to build analytics event names and passed to the detail, video
     * and publish screens. init overwrites it from the "tname" extra.
     */
    public String mTname = "房屋出租";
    private ViewLeft viewLeft;
    /**
     * Although typed ViewRight and named like a left panel, this is the first tab for tid 164. Its
     * pick is stored in mHouseSourceArgs.
     */
    private ViewRight viewLeft2;
    private ViewLeft viewLeft3;
    private ViewMiddle viewMiddle;
    /**
     * Runs in parallel with mAreaOptionString. Index 0 is "all", paired with the label 不限, and the
     * current city's suburb keys follow in the order DataUtil.sortedIterator gives. Both arrays
     * stay null if initAreaOption throws.
     */
    private String[] mAreaItemsValue; //第一级
    private String[] mAreaOptionString;
    /**
     * Group headings for the house layout panel, in the same order as the groups in
     * mHuxingItemsValuesList.
     */
    private String[] mHuxingString;
    /**
     * Headings for the two sort groups in mSortItemsValuesList: the rent range first, then
     * distance.
     */
    private String[] mSortString;
    private View headerView;

    /**
     * Area panel shared by house rent, tid 164, business and pets, which all add it to mViewArray.
     * Its listener stores the pick in mHouseQuyuArgs, so those categories share one area value.
     */
    private ViewRightTwo mRightHouseArea;
    /**
     * Three-group panel for layout, method and source. The listener's groupPosition decides which
     * args field changes.
     */
    private ViewRightTwo2 mRightHouseHuxing;
    /**
     * Two-group panel: group 0 holds price ranges and group 1 the distance choice, matching
     * mSortString.
     */
    private ViewRightTwo2 mRightSort;

    private ViewRightTwo mRightRecruitArea;
    private ViewRight mRightProfession;  //行业
    private ViewRight mRightJobNature; //工作性质
    private ViewRight mRightExperience;//经验要求
    
    private ViewRight mRightCarBrand;
    private ViewRight mRightCarGearbox;
    private ViewRight mRightCarTradingMode;
    private ViewRight mRightCarSource;
    
    private ViewRight mRightGoodsType;
    private ViewRight mRightGoodsDeliver;
    private ViewRight mRightGoodsTradingMode;
    /**
     * Multi-group panel whose listener returns one value per group. The values are read by
     * position into the nodeep, warranty and trading-area args.
     */
    private ViewMore mRightGoodsMore;

    private ViewRight mRightBookTradingMode;
    
    private ViewRight mRightPetLx;
    private ViewRight mRightPetLb;
    /**
     * Its listener reads 2, 3 or 7 positional values, depending on mPetTrade.
     */
    private ViewMore mRightPetMore;

    /**
     * Not added to mViewArray for any tid, so onRefresh(mRightSchool, …) finds position -1 and
     * only shows the toast without retitling a tab.
     */
    private ViewRight mRightSchool;
    private ViewRight mRightSchool1;
    private ViewRight mRightSchool2;
    /**
     * Holds the four groups built by the five-argument setItemsAndValue. Its listener maps them in
     * order to mBookUniversityArgs3 through mBookUniversityArgs6.
     */
    private ViewMore mRightSchool3;
    
    private ViewRight mRightBusiHy;
    private ViewRight mRightBusiFb;
    private ViewMore mRightBusiMore;

    /**
     * Collects the child items of the house filter entry whose argIndex is 5. It is filled only by
     * initCascadingMenu for tid 163.
     */
    ArrayList<MenuItem> tempMenuItems1 = new ArrayList<>();
    /**
     * Free-text course keyword sent with book requests. It starts from the "course" extra, is
     * emptied when that is missing, and is replaced when the book search box fires.
     */
    String course = "";

    /**
     * Location copied once from BaseUtils.LOC in initHouseRentSortOption. While it is null, rent
     * requests send empty lat/lng and the pet "nearby" action keeps the previous coordinates.
     */
    private Location mLocation;
    /**
     * Title view of bottom-bar item 11, which shows the city; it is relabelled after CityActivity
     * returns. It is null for categories without that item.
     */
    private TextView tvDiqu;
    private FloatingActionButton bottomMenu;

    /**
     * The call order matters. init sets mTid before initCascadingMenu picks the filter file, and
     * the option builders need mSearchMenuItems filled. initComponent creates the panels and
     * refreshLayout that initVaule, initListener and okHttpLifeList use. justVideo is set before
     * the first request and before createBottomMenu, so both see video mode.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_list);
        // Created first because okHttpLifeList calls it at the end of onCreate.
        listRepository = new LifeListRepository();
        course = getIntent().getStringExtra("course");
        // A missing course extra becomes an empty string, so the book body always carries a string
        // for "course".
        if(BaseUtils.isEmptyStr(course)){
            course = "";
        }
        // Registered here and unregistered in onDestroy. The registration lets VedioListLoadMore
        // events start a load-more in video mode.
        EventBus.getDefault().register(this);
        init();
        initAreaOption();
        initCascadingMenu();
        initHouseRentHuxingOption();
        initHouseRentSortOption();
        BaseUtils.initMarketToobarBar(this, R.id.app_toolbar);
        // Shows the loading logo before the first request; handleMessage turns it off when the
        // response or the error arrives.
        LoadingLogoManager.getInstance().activate(this);
        initComponent();
        initVaule();
        initListener();
        // Copied once from the global city. The city picker (request 100) can change this field
        // later, but only the rent body reads it; the other categories keep sending
        // CityEnum.CURRENT_CITY_TID.
        currentCityId = CityEnum.CURRENT_CITY_TID;
        if (getIntent().hasExtra("JUSTVIDEO")) {
            justVideo = getIntent().getBooleanExtra("JUSTVIDEO", false);
        }
        // First load: lifeBeanList is still empty, so setListCurState asks for page 1 with the
        // cursor at "0"/"0".
        okHttpLifeList();
        // The analytics payload has the city name and category. A failure is only logged, so it
        // cannot stop onCreate.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            jsonObject.put("分类", mTname);
            UserUtils.recordEvent(this, "打开生活列表", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        googleAnalytics();
        createBottomMenu();
        // Runs last; the ad dialog appears asynchronously once the server answers.
        okHttpActiveGuide();

    }


    /**
     * Asks the start repository for a pop-up ad for this category, sending type "life" and tid =
     * mTid for the current city; the token is added only when one exists. The map step keeps the
     * raw "indexPop" object in activeGuide and parses it into mGuideAdBean, and the subscriber
     * then calls ACTIVE_GUIDE on the main thread.
     */
    private void okHttpActiveGuide() {
        Map<String, String> body = new HashMap<>();
        body.put("sbtype", "2");
        body.put("sbID", BaseUtils.getImei(this));
        body.put("version", "1110");
        body.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        if (!TextUtils.isEmpty(LoginUser.TOKEN)) {
            body.put("token", LoginUser.TOKEN);
        }
        body.put("type", "life");
        body.put("tid", "" + mTid);
        new StartRepository().getPop(body)
                .map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject jsonObject) throws Exception {
                        JSONObject listData = jsonObject.getJSONObject("data");
                        // A response without an indexPop key leaves activeGuide as it was.
                        if (listData.has("indexPop")) {
                            activeGuide = listData.getJSONObject("indexPop");
                            // An empty JSON object prints as "{}", which is treated as no campaign
                            // and clears activeGuide.
                            if (!activeGuide.toString().equals("{}")) {
                                Type type = new TypeToken<GuideAdBean>() {
                                }.getType();

                                // Parses the same indexPop object into the bean that
                                // openLotteryDialog reads.
                                mGuideAdBean = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONObject("indexPop").toString(), type);
                                LogUtils.logi(TAG, "活动引导信息 resultjson", activeGuide.toString());
                            } else {
                                activeGuide = null;
                            }
                        }
                        // When activeGuide is null, RxJava 2 rejects the null returned from map
                        // and signals an error instead, so active is not reached and no dialog is
                        // attempted.
                        return activeGuide;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        // Reads the activeGuide field rather than the emitted value.
                        ACTIVE_GUIDE();
                    }
                });

    }

    /**
     * 活动引导信息
     */
    private JSONObject activeGuide;

    /**
     * Opens the dialog only for a non-null guide object with at least one key; length() counts the
     * object's keys.
     */
    private void ACTIVE_GUIDE() {
        if (activeGuide != null && activeGuide.length() > 0) {
            openLotteryDialog();
        }
    }

    /**
     * Parsed form of activeGuide; openLotteryDialog returns at once while it is null.
     */
    private GuideAdBean mGuideAdBean;

    /**
     * 广告
     */
    private Dialog mGuideDialog;

    /**
     * Builds the full-screen ad dialog but does not show it directly. show is called only from the
     * image-load callbacks, so with an empty photo URL, or an image that never loads, the dialog
     * stays hidden. mGuideDialog keeps a reference so onDestroy can dismiss it.
     */
    private void openLotteryDialog() {
        if (mGuideAdBean == null) {
            return;
        }
        Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        mGuideDialog = dialog;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.home_guide_dialog, null);
        dialog.setContentView(dialogView);
        ImageView iv_content = (ImageView) dialogView.findViewById(R.id.iv_content);
        TextView tvInvite = (TextView) dialogView.findViewById(R.id.tv_invite);
        RelativeLayout closeBtn = (RelativeLayout) dialogView.findViewById(R.id.rl_close);

        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {
            // GIF URLs are first downloaded to a cache file and then loaded from disk; any other
            // image is loaded as a bitmap.
            if (mGuideAdBean.getPhotoUrl().endsWith(".gif")) {
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content, dialog);
            } else {
                //非GIF图片
                if (!isDestroyed()) {
                    GlideApp.with(this).asBitmap().load(mGuideAdBean.getPhotoUrl())
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    iv_content.setImageBitmap(resource);
                                    // The dialog is shown only while the activity is not
                                    // finishing, since its window depends on the activity's
                                    // window.
                                    if (!LifeListActivity.this.isFinishing()) {
                                        dialog.show();
                                    }
                                }
                            });
                }
            }
        }
        // The call-to-action text appears only when the bean supplies one; otherwise the button is
        // removed from the layout.
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getButn())) {
            tvInvite.setVisibility(View.VISIBLE);
            tvInvite.setText(mGuideAdBean.getButn());
        } else {
            tvInvite.setVisibility(View.GONE);
        }
        try {
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBgcolor())) {
                // Colors arrive as "0x…" strings, and swapping "0x" for "#" gives the form
                // Color.parseColor accepts: 0xFF5500 becomes #FF5500. A malformed value throws, is
                // logged, and leaves the default button look.
                String colorString = mGuideAdBean.getBgcolor().replace("0x", "#");
                // The button background is rebuilt as a rounded rectangle of 4dp radius, filled
                // with the server color.
                int radius = BaseUtils.dip2px(this, 4);
                int color = Color.parseColor(colorString);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(color);
                gradientDrawable.setCornerRadius(radius);
                tvInvite.setBackground(gradientDrawable);
            }
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBtcolor())) {
                tvInvite.setTextColor(Color.parseColor(mGuideAdBean.getBtcolor().replace("0x", "#")));
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "颜色转换异常");
        }
        // Tapping the image or the button dismisses the dialog, logs an ad event with the campaign
        // id under channel 弹窗广告, and hands the bean to NewsUtils.openAds with source "lifelist".
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("id", mGuideAdBean.get_id());
                bundle.putString("channel", "弹窗广告");
                AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("广告", bundle);
                NewsUtils.openAds(LifeListActivity.this, mGuideAdBean, "lifelist");

            }
        };
        View[] views = new View[]{iv_content, tvInvite};
        for (View v : views) {
            v.setOnClickListener(onClickListener);
        }

        // The close button only dismisses; it logs nothing and opens nothing.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Stretches the dialog window to match the screen in both directions before the status bar
        // color is applied.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        StatusBarUtils.setDialogWindowStatusBarColor(this, dialog, MainActivity.APP_THEME_DARK_COLOR);
        // Not cancelable, so back and outside taps do not close it; only the close button or an ad
        // tap do.
        dialog.setCancelable(false);
    }

    /**
     * 加载GIF动态图片
     *
     * @param photoUrl
     * @param iv_content
     * @param dialog
     */
    private void loadGifAd(String photoUrl, ImageView iv_content, Dialog dialog) {
        // Downloads to one fixed file name in the cache directory, so each GIF overwrites the
        // previous one. On success Glide loads the local file and the dialog is shown if the
        // activity is not finishing. onError does nothing, so a failed download leaves the dialog
        // hidden.
        String ccplace = getCacheDir().getAbsolutePath() + "/ads.gif";
        Log.i(")()()()()4444", ccplace);
        NetWork video = new NetWork(NetWork.TYPE.GET, photoUrl);
        video.setDataListener(new NetWork.DataListener() {
            @Override
            public void onProgress(double cacheSize) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(String result) {
                //gif图片
                GlideApp.with(LifeListActivity.this)
                        .load(ccplace)
                        .into(iv_content);
                if (!LifeListActivity.this.isFinishing()) {
                    dialog.show();
                }
            }
        });
        // Starts the download into ccplace; the listener above runs when it completes.
        video.getVideo(ccplace);

    }

    /**
     * Hides the bar when the category has no menu or in video-only mode, but still inflates any
     * items into it. Each item gets an equal share of width (width 0, weight 1), and a tap logs
     * the item and dispatches its id to bottomMenuSelect. The floating button is attached to
     * pullListView at the end, so initPTRListView must already have run.
     */
    private void createBottomMenu() {
        List<LifeBottomMenuBean> menuBeans = getBottomMenu();
        if (menuBeans == null || menuBeans.size() == 0 || justVideo) {
            findViewById(R.id.layout_bottom_menu).setVisibility(View.GONE);
        }
        bottomMenu = findViewById(R.id.layout_float_action);
        LinearLayout fabLayout = (LinearLayout) findViewById(R.id.layout_bottom_menu); // the bar sits beside the button (an ImageButton has no children)
        for (LifeBottomMenuBean menuBean : menuBeans) {
            View view = View.inflate(this, R.layout.item_life_menu, null);
            TextView tv_menu_title = view.findViewById(R.id.tv_menu_title);
            ImageView iv_menu = view.findViewById(R.id.iv_menu);
            tv_menu_title.setText(menuBean.getTitle());
            iv_menu.setImageResource(menuBean.getRes());
            // Item 11 carries the city name, so its title view is kept in order to relabel it
            // after the city picker returns.
            if (menuBean.getId() == 11) {
                tvDiqu = tv_menu_title;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            fabLayout.addView(view, layoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs before acting, so the event is recorded even when the action then asks
                    // for a login.
                    bottomLog(menuBean.getTitle());
                    bottomMenuSelect(menuBean.getId());
                }
            });
        }
        // Attaching to the RecyclerView lets the floating button react to list scrolling; it needs
        // the list created in initComponent.
        bottomMenu.attachToRecyclerView(pullListView);
        bottomMenu.setAlpha(0.94f);
    }

    /**
     * The event name joins the category and the item title: for house rent and 视频 it is
     * 底部浮动bar_房屋出租_视频, with the current city in the bundle.
     */
    private void bottomLog(String getTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        AnalyticsManage.getInstance(this).logEvent("底部浮动bar_" + mTname + "_" + getTitle, bundle);
    }

    /**
     * Item ids are unique across categories, so bottomMenuSelect can switch on the id alone: 163 →
     * 11, 12, 13; 167 → 1, 2, 3; 171 → 4, 5, 6; 172 → 7 to 10; 283 → 14, 15, 16. Any other tid
     * gets an empty list.
     */
    private List<LifeBottomMenuBean> getBottomMenu() {
        List<LifeBottomMenuBean> menuBeans = new ArrayList<>();
        if (mTid == 163) {
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_place, 11
                    , "" + TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID)));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_play, 12, "视频"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_foot, 13, "足迹"));
        } else if (mTid == 167) {
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_jl, 1, "我的简历"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.icons8_stack, 2, "申请记录"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.icons8_star, 3, "收藏记录"));
        } else if (mTid == 171) {
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_singerme, 4, "个人"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_shop, 5, "商家"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_foot, 6, "足迹"));
        } else if (mTid == 172) {
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_play, 7, "视频"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_singerme, 8, "个人"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_shop, 9, "商家"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_foot, 10, "足迹"));
        } else if (mTid == 283) {
            menuBeans.add(new LifeBottomMenuBean(R.drawable.allcity, 14, "全城"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.around, 15, "附近"));
            menuBeans.add(new LifeBottomMenuBean(R.drawable.bt_foot, 16, "足迹"));
        }
        return menuBeans;
    }

    /**
     * Turns a bottom-bar id into an action. Filter items change fields and call autoRefresh, whose
     * refresh callback reloads page 1 through okHttpLifeList. Other items start another screen or
     * ask the user to log in first.
     */
    private void bottomMenuSelect(int id) {
        Intent intent = null;
        switch (id) {
            // City picker; onActivityResult handles its result under request code 100.
            case 11:
                intent = new Intent(this, CityActivity.class);
                intent.putExtra("currentCityId", currentCityId);
                startActivityForResult(intent, 100);
                break;
            // Merchant filter. It sets jy_xingzhi, resets the cursor and page, and reloads through
            // autoRefresh; only the market and car bodies send jy_xingzhi.
            case 5:
            case 9:
                jy_xingzhi = "1499671022";
                lasttime="0";
                lastid="0";
                currentPage = 1;
                fromStart = true;
                refreshLayout.autoRefresh();
                break;
            // Opens the browsing history for this category, keyed by mTid.
            case 6:
            case 10:
            case 13:
            case 16:
                intent = new Intent(this, LifeHistoryActivity.class);
                intent.putExtra("TABID", mTid);
                BaseUtils.startActivity(this, intent);
                break;
            // The resume preview needs a logged-in user. Its response comes back to handleMessage
            // as OPEN_RESUME, which opens the resume screen.
            case 1:
                if (BaseUtils.isUserLogin(this)) {
                    okHttpResumePreview(APIUtils.HTTP_SERVER + APIUtils.HTTP_RESUME_PREVIEW, OPEN_RESUME);
                } else {
                    new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
                }
                break;
            // Opens the collection screen with the open_apply_job_record flag, for logged-in users
            // only.
            case 3:
                if (BaseUtils.isUserLogin(this)) {
                    intent = new Intent(this, RecruitMyCollectionActivity.class);
                    intent.putExtra("open_apply_job_record", true);
                    BaseUtils.startActivity(this, intent);
                } else {
                    new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
                }
                break;
            // Personal-seller filter; it works like the merchant case but with a different
            // jy_xingzhi value.
            case 4:
            case 8:
                jy_xingzhi = "1499671012";
                lasttime="0";
                lastid="0";
                currentPage = 1;
                fromStart = true;
                refreshLayout.autoRefresh();
                break;
            // Video mode relaunches this activity with the same extras plus JUSTVIDEO=true. The
            // new instance asks for videos only, uses the video adapter and hides the bottom bar.
            case 7:
            case 12:
                intent = getIntent();
                intent.setClass(this, LifeListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("JUSTVIDEO", true);
                BaseUtils.startActivity(this, intent);
                break;
            // Whole-city pet list: the sort goes back to "all" and the coordinates to "0".
            case 14:
                mPetsort = "all";
                mPetlat = "0";
                mPetlng = "0";
                refreshLayout.autoRefresh();
                break;
            // Nearby pets: sort "1" makes getPetRequestBody add lat and lng. Without a location
            // the previous coordinates are sent, which start as "0".
            case 15:
                mPetsort = "1";
                if (mLocation != null) {
                    mPetlat = mLocation.getLatitude() + "";
                    mPetlng = mLocation.getLongitude() + "";
                }
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Filter panels in tab order: index i is ExpandTabView tab i. getPositon and onRefresh rely on
     * this to retitle the tab that owns a panel.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /**
     * The three groups for mRightHouseHuxing, in the order of mHuxingString.
     */
    private List<List<VidJsonBean>> mHuxingItemsValuesList = new ArrayList<>();
    /**
     * Groups for mRightSort: the price vocabulary when it could be read, then the fixed 不限/离我最近
     * pair keyed "0"/"1".
     */
    private List<List<VidJsonBean>> mSortItemsValuesList = new ArrayList<>();

    /**
     * Tab titles last handed to ExpandTabView by initVaule.
     */
    private ArrayList<String> mItemTitleArray = new ArrayList<String>();
    private ExpandTabView mExpandTabView;

    private int currentOffset = 0;

    private EditText et_selelct;
    /**
     * Top-level filter entries from the raw filter file for this tid, in file order. The
     * init*Options methods read them by index and return early when there are too few: house,
     * recruit and business need 4, cars 5, market and pets 3, and books exactly 7.
     */
    private ArrayList<MenuItem> mSearchMenuItems = new ArrayList<>();
    /**
     * City id sent by rent requests and handed to the city picker. It starts as the global city
     * and changes only through request 100.
     */
    private int currentCityId;
    private ImageView backBtn, reLoadImageView;
    private ImageView mFilterBtn;
    /**
     * Drives pull-to-refresh and load-more. Its isRefreshing state tells setListCurState whether
     * to restart at page 1.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView pullListView;

    /**
     * Created lazily on the first successful load, with a class chosen by tid and justVideo. Later
     * loads only call refreshData, so a change to video mode needs a new activity instance.
     */
    private LifeBaseAdapter mAdapter;
    private TextView mPublishBtn;
    /**
     * Empty-state view, shown by handleMessage only when the first page comes back with no rows.
     */
    private RelativeLayout m_rl_nodata;

    /**
     * 404 unless the intent supplies resume_status. It is passed to the job adapter when that
     * adapter is created.
     */
    private int resumeStatus = 404;//200有简历
    /**
     * Video-only mode. It adds isvideo=1 to rent and car requests, picks LifeVedioAdapter, hides
     * the bottom bar, opens VideoListActivity on tap and lets EventBus events start a load-more.
     */
    private boolean justVideo = false;
    /**
     * Set from the "fromDetail" extra. It hides the filter tabs and header views and, for books,
     * also the search, publish and school controls.
     */
    private boolean fromDetail = false;
    /**
     * Category key passed to detail and video screens. handleMessage sets it per tid on each
     * successful load, and it is "rent" until then.
     */
    private String lifetype = "rent";

    private boolean isFromHouseRentActivity = false;
    private boolean isFromRecruitInfoActivity = false;
    private boolean isFromTradingMarketActivity = false;
    private boolean isFromCarSalesActivity = false;
    private boolean isFromSchoolBookActivity = false;
    
    /**
     * Area key sent as cityid. Business and pet requests also send it, because they share the
     * mRightHouseArea panel.
     */
    private String mHouseQuyuArgs = "all";
    private String mHouseHuxingArgs = "all";
    private String mHouseMethodArgs = "all";
    private String mHouseSourceArgs = "all";
    private String mHouseSortPriceArgs = "all";//排序
    /**
     * Sent as "sort"; the distance group gives "0" for no preference or "1" for nearest first.
     */
    private String mHouseSortDistanceArgs = "0";//按距离浮动 【所有】【离我最近】
    private String mHouseSearchSelectNewArgs = "&args[1]=all&args[2]=all&args[3]=all&args[4]=all";
    
    private String mRecruitQuyuArgs = "all";
    private String mRecruitHangyeArgs = "all";
    private String mRecruitXingzhiArgs = "all";
    private String mRecruitJingyanArgs = "all";
    private String mRecruitSearchSelectNewArgs = "&args[1]=all&args[2]=all&args[3]=all&args[4]=all";
    
    private String mGoodsFenLeiArgs = "all";
    private String mGoodsDeliverArgs = "all";
    private String mGoodsBuySellArgs = "all";
    /**
     * The three "more" market filters stay empty strings until the More panel returns values, and
     * are sent empty until then.
     */
    private String mGoodsNodeepArgs = "";
    private String mGoodswarranty_periodArgs = "";
    private String mGoodstrading_areaArgs = "";
    private String mMarketGoodsSearchSelectNewArgs = "&args[1]=all&args[2]=all&args[3]=all";
    
    private String mCarBrandArgs = "all";
    private String mCarBuySellArgs = "all";
    private String mCarGearboxArgs = "all";
    private String mCarSourceArgs = "all";
    private String mCarSearchSelectNewArgs = "&args[1]=all&args[2]=all&args[3]=all&args[4]=all";
    
    private String mBookUniversityArgs = "all";
    private String mBookUniversityArgs1 = "all";
    private String mBookUniversityArgs2 = "all";
    private String mBookUniversityArgs3 = "all";
    private String mBookUniversityArgs4 = "all";
    private String mBookUniversityArgs5 = "all";
    private String mBookUniversityArgs6 = "all";
    private String mBusihangye = "all";
    private String mBusipostor = "all";
    private String mBusiserviceType = "all";
    private String mBusiScreenTime = "all";

    private String mPetTrade = "all";// 【全部交易类型】【转让】【求购】
    private String mPetBreed_name = "";
    private String mPetBreed = "all";// 【类别】
    private String mPetpost_type = "all";// 【类型】
    private String mPetjy_xingzhi = "all";// 【更多】
    private String mPethas_video = "all";// 【视频】
    private String mPetstudbook = "all";// 【血统证书】
    private String mPetexpelling_worm = "all";
    private String mPetvaccine = "all";// 【疫苗本】
    private String mPetsterilization = "all";// 【是否绝育】
    private String mPetrender_service = "all";
    private String mPetbuysell = "all";
    private String mPetpet_supplies = "all";
    /**
     * Pet sort value: "all" for the whole city or "1" for nearby, set by bottom items 14 and 15.
     */
    private String mPetsort = "all";
    /**
     * Coordinates kept as strings; they are added to the pet body only when mPetsort is "1".
     */
    private String mPetlat = "0";
    private String mPetlng = "0";

    private String mSchoolBookSearchSelectNewArgs = "&args[0]=all&args[1]=all&args[2]=all&args[3]=all&args[4]=all&args[5]=all";
    
    /**
     * These query prefixes are built once, when the activity object is created, so they hold the
     * city id current at that moment.
     */
    private String house_rent_head_args = "http://www.app.example" + "/app_v2/views/app_house_rent?" + "oauth_consumer_key=" + "YOUR_CONSUMER_KEY" + "&args[0]=" + CityEnum.CURRENT_CITY_TID ;
    private String jobinfo_head_args = "http://www.app.example" + "/app_v2/views/jobinfo_list?" + "oauth_consumer_key=" + "YOUR_CONSUMER_KEY" + "&args[0]=" + CityEnum.CURRENT_CITY_TID;
    private String trading_market_head_args = "http://www.app.example" + "/app_v2/views/app_secondhand_v2?" + "oauth_consumer_key=" + "YOUR_CONSUMER_KEY" + "&args[0]=" + CityEnum.CURRENT_CITY_TID;
    private String car_sales_head_args = "http://www.app.example" + "/app_v2/views/app_car_sales?" + "oauth_consumer_key=" + "YOUR_CONSUMER_KEY" + "&args[0]=" + CityEnum.CURRENT_CITY_TID;
    private String school_book_head_args = "http://www.app.example" + "/app_v2/views/app_text_book?" + "oauth_consumer_key=" + "YOUR_CONSUMER_KEY";
    /**
     * School chosen in SearchSchoolFrom. It is cleared before that screen opens and read back in
     * onActivityResult under request 2457.
     */
    ContactsBean contactsBean;
    private LinearLayout m_ll_search_school;// 学校搜索布局
    private JSONObject lifeListJson;
    private LifeListRepository listRepository;
    private TextView m_tv_all;

    /**
     * Relabels each tab from the current filter args, so values preset by the intent show as
     * titles; "all" keeps the default title. The tab indexes passed here must match the order in
     * which initVaule adds panels to mViewArray.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTid == 163) {
            updateSearchTabTitle(mRightHouseArea, mHouseQuyuArgs, 0);
            updateSearchTabTitle(mRightHouseHuxing, mHouseHuxingArgs, 1);
            updateSearchTabTitle(mRightSort, mHouseSortPriceArgs, 2);
        } else if (mTid == 167) {
            updateSearchTabTitle(mRightRecruitArea, mRecruitQuyuArgs, 0);
            updateSearchTabTitle(mRightProfession, mRecruitHangyeArgs, 1);
            updateSearchTabTitle(mRightJobNature, mRecruitXingzhiArgs, 2);
            updateSearchTabTitle(mRightExperience, mRecruitJingyanArgs, 3);
        } else if (mTid == 171) { //二手市场
            updateSearchTabTitle(mRightGoodsType, mGoodsFenLeiArgs, 0);
            updateSearchTabTitle(mRightGoodsDeliver, mGoodsDeliverArgs, 1);
            updateSearchTabTitle(mRightGoodsTradingMode, mGoodsBuySellArgs, 2);
        } else if (mTid == 172) { //二手车市场
            updateSearchTabTitle(mRightCarBrand, mCarBrandArgs, 0);
            updateSearchTabTitle(mRightCarTradingMode, mCarBuySellArgs, 1);
            updateSearchTabTitle(mRightCarGearbox, mCarGearboxArgs, 2);
            updateSearchTabTitle(mRightCarSource, mCarSourceArgs, 3);
        } else if (mTid == 173) { //教科书
            updateSearchTabTitle(mRightSchool, mBookUniversityArgs, 0);
        }
    }

    /**
     * Book-only setup. It builds the school list and popup, hides search, publish and filter views
     * when opened from a detail page, and sets the school label by matching the school_book_args
     * tag against the list. Tapping the label opens SearchSchoolFrom under request 2457.
     */
    private void initLifeBook() {
        Intent intent = getIntent();
        fromDetail = intent.getBooleanExtra("fromDetail", false);
        final ArrayList<LifeSchoolBean> lifeSchoolBeanList = new ArrayList<>();
        initSchoolInfo(lifeSchoolBeanList);
        m_tv_school_name = (TextView) findViewById(R.id.tv_school_name);
        if(fromDetail){
            m_tv_school_name.setVisibility(View.GONE);
            findViewById(R.id.expandtab_divider_line).setVisibility(View.GONE);
            findViewById(R.id.search_ll).setVisibility(View.GONE);
            findViewById(R.id.publish_btn1).setVisibility(View.GONE);
            findViewById(R.id.rl_expandtab_view).setVisibility(View.GONE);
        }
        // getExtras() must not be null here, as in init; the default "all" covers a missing key.
        String schoolargs = getIntent().getExtras().getString("school_book_args", "all");
        Log.i("SDERFGRTRTERRTTT", schoolargs + "OOOOOO" + lifeSchoolBeanList.size());
        // Linear search by tag; the first match sets the label, and a tag with no match leaves the
        // label unchanged.
        if (!schoolargs.equals("all")) {
            for (int i = 0; i < lifeSchoolBeanList.size(); i++) {
                if (schoolargs.equals(lifeSchoolBeanList.get(i).getTag())) {
                    m_tv_school_name.setText(lifeSchoolBeanList.get(i).getName());
                    break;
                }
            }
        } else {
            m_tv_school_name.setText("所有学校");
        }


        m_tv_school_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous pick is cleared so a cancelled search does not reuse it.
                contactsBean = null;
                Intent intent = new Intent(LifeListActivity.this, SearchSchoolFrom.class);
                intent.putExtra("isHidden", true);
                intent.putExtra("all", true);
                startActivityForResult(intent, 2457);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
    }

    /**
     * Fills the given list from vocabulary "49" in lifeVidJson, with each key as tag and each
     * value as name, in JSON key order. It then wires the popup's list, its "all" button and its
     * search box to that list. Any exception, including a missing vocabulary, is swallowed, which
     * can leave the list and popup only partly set up.
     */
    private void initSchoolInfo(final ArrayList<LifeSchoolBean> lifeSchoolBeanList) {
        try {
            JSONObject objectTemp = MainActivity.lifeVidJson.getJSONObject("49");
            Iterator iterator = objectTemp.keys();
            while (iterator.hasNext()) {
                final String key = (String) iterator.next();
                String name = objectTemp.getString(key);
                LifeSchoolBean lifeSchoolBean = new LifeSchoolBean();
                lifeSchoolBean.setName(name);
                lifeSchoolBean.setTag(key);
                lifeSchoolBeanList.add(lifeSchoolBean);
            }

            // 一个自定义的布局，作为显示的内容
            View contentView = null;
            // The popup is created once; its height is the screen height in pixels.
            if (null == mPopSchool) {
                contentView = getLayoutInflater().inflate(
                        R.layout.search_school_pop, null);
                mPopSchool = new MyPopupWindow(contentView,
                        LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                        .getDisplayMetrics().heightPixels);
            }

            mPopSchool.setAnimationStyle(R.style.PopupWindowAnimation);
            mPopSchool.setFocusable(true);
            mPopSchool.setOutsideTouchable(true);
            // A transparent background drawable is set together with outside-touchable, so a touch
            // outside can dismiss the popup.
            mPopSchool.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            mPopSchool.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    m_tv_school_name.setSelected(false);
                    mPopSchool.dismiss();
                }
            });

            m_et_search_school = (SearchEditText) contentView.findViewById(R.id.et_search_school);
            m_lv_school = (ListView) contentView.findViewById(R.id.lv_school);
            m_tv_all = (TextView) contentView.findViewById(R.id.tv_all);
            m_tv_all.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
            mSchoolAdapter = new LifeSchoolAdapter(this, lifeSchoolBeanList);
            m_lv_school.setAdapter(mSchoolAdapter);
            // Picking a school clears lifeBeanList and the adapter before reloading, so
            // setListCurState sees an empty list and requests page 1 with a reset cursor.
            m_lv_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    m_tv_school_name.setText(lifeSchoolBeanList.get(position).getName());
                    mPopSchool.dismiss();
                    lifeBeanList.clear();
                    if (mAdapter != null) {
                        mAdapter.refreshData(null);
                    }
                    LoadingLogoManager.getInstance().activate(LifeListActivity.this);
                    // The school tag becomes the university filter; getBookRequestBody sends "0"
                    // when it is "all".
                    mBookUniversityArgs = lifeSchoolBeanList.get(position).getTag();
                    onRefresh(mRightSchool, lifeSchoolBeanList.get(position).getName());
                    okHttpLifeList();
                }
            });

            // The "all" button resets the university filter to "all" and reloads page 1 in the
            // same way as a school pick.
            m_tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_tv_school_name.setText("所有学校");
                    mPopSchool.dismiss();
                    lifeBeanList.clear();
                    if (mAdapter != null) {
                        mAdapter.refreshData(null);
                    }
                    LoadingLogoManager.getInstance().activate(LifeListActivity.this);
                    mBookUniversityArgs = "all";
                    onRefresh(mRightSchool, "所有学校");
                    okHttpLifeList();
                }
            });

            m_et_search_school.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text restores the full list. Otherwise names are matched by
                    // case-insensitive substring, so "uni" matches any name containing "Uni" or
                    // "uni".
                    if (s.toString().length() == 0) {
                        mSchoolAdapter.refreshData(lifeSchoolBeanList);
                    } else {
                        ArrayList<LifeSchoolBean> schools = new ArrayList<>();
                        for (int i = 0; i < lifeSchoolBeanList.size(); i++) {
                            if (lifeSchoolBeanList.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                schools.add(lifeSchoolBeanList.get(i));
                            }
                        }
                        mSchoolAdapter.refreshData(schools);
                    }

                }
            });

        } catch (Exception e) {

        }
    }

    private LifeSchoolAdapter mSchoolAdapter;

    /**
     * 学校名称pop
     */
    private MyPopupWindow mPopSchool;
    private ListView m_lv_school;
    private SearchEditText m_et_search_school;
    private TextView m_tv_school_name;

    /**
     * Message code for the resume preview result, dispatched in handleMessage apart from the
     * list-load codes.
     */
    private static final int OPEN_RESUME = 312;

    /**
     * Request 100 is the city picker: its "current" tid relabels the city item, becomes
     * currentCityId, and the list restarts at page 1 through autoRefresh. Request 2457 is the
     * school search: a null intent or a null "data" bean resets to all schools, otherwise the
     * bean's id becomes the university filter. Each school path clears the list first, so the
     * reload starts at page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int tid = bundle.getInt("current");
            if (tvDiqu != null) {
                tvDiqu.setText(TidUtils.getCityNameByTid(tid));
            }

            currentCityId = tid;
            lasttime = "0";
            lastid = "0";
            currentPage = 1;
            fromStart = true;
            refreshLayout.autoRefresh();
        }
        if (requestCode == 2457 && resultCode == RESULT_OK) {
            if(data == null){
                m_tv_school_name.setText("所有学校");
                lifeBeanList.clear();
                if (mAdapter != null) {
                    mAdapter.refreshData(null);
                }
                LoadingLogoManager.getInstance().activate(LifeListActivity.this);
                mBookUniversityArgs = "all";
                okHttpLifeList();
                return;
            }
                contactsBean = (ContactsBean) data.getExtras().getSerializable("data");
                if (data == null || contactsBean == null) {
                    m_tv_school_name.setText("所有学校");
                    lifeBeanList.clear();
                    if (mAdapter != null) {
                        mAdapter.refreshData(null);
                    }
                    LoadingLogoManager.getInstance().activate(LifeListActivity.this);
                    mBookUniversityArgs = "all";
                    okHttpLifeList();
                } else {
                    // A name that starts with "#" loses that first character for display, so
                    // "#ABC" shows as "ABC"; the id is used unchanged.
                    m_tv_school_name.setText(contactsBean.name.startsWith("#") ? contactsBean.name.substring(1) : contactsBean.name);
                    lifeBeanList.clear();
                    if (mAdapter != null) {
                        mAdapter.refreshData(null);
                    }
                    LoadingLogoManager.getInstance().activate(LifeListActivity.this);
                    mBookUniversityArgs = contactsBean.id;
                    okHttpLifeList();
                }
        }
    }

    /**
     * Delivered on the main thread. It acts only in video mode while load-more is enabled, and the
     * new rows are announced again through VedioLoadMoreSuccess in handleMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VedioListLoadMore event) {
        if (refreshLayout.isEnableLoadMore() && justVideo) {
            refreshLayout.autoLoadMore();
        }
    }

    /**
     * Logs one list-open event named from the category, for example 生活_房屋出租_列表, with the current
     * city in the bundle.
     */
    private void googleAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        AnalyticsManage.getInstance(this).logEvent("生活_" + mTname + "_列表", bundle);
    }

    /**
     * Reads tid and tname, then only the extras the chosen category uses, as filter defaults; most
     * fall back to "all" when missing. The pet extras have no defaults, so they are null when
     * absent. The intent must carry extras, since getExtras() is used without a check.
     */
    private void init() {
        Intent intent = getIntent();
        mTid = intent.getExtras().getInt("tid");
        mTname = intent.getExtras().getString("tname");
        if (mTid == 163) {
            mHouseQuyuArgs = intent.getExtras().getString("house_area_args", "all");
            mHouseHuxingArgs = intent.getExtras().getString("house_type_args", "all");
            mHouseMethodArgs = intent.getExtras().getString("house_method_args", "all");
            mHouseSourceArgs = intent.getExtras().getString("house_source_args", "all");
            
            isFromHouseRentActivity = intent.getExtras().getBoolean("from_house_rent");
        } else if (mTid == 167) {
            resumeStatus = intent.getExtras().getInt("resume_status", 404);
            mRecruitHangyeArgs = intent.getExtras().getString("recruit_hangye_args", "all");
            
            isFromRecruitInfoActivity = intent.getExtras().getBoolean("from_recruit_info");
        } else if (mTid == 171) {
            mGoodsFenLeiArgs = intent.getExtras().getString("trading_market_args", "all");
            mGoodsBuySellArgs = intent.getExtras().getString("trading_market_buy_args", "all");
            
            isFromTradingMarketActivity = intent.getExtras().getBoolean("from_trading_market");
        } else if (mTid == 172) {
            mCarBrandArgs = intent.getExtras().getString("car_brand_args", "all");
            
            isFromCarSalesActivity = intent.getExtras().getBoolean("from_car_sales");
        } else if (mTid == 173) {
            mBookUniversityArgs = intent.getExtras().getString("school_book_args", "all");
            
            isFromSchoolBookActivity = intent.getExtras().getBoolean("from_school_book");
        } else if(mTid == 283){
            mPetBreed = intent.getExtras().getString("breed_id");
            mPetBreed_name = intent.getExtras().getString("breed_name");
            mPetTrade = intent.getExtras().getString("pet_trade");
        } else if(mTid == 281){
            mBusiserviceType = intent.getExtras().getString("BusiserviceType", "all");
        }
        // getInt gives 0 for a missing "tid", so a missing or non-positive id falls back to house
        // rent with its name.
        if(mTid <= 0){
            mTid = 163;
            mTname = "房屋出租";
        }
        mFilterBtn = (ImageView) findViewById(R.id.queryBtn);
        if (mTid == 163
                || mTid == 167
                || mTid == 171
                || mTid == 172
                || mTid == 173) {
            mFilterBtn.setVisibility(View.GONE);
        } else {
            mFilterBtn.setVisibility(View.GONE);
        }
        if (mSearchMenuItems.size() <= 0) {
            mFilterBtn.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化市列表
     */
    private void initAreaOption() {
        // Builds the suburb arrays for the current city from lifeCityJson: 不限 paired with "all"
        // first, then each key and its name in the order the sorted iterator gives. Any failure is
        // logged and leaves both arrays null.
        try {
            JSONObject cityObject = MainActivity.lifeCityJson.getJSONObject("" + CityEnum.CURRENT_CITY_TID);
            Iterator iterator = DataUtil.sortedIterator(cityObject.keys()); // 升序
            List<String> areaNames = new ArrayList<>();
            List<String> areaVals = new ArrayList<>();
            areaNames.add("不限");
            areaVals.add("all");
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                areaNames.add(cityObject.getString(key));
                areaVals.add(key);
            }
            mAreaOptionString = areaNames.toArray(new String[areaNames.size()]);
            mAreaItemsValue = areaVals.toArray(new String[areaVals.size()]);
            LogUtils.logi(TAG, "initAreaOption area length", mAreaOptionString.length + "");
        } catch (Exception e) {
            LogUtils.logi(TAG, "initAreaOption e", e.getMessage());
        }
    }

    /**
     * 加载户型
     */
    private void initHouseRentHuxingOption() {
        // The groups are added in reverse entry order (entries 2, 1, 0) so they line up with the
        // titles 户型, 方式, 来源. Listener groups 0, 1 and 2 then write layout, method and source. With
        // fewer than 3 entries get() throws and only the groups built so far remain.
        try {
            mHuxingItemsValuesList.clear();
            mHuxingString = new String[]{"户型", "方式", "来源"}; // 调整顺序
            mHuxingItemsValuesList.add(initCacheHouseRentItemOption(mSearchMenuItems.get(2).getChildMenuItems()));
            mHuxingItemsValuesList.add(initCacheHouseRentItemOption(mSearchMenuItems.get(1).getChildMenuItems()));
            mHuxingItemsValuesList.add(initCacheHouseRentItemOption(mSearchMenuItems.get(0).getChildMenuItems()));
        } catch (Exception e) {
            LogUtils.logi(TAG, "jsonmsgError initHouseRentOption" + e.getMessage());
        }
    }

    /**
     * Copies menu items into key/value beans, tid to key and name to value, keeping their order. A
     * null list throws inside the try, and the method then returns null.
     */
    private List<VidJsonBean> initCacheHouseRentItemOption(ArrayList<MenuItem> menuItems) {
        try {
            List<VidJsonBean> vidJsonBeans = new ArrayList<>();
            for (int i = 0; i < menuItems.size(); i++) {
                VidJsonBean vidJsonBean = new VidJsonBean();
                vidJsonBean.setKey(menuItems.get(i).getTid());
                vidJsonBean.setValue(menuItems.get(i).getName());
                vidJsonBeans.add(vidJsonBean);
            }
            return vidJsonBeans;
        } catch (Exception e) {
            LogUtils.logi(TAG, "errorJson Msg" + e.getMessage());
        }
        return null;
    }


    /**
     * 按 vid 加载筛选项，首项为“不限”
     */
    private List<VidJsonBean> initHouseRentItemOption(String vid) {
        // Reads vocabulary vid from lifeVidJson and puts "all"/不限 first. Any source entry already
        // labelled 不限 is skipped, so only one such entry appears. Returns null when the vocabulary
        // is missing or unreadable.
        try {
            JSONObject objectTemp = MainActivity.lifeVidJson.getJSONObject(vid);
            Iterator iterator = DataUtil.sortedIterator(objectTemp.keys());
            List<VidJsonBean> vidBeanList = new ArrayList();
            VidJsonBean beanAll = new VidJsonBean();
            beanAll.setKey("all");
            beanAll.setValue("不限");
            vidBeanList.add(beanAll);
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = objectTemp.getString(key);
                if (!value.equals("不限")) {
                    VidJsonBean vidBean = new VidJsonBean();
                    vidBean.setKey(key);
                    vidBean.setValue(objectTemp.getString(key));
                    vidBeanList.add(vidBean);
                }
            }
            return vidBeanList;
        } catch (Exception e) {
            LogUtils.logi(TAG, "errorJson Msg" + e.getMessage());
        }
        return null;
    }

    private void initHouseRentSortOption() {
        try {
            LogUtils.logi(TAG, "MainActivity vidJson" + MainActivity.lifeVidJson);
            mSortItemsValuesList.clear();
            mSortString = new String[]{"按租金筛选", "按距离筛选"};
            // The vocabulary is parsed twice, once to test for null and once to keep. When it is
            // missing, only the fixed distance pair is added, and that pair becomes group 0.
            if (initHouseRentItemOption("1493168589") != null) {
                mSortItemsValuesList.add(initHouseRentItemOption("1493168589"));
            }
            List<VidJsonBean> vidBeanList2 = new ArrayList();
            VidJsonBean vidBean2 = new VidJsonBean();
            vidBean2.setKey("0");
            vidBean2.setValue("不限");
            vidBeanList2.add(vidBean2);
            VidJsonBean vidBean3 = new VidJsonBean();
            vidBean3.setKey("1");
            vidBean3.setValue("离我最近");
            vidBeanList2.add(vidBean3);
            mSortItemsValuesList.add(vidBeanList2);
        } catch (Exception e) {
            LogUtils.logi(TAG, "jsonmsgError initHouseRentOption" + e.getMessage());
        }
        // mLocation is assigned only here, from BaseUtils.LOC as it is at this point. When that is
        // null, BaseUtils.flag is set and BaseUtils.getCity is asked to look the location up.
        mLocation = BaseUtils.LOC;
        if (mLocation == null) {
            BaseUtils.flag = true;
            BaseUtils.getCity(this);
        }
    }


    /**
     * Clears the from-* flags each time the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isFromHouseRentActivity = false;
        isFromRecruitInfoActivity = false;
        isFromCarSalesActivity = false;
        isFromTradingMarketActivity = false;
        isFromSchoolBookActivity = false;
        Log.i("LifeListDebug", "LifeListActivity, onStop reset args to all...");
    }

    private void resetArgs() {
        isFromHouseRentActivity = false;
        isFromRecruitInfoActivity = false;
        isFromCarSalesActivity = false;
        isFromTradingMarketActivity = false;
        
        Log.i("LifeListDebug", "LifeListActivity, resetArgs ...");
    }

    /**
     * Business filters: area from the suburb arrays, industry from entry 1, publisher from entry 2
     * and a More panel from entry 3. It needs at least 4 entries and returns without touching any
     * panel otherwise.
     */
    private void initBusiItemsoPTIONS() {
        if (mSearchMenuItems == null || mSearchMenuItems.size() < 4) {
            return;
        }
        // Reuses the shared area panel; its picks go to mHouseQuyuArgs, which the business body
        // sends as cityid.
        mRightHouseArea.setItems(mAreaOptionString, mAreaItemsValue);

        ArrayList<MenuItem> itemsHy = mSearchMenuItems.get(1).getChildMenuItems();
        if (itemsHy != null)
            setItemsAndValue(itemsHy.size(), itemsHy, mRightBusiHy);

        ArrayList<MenuItem> itemsFb = mSearchMenuItems.get(2).getChildMenuItems();
        if (itemsFb != null)
            setItemsAndValue(itemsFb.size(), itemsFb, mRightBusiFb);

        List<String[]> temStrings1 = new ArrayList<>();
        List<String[]> temStrings2 = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        // Each child of entry 3 is one group: its name becomes the heading and its own children
        // give parallel name and tid arrays. A group with 3 options yields two arrays of 3
        // elements each.
        for (MenuItem menuItem : mSearchMenuItems.get(3).getChildMenuItems()) {
            stringList.add(menuItem.getName());
            int size = menuItem.getChildMenuItems().size();
            String[] t1 = new String[size];
            String[] t2 = new String[size];
            for (int j = 0; j < size; j++) {
                MenuItem son = menuItem.getChildMenuItems().get(j);
                t1[j] = son.getName();
                t2[j] = son.getTid();
            }
            temStrings1.add(t1);
            temStrings2.add(t2);
        }
        mRightBusiMore.setItems(temStrings1, temStrings2, stringList);
    }

    /**
     * Filters for tid 164: the shared area panel, plus viewLeft2 filled from entry 0. There is no
     * size guard, so entry 0 must exist.
     */
    private void initForrentItemsOptions() {
        mRightHouseArea.setItems(mAreaOptionString, mAreaItemsValue);
        ArrayList<MenuItem> items = mSearchMenuItems.get(0).getChildMenuItems();
        setItemsAndValue(items.size(), items, viewLeft2);
    }

    /**
     * Fills the three house panels from arrays built earlier in onCreate: suburbs, layout groups
     * and sort groups. It returns without filling any of them when the filter file gave fewer than
     * 4 entries.
     */
    private void initHouseItemsOptions() {
        Log.i("LifeListDebug", "LifeListActivity, 555 initHouseItemsOptions size = " + mSearchMenuItems.size());
        if (mSearchMenuItems==null || mSearchMenuItems.size() < 4) {
            return;
        }

        ArrayList<MenuItem> mSecondLevelItems = mSearchMenuItems.get(0).getChildMenuItems();
        
        ArrayList<MenuItem> itemsTemp = mSearchMenuItems.get(1).getChildMenuItems();

        mRightHouseArea.setItems(mAreaOptionString, mAreaItemsValue);
        mRightHouseHuxing.setItems(mHuxingString, mHuxingItemsValuesList);
        mRightSort.setItems(mSortString, mSortItemsValuesList);
    }

    /**
     * Recruit filters: area from the suburb arrays, then entries 1, 2 and 3 for industry, job
     * nature and experience.
     */
    private void initRecruitItemsOptions() {
        Log.i("LifeListDebug", "LifeListActivity, 555 initRecruitItemsOptions size = " + mSearchMenuItems.size());
        if (mSearchMenuItems==null || mSearchMenuItems.size() < 4) {
            return;
        }
        
        mRightRecruitArea.setItems(mAreaOptionString, mAreaItemsValue);

        ArrayList<MenuItem> items = mSearchMenuItems.get(1).getChildMenuItems();
        setItemsAndValue(items.size(), items, mRightProfession);
        
        ArrayList<MenuItem> items2 = mSearchMenuItems.get(2).getChildMenuItems();
        setItemsAndValue(items2.size(), items2, mRightJobNature);
        
        ArrayList<MenuItem> items3 = mSearchMenuItems.get(3).getChildMenuItems();
        setItemsAndValue(items3.size(), items3, mRightExperience);
    }

    /**
     * File order differs from tab order here: entry 0 fills trading mode, 1 gearbox, 2 brand and 4
     * source.
     */
    private void initCarItemsOptions() {
        Log.i("LifeListDebug", "LifeListActivity, 555 initCarItemsOptions size = " + mSearchMenuItems.size());
        if (mSearchMenuItems==null || mSearchMenuItems.size() < 5) {
            return;
        }
        
        //gearbox
        ArrayList<MenuItem> items4 = mSearchMenuItems.get(1).getChildMenuItems();
        setItemsAndValue(items4.size(), items4, mRightCarGearbox);
        
        //brands
        ArrayList<MenuItem> items1 = mSearchMenuItems.get(2).getChildMenuItems();
        setItemsAndValue(items1.size(), items1, mRightCarBrand);
        
        //buysell
        ArrayList<MenuItem> items = mSearchMenuItems.get(0).getChildMenuItems();
        setItemsAndValue(items.size(), items, mRightCarTradingMode);
        
        //source
        ArrayList<MenuItem> items2 = mSearchMenuItems.get(4).getChildMenuItems();
        setItemsAndValue(items2.size(), items2, mRightCarSource);
    }


    /**
     * Market filters: entries 0, 1 and 2 fill category, delivery and trade type, each only when
     * its child list is not null. Entry 3's children become the More groups.
     */
    private void initMarketItemsOptions() {
        Log.i("LifeListDebug", "LifeListActivity, 555 initMarketItemsOptions size = " + mSearchMenuItems.size());
        if (mSearchMenuItems==null || mSearchMenuItems.size() < 3) {
            return;
        }

        ArrayList<MenuItem> items = mSearchMenuItems.get(0).getChildMenuItems();
        if (items != null)
            setItemsAndValue(items.size(), items, mRightGoodsType);
        
        ArrayList<MenuItem> items2 = mSearchMenuItems.get(1).getChildMenuItems();
        if (items2 != null)
            setItemsAndValue(items2.size(), items2, mRightGoodsDeliver);
        
        ArrayList<MenuItem> items3 = mSearchMenuItems.get(2).getChildMenuItems();
        if (items3 != null)
            setItemsAndValue(items3.size(), items3, mRightGoodsTradingMode);

        List<String[]> temStrings1 = new ArrayList<>();
        List<String[]> temStrings2 = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        for (MenuItem menuItem : mSearchMenuItems.get(3).getChildMenuItems()) {
            stringList.add(menuItem.getName());
            // A group with no children still adds its heading, but it adds no option arrays.
            if (menuItem.getChildMenuItems() == null) {
                continue;
            }
            int size = menuItem.getChildMenuItems().size();
            String[] t1 = new String[size];
            String[] t2 = new String[size];
            for (int j = 0; j < size; j++) {
                MenuItem son = menuItem.getChildMenuItems().get(j);
                t1[j] = son.getName();
                t2[j] = son.getTid();
            }
            temStrings1.add(t1);
            temStrings2.add(t2);
        }
        mRightGoodsMore.setItems(temStrings1, temStrings2, stringList);
    }

    /**
     * Book filters need exactly 7 entries: entries 1 and 2 fill the single-choice panels, and
     * entries 3 to 6 become the four More groups.
     */
    private void initSchoolBookItemsOptions() {
        Log.i("LifeListDebug", "LifeListActivity, 555 initSchoolBookItemsOptions size = " + mSearchMenuItems.size());
        if (mSearchMenuItems==null || mSearchMenuItems.size() != 7) {
            return;
        }
        
        ArrayList<MenuItem> items = mSearchMenuItems.get(1).getChildMenuItems();
        setItemsAndValue(items.size(), items, mRightSchool1);
        
        ArrayList<MenuItem> items2 = mSearchMenuItems.get(2).getChildMenuItems();
        setItemsAndValue(items2.size(), items2, mRightSchool2);

        setItemsAndValue(mSearchMenuItems.get(3).getChildMenuItems()
        ,mSearchMenuItems.get(4).getChildMenuItems()
        ,mSearchMenuItems.get(5).getChildMenuItems()
        ,mSearchMenuItems.get(6).getChildMenuItems()
        ,mRightSchool3);
    }

    /**
     * The area panel is filled before the size guard, so it has items even when the pet filter
     * file has fewer than 3 entries. Entry 1 fills the type panel, entry 2 the breed or category
     * panel, and entry 3's children the More groups.
     */
    private void initPetOptions() {
        Log.i("LifeListDebug", "LifeListActivity, 555 initPetOptions size = " + mSearchMenuItems.size());
        mRightHouseArea.setItems(mAreaOptionString, mAreaItemsValue);

        if (mSearchMenuItems==null || mSearchMenuItems.size() < 3) {
            return;
        }
        ArrayList<MenuItem> items = mSearchMenuItems.get(1).getChildMenuItems();
        setItemsAndValue(items.size(), items, mRightPetLx);

        ArrayList<MenuItem> items2 = mSearchMenuItems.get(2).getChildMenuItems();
        setItemsAndValue(items2.size(), items2, mRightPetLb);

        List<String[]> temStrings1 = new ArrayList<>();
        List<String[]> temStrings2 = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        for (MenuItem menuItem : mSearchMenuItems.get(3).getChildMenuItems()) {
            stringList.add(menuItem.getName());
            int size = menuItem.getChildMenuItems().size();
            String[] t1 = new String[size];
            String[] t2 = new String[size];
            for (int j = 0; j < size; j++) {
                MenuItem son = menuItem.getChildMenuItems().get(j);
                t1[j] = son.getName();
                t2[j] = son.getTid();
            }
            temStrings1.add(t1);
            temStrings2.add(t2);
        }
        mRightPetMore.setItems(temStrings1, temStrings2, stringList);
    }
    
    /**
     * Builds four groups in a fixed order, with fixed headings 新旧程度, 有无笔记, 交易地点, 书籍属于. The
     * mRightSchool3 listener relies on this order for args 3 to 6. Within each group the name and
     * tid arrays stay index-aligned.
     */
    private void setItemsAndValue(ArrayList<MenuItem> items, ArrayList<MenuItem> items2, ArrayList<MenuItem> items3, ArrayList<MenuItem> items4, ViewMore right) {
        List<String[]> temStrings1 = new ArrayList<>();
        List<String[]> temStrings2 = new ArrayList<>();
        List<String> stringList = new ArrayList<>();

        int size = items.size();
        String[] t1 = new String[size];
        String[] t2 = new String[size];
        for (int i = 0; i < size; i++) {
            t1[i] = items.get(i).getName();
            t2[i] = items.get(i).getTid();
        }
        temStrings1.add(t1);
        temStrings2.add(t2);
        stringList.add("新旧程度");
        
        size = items2.size();
        t1 = new String[size];
        t2 = new String[size];
        for (int i = 0; i < size; i++) {
            t1[i] = items2.get(i).getName();
            t2[i] = items2.get(i).getTid();
        }
        temStrings1.add(t1);
        temStrings2.add(t2);
        stringList.add("有无笔记");
        
        size = items3.size();
        t1 = new String[size];
        t2 = new String[size];
        for (int i = 0; i < size; i++) {
            t1[i] = items3.get(i).getName();
            t2[i] = items3.get(i).getTid();
        }
        temStrings1.add(t1);
        temStrings2.add(t2);
        stringList.add("交易地点");
        
        size = items4.size();
        t1 = new String[size];
        t2 = new String[size];
        for (int i = 0; i < size; i++) {
            t1[i] = items4.get(i).getName();
            t2[i] = items4.get(i).getTid();
        }
        temStrings1.add(t1);
        temStrings2.add(t2);
        stringList.add("书籍属于");
        
        right.setItems(temStrings1, temStrings2, stringList);
    }
    
    /**
     * size must not exceed items.size(); every caller passes items.size(). Names are displayed,
     * and tids are the values the panel's listener returns.
     */
    private void setItemsAndValue(int size, ArrayList<MenuItem> items, ViewRight right) {
        String[] t1 = new String[size];
        String[] t2 = new String[size];
        for (int i = 0; i < size; i++) {
            t1[i] = items.get(i).getName();
            t2[i] = items.get(i).getTid();
        }
        right.setItems(t1, t2);
    }

    /**
     * Finds the value among the panel's values and sets tab tabInt to the matching label; "all"
     * keeps the default title. If several entries match, the last one wins. Any exception, such as
     * a panel without items, is logged and ignored.
     */
    private void updateSearchTabTitle(ViewRight right, String cityargs, int tabInt) {
        try {
            if (cityargs.equals("all")) {
                return;
            }
            for (int i = 0; i < right.getItemsVaule().length; i++) {
                if (cityargs.equals(right.getItemsVaule()[i])) {
                    mExpandTabView.setTitle(right.getItems()[i], tabInt);
                }
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "updateSearchTabTitle e", e.getMessage());
        }
    }
    /**
     * Same lookup for the two-level area panel, matching the value against its values and labels.
     */
    private void updateSearchTabTitle(ViewRightTwo right, String cityargs, int tabInt) {
        try {
            if (cityargs.equals("all")) {
                return;
            }
            for (int i = 0; i < right.getItemsVaule().length; i++) {
                if (cityargs.equals(right.getItemsVaule()[i])) {
                    mExpandTabView.setTitle(right.getItems()[i], tabInt);
                }
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "updateSearchTabTitle e", e.getMessage());
        }
    }
    /**
     * Same lookup for grouped panels, but only group 0 is searched, so a value picked from a later
     * group is not restored by onResume.
     */
    private void updateSearchTabTitle(ViewRightTwo2 right, String cityargs, int tabInt) {
        try {
            if (cityargs.equals("all")) {
                return;
            }
            List<VidJsonBean> group = right.getItemsVaule().get(0);
            for (int i = 0; i < group.size(); i++) {
                // For ViewRightTwo2 the passed value is a key of the first group (户型 or 租金),
                // and the title is that entry's text, as a pick in the panel shows it.
                if (cityargs.equals(group.get(i).getKey())) {
                    mExpandTabView.setTitle(group.get(i).getValue(), tabInt);
                }
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "updateSearchTabTitle e", e.getMessage());
        }
    }


    /**
     * Reads the filter definition for this tid from raw resources as an array of arrays; for pets
     * the key is "283_" followed by mPetTrade. Each entry becomes a MenuItem appended to
     * mSearchMenuItems in file order. Its children come from its inline "items", or from the
     * current city's suburbs when labelled 所有区域, or from the remote vocabulary through
     * getMenusByVid. An exception skips the rest of that inner array only.
     */
    private void initCascadingMenu() {
        String key = "" + mTid;
        if(mTid == 283){
            key = key + "_" + mPetTrade;
        }
        JSONArray jsonArray = RawReader.getFilterByTid(getResources(), key);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    JSONArray jitsArray = jsonArray.getJSONArray(i);
                    for (int j = 0; j < jitsArray.length(); ++j) {
                        JSONObject itemObject = jitsArray.getJSONObject(j);
                        Log.i("LifeListDebug", "LifeListActivity, itemObject = " + itemObject.toString());
                        if (itemObject != null) {
                            MenuItem menuItem = new MenuItem();
                            menuItem.setArgIndex(itemObject.getInt("argIndex"));
                            menuItem.setMachineName(itemObject.getString("machineName"));
                            menuItem.setName(itemObject.getString("label"));
                            // itemMore, isItem and vid are optional in the file and keep
                            // MenuItem's defaults when absent.
                            if(itemObject.has("itemMore")){
                                menuItem.setItemMore(itemObject.getBoolean("itemMore"));
                            }
                            if(itemObject.has("isItem")){
                                menuItem.setIsItem(itemObject.getInt("isItem"));
                            }
                            if(itemObject.has("vid")){
                                menuItem.setVid(itemObject.getString("vid"));
                            }
                            // For house rent only, the entry with argIndex 5 also copies its
                            // inline items into tempMenuItems1; the same items are still added as
                            // its children below.
                            if (itemObject.has("items") && itemObject.getInt("argIndex") == 5 && mTid == 163) {
                                JSONArray itemValueArray1 = itemObject.getJSONArray("items");
                                if (itemValueArray1 != null) {
                                    for (int k = 0; k < itemValueArray1.length(); ++k) {
                                        JSONObject itemValueObject1 = itemValueArray1.getJSONObject(k);
                                        if (itemValueObject1 != null) {
                                            MenuItem subMenuItem1 = new MenuItem();
                                            subMenuItem1.setVid(itemValueObject1.getString("vid"));
                                            subMenuItem1.setName(itemValueObject1.getString("label"));
                                            subMenuItem1.setTid(itemValueObject1.getString("tid"));
                                            tempMenuItems1.add(subMenuItem1);
                                        }
                                    }
                                }
                            }
                            // Every entry is marked as having children, even when its child list
                            // ends up empty or null.
                            menuItem.setHasChild(true);
                            ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
                            if (itemObject.has("items")) {
                                JSONArray itemValueArray = itemObject.getJSONArray("items");
                                if (itemValueArray != null) {
                                    for (int k = 0; k < itemValueArray.length(); ++k) {
                                        JSONObject itemValueObject = itemValueArray.getJSONObject(k);
                                        if (itemValueObject != null) {
                                            MenuItem subMenuItem = new MenuItem();
                                            subMenuItem.setVid(itemValueObject.getString("vid"));
                                            subMenuItem.setName(itemValueObject.getString("label"));
                                            subMenuItem.setTid(itemValueObject.getString("tid"));
                                            if(itemValueObject.has("isItem")){
                                                subMenuItem.setIsItem(itemValueObject.getInt("isItem"));
                                            }
                                            menuItems.add(subMenuItem);
                                            // A child with isItem 0 and a non-empty vid gets its
                                            // own children from the remote vocabulary, which forms
                                            // a second level.
                                            if(subMenuItem.getIsItem() == 0 && !TextUtils.isEmpty(subMenuItem.getVid())){
                                                subMenuItem.setChildMenuItems(getMenusByVid(subMenuItem.getVid()));
                                            }
                                        }
                                    }
                                }
                            } else if ("所有区域".equals(itemObject.getString("label"))) {
                                CityUtil.getSuburbVidByCityTid(CityEnum.CURRENT_CITY_TID);
                                // Suburbs for the current city come from a bundled vocabulary;
                                // each key becomes a child tid with its name, in sorted key order
                                // and with an empty vid.
                                JSONObject tempJsonObject = RawReader.getVocabularyByVid(this, 55);
                                JSONObject jsonObject1 = RawReader.getVocabularyByCityID(tempJsonObject, CityEnum.CURRENT_CITY_TID);
                                if (jsonObject1 != null) {
                                    Iterator iterator = DataUtil.sortedIterator(jsonObject1.keys());
                                    while (iterator.hasNext()) {
                                        String key1 = (String) iterator.next();
                                        MenuItem subMenuItem = new MenuItem();
                                        subMenuItem.setVid("");
                                        subMenuItem.setName(jsonObject1.getString(key1));
                                        subMenuItem.setTid(key1);
                                        menuItems.add(subMenuItem);
                                    }
                                }
                            } else if(menuItem.getIsItem() == 0 && !TextUtils.isEmpty(menuItem.getVid())){
                                menuItems = getMenusByVid(menuItem.getVid());
                            }
                            menuItem.setChildMenuItems(menuItems);
                            mSearchMenuItems.add(menuItem);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Gets the shared sort-data JSON text through AppInfoUtil and reads the array stored under
     * key. Each element becomes a leaf with name, tid and an empty vid. A JSON error, such as a
     * missing key, returns null rather than an empty list.
     */
    private ArrayList<MenuItem> getMenusByVid(String key) {
        ArrayList<MenuItem> subMenuItems = new ArrayList<MenuItem>();
        String result = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.app.example/config/appInfo/sortDtdata.json",getApplicationContext());
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            for(int j = 0; j < jsonArray.length(); j++) {
                JSONObject itemObject = jsonArray.getJSONObject(j);
                MenuItem subMenuItem = new MenuItem();
                subMenuItem.setName(itemObject.getString("name"));
                subMenuItem.setTid(itemObject.getString("tid"));
                subMenuItem.setVid("");
                subMenuItems.add(subMenuItem);
            }
            return subMenuItems;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes the open panel and retitles the tab that owns view, but only when view is in
     * mViewArray and the title differs. It always shows showText as a toast.
     */
    private void onRefresh(View view, String showText) {
        mExpandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !mExpandTabView.getTitle(position).equals(showText)) {
            mExpandTabView.setTitle(showText, position);
        }
        Toast.makeText(this, showText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares by identity and returns -1 when the view is not a tab panel.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wires the panels for every category, whatever the tid. A single-value listener stores the
     * picked value in its args field, retitles the tab, clears lifeBeanList and reloads. The More
     * listeners read a list of values by position, so the group order must match how that panel's
     * items were built.
     */
    private void initListener() {
        mRightHouseArea.setOnSelectListener(new ViewRightTwo.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mHouseQuyuArgs = distance;
                onRefresh(mRightHouseArea, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                // Clearing the list first is what resets paging: with rows still present,
                // okHttpLifeList would ask for the next page instead of page 1.
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });

        viewLeft2.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mHouseSourceArgs = distance;
                onRefresh(viewLeft2, showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });

        mRightHouseHuxing.setOnSelectListener(new ViewRightTwo2.OnSelectListener() {
            @Override
            public void getValue(int groupPosition, String distance, String showText) {
                mTypeTid = distance;
                // Group positions follow mHuxingString: 0 is layout, 1 is method and 2 is source.
                if (groupPosition == 0) {
                    mHouseHuxingArgs = distance;
                }
                if (groupPosition == 1) {
                    mHouseMethodArgs = distance;
                }
                if (groupPosition == 2) {
                    mHouseSourceArgs = distance;
                }

                Log.i("LifeListDebug", "LifeListActivity"
                        + "groupPosition = "+groupPosition + ", distance = " + distance + ", showText = " + showText);
                onRefresh(mRightHouseHuxing, showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });

        mRightSort.setOnSelectListener(new ViewRightTwo2.OnSelectListener() {
            @Override
            public void getValue(int groupPosition, String distance, String showText) {
                mTypeTid = distance;
                // Group positions follow mSortString: 0 sets the price range and 1 the distance
                // sort.
                if (groupPosition == 0) { //租金
                    mHouseSortPriceArgs = distance;
                }
                if (groupPosition == 1) { // 离我最近
                    mHouseSortDistanceArgs = distance;
                }
                onRefresh(mRightSort, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightCarBrand.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mCarBrandArgs = distance;
                onRefresh(mRightCarBrand, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightCarGearbox.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mCarGearboxArgs = distance;
                onRefresh(mRightCarGearbox, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightCarTradingMode.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mCarBuySellArgs = distance;
                onRefresh(mRightCarTradingMode, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightCarSource.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mCarSourceArgs = distance;
                onRefresh(mRightCarSource, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        
        mRightRecruitArea.setOnSelectListener(new ViewRightTwo.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mRecruitQuyuArgs = distance;
                onRefresh(mRightRecruitArea, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightProfession.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mRecruitHangyeArgs = distance;
                onRefresh(mRightProfession, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightJobNature.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mRecruitXingzhiArgs = distance;
                onRefresh(mRightJobNature, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightExperience.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mRecruitJingyanArgs = distance;
                onRefresh(mRightExperience, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightGoodsType.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mGoodsFenLeiArgs = distance;
                onRefresh(mRightGoodsType, showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightGoodsDeliver.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mGoodsDeliverArgs = distance;
                onRefresh(mRightGoodsDeliver, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightGoodsTradingMode.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mGoodsBuySellArgs = distance;
                onRefresh(mRightGoodsTradingMode, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightGoodsMore.setOnSelectListener(new ViewMore.OnSelectListener() {
            @Override
            public void getValue(List<String> showText) {
                // Values arrive in group order from initMarketItemsOptions: condition, warranty
                // period, then trading area.
                mGoodsNodeepArgs = showText.get(0);
                mGoodswarranty_periodArgs = showText.get(1);
                mGoodstrading_areaArgs = showText.get(2);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightBusiMore.setOnSelectListener(new ViewMore.OnSelectListener() {
            @Override
            public void getValue(List<String> showText) {
                // Only the first group's value is used, as the screen-time filter.
                mBusiScreenTime = showText.get(0);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });

        mRightBusiHy.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mBusihangye = distance;
                onRefresh(mRightBusiHy, showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });

        mRightBusiFb.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mBusipostor = distance;
                onRefresh(mRightBusiFb, showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });

        mRightPetLx.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                // For trade id 1550482542 this panel fills buysell; for any other trade it fills
                // post_type.
                if(mPetTrade.equals("1550482542")){
                    mPetbuysell = distance;
                } else {
                    mPetpost_type = distance;
                }
                onRefresh(mRightPetLx, showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });

        mRightPetMore.setOnSelectListener(new ViewMore.OnSelectListener() {
            @Override
            public void getValue(List<String> showText) {
                // The number of values read depends on the trade: 2 for 1550482542, 3 for
                // 1550482532 and 7 otherwise. The pet More panel must provide at least that many
                // groups.
                if(mPetTrade.equals("1550482542")){
                    mPetjy_xingzhi = showText.get(0);
                    mPethas_video = showText.get(1);
                } else if(mPetTrade.equals("1550482532")){
                    mPetjy_xingzhi = showText.get(0);
                    mPethas_video = showText.get(1);
                    mPetrender_service = showText.get(2);
                } else {
                    mPetjy_xingzhi = showText.get(0);
                    mPethas_video = showText.get(1);
                    mPetstudbook = showText.get(2);
                    mPetexpelling_worm = showText.get(3);
                    mPetvaccine = showText.get(4);
                    mPetsterilization = showText.get(5);
                    mPetrender_service = showText.get(6);
                }
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });

        mRightPetLb.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                // For trade id 1550482542 this panel fills pet_supplies; for any other trade it
                // fills breed.
                if(mPetTrade.equals("1550482542")){
                    mPetpet_supplies = distance;
                } else {
                    mPetBreed = distance;
                }
                onRefresh(mRightPetLb, showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightSchool3.setOnSelectListener(new ViewMore.OnSelectListener() {
            @Override
            public void getValue(List<String> showText) {
                // The four values map, through getBookRequestBody, to newold, book_notes,
                // trading_addr and education.
                mBookUniversityArgs3 = showText.get(0);
                mBookUniversityArgs4 = showText.get(1);
                mBookUniversityArgs5 = showText.get(2);
                mBookUniversityArgs6 = showText.get(3);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightSchool1.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mBookUniversityArgs1 = distance;
                onRefresh(mRightSchool1, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
        mRightSchool2.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mTypeTid = distance;
                mBookUniversityArgs2 = distance;
                onRefresh(mRightSchool2, showText);
                Log.i("LifeListDebug", "LifeListActivity, distance = " + distance + ", showText = " + showText);
                lifeBeanList.clear();
                okHttpLifeList();
            }
        });
        
    }

    /**
     * First fills panel items for the tid: house runs its own check and the other categories go
     * through a separate chain. It then builds the ordered panel list with its tab titles and
     * hands both to ExpandTabView. Index i in mViewArray is tab i, which onRefresh and onResume
     * rely on. A tid with no branch here, such as 177, gets empty tab lists.
     */
    public void initVaule() {
        if (mTid == 163) {
            initHouseItemsOptions();
        }
        if (mTid == 164) {
            initForrentItemsOptions();
        } else if (mTid == 167) {
            initRecruitItemsOptions();
        } else if (mTid == 171) {
            initMarketItemsOptions();
        } else if (mTid == 172) {
            initCarItemsOptions();
        } else if (mTid == 173) {
            Log.i("SSSSSSS", "execute");
            initSchoolBookItemsOptions();
        } else if (mTid == 283){
            initPetOptions();
        } else if (mTid == 281){
            initBusiItemsoPTIONS();
        }

        ArrayList<String> mTextArray = new ArrayList<String>();
        mViewArray.clear();

        if (mTid == 163) {
            mViewArray.add(mRightHouseArea);
            mViewArray.add(mRightHouseHuxing);
            mViewArray.add(mRightSort);
            mTextArray.add("区域");
            mTextArray.add("户型");
            mTextArray.add("按租金筛选");

        } else if (mTid == 164) {
            mViewArray.add(viewLeft2);
            mViewArray.add(mRightHouseArea);
            mTextArray.add("交易性质");
            mTextArray.add("Suburb");
        } else if (mTid == 167) {
            mViewArray.add(mRightRecruitArea);
            mViewArray.add(mRightProfession);
            mViewArray.add(mRightJobNature);
            mViewArray.add(mRightExperience);
            mTextArray.add("区域");
            mTextArray.add("行业");
            mTextArray.add("工作性质");
            mTextArray.add("经验要求");
        } else if (mTid == 281) {
            mViewArray.add(mRightHouseArea);
            mTextArray.add("Suburb");

            mViewArray.add(mRightBusiHy);
            mTextArray.add("行业");

            mViewArray.add(mRightBusiFb);
            mTextArray.add("发布者");

            mViewArray.add(mRightBusiMore);
            mTextArray.add("更多");

        } else if (mTid == 171) {
            mViewArray.add(mRightGoodsType);
            mViewArray.add(mRightGoodsDeliver);
            mViewArray.add(mRightGoodsTradingMode);
            mViewArray.add(mRightGoodsMore);
            mTextArray.add("产品分类");
            mTextArray.add("交易方式");
            mTextArray.add("交易类型");
            mTextArray.add("更多");
        } else if (mTid == 172) {
            mViewArray.add(mRightCarBrand);
            mViewArray.add(mRightCarTradingMode);
            mViewArray.add(mRightCarGearbox);
            mViewArray.add(mRightCarSource);
            mTextArray.add("品牌");
            mTextArray.add("交易方式");
            mTextArray.add("变速箱");
            mTextArray.add("不限");
        } else if (mTid == 173) {
            mViewArray.add(mRightSchool1);
            mViewArray.add(mRightSchool2);
            mViewArray.add(mRightSchool3);
            mTextArray.add("书本类型");
            mTextArray.add("书本形式");
            mTextArray.add("更多筛选");
        } else if (mTid == 283) {
            mViewArray.add(mRightHouseArea);
            mTextArray.add("Suburb");
            // Pet tabs beyond area appear only when the filter file yielded more than one entry.
            // The second title is the breed name from the intent when one was given, and 类别 for
            // trade 1550482542.
            if(mSearchMenuItems.size() > 1) {
                mViewArray.add(mRightPetLx);
                mViewArray.add(mRightPetLb);
                mViewArray.add(mRightPetMore);
                mTextArray.add("类型");
                if ("1550482542".equals(mPetTrade)) {
                    mTextArray.add("类别");
                } else {
                    mTextArray.add(TextUtils.isEmpty(mPetBreed_name) ? "品种" : mPetBreed_name);
                }
                mTextArray.add("更多");
            }
        }
        mItemTitleArray = mTextArray;
        mExpandTabView.setValue(mTextArray, mViewArray);
    }

    /**
     * Event names join the category and the action: 顶部发布 for house rent gives 生活_房屋出租_顶部发布.
     */
    public void googleAna(String google) {
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        AnalyticsManage.getInstance(this)
                .logEvent("生活_" + mTname + "_" + google, bundle);
    }

    private TextView mApplyText;

    /**
     * Sets up the book search row (tid 173 only), the publish, back-to-top, reload, back and
     * search controls, then every filter panel for all categories, then the list. The panels must
     * exist before initVaule and initListener, which run after this in onCreate.
     */
    private void initComponent() {

        fromDetail = getIntent().getBooleanExtra("fromDetail", false);
        if(mTid == 173) {
            et_selelct = (EditText) findViewById(R.id.et_selelct);
            et_selelct.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // A search only starts when a key event comes with the action; returning
                    // false keeps default handling.
                    if (actionId == EditorInfo.IME_NULL || EditorInfo.IME_ACTION_SEARCH == actionId) {
                        if (keyEvent != null) {
                            lifeBeanList.clear();
                            course = textView.getText().toString();
                            okHttpLifeList();
                        }
                        return false;
                    }
                    return false;
                }
            });

            // Coming from a detail page, the book screen's back arrow is tinted black.
            if(fromDetail){
                ((ImageView)findViewById(R.id.backBtn1)).setColorFilter(Color.parseColor("#000000"));
            }
            findViewById(R.id.backBtn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.publish_btn1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    googleAna("顶部发布");
                    if (BaseUtils.isUserLogin(LifeListActivity.this)) {
                        publish();
                    } else {
                        new UserLoginConfirmDialog(LifeListActivity.this, R.style.MediaTodayDialog).show();
                    }

                }
            });
        } else {
            // Other categories hide the school label; an exception from a layout without that view
            // is ignored.
            try {
                findViewById(R.id.tv_school_name).setVisibility(View.GONE);
            } catch (Exception e){

            }
        }
        // Bottom publish works like the top one but logs 底部发布; both require a login first.
        findViewById(R.id.action_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleAna("底部发布");
                if (BaseUtils.isUserLogin(LifeListActivity.this)) {
                    publish();
                } else {
                    new UserLoginConfirmDialog(LifeListActivity.this, R.style.MediaTodayDialog).show();
                }

            }
        });
        
        findViewById(R.id.action_totop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                bundle.putString("id", "" + mTid);
                AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("回到顶部", bundle);
                // Logs the back-to-top tap with city and tid, then jumps the list to its first
                // row.
                pullListView.scrollToPosition(0);
            }
        });

        mExpandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        m_rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        // Tabs are shown only for the categories that have filter panels, and they are hidden
        // again when coming from a detail page.
        if (mTid == 163
                || mTid == 164
                || mTid == 167
                || mTid == 171
                || mTid == 172
                || mTid == 173
                || mTid == 283
                || mTid == 281) {
            mExpandTabView.setVisibility(View.VISIBLE);
        } else {
            mExpandTabView.setVisibility(View.GONE);
        }
        if (fromDetail) {
            mExpandTabView.setVisibility(View.GONE);
        }
        viewMiddle = new ViewMiddle(this);
        
        viewLeft = new ViewLeft(this);
        viewLeft2 = new ViewRight(this);
        viewLeft3 = new ViewLeft(this);

        mRightHouseArea = new ViewRightTwo(this);
        mRightHouseHuxing = new ViewRightTwo2(this);
        mRightSort = new ViewRightTwo2(this);

        mRightRecruitArea = new ViewRightTwo(this);
        mRightProfession = new ViewRight(this);
        mRightJobNature = new ViewRight(this);
        mRightExperience = new ViewRight(this);

        mRightCarBrand = new ViewRight(this);
        mRightCarGearbox = new ViewRight(this);
        mRightCarTradingMode = new ViewRight(this);
        mRightCarSource = new ViewRight(this);

        mRightGoodsType = new ViewRight(this);
        mRightGoodsDeliver = new ViewRight(this);
        mRightGoodsTradingMode = new ViewRight(this);
        mRightGoodsMore = new ViewMore(this);

        mRightBookTradingMode = new ViewRight(this);
        mRightSchool = new ViewRight(this);
        mRightSchool1 = new ViewRight(this);
        mRightSchool2 = new ViewRight(this);
        mRightSchool3 = new ViewMore(this);

        mRightBusiHy = new ViewRight(this);
        mRightBusiFb = new ViewRight(this);
        mRightBusiMore = new ViewMore(this);

        mRightPetLx = new ViewRight(this);
        mRightPetLb = new ViewRight(this);
        mRightPetMore = new ViewMore(this);

        reLoadImageView = (ImageView) findViewById(R.id.reLoadImage);
        // Tapping hides the image, shows the loading logo and repeats the request that
        // setListCurState chooses.
        reLoadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoadImageView.setVisibility(View.INVISIBLE);
                LoadingLogoManager.getInstance().activate(LifeListActivity.this);
                okHttpLifeList();
            }
        });

        backBtn = (ImageView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPublishBtn = (TextView) findViewById(R.id.publish_btn);
        mPublishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(LifeListActivity.this)) {
                    publish();
                } else {
                    new UserLoginConfirmDialog(LifeListActivity.this, R.style.MediaTodayDialog).show();
                }
            }
        });

        SearchEditText searchEditText = (SearchEditText) findViewById(R.id.edit);
        searchEditText.setIconPosition(SearchEditText.IconPosition.Center);
        // The search box opens SearchActivity instead of taking input, passing this category as
        // lifeType.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("lifeType", mTid);
                intent.setClass(LifeListActivity.this, SearchActivity.class);
                intent.putExtra("from_tag", "LifeMarketActivity");
                BaseUtils.startActivity(LifeListActivity.this, intent, false);
            }
        });
        initPTRListView();
        // initLifeBook needs the panels and the list created above.
        if (mTid == 173) {
            initLifeBook();
        }
    }

    /**
     * Both pull-to-refresh and load-more call okHttpLifeList; setListCurState tells them apart
     * through refreshLayout.isRefreshing(). The loading logo is turned off first because the
     * layout shows its own indicator.
     */
    private void initPTRListView() {
        pullListView = (RecyclerView) findViewById(R.id.pull_refresh_list);
        pullListView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LoadingLogoManager.getInstance().deactivate();
                okHttpLifeList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LoadingLogoManager.getInstance().deactivate();
                okHttpLifeList();
            }
        });
        SmartListViewHead header = new SmartListViewHead(this);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setHeaderHeight(80);

    }


    /**
     * Greys a row's title and the update date, and, when trade_source is not null, also the house
     * type, source and price for house rent, or the price for cars.
     */
    private void setViewedTab(String trade_source, View convertView) {
        ((TextView) convertView.findViewById(R.id.title)).setTextColor(Color.GRAY);
        ((TextView) findViewById(R.id.update_date)).setTextColor(Color.GRAY);
        if (null != trade_source) {
            if (mTid == 163) {

                TextView mHouseView = (TextView) convertView.findViewById(R.id.house_type);
                mHouseView.setTextColor(Color.GRAY);
                mHouseView.setBackgroundResource(R.drawable.rect_text_background_gray);

                TextView mLVSHouseView1 = (TextView) convertView.findViewById(R.id.trade_source);
                mLVSHouseView1.setTextColor(Color.GRAY);
                mLVSHouseView1.setBackgroundResource(R.drawable.rect_text_background_gray);

                TextView mPriceView = (TextView) convertView.findViewById(R.id.trade_price);
                mPriceView.setTextColor(Color.GRAY);

            } else if (mTid == 172) {

                TextView beyondCarsView = (TextView) convertView.findViewById(R.id.car_price);
                beyondCarsView.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Back first goes to the filter tabs; the activity finishes only when onPressBack reports that
     * it did not handle back.
     */
    public void onBackPressed() {
        if (!mExpandTabView.onPressBack()) {
            finish();
        }
    }

    public void finish() {
        super.finish();
    }

    /**
     * Dismisses the ad dialog so its window does not outlive the activity, and unregisters from
     * EventBus to match onCreate.
     */
    protected void onDestroy() {
        if (mGuideDialog != null) {
            mGuideDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 详情页跳转
     */
    @Override
    public void toDetail(_IdInterface ii) {
        // In video mode the whole loaded list and the tapped item's index go to VideoListActivity,
        // so it can page through them; indexOf gives -1 if the item is not in lifeBeanList.
        // Otherwise the detail screen opens by the item's id with the category and lifetype.
        if (justVideo) {
            Intent intent = new Intent(this, VideoListActivity.class);
            intent.putExtra("DATALIST", (Serializable) lifeBeanList);
            intent.putExtra("CURRENTITEM", lifeBeanList.indexOf(ii));
            intent.putExtra("TID", mTid);
            intent.putExtra("mTname", mTname);
            intent.putExtra("lifetype", lifetype);
            BaseUtils.startActivity(this, intent);
        } else {
            LifeUtils.openLifeInfo(LifeListActivity.this, ii.get_iid(), mTid, mTname, lifetype, "0");
        }
    }


    /**
     * 发布
     */
    private void publish() {
        // Opens the publish form for this category; callers check the login before calling.
        Log.d("LifeListDebug", "LifeListActivity, life list publish 发布");
        Intent intent = new Intent(this, LifePublishActivity.class);
        intent.putExtra("tid", mTid);
        intent.putExtra("tname", mTname);
        intent.putExtra("from_tag", "LifeListActivity");
        // Pets also pass the trade, so the publish form matches the list being shown.
        if (mTid == 283) {
            intent.putExtra("pet_trade", mPetTrade);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    /**
     * POSTs uid, token and device id. On success the JSON becomes a Message, holding the data
     * object on status 200 or the msg text otherwise, and handleMessage is called directly.
     * LOGIN_USER_BEAN is dereferenced, so a user must be logged in; onError does nothing.
     */
    private void okHttpResumePreview(String url, final int MESSAGEBODY) {
        NetWork page = new NetWork(LifeListActivity.this, NetWork.TYPE.POST, url);
        page.setDataListener(new NetWork.DataListener() {
            @Override
            public void onProgress(double cacheSize) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject MessagejsonObject = new JSONObject(result);
                    LogUtils.logi(TAG, "简历预览 resultjson", MessagejsonObject.toString());
                    Message message = new Message();
                    String msg = MessagejsonObject.getString("msg");
                    int status = MessagejsonObject.getInt("status");
                    if (status != 200) {
                        message.obj = msg;
                    } else {
                        JSONObject dataJson = MessagejsonObject.getJSONObject("data");
                        message.obj = dataJson;
                    }
                    message.what = MESSAGEBODY;
                    message.arg1 = status;
                    handleMessage(message);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "简历预览失败 e", e.getMessage());
                }
            }
        });
        Map<String, String> body = new HashMap<>();
        body.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        body.put("token", LoginUser.TOKEN);
        body.put("sbID", BaseUtils.getImei(LifeListActivity.this));
        page.execute(body);
    }

    /**
     * Dispatches on msg.what. OPEN_RESUME opens the resume screen, OKHTTP_LOAD_SUCCESS shows a loaded page and 387
     * handles a failed load. This method is called directly on the current thread, not through a
     * Handler.
     */
    public void handleMessage(Message msg) {
        // Records whether a resume exists, then opens ResumeViewActivity with the status; the
        // resume JSON is added only on 200. It returns early, skipping the refresh-layout calls at
        // the end.
        if (msg.what == OPEN_RESUME) {
            int status = msg.arg1;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("有无简历", status == 200 ? "有" : "无");
                jsonObject.put("位置", mTname);
                UserUtils.recordEvent(LifeListActivity.this, "查看我的简历", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
            Intent intent = new Intent(LifeListActivity.this, ResumeViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("resume_status", status);
            if (status == 200) {
                intent.putExtra("resume_json_info", ((JSONObject) msg.obj).toString());
            }
            BaseUtils.startActivity(LifeListActivity.this, intent);
            return;
        } else if (msg.what == OkHttpUtils.OKHTTP_LOAD_SUCCESS) {
            // Duplicates are removed through OkHttpUtils.removeRepeat before the list is counted
            // and bound.
            lifeBeanList = OkHttpUtils.removeRepeat(lifeBeanList);
            // The empty state is shown only for an empty first page; a later page that adds
            // nothing keeps the list visible.
            if (currentPage == 1 && lifeBeanList.size() == 0 && m_rl_nodata != null) {
                m_rl_nodata.setVisibility(View.VISIBLE);
                pullListView.setVisibility(View.GONE);
            } else {
                m_rl_nodata.setVisibility(View.GONE);
                pullListView.setVisibility(View.VISIBLE);
            }

            // In video mode the current list is posted so subscribers can pick up the new rows.
            if (justVideo) {
                EventBus.getDefault().post(new VedioLoadMoreSuccess(lifeBeanList));
            }
            // Each branch creates its adapter once, attaches any header built from the first
            // response, then rebinds the full list. topTopic, the number of pinned rows at the
            // head, is passed only when the adapter is created.
            if (mTid == 163) { //出租
                lifetype = "rent";
                if (mAdapter == null) {
                    if (justVideo) {
                        // Video mode picks the video adapter for rent, as it does for cars below.
                        mAdapter = new LifeVedioAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic);
                    } else {
                        mAdapter = new LifeHouseAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic,this);
                    }
                    if (headerView != null) {
                        mAdapter.setHeadView(headerView);
                    }
                    pullListView.setAdapter(mAdapter);
                }
                mAdapter.refreshData(lifeBeanList);
            } else if (mTid == 164) {
                lifetype = "forrent";
                if (mAdapter == null) {
                    mAdapter = new LifeListAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic,mTid);
                    if (headerView != null) {
                        mAdapter.setHeadView(headerView);
                    }
                    pullListView.setAdapter(mAdapter);
                }
                mAdapter.refreshData(lifeBeanList);
            } else if (mTid == 167) { //招聘
                lifetype = "jobinfo";
                if (mAdapter == null) {
                    mAdapter = new LifeJobAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic, resumeStatus);
                    if (headerView != null) {
                        mAdapter.setHeadView(headerView);
                    }
                    pullListView.setAdapter(mAdapter);
                }
                mAdapter.refreshData(lifeBeanList);
            } else if (mTid == 281) { //生意
                lifetype = "business";
                if (mAdapter == null) {
                    // The business header is built before it is attached, so it appears only on
                    // the adapter's first creation.
                    mAdapter = new LifeBusiAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic,mTid);
                    buildBusiHeaderView();
                    if (headerView != null) {
                        mAdapter.setHeadView(headerView);
                    }
                    pullListView.setAdapter(mAdapter);
                }
                mAdapter.refreshData(lifeBeanList);
            } else if (mTid == 171) { //二手物品
                lifetype = "market";
                if (mAdapter == null) {
                    mAdapter = new LifeMarketAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic);
                    if (headerView != null) {
                        mAdapter.setHeadView(headerView);
                    }
                    pullListView.setAdapter(mAdapter);
                }
                mAdapter.refreshData(lifeBeanList);
            } else if (mTid == 172) { //二手车
                lifetype = "cars";
                if (mAdapter == null) {
                    if (justVideo) {
                        mAdapter = new LifeVedioAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic);
                    } else {
                        mAdapter = new LifeCarsAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic);
                    }
                    if (headerView != null) {
                        mAdapter.setHeadView(headerView);
                    }
                    pullListView.setAdapter(mAdapter);
                }
                mAdapter.refreshData(lifeBeanList);
            } else if (mTid == 173) { //书籍
                lifetype = "book";
                if (mAdapter == null) {
                    mAdapter = new LifeBookNewAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic);
                    if (headerView != null) {
                        mAdapter.setHeadView(headerView);
                    }
                    pullListView.setAdapter(mAdapter);
                }
                mAdapter.refreshData(lifeBeanList);
            } else if (mTid == 177) { //约会
                lifetype = "dating";
                if (mAdapter == null) {
                    mAdapter = new LifeDaringAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic);
                    if (headerView != null) {
                        mAdapter.setHeadView(headerView);
                    }
                    pullListView.setAdapter(mAdapter);
                }
                mAdapter.refreshData(lifeBeanList);
            } else if(mTid == 283){ // 宠物
                lifetype = "yellowpage";
                if (mAdapter == null) {
                    mAdapter = new LifePetAdapter(new LinearLayoutHelper(), LifeListActivity.this, this, topTopic);
                    if (headerView != null) {
                        mAdapter.setHeadView(headerView);
                    }
                    pullListView.setAdapter(mAdapter);
                }
                mAdapter.refreshData(lifeBeanList);
            }
        } else if (msg.what == 387) {
            // A failed load shows the empty state only when nothing has loaded yet; rows already
            // loaded stay on screen.
            if (currentPage == 1 && lifeBeanList.size() == 0 && m_rl_nodata != null) {
                m_rl_nodata.setVisibility(View.VISIBLE);
                pullListView.setVisibility(View.GONE);
            }
            Toast.makeText(this, "网络信号不佳!", Toast.LENGTH_SHORT).show();
        }
        // Stops both the refresh and load-more animations and hides the loading logo on every path
        // that reaches here.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingLogoManager.getInstance().deactivate();
    }

    /**
     * Business header with four service-type shortcuts. It is skipped when this instance was
     * itself opened with BusiserviceType, so a relaunched list has no header. Each shortcut
     * relaunches this activity with the same extras plus the chosen service type.
     */
    private void buildBusiHeaderView() {
        if(getIntent().hasExtra("BusiserviceType")) return;
        View view = LayoutInflater.from(this).inflate(R.layout.layout_busi_head, null);
        View layout_zr = view.findViewById(R.id.layout_zr);
        View layout_jm = view.findViewById(R.id.layout_jm);
        View layout_hz = view.findViewById(R.id.layout_hz);
        View layout_qt = view.findViewById(R.id.layout_qt);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.layout_zr:
                        mBusiserviceType = "1550476197"; break;
                    case R.id.layout_jm:
                        mBusiserviceType = "1550476207"; break;
                    case R.id.layout_hz:
                        mBusiserviceType = "1550476217"; break;
                    case R.id.layout_qt:
                        mBusiserviceType = "1550476227"; break;
                }
                Intent intent = getIntent();
                intent.setClass(LifeListActivity.this, LifeListActivity.class);
                intent.putExtra("BusiserviceType", mBusiserviceType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseUtils.startActivity(LifeListActivity.this, intent, false);

            }
        };
        layout_zr.setOnClickListener(listener);
        layout_jm.setOnClickListener(listener);
        layout_hz.setOnClickListener(listener);
        layout_qt.setOnClickListener(listener);
        headerView = view;
        // Coming from a detail page, no header is attached.
        if (fromDetail) {
            headerView = null;
        }
    }

    /**
     * Header built from the guide entries of a first-page response and dropped when coming from a
     * detail page. Only an adapter created afterwards receives it, since setHeadView is called
     * only when an adapter is created.
     */
    private void buildHeaderView(List<LifeDrainageBean> data) {
        headerView = new LifeDrainageView(this);
        ((LifeDrainageView) headerView).setDrainages(data);
        if (fromDetail) {
            headerView = null;
        }
    }

    /**
     * Paging cursor: the change time and id of the last loaded row, "0"/"0" for the first page;
     * setListCurState sets both.
     */
    private String lasttime = "0";
    private String lastid = "0";
    /**
     * Incremented before a next-page request and decremented if that request fails, so a retry
     * asks for the same page.
     */
    private int currentPage = 1;
    /**
     * True when the next response should replace the list (first page or refresh); active then
     * clears the list and the ad cache before adding rows.
     */
    private boolean fromStart = true;
    /**
     * All loaded rows, pinned ones first. The same list is handed to the adapters and to
     * VideoListActivity.
     */
    private List<_IdInterface> lifeBeanList = new ArrayList<>();
    /**
     * Count of pinned rows at the head of lifeBeanList, reset on every fresh load.
     */
    private int topTopic = 0;
    /**
     * Empty means the field is not sent; bottom-bar items set it for market and car requests.
     */
    private String jy_xingzhi = "";


    /**
     * Single entry point for loading. It hides the empty view, takes the page and cursor from
     * setListCurState, and shows the loading logo for a page-1 load that is not a pull-to-refresh.
     * It then builds the body for mTid and calls refreshList for page 1 or moreList otherwise. A
     * tid without a body builder sends an empty map.
     */
    private void okHttpLifeList() {

        if (m_rl_nodata != null) {
            m_rl_nodata.setVisibility(View.GONE);
        }

        final String page = setListCurState(lifeBeanList);
        if (!refreshLayout.isRefreshing() && page.equals("1")) {
            LoadingLogoManager.getInstance().activate(LifeListActivity.this);
        }

        LogUtils.log3i(TAG, "lasttime", lasttime, "lastid", lastid, "current page", page);
        Map<String, String> jsonParames = new HashMap<>();
        if (mTid == 163) {
            jsonParames = getRentRequestBody(lasttime, lastid, page);
        } else if (mTid == 164) {
            jsonParames = getRentRequestBody(lasttime, lastid, page);
        } else if (mTid == 167) {
            jsonParames = getJobRequestBody(lasttime, lastid, page);
        } else if (mTid == 281) {
            jsonParames = getBusiRequestBody(lasttime, lastid, page);
        } else if (mTid == 171) {
            jsonParames = getMarketRequestBody(lasttime, lastid, "all", page);
        } else if (mTid == 172) {
            jsonParames = getCarsRequestBody(lasttime, lastid, "all", page);
        } else if (mTid == 173) {
            jsonParames = getBookRequestBody(lasttime, lastid, "all", page);
        } else if (mTid == 177) {
            jsonParames = getDatingRequestBody(lasttime, lastid, "all", "all", "all", page);
        } else if(mTid == 283){
            jsonParames = getPetRequestBody(lasttime, lastid,  page);
        }
        Map<String, String> header = new HashMap<>();
        header.put("sbID", BaseUtils.getImei(this));
        header.put("version", "1110");
        header.put("sbtype", "2");
        header.put("token", LoginUser.TOKEN);
        (currentPage == 1
                ? listRepository.refreshList(jsonParames, mTid, "life")
                : listRepository.moreList(jsonParames, mTid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseLifeList<? extends BaseWithAds>>(LifeListActivity.this, getDestroyPresenter()) {

                    // On a fresh load the list and ad cache are cleared before adding. is_page 0
                    // turns load-more off. Pinned rows go first, with their count as topTopic,
                    // followed by the regular rows. For example, 2 pinned rows and 20 regular rows
                    // give a list of 22 with topTopic 2.
                    @Override
                    protected void active(BaseLifeList<? extends BaseWithAds> baseLifeList) {
                        if (fromStart) {
                            currentPage = 1;
                            lifeBeanList.clear();
                            APIUtils.adBeanList.clear(); //清空广告缓存
                        }
                        if (baseLifeList.getIs_page() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                        if (fromStart) {
                            topTopic = 0;
                            if (baseLifeList.getTopTopic() != null) {
                                lifeBeanList.addAll(baseLifeList.getTopTopic());
                            }
                            if (baseLifeList.getGuide() != null && baseLifeList.getGuide().size() > 0) {
                                buildHeaderView(baseLifeList.getGuide());
                            }
                            if (baseLifeList.getTopTopic() != null) {
                                topTopic = baseLifeList.getTopTopic().size();
                            }
                        }
                        if (baseLifeList.getRows() != null) {
                            lifeBeanList.addAll(baseLifeList.getRows());
                        }
                        // OKHTTP_LOAD_SUCCESS is the success code that handleMessage checks; it refreshes the
                        // adapter and ends the refresh and loading state.
                        handleMessage(NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed next page undoes the increment from setListCurState
                        // (currentPage 3 becomes 2), so the next load-more asks for page 3 again
                        // with the same last-row cursor.
                        if (!"1".equals(page)) {
                            currentPage--;
                        }
                        handleMessage(NetWork.NetWorkMessage(387));
                    }
                });

    }
    
    /**
     * Shared by house rent and tid 164. domain_id is currentCityId, which the city picker can
     * change, and the house filters, price range and distance sort follow. lat and lng are empty
     * strings without a location, and isvideo=1 is added only in video mode.
     */
    private Map<String, String> getRentRequestBody(String lasttime, String lastid, String page){
        String lat = "";
        String lng = "";
        if(null != mLocation){
            lat = mLocation.getLatitude() + "";
            lng = mLocation.getLongitude() + "";
        }
        LogUtils.logi(TAG, "维度 lat = " + lat + ", 经度 lng = " + lng);

        Map<String, String> jsonParames = new HashMap<>();
        jsonParames.put("domain_id", currentCityId + "");
        jsonParames.put("lasttime", lasttime);
        jsonParames.put("lastid", lastid);
        jsonParames.put("cityid", mHouseQuyuArgs);
        jsonParames.put("huxing", mHouseHuxingArgs);
        jsonParames.put("fangshi", "" + mHouseMethodArgs);
        jsonParames.put("source", mHouseSourceArgs);
        jsonParames.put("page", page);
        jsonParames.put("version", "1110");
        jsonParames.put("sbID", BaseUtils.getImei(this));
        jsonParames.put("price_range", mHouseSortPriceArgs);
        jsonParames.put("sort", mHouseSortDistanceArgs);
        jsonParames.put("lat", lat);
        jsonParames.put("lng", lng);
        jsonParames.put("token", LoginUser.TOKEN);
        if (justVideo) {
            jsonParames.put("isvideo", "1");
        }
        return jsonParames;
    }

    /**
     * Job filters map to cityid, industry, nature and experience, with the global city as
     * domain_id.
     */
    private Map<String, String> getJobRequestBody(String lasttime, String lastid, String page){
        LogUtils.log4i(TAG
                , "mRecruitQuyuArgs", mRecruitQuyuArgs
                , "mRecruitHangyeArgs", mRecruitHangyeArgs
                , "mRecruitXingzhiArgs", mRecruitXingzhiArgs
                , "mRecruitJingyanArgs", mRecruitJingyanArgs
        );

        Map<String, String> jsonParames = new HashMap<>();
        jsonParames.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        jsonParames.put("lasttime", lasttime);
        jsonParames.put("lastid", lastid);
        jsonParames.put("cityid", "" + mRecruitQuyuArgs);
        jsonParames.put("industry", "" + mRecruitHangyeArgs);
        jsonParames.put("nature", "" + mRecruitXingzhiArgs);
        jsonParames.put("experience", "" + mRecruitJingyanArgs);
        jsonParames.put("page", page);
        jsonParames.put("version", "1110");
        jsonParames.put("sbID", BaseUtils.getImei(this));
        jsonParames.put("token", LoginUser.TOKEN);
        return jsonParames;
    }

    /**
     * The area comes from mHouseQuyuArgs, because business lists reuse the shared area panel.
     */
    private Map<String, String> getBusiRequestBody(String lasttime, String lastid, String page){
        Map<String, String> jsonParames = new HashMap<>();
        jsonParames.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        jsonParames.put("lasttime", lasttime);
        jsonParames.put("lastid", lastid);
        jsonParames.put("cityid", mHouseQuyuArgs);

        jsonParames.put("hangye", mBusihangye);
        jsonParames.put("postor", mBusipostor);
        jsonParames.put("service_type", mBusiserviceType);
        jsonParames.put("screen_time", mBusiScreenTime);

        jsonParames.put("page", page);
        jsonParames.put("version", "1110");
        jsonParames.put("sbID", BaseUtils.getImei(this));
        jsonParames.put("token", LoginUser.TOKEN);
        return jsonParames;
    }

    /**
     * cityid comes from the caller, which passes "all"; jy_xingzhi is added only when a bottom
     * item has set it.
     */
    private Map<String, String> getMarketRequestBody(String lasttime, String lastid,  String cityid, String page){
        Map<String, String> jsonParames = new HashMap<>();
        jsonParames.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        jsonParames.put("lasttime", lasttime);
        jsonParames.put("lastid", lastid);
        jsonParames.put("cityid", cityid);
        jsonParames.put("category", mGoodsFenLeiArgs);
        jsonParames.put("delivery", mGoodsDeliverArgs);
        jsonParames.put("buysell", mGoodsBuySellArgs);
        jsonParames.put("nodeep", mGoodsNodeepArgs);
        jsonParames.put("trading_area", mGoodstrading_areaArgs);
        jsonParames.put("warranty_period", mGoodswarranty_periodArgs);
        jsonParames.put("page", page);
        jsonParames.put("version", "1110");
        jsonParames.put("sbID", BaseUtils.getImei(this));
        jsonParames.put("token", LoginUser.TOKEN);
        if (!TextUtils.isEmpty(jy_xingzhi)){
            jsonParames.put("jy_xingzhi", jy_xingzhi);
        }
        return jsonParames;
    }

    private Map<String, String> getCarsRequestBody(String lasttime, String lastid,  String cityid, String page){
        Map<String, String> jsonParames = new HashMap<>();
        jsonParames.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        jsonParames.put("lasttime", lasttime);
        jsonParames.put("lastid", lastid);
        jsonParames.put("cityid", cityid);
        jsonParames.put("brands", mCarBrandArgs);
        jsonParames.put("buysell", mCarBuySellArgs);
        jsonParames.put("gearbox", mCarGearboxArgs);
        jsonParames.put("source", mCarSourceArgs);
        jsonParames.put("page", page);
        jsonParames.put("version", "1110");
        jsonParames.put("sbID", BaseUtils.getImei(this));
        jsonParames.put("token", LoginUser.TOKEN);
        if (!TextUtils.isEmpty(jy_xingzhi)){
            jsonParames.put("jy_xingzhi", jy_xingzhi);
        }
        if (justVideo) {
            jsonParames.put("isvideo", "1");
        }
        return jsonParames;
    }

    /**
     * Any filter still at "all" is sent as "0": mBookUniversityArgs1 at "all" gives booktype "0".
     * buysell is always empty and course carries the search text. The map has no version, sbID or
     * token fields.
     */
    private Map<String, String> getBookRequestBody(String lasttime, String lastid,  String cityid, String page){
        Map<String, String> jsonParames = new HashMap<>();
        jsonParames.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        jsonParames.put("lasttime", lasttime);
        jsonParames.put("lastid", lastid);
        jsonParames.put("cityid", cityid);
        jsonParames.put("buysell", "");
        jsonParames.put("university", mBookUniversityArgs.equals("all")? "0":mBookUniversityArgs);
        jsonParames.put("booktype", mBookUniversityArgs1.equals("all")? "0":mBookUniversityArgs1);
        jsonParames.put("book_version", mBookUniversityArgs2.equals("all")? "0":mBookUniversityArgs2);
        jsonParames.put("newold", mBookUniversityArgs3.equals("all")? "0":mBookUniversityArgs3);
        jsonParames.put("book_notes", mBookUniversityArgs4.equals("all")? "0":mBookUniversityArgs4);
        jsonParames.put("trading_addr", mBookUniversityArgs5.equals("all")? "0":mBookUniversityArgs5);
        jsonParames.put("education", mBookUniversityArgs6.equals("all")? "0":mBookUniversityArgs6);
        jsonParames.put("page", page);
        jsonParames.put("course", course);
        Log.i("IOIOIUIUYUY", mBookUniversityArgs4);
        return jsonParames;
    }

    /**
     * sex and education come from the parameters; okHttpLifeList passes "all" for both.
     */
    private Map<String, String> getDatingRequestBody(String lasttime, String lastid,  String cityid, String mTypeTid, String secondtype, String page){
        Map<String, String> jsonParames = new HashMap<>();
        jsonParames.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        jsonParames.put("lasttime", lasttime);
        jsonParames.put("lastid", lastid);
        jsonParames.put("cityid", cityid);
        jsonParames.put("sex", mTypeTid);
        jsonParames.put("education", secondtype);
        jsonParames.put("page", page);
        jsonParames.put("version", "1110");
        jsonParames.put("sbID", BaseUtils.getImei(this));
        jsonParames.put("token", LoginUser.TOKEN);
        return jsonParames;
    }

    /**
     * A combined trade value "1550477901,1550477921" is rewritten here: the trade becomes "all"
     * and the pair moves to post_type, and the change stays in the fields for later pages. lat and
     * lng are sent only for sort "1".
     */
    private Map<String, String> getPetRequestBody(String lasttime, String lastid,  String page){
        Map<String, String> jsonParames = new HashMap<>();
        if("1550477901,1550477921".equals(mPetTrade)){
            mPetTrade = "all";
            mPetpost_type = "1550477901,1550477921";
        }
        jsonParames.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        jsonParames.put("cateid", "" + mTid);
        jsonParames.put("lasttime", lasttime);
        jsonParames.put("lastid", lastid);
        jsonParames.put("cityid", mHouseQuyuArgs);
        jsonParames.put("pet_trade", mPetTrade);
        jsonParames.put("breed", mPetBreed);
        jsonParames.put("post_type", mPetpost_type);
        jsonParames.put("jy_xingzhi", mPetjy_xingzhi);
        jsonParames.put("has_video", mPethas_video);
        jsonParames.put("studbook", mPetstudbook);
        jsonParames.put("expelling_worm", mPetexpelling_worm);
        jsonParames.put("vaccine", mPetvaccine);
        jsonParames.put("sterilization", mPetsterilization);
        jsonParames.put("render_service", mPetrender_service);
        jsonParames.put("buysell", mPetbuysell);
        jsonParames.put("pet_supplies", mPetpet_supplies);
        jsonParames.put("sort", mPetsort);
        if(mPetsort.equals("1")){
            jsonParames.put("lat", mPetlat);
            jsonParames.put("lng", mPetlng);
        }
        jsonParames.put("page", page);
        jsonParames.put("version", "1110");
        jsonParames.put("sbID", BaseUtils.getImei(this));
        jsonParames.put("token", LoginUser.TOKEN);
        return jsonParames;
    }


    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        /**
         * Shows the chosen MenuItem's toString as a short toast.
         */
        public void getValue(MenuItem menuItem) {
            Toast.makeText(getApplicationContext(), menuItem.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works out the page to request and moves the paging cursor first, so it must run before any
     * request body is built. With an empty list it asks for page 1, resets the cursor to "0"/"0"
     * and marks the result to replace the list. During a pull-to-refresh it resets the cursor to "0"/"0" and marks the
     * result to replace the list. Otherwise it takes the cursor from the last loaded row and
     * advances the page. Example: 20 rows loaded and currentPage 1 gives lasttime and lastid from
     * row 20, currentPage 2 and page "2".
     */
    private <T> String setListCurState(List<T> lists) {
        String page;
        if (lists.size() <= 0) {
            currentPage = 1;
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            page = "1";
        } else if (refreshLayout.isRefreshing()) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
            page = "1";
        } else {
            fromStart = false;
            T lastBean = lists.get(lists.size() - 1);
            // Rows that do not implement _IdInterface leave the cursor as it was, while the page
            // number still advances.
            if (lastBean instanceof _IdInterface) {
                _IdInterface idInterface = (_IdInterface) lastBean;
                lasttime = idInterface.get_iChanged();
                lastid = idInterface.get_iid();
            }
            currentPage += 1;
            page = currentPage + "";
        }
        return page;
    }

    /**
     * Shows the house-list spotlight until it has been dismissed once: dismissing it writes "true"
     * under guide_house_rent1 in the novice_guide_name preferences. It waits 500 ms on an io
     * timer, then builds the guide on the main thread around target, with corner 20 and padding
     * 10. It is skipped while the activity is finishing.
     */
    @Override
    public void showHouseGuide(final View target) {
        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", MODE_PRIVATE);

        String showHouseRentGuide = preferences.getString("guide_house_rent1", "false");
        if (showHouseRentGuide.equals("true")) {
            return;
        }
        Flowable.timer(500, TimeUnit.MILLISECONDS
                , Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    protected void active(Long aLong) {
                        final GuideBuilder builder = new GuideBuilder();
                        builder.setTargetView(target)
                                .setAlpha(150)
                                .setHighTargetGraphStyle(0)
                                .setHighTargetCorner(20)
                                .setHighTargetPadding(10)
                                .setOutsideTouchable(false);
                        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {

                            @Override
                            public void onShown() {
                            }

                            @Override
                            public void onDismiss() {
                                preferences.edit().putString("guide_house_rent1", "true").apply();
                            }
                        });
                        builder.addComponent(new HouseComponent());
                        Guide guide = builder.createGuide();
                        guide.setShouldCheckLocInWindow(true);
                        if (!LifeListActivity.this.isFinishing()) {
                            guide.show(LifeListActivity.this);
                        }
                    }
                });
    }

}
