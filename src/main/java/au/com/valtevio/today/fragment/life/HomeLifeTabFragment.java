/*
 * Shows a scrolling life-services home screen: a collapsing header holds a banner slider or a
 * day/night picture, and a RecyclerView stacks head, ad, menu, tool and history sections through
 * one DelegateAdapter. onCreateView calls initview first, which builds every section adapter from
 * bundled config and SharedPreferences caches; only then do okHttpMenu and okHttpAds start
 * requests whose callbacks write into those adapters. The ads response is cached as menu rows and
 * tools, and the next initview reads that cache before falling back to the bundled config.
 * onResume reloads the history section from the server, and EventBus messages update the city
 * labels, ads and local history. Taps come back through the LifeYellowAction callbacks and go to
 * activities, web pages and analytics events, while the app bar offset drives the toolbar fade and
 * status bar colour through changeAlpha.
 */
package au.com.valtevio.today.fragment.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchActivity;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.life.HouseRentActivity;
import au.com.valtevio.today.activity.life.LifeFlutterHomeActivity;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.activity.life.LifeMarketActivity;
import au.com.valtevio.today.activity.life.LifePetActivity;
import au.com.valtevio.today.activity.life.LifePublishIndexActivity;
import au.com.valtevio.today.activity.life.SchoolActivity;
import au.com.valtevio.today.activity.life.TakeawayActivity;
import au.com.valtevio.today.activity.life.YellowPageFragment;
import au.com.valtevio.today.activity.life.YellowPgeListActivity;
import au.com.valtevio.today.beans.BaseRes;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.beans.life.LifeHotnewsBean;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.ChangeCity;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.LifeYellowAction;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.sortlistview.CityActivity;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChannelUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.life.lifeyellow.HomeHeadAdapter;
import au.com.valtevio.today.vadapters.life.lifeyellow.HomeLifeHistoryMoreAdapter;
import au.com.valtevio.today.vadapters.life.lifeyellow.HomeLifeServerAdapter;
import au.com.valtevio.today.vadapters.life.lifeyellow.HomeLifeYellowAdapter;
import au.com.valtevio.today.vadapters.life.lifeyellow.UPMarqueeAdapter;
import au.com.valtevio.today.vadapters.news.ContentAdsAdapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnykov.fab.FloatingActionButton;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapters built in initview receive this fragment as their LifeYellowAction, so their item taps
 * land in gotoActivity, toService, openUtiWeb and selectCity below.
 */
public class HomeLifeTabFragment extends Fragment implements HomeBaseFragment, LifeYellowAction {

    /**
     * Hosts all stacked sections; the to-top button scrolls it back to position 0.
     */
    private RecyclerView contentReycler;

    /**
     * Root of the inflated layout. initview assigns it again, and setUserVisibleHint reads it
     * later, so it stays null until onCreateView has run.
     */
    View view;
    /**
     * Shows the name for CityEnum.CURRENT_CITY_TID and is relabelled when a city-change event
     * arrives.
     */
    public TextView city_tv;

    private ImageView backBtn;
    private ImageView header_image;
    private SliderLayout mSliderImage;
    /**
     * Last banner array shown, compared as a string in showSlideAds so an identical response does
     * not rebuild the slider; null when the cached banner could not be read.
     */
    private JSONArray bannerJson;

    /**
     * Attached to the slider and shown only when there is more than one banner.
     */
    private PagerIndicator indicator;

    private LinearLayout edit;
    private View editText;
    private LinearLayout city_li;
    private UPMarqueeAdapter marqueeAdapter;

    /**
     * Parent adapter; the order of the list given to it in initview is the on-screen order of the
     * sections.
     */
    private DelegateAdapter delegateAdapter;
    private HomeHeadAdapter homeHeadAdapter;
    private HomeLifeYellowAdapter homeLifeYellowAdapter;
    private HomeLifeServerAdapter homeLifeServerAdapter;
    private HomeLifeHistoryMoreAdapter homeLifeHistoryMoreAdapter;
    /**
     * Used as the text key "1000" when reading and saving the banner cache, so both sides must
     * keep the same value.
     */
    private final int LIFEHOME = 1000;
    /**
     * Also shows the current city name, and tapping it opens the same city picker as city_li.
     */
    public TextView tv_school;

    /**
     * Local browsing history; together with the ad count it decides whether homeLifeServerAdapter
     * is hidden.
     */
    List<HistoryBean> historyBeans = new ArrayList<>();
    /**
     * Ads from the latest index response; entries 0, 1 and 2 feed adsAdapter1, 2 and 3.
     */
    List<LifeHotnewsBean.AdsListBean> adsListBean = new ArrayList<>();
    /**
     * Config read through AppInfoUtil in initview, supplying header backgrounds, the default menu,
     * tools and market list. analyticMenuJson declares a local with the same name, so only
     * initview assigns this field.
     */
    LifeMenuBean resBean;
    //广告
    private ContentAdsAdapter adsAdapter1, adsAdapter2, adsAdapter3;
    /**
     * One Intent shared by many taps. setClass, setFlags and putExtra overwrite only what they
     * touch, so extras put by an earlier tap stay on it for later launches.
     */
    private Intent mIntent = new Intent();
    /**
     * Passed as a Serializable extra to LifeMarketActivity for category 171; filled in initview
     * and refilled by analyticMenuJson.
     */
    private List<Object> marketList = new ArrayList<>();

    /**
     * Order matters: initview must create the adapters before okHttpMenu and okHttpAds start,
     * because their callbacks write into marketList and the ad and head adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            // API 21 and up uses activity_life; older devices use activity_life_4.
            view = inflater.inflate(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.layout.activity_life : R.layout.activity_life_4, container, false);

        initview(view);
        LogUtils.logi(TAG, "onCreateView");
        okHttpMenu();
        okHttpAds();

        // Paired with the unregister in onDestroyView, so registration follows the view's
        // lifetime. EventBus throws if the same subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);

        // On API 21+ initStatusBar lets content draw under the status bar, so the toolbar is
        // pushed down by status_padding to stay below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams marine = (FrameLayout.LayoutParams) view.findViewById(R.id.toolbar).getLayoutParams();
            marine.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.status_padding), 0, 0);
            (view.findViewById(R.id.toolbar)).setLayoutParams(marine);
        }

        // The top bar gets the same status_padding top margin on every API level.
        RelativeLayout.LayoutParams myParam = (RelativeLayout.LayoutParams) view.findViewById(R.id.top).getLayoutParams();
        myParam.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.status_padding), 0, 0);
        (view.findViewById(R.id.top)).setLayoutParams(myParam);

        final AppBarLayout appBar = view.findViewById(R.id.app_bar_layout);
        // Kept in a field, and the raw offset is stored as well, so the fade can be applied again
        // without a new scroll.
        listener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout app, int verticalOffset) {
                ViewGroup.LayoutParams layoutParams = appBar.getLayoutParams();
                // Saved so setUserVisibleHint can redo the same fade when the tab becomes visible
                // again.
                verticalOffset_zz = verticalOffset;
                int alphaOffset = verticalOffset;

                // Fraction is |offset| / total scroll range, 0 when expanded and 1 when fully
                // collapsed; offset -150 with range 300 gives 0.5, so the #f7f7f7 background gets
                // alpha 255 × 0.5 = 127.
                view.findViewById(R.id.toolbar).setBackgroundColor
                        (changeAlpha(view, Color.parseColor("#f7f7f7"), Math.abs(alphaOffset * 1.0f) / app.getTotalScrollRange()));


            }
        };
        // The listener is attached only when the layout actually has an app bar.
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(listener);
        }

        // As a tab inside MainActivity there is nothing to go back to, so both back buttons are
        // hidden but still take up their space.
        if (getActivity()!=null&& isAdded()){
            if (getActivity() instanceof MainActivity){
                backBtn.setVisibility(View.INVISIBLE);
                view.findViewById(R.id.backBtn1).setVisibility(View.INVISIBLE);
            }

        }

        return view;
    }

    int verticalOffset_zz;
    AppBarLayout.OnOffsetChangedListener listener;


    /**
     * setRetainInstance keeps this instance across configuration changes while the view is
     * recreated, so unregistering here lets the next onCreateView register again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Records a publish event with the current city name, then opens LifePublishIndexActivity. A
     * failure while building or sending the event is only logged and does not stop the navigation.
     */
    private void openBaoliaoDialog() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            UserUtils.recordEvent(getActivity(), "首页发布", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        Intent intent = new Intent(getActivity(), LifePublishIndexActivity.class);
        BaseUtils.startActivity(getActivity(), intent);
                Log.i("jianggm","HomeLifeTabFragment, publish 发布或爆料");

    }

    /**
     * Returns the colour with its alpha scaled by fraction, and also updates the window: status
     * bar colour, toolbar visibility, and a cross-fade between toolbar and header. Example:
     * fraction 0.02 on alpha 255 gives 5, which is not above 6, so the toolbar is hidden; fraction
     * 0.5 gives 127, so it shows at 127/255 ≈ 0.5 opacity.
     */
    public int changeAlpha(View v, int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        // Above an alpha of 6 the status bar takes the same partly faded colour as the toolbar; at
        // 6 or below the toolbar is made invisible.
        if (alpha > 6) {


            StatusBarUtils.setWindowStatusBarColorGray(getActivity());
            StatusBarUtil.setStatusBarColor1(getActivity(),Color.argb(alpha, red, green, blue));


            v.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        } else {
            Log.i("UIUIUYUYUYUY", StatusBarUtil.statusBarDarktMode(getActivity()) + "PPP");

            v.findViewById(R.id.toolbar).setVisibility(View.INVISIBLE);
        }
        // The toolbar and the header view (zoomview) fade in opposite directions: alpha 127 gives
        // the toolbar about 0.498 opacity and the header about 0.502.
        v.findViewById(R.id.toolbar).setAlpha(alpha / 255f);
        v.findViewById(R.id.zoomview).setAlpha(1 - (alpha / 255f));
        return Color.argb(alpha, red, green, blue);
    }



    /**
     * Sets up the window so content draws under a transparent status bar with light icons. It runs
     * each time the tab becomes visible because window flags belong to the whole activity. Any
     * exception, such as no attached activity, is swallowed.
     */
    protected void initStatusBar() {
        try {
            // API 19–20 only get a translucent status bar, and the first content child is told not
            // to fit system windows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
                ViewGroup child = (ViewGroup) contentView.getChildAt(0);
                ViewCompat.setFitsSystemWindows(child, false);
                child.setClipToPadding(true);
            }

            // On API 21+ the translucent flags set just above are cleared again; a full-screen
            // layout with a transparent status bar colour is used instead, and the toolbar margin
            // keeps the spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            // On API 23+ clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR keeps the status bar icons
            // light; older versions go through StatusBarUtil.statusBarDarktMode instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int flags = getActivity().getWindow().getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getActivity().getWindow().getDecorView().setSystemUiVisibility(flags);
            } else {
                StatusBarUtil.statusBarDarktMode(getActivity());
            }

        } catch (Exception e) {

        }
    }


    /**
     * Retaining the instance keeps fields such as resBean, the adapters and mIntent across
     * configuration changes; onCreateView and initview still run again for each new view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Wires the header clicks, sizes the header, shows any cached banner, builds the section
     * adapters from the caches and resBean, and picks the day or night header picture.
     */
    public void initview(View view) {
        this.view = view;
        edit = (LinearLayout) view.findViewById(R.id.search_ll);
        // This search row and the edit view below launch the same SearchActivity with lifeType 2
        // and this fragment's from_tag.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("lifeType", 2);
                intent.setClass(getActivity(), SearchActivity.class);
                intent.putExtra("from_tag", "HomeLifeTabFragment");
                BaseUtils.startActivity(getActivity(), intent);

            }
        });
        editText = view.findViewById(R.id.edit);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("lifeType", 2);
                intent.setClass(getActivity(), SearchActivity.class);
                intent.putExtra("from_tag", "HomeLifeTabFragment");
                BaseUtils.startActivity(getActivity(), intent);
            }
        });
        city_tv = (TextView) view.findViewById(R.id.city_tv);
        city_li = (LinearLayout) view.findViewById(R.id.city_li);
        // Opens CityActivity for request code 100; the result is handled in onActivityResult.
        city_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity();
            }
        });

        tv_school = (TextView) view.findViewById(R.id.tv_school_name);
        tv_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity();
            }
        });
        backBtn = (ImageView) view.findViewById(R.id.backBtn);
        header_image = (ImageView) view.findViewById(R.id.header_image);

        city_tv.setText(TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        tv_school.setText(TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        // Goes through the activity's normal back handling, whereas backBtn1 below finishes the
        // activity directly.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.zoomview);
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Multiplying before dividing keeps precision: a width of 1080 gives 1080 × 395 / 950 =
        // 449 px, then 22.5 dp is added. Writing 395 / 950 first would be 0 in integer maths.
        int h = getResources().getDisplayMetrics().widthPixels * 395 / 950;
        h += BaseUtils.dip2px(getContext(), 22.5f);
        lp.height = h;
        relativeLayout.setLayoutParams(lp);
        // 取出图片横栏信息
        mSliderImage = (SliderLayout) view.findViewById(R.id.slider_image);
        // Each slide stays for 3000 ms when the slider cycles automatically.
        mSliderImage.setDuration(3000);

        indicator = (PagerIndicator) view.findViewById(R.id.custom_slider_image_indicator);
        try {

            // Any failure here, such as a missing or malformed cache, leaves bannerJson null, so
            // no slider is built until okHttpAds delivers banners.
            bannerJson = new JSONArray(BaseUtils.getLifeBannerJson(getContext(), LIFEHOME + ""));
        } catch (Exception e) {
            bannerJson = null;
            String s = e.getMessage();
            LogUtils.logi(TAG, s);
        }
        if (null != bannerJson) {
            // An empty cached array skips setSliderImage, so the header picture and slider keep
            // their layout visibility.
            if (!bannerJson.toString().equals("[]")) {
                setSliderImage();
            }
        }
        // Everything up to the header picture shares this try. An exception at any step, such as
        // resBean being null, silently skips the remaining steps, including the adapter list and
        // the header picture.
        try {
            historyBeans = HistoryDataSource.getInstance(getActivity()).getHistoryLifeList();
            resBean = AppInfoUtil.getInfoInstance().getAppinfo("http://assets.media-app.example/config/appInfo/lifeIndex.json", getActivity(), LifeMenuBean.class);
            contentReycler = (RecyclerView) view.findViewById(R.id.life_main);
            FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.publish);
            // Lets the publish button hide and show as the list scrolls.
            floatingActionButton.attachToRecyclerView(contentReycler);

            VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
            contentReycler.setLayoutManager(layoutManager);
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            contentReycler.setRecycledViewPool(viewPool);
            delegateAdapter = new DelegateAdapter(layoutManager, false);
            contentReycler.setAdapter(delegateAdapter);
            // Sections appear in the order added: head, ad 1, menu, ad 2, then tools and ad 3 when
            // allowed, then history.
            List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

            homeHeadAdapter = new HomeHeadAdapter(getActivity(), this, resBean.getLifeBack());
            adapters.add(homeHeadAdapter);

            adsAdapter1 = new ContentAdsAdapter(new LinearLayoutHelper(), getActivity(), "版块首页广告", "_index");
            adapters.add(adsAdapter1);

            homeLifeYellowAdapter = new HomeLifeYellowAdapter(getActivity(), this, resBean.getLifenew());

            // getCachLifeMenu returns the fixed list when isHuaweiShenhe is true, the saved rows
            // otherwise, or null, in which case the menu from resBean is used.
            List<LifeMenuBean.LifeBean> cachedMenu = getCachLifeMenu();

            if (cachedMenu != null) {
                homeLifeYellowAdapter.setLifeMenuList(cachedMenu);
            } else {
                homeLifeYellowAdapter.setLifeMenuList(resBean.getLifenew());
            }

            adapters.add(homeLifeYellowAdapter);

            adsAdapter2 = new ContentAdsAdapter(new LinearLayoutHelper(), getActivity(), "版块首页广告", "_index");
            adapters.add(adsAdapter2);

            homeLifeServerAdapter = new HomeLifeServerAdapter(getActivity(), resBean.getTool(), this);

            // Same fallback for tools: saved LIFE_TOOLS when present, else resBean's tool list.
            List<LifeMenuBean.ToolBean> tools = getCachLifeTools();

            if (tools != null) {
                homeLifeServerAdapter.setServerMenuList(tools);
            } else {
                homeLifeServerAdapter.setServerMenuList(resBean.getTool());
            }

            // Created even when it is not added to the list, because analyticAdsJson always writes
            // to adsAdapter3.
            adsAdapter3 = new ContentAdsAdapter(new LinearLayoutHelper(), getActivity(), "版块首页广告", "_index");
            // When isHuaweiShenhe is true the tool section and third ad are left out; the history
            // section still follows.
            if (!isHuaweiShenhe()) {
                adapters.add(homeLifeServerAdapter);
                adapters.add(adsAdapter3);
            }

            homeLifeHistoryMoreAdapter = new HomeLifeHistoryMoreAdapter(getActivity(), historyBeans);
            adapters.add(homeLifeHistoryMoreAdapter);

            // Set once. Later data changes go through each sub-adapter's own setters and notify
            // calls.
            delegateAdapter.setAdapters(adapters);

            // Seeds the market list from bundled config; analyticMenuJson overwrites it once
            // okHttpMenu parses.
            marketList.clear();
            if (resBean.getLife_market() != null)
                marketList.addAll(resBean.getLife_market());

            Time t = new Time();
            t.setToNow(); // 取得系统时间。
            int hour = t.hour; // 0-23
            // Hours 6 to 17 inclusive count as day, so 17:59 shows the day picture and 18:00 the
            // night one.
            if (hour>=6&&hour<=17) {
                // A bitmap already held on LifeBack is used directly; otherwise Glide loads the
                // URL, showing the day drawable while loading and on failure.
                if (resBean.getLifeBack().lifeIndexDayb == null) {
                    GlideApp.with(MediaTodayApp.getContext()).load(resBean.getLifeBack().getLifeIndexDay()).placeholder(R.drawable.day).error(R.drawable.day).
                            centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(header_image);

                } else {
                    header_image.setImageBitmap(resBean.getLifeBack().lifeIndexDayb);

                }

            } else {
                if (resBean.getLifeBack().lifeIndexNightb == null) {
                    GlideApp.with(MediaTodayApp.getContext()).load(resBean.getLifeBack().getLifeIndexNight()).placeholder(R.drawable.night).error(R.drawable.night).
                            centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(header_image);

                } else {
                    header_image.setImageBitmap(resBean.getLifeBack().lifeIndexNightb);
                }

            }
        } catch (Exception e) {

        }
        // The bottom publish action logs with googleAna(1) and the top camera button with
        // googleAna(0); both then open the same publish screen.
        view.findViewById(R.id.action_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleAna(1);
                openBaoliaoDialog();
            }
        });
        // Logs a back-to-top event with the city name and fixed id, then jumps the list to its
        // first item without scrolling animation.
        view.findViewById(R.id.action_totop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                params.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                params.putString("id", "s0001");
                AnalyticsManage.getInstance(getContext()).logEvent("回到顶部", params);
                contentReycler.scrollToPosition(0);
            }
        });
        view.findViewById(R.id.camera_preview1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleAna(0);
                openBaoliaoDialog();
            }
        });


        view.findViewById(R.id.backBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                  getActivity().finish();
            }
        });
    }


    /**
     * Returns false for every channel except the one compared below. For that channel it returns
     * true when news_opt in the JSON saved under APIUtils.CHECK_PORT is 0, or when that JSON is
     * missing or cannot be read. Example: a saved {"news_opt":1} gives false.
     */
    private boolean isHuaweiShenhe() {
        //只有华为市场
        String channelNmae = ChannelUtil.getChannelName(getContext());
        boolean isHuawei = channelNmae.equals("huawei");
        if (isHuawei) {
            // The two literals differ, so the switch always starts at 0, and 0 is what remains
            // when the lookup below fails.
            int shenhe_int_switch = "guonei".equals("haiwai") ? 1 : 0;
            try {
                String msgStr = getActivity()
                        .getSharedPreferences(APIUtils.CHECK_PORT,Context.MODE_PRIVATE)
                        .getString(APIUtils.CHECK_PORT , "");
                JSONObject msgObj = new JSONObject(msgStr);
                // A missing key or non-JSON text throws; the catch keeps the default of 0, which
                // makes the method return true.
                shenhe_int_switch = msgObj.getInt("news_opt");
            } catch (Exception e) {
            }
            return shenhe_int_switch == 0;

        } else
            return false;
    }

    /**
     * Rebuilds all slides from bannerJson. With one banner the indicator is hidden and cycling
     * stops; with two or more both are on; with none the header picture is shown instead.
     */
    private void setSliderImage() {
        try {
            if (mSliderImage == null) return;
            mSliderImage.removeAllSliders();
            int bannerJsonLength = bannerJson.length();
            if(bannerJsonLength>0){
                header_image.setVisibility(View.GONE);
                mSliderImage.setVisibility(View.VISIBLE);
                if(bannerJsonLength>1){
                    mSliderImage.setCustomIndicator(indicator);
                    indicator.setVisibility(View.VISIBLE);
                }else {
                    indicator.setVisibility(View.GONE);
                }
                if(bannerJsonLength>1){
                    mSliderImage.startAutoCycle();
                }else {
                    mSliderImage.stopAutoCycle();
                }
            }else {
                header_image.setVisibility(View.VISIBLE);
                mSliderImage.setVisibility(View.GONE);
            }
            // Slides are added in array order. An entry with an empty photo ends the loop,
            // dropping it and every later entry. A missing photo key throws, which is caught below
            // and keeps the slides already added.
            for (int i = 0; i < bannerJson.length(); i++) {
                DefaultSliderView defaultSliderView = new DefaultSliderView(getContext());
                String photo = bannerJson.getJSONObject(i).getString("photo");
                defaultSliderView.getView().findViewById(R.id.loading_bar).setVisibility(View.INVISIBLE);
                if(BaseUtils.isEmptyStr(photo)) break;
                // Captured for the click handler, which logs an ad event with the entry's _id and
                // hands the whole entry to NewsUtils.openAdNews.
                final JSONObject bean = bannerJson.getJSONObject(i);
                defaultSliderView.image(photo).setScaleType(BaseSliderView.ScaleType.Fit).empty(R.drawable.day).error(R.drawable.day).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        Bundle params = new Bundle();
                        params.putString("id", bean.optString("_id"));
                        params.putString("channel", "版块首页广告");
                        AnalyticsManage.getInstance(getContext()).logEvent("广告", params);
                        NewsUtils.openAdNews(getActivity(), bean,"lifeindex");
                    }
                });
                // Each slide carries its image URL in its bundle under "url".
                defaultSliderView.bundle(new Bundle());
                defaultSliderView.getBundle().putString("url", photo);
                mSliderImage.addSlider(defaultSliderView);
            }
            mSliderImage.setDrawingCacheEnabled(true);
        } catch (Exception ex) {
            LogUtils.logi(TAG, "setSliderImage error");
        }
    }

    /**
     * Logs "生活_首页_" plus a suffix: 0 adds the top-publish text, 1 the bottom-publish text, and any
     * other number leaves the suffix empty.
     */
    public void googleAna(int num) {
        String ss = "";
        if (num == 0) {
            ss = "顶部发布";
        } else if (num == 1) {
            ss = "底部发布";
        }
        Bundle params = new Bundle();
        params.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        AnalyticsManage.getInstance(getActivity()).logEvent("生活_首页_" + ss, params);
    }

    public static final String TAG = "HomeLifeTabFragment";

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * History is fetched again every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        okhttpMyTrace();

    }

    /**
     * Requests page 1 of category 3 browsing history for the current city and replaces the history
     * section with the rows returned. The field historyBeans is not changed here, so the isHidden
     * check in onEventMainThread and analyticAdsJson still uses the local history.
     */
    private void okhttpMyTrace() {
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("page", "1");
        map.put("catid", "3");
        new UserCenterRepository()
            .lifeTrace(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GlobalSubscriber<JSONObject>() {
                @Override
                protected void active(JSONObject jsonObject) {
                    try {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // Without "rows" the section keeps its earlier items.
                        if (dataObj.has("rows")) {
                            JSONArray myTraceArray = dataObj.getJSONArray("rows");
                            List<HistoryBean> historyBeans = new ArrayList<>();
                            int i_len = myTraceArray.length();
                            for (int i = 0; i < i_len; i++) {
                                JSONObject object = myTraceArray.getJSONObject(i);
                                HistoryBean historyBean = new HistoryBean();
                                historyBean.set_id(object.getString("_id"));
                                historyBean.setTid(object.getString("classify"));
                                historyBean.setTitle(object.getString("title"));
                                // The server time is in seconds and is stored as milliseconds
                                // text: 1600000000 becomes "1600000000000".
                                historyBean.setChanged(object.getLong("changed") * 1000 + "");
                                historyBean.setBrowseID(object.getLong("browseID"));
                                // A photo equal to the text "[]" is skipped; otherwise it is read
                                // as an array and only its first element is kept.
                                if (object.has("photo")) {
                                    if (!object.get("photo").equals("[]")) {
                                        JSONArray photoArray = object.getJSONArray("photo");
                                        if (photoArray.length() > 0)
                                            historyBean.setPhoto(photoArray.getString(0));
                                    }
                                }
                                historyBeans.add(historyBean);
                            }
                            // Cleared before setting, so the server list replaces the old items
                            // instead of adding to them. A JSONException in any row aborts before
                            // this, leaving the old list on screen.
                            homeLifeHistoryMoreAdapter.cleanList();
                            homeLifeHistoryMoreAdapter.setDatas(historyBeans);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Each time the tab becomes visible, it reapplies the header picture, the window status bar
     * setup and the toolbar fade from the saved offset. Before onCreateView, resBean or view may
     * be null; the resulting exception is swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                Time t = new Time();
                t.setToNow(); // 取得系统时间。
                int hour = t.hour; // 0-23
                if (hour>=6&&hour<=17) {
                    if (resBean.getLifeBack().lifeIndexDayb == null) {
                        GlideApp.with(MediaTodayApp.getContext()).load(resBean.getLifeBack().getLifeIndexDay()).placeholder(R.drawable.day).error(R.drawable.day).
                                centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(header_image);

                    } else {
                        header_image.setImageBitmap(resBean.getLifeBack().lifeIndexDayb);

                    }

                } else {
                    if (resBean.getLifeBack().lifeIndexNightb == null) {
                        GlideApp.with(MediaTodayApp.getContext()).load(resBean.getLifeBack().getLifeIndexNight()).placeholder(R.drawable.night).error(R.drawable.night).
                                centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(header_image);

                    } else {
                        header_image.setImageBitmap(resBean.getLifeBack().lifeIndexNightb);
                    }

                }


                initStatusBar();
                final AppBarLayout appBar = view.findViewById(R.id.app_bar_layout);
                if (appBar!=null){
                    // Uses the offset saved by the app bar listener, so the fade matches the last
                    // scroll position without waiting for a new offset callback.
                    view.findViewById(R.id.toolbar).setBackgroundColor(changeAlpha(view, Color.parseColor("#f7f7f7"), Math.abs(verticalOffset_zz * 1.0f) / appBar.getTotalScrollRange()));

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the main thread and handles two message codes; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {

        if (event.getMsg() == 2184) {

            // The position text is parsed as a city tid for the labels and throws if it is not
            // numeric. okHttpAds then uses CityEnum.CURRENT_CITY_TID, not this parsed value.
            int tid = Integer.parseInt(event.getPosition());
            city_tv.setText(TidUtils.getCityNameByTid(tid));
            tv_school.setText(TidUtils.getCityNameByTid(tid));
            Log.i("DFERDFERDFER",")))))))))");
            okHttpAds();


        }
        if (event.getMsg()== 39321){

            Log.i("OPOPOIOIOI?","qqq1111()(*(*");

            // Reloads local history and tells both the history and tool sections to redraw.
            historyBeans=HistoryDataSource.getInstance(getActivity()).getHistoryLifeList();
            homeLifeHistoryMoreAdapter.setDatas(historyBeans);
            homeLifeHistoryMoreAdapter.notifyDataSetChanged();
            // The tool section is hidden only when fewer than 3 ads arrived and there is no local
            // history: 2 ads with no history hides it, while 3 ads shows it.
            homeLifeServerAdapter.isHidden=adsListBean.size()<3&&historyBeans.size()==0?true:false;
            homeLifeServerAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Handles the city picker started by selectCity with request code 100. It acts only when
     * MediaTodayApp.mainActivity is set and the result is OK, and forwards the "current" extra as
     * a ChangeCity event.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && MediaTodayApp.mainActivity != null) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle b = data.getExtras(); //data为B中回传的Intent
                int res = b.getInt("current");
                EventBus.getDefault().post(new ChangeCity(res));


            }
        }
    }


    /**
     * A non-empty url wins over the category: it logs an icon-ad event, then opens an external
     * browser when jumpType is "1" and the in-app URL handler otherwise. With no url, the tid
     * selects a screen, and unknown tids go to toService.
     */
    @Override
    public void gotoActivity(int tid, String name, String jumpType, String jumpTitle, String url, String id) {
        if (!TextUtils.isEmpty(url)) {
            Bundle params = new Bundle();
            params.putString("id", id);
            params.putString("channel", "生活首页icon广告");
            AnalyticsManage.getInstance(getContext()).logEvent("广告", params);

            if (jumpType.equals("1")) {
                NewsUtils.openExterNalBrowser(getActivity(), url, jumpTitle);
            } else {
                NewsUtils.openUrl(getActivity(), url);
            }
            return;
        }
        switch (tid) {
            case 10: {
                Bundle params = new Bundle();
                params.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(getActivity()).logEvent("今日支付_生活入口", params);
                NewsUtils.toPay(getActivity());
                break;
            }
            case 11: {
                Bundle params = new Bundle();
                params.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(getActivity()).logEvent("生活版块_点击澳洲圈入口", params);
                NewsUtils.toCircle(getActivity(), null);
                break;
            }
            // Categories 167 and 172 both open LifeFlutterHomeActivity, told apart by the "path"
            // extra; openLifeList adds the flags, tid and name.
            case 167:
                mIntent.setClass(getActivity(), LifeFlutterHomeActivity.class);
                mIntent.putExtra("catid", tid);
                mIntent.putExtra("path","life_job");
                openLifeList(tid,name);
                break;
            case 171:
                // The market screen receives marketList as the "hotMenuList" extra.
                mIntent.setClass(getActivity(), LifeMarketActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mIntent.putExtra("tid", tid);
                mIntent.putExtra("tname", name);
                mIntent.putExtra("hotMenuList", (Serializable) marketList);
                BaseUtils.startActivity(getActivity(), mIntent);
                break;
            case 172:
                mIntent.setClass(getActivity(), LifeFlutterHomeActivity.class);
                mIntent.putExtra("catid", tid);
                mIntent.putExtra("path","life_car");
                openLifeList(tid,name);
                break;
            // return and break do the same here, since nothing follows the switch.
            case 163:
                mIntent.setClass(getActivity(), HouseRentActivity.class);
                openLifeList(tid,name);
                return;
            case 164:
                mIntent.setClass(getActivity(), LifeListActivity.class);
                openLifeList(tid,name);
                break;
            // With no saved school id in the "__book__" preferences the school picker opens;
            // otherwise the textbook list for that school opens directly.
            case 173:
                String schoolId = getActivity().getSharedPreferences("__book__", Context.MODE_PRIVATE).getString("id", "");
                if (BaseUtils.isEmptyStr(schoolId)) {
                    mIntent.setClass(getActivity(), SchoolActivity.class);
                    openLifeList(tid,name);
                } else
                    openLifeSchoolBookList(tid, "教科书", schoolId);
                break;
            case 177:
                mIntent.setClass(getActivity(), LifeListActivity.class);
                openLifeList(tid,name);
                break;
            // Opens with a fixed display name instead of the name passed in.
            case 281:
                mIntent.setClass(getActivity(), LifeListActivity.class);
                openLifeList(281, "生意转让");
                break;
            case 282:
                Intent intent = new Intent(getActivity(), TakeawayActivity.class);
                BaseUtils.startActivity(getActivity(), intent);
                break;
            // All three tids open the pet screen with tid 283.
            case 283:
            case 6353:
            case 6366:
                mIntent.setClass(getActivity(), LifePetActivity.class);
                mIntent.putExtra("tid", 283);
                mIntent.putExtra("tname", name);
                BaseUtils.startActivity(getActivity(), mIntent);
                return;
            // Opens search in the yellow-page mode, the same as toService does for 6370.
            case 6370:
                Intent telphonIntent = new Intent(getActivity(), SearchActivity.class).putExtra("lifeType", 2).putExtra("from_tag", YellowPageFragment.TAG);
                BaseUtils.startActivity(getActivity(), telphonIntent);
                break;
            default:
                toService(tid, name, "");
                break;
        }

    }

    /**
     * Logs the chosen school's label, then opens LifeListActivity in textbook mode with the school
     * id as "school_book_args". It launches through the fragment's startActivity with a slide-in
     * transition instead of through BaseUtils.
     */
    private void openLifeSchoolBookList(int tid, String name, String tag_tid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("热门学校", TidUtils.getLabelByTid("" + tag_tid));
            UserUtils.recordEvent(getActivity(), "点击教科书热门学校", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        Intent openMainPageIntent = new Intent(getActivity(), LifeListActivity.class);
        Log.i("jianggm","HomeLifeTabFragment, openLifeSchoolBookList tname = " + name + ", tag_tid = " + tag_tid);
        openMainPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openMainPageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openMainPageIntent.putExtra("tid", tid);
        openMainPageIntent.putExtra("from_school_book", true);
        openMainPageIntent.putExtra("tname", name);
        openMainPageIntent.putExtra("school_book_args", "" + tag_tid);
        startActivity(openMainPageIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }


    /**
     * Shared last step for category taps. The caller must call setClass on mIntent first; this
     * adds the clear-top and single-top flags plus tid and tname, then starts it.
     */
    private void openLifeList(int tid, String name) {
        Log.i("jianggm","HomeLifeTabFragment, onClick tid = " + tid + ", tname = " + name);

        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("tid", tid);
        mIntent.putExtra("tname", name);
        BaseUtils.startActivity(getActivity(), mIntent);
    }

    /**
     * Parses the cached GETLIFEFACE text at once, then requests a fresh copy with city, device id,
     * version and token. The fresh copy is parsed again only if it differs from the cached text.
     * Any exception in the synchronous part is logged and the request is skipped.
     */
    private void okHttpMenu() {

        try {
            AppInfoUtil appInfoUtil = AppInfoUtil.getInfoInstance();
            final String resultStr = appInfoUtil.getAppinfo(APIUtils.GETLIFEFACE, getActivity());
            analyticMenuJson(resultStr);
            Map<String, String> map = new HashMap<>();
            map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
            map.put("sbID", BaseUtils.getImei(getContext()));
            map.put("version", "1110");
            map.put("token", LoginUser.TOKEN);
            appInfoUtil.updateInfoWithParams(APIUtils.GETLIFEFACE, getActivity(), map).subscribe(new GlobalSubscriber<String>() {
                @Override
                protected void active(String s) {
                    if (!resultStr.equals(s)) {
                        analyticMenuJson(s);
                    }

                }
            });


        } catch (Exception e) {
            LogUtils.logi(TAG, "okHttpMenuokHttpAds解析出错", e.getMessage());
        }
    }

    /**
     * Only the market list is taken from the response. A missing data object or market list leaves
     * marketList empty, because it is cleared first.
     */
    public void analyticMenuJson(String result) {
        BaseRes res = BaseRes.fromJson(result, LifeMenuBean.class);
        LifeMenuBean resBean = (LifeMenuBean) res.getData();
        marketList.clear();
        if (resBean != null && resBean.getLife_market() != null)
            marketList.addAll(resBean.getLife_market());
    }

    /**
     * Requests the index data for the current city; the response is delivered on the main thread
     * to analyticAdsJson.
     */
    private void okHttpAds() {
        Map<String, String> paramIndex = new HashMap<>();
        paramIndex.put("domain_id", CityEnum.CURRENT_CITY_TID + "");

        Map<String, String> parammap = new HashMap<>();
        parammap.put("sbID", BaseUtils.getImei(getActivity()));
        parammap.put("version", "1110");
        parammap.put("sbtype", "2");
        parammap.put("token", LoginUser.TOKEN);
        Log.i("JKKJJJJJJJJJ",CityEnum.CURRENT_CITY_TID+" "+
                        BaseUtils.getImei(getActivity())+" "+
                        "1110"+" "+
                        "2");

        new LifeRepository().indexInit(paramIndex)
                .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(new GlobalSubscriber<LifeHotnewsBean>() {
                                     @Override
                                     protected void active(final LifeHotnewsBean lifeHotnewsBean) {
                                         analyticAdsJson(lifeHotnewsBean);
                                     }
                                 });

    }

    /**
     * Linear scan that returns true at the first item whose cateid equals the bean's by ==; an
     * empty list gives false.
     */
    public boolean isHasBean(List<LifeMenuBean.LifeBean> datas, LifeMenuBean.LifeBean bean) {
        boolean is = false;
        for (LifeMenuBean.LifeBean item : datas) {
            if (item.getCateid() == bean.getCateid()) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * Rebuilds and caches only when the banners changed. The first call, with bannerJson null,
     * always does; a second call with the same JSON text does nothing.
     */
    private void showSlideAds(JSONArray slideAds) {

        if (bannerJson == null || !slideAds.toString().equals(bannerJson.toString())) {
            bannerJson = slideAds;
            setSliderImage();
            BaseUtils.saveLifeBannerJson(getContext(), LIFEHOME + "", slideAds.toString());
        }


    }

    /**
     * Feeds one index response to the screen: tag rows to the head section, slide ads to the
     * header, the first three ads to the ad sections, and menu rows and tools to the cache for the
     * next initview.
     */
    public void analyticAdsJson(LifeHotnewsBean bean) {
        List<Object> searchList = new ArrayList<>();
        searchList.clear();
        searchList.addAll(bean.getData().getTags_rows());
        try {
            // The bean is turned back into JSON so "slide_ads" can be looked up at its top level.
            // When it is missing an empty array is passed, which hides the slider if banners were
            // showing before.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(bean));
            if(jsonObject.has("slide_ads")){
                showSlideAds(jsonObject.getJSONArray("slide_ads"));
            }else {
                showSlideAds(new JSONArray());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adsListBean = bean.getData().getAdsList();
        homeHeadAdapter.setSearchList(searchList);
        // Ad i goes to adsAdapter i+1 and missing positions are set to null: with 2 ads,
        // adsAdapter3 gets null.
        if (adsListBean.size() > 0) {
            adsAdapter1.setAdsDetail_AdaEmp(adsListBean.get(0));
            if (adsListBean.size() > 1) adsAdapter2.setAdsDetail_AdaEmp(adsListBean.get(1));
            else adsAdapter2.setAdsDetail_AdaEmp(null);
            if (adsListBean.size() > 2) adsAdapter3.setAdsDetail_AdaEmp(adsListBean.get(2));
            else adsAdapter3.setAdsDetail_AdaEmp(null);
        } else {
            adsAdapter1.setAdsDetail_AdaEmp(null);
            adsAdapter2.setAdsDetail_AdaEmp(null);
            adsAdapter3.setAdsDetail_AdaEmp(null);
        }
        adsAdapter1.notifyDataSetChanged();
        adsAdapter2.notifyDataSetChanged();
        adsAdapter3.notifyDataSetChanged();
        // These caches are written now but only read by the next initview, so the current menu and
        // tool sections keep their data.
        cacheLifeRows(bean.getData().getLife_rows());
        cacheLifeTools(bean.getData().getLife_tools());

        // Same rule as in onEventMainThread: hidden when fewer than 3 ads and no local history.
        homeLifeServerAdapter.isHidden = adsListBean.size() < 3 && historyBeans.size() == 0 ? true : false;
        Log.i("SDSDSDSDSDSD",""+homeLifeServerAdapter.isHidden);
    }

    /**
     * Does nothing once the fragment is detached; commit writes to disk before returning.
     */
    private void cacheLifeRows(List<LifeMenuBean.LifeBean> life_rows) {

        if (getActivity() == null || !isAdded()) return;

        getActivity().getSharedPreferences("LIFE_MEUNU_CACHE", Context.MODE_PRIVATE)
                .edit()
                .putString("LIFE_ROWS", new Gson().toJson(life_rows))
                .commit();
    }

    /**
     * Returns null when detached or when nothing is saved. When isHuaweiShenhe is true, the fixed
     * list below is used instead of the saved rows, and the menu section's divider line is turned
     * off.
     */
    private List<LifeMenuBean.LifeBean> getCachLifeMenu() {

        if (getActivity() == null || !isAdded()) return null;
        String data = "";
        if(isHuaweiShenhe()){
            // A fixed JSON array of menu entries in the same shape as the cached rows; it is
            // parsed with the same TypeToken below.
            data = "[\n" +
                    "    {\n" +
                    "        \"_id\": 701904164404022,\n" +
                    "        \"photo\": \"https://files.staging-img.example/2019/ad/20190121/22c2e2f566c0f5183b4dd59de147a694.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 163,\n" +
                    "        \"title\": \"房屋出租\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 1,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701904164444007,\n" +
                    "        \"photo\": \"https://files.staging-img.example/2019/ad/20190121/f06ae2910e721d34aac5c8eb8a31110b.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 167,\n" +
                    "        \"title\": \"招聘信息\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 2,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701904164490063,\n" +
                    "        \"photo\": \"https://files.staging-img.example/2019/ad/20190121/313185339d5b3007ed84ffaa58d02bab.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 171,\n" +
                    "        \"title\": \"交易市场\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 3,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701904164526031,\n" +
                    "        \"photo\": \"https://files.staging-img.example/2019/ad/20190121/5554a165898f1bdc8a9e0f799674445f.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 172,\n" +
                    "        \"title\": \"汽车买卖\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 4,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701904164558048,\n" +
                    "        \"photo\": \"https://files.staging-img.example/2019/ad/20190121/93eddb9f4af7a3346a8e5f63b3007b57.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 164,\n" +
                    "        \"title\": \"房屋求租\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 5,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701904164648029,\n" +
                    "        \"photo\": \"https://assets.media-app.example/2019/ad/20190121/e3d594d86dd656f71926d9eb6b712ade.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 283,\n" +
                    "        \"title\": \"宠物交易\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 15,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701904164604051,\n" +
                    "        \"photo\": \"https://assets.media-app.example/2019/ad/20190121/fddb50379bec4a132ea1f93a99dc01b1.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 282,\n" +
                    "        \"title\": \"餐饮美食\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 16,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701904164698016,\n" +
                    "        \"photo\": \"https://assets.media-app.example/2019/ad/20190121/0c343fe9fd9e09e27b438131682aaed0.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 173,\n" +
                    "        \"title\": \"教科书\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 17,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701904164725045,\n" +
                    "        \"photo\": \"https://assets.media-app.example/2019/ad/20190121/59f1332ef33538484ca78bdb049d4caf.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 281,\n" +
                    "        \"title\": \"生意转让\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 18,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },{\n" +
                    "        \"_id\": 701905376463031,\n" +
                    "        \"photo\": \"https://assets.media-app.example/2019/ad/20190131/6d4d129594be501bb70b99b0a0fa4f41.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 184,\n" +
                    "        \"title\": \"搬家搬运\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 21,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701905376701032,\n" +
                    "        \"photo\": \"https://assets.media-app.example/2019/ad/20190131/aee3e8b42306e877a84c851427ebde9e.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 185,\n" +
                    "        \"title\": \"清洁服务\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 22,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701908443971067,\n" +
                    "        \"photo\": \"https://files.staging-img.example/2019/ad/20190221/57293657c6047235bb6db2ff95f6ea67.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 182,\n" +
                    "        \"title\": \"装修建筑\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 25,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701908444033067,\n" +
                    "        \"photo\": \"https://files.staging-img.example/2019/ad/20190221/78f734f8f946a25b446e7439fb464a7b.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 6361,\n" +
                    "        \"title\": \"花园园艺\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 27,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701908444106006,\n" +
                    "        \"photo\": \"https://files.staging-img.example/2019/ad/20190221/d91d84780f64c2f7eaf28ab2561fec54.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 197,\n" +
                    "        \"title\": \"汽车维修\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 29,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 702035156311014,\n" +
                    "        \"photo\": \"https://files.staging-img.example/2020/ad/20200824/3c996ed82bd9a29e5705b40839bfd01a.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 1597026597,\n" +
                    "        \"title\": \"转运物流\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 30,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 701908444150081,\n" +
                    "        \"photo\": \"https://assets.media-app.example/2019/ad/20190221/9057e3adc49c268f1c7d94d33f3ad6ce.png\",\n" +
                    "        \"iconpic\": \"\",\n" +
                    "        \"cateid\": 1538960664,\n" +
                    "        \"title\": \"其他\",\n" +
                    "        \"subtitle\": \"\",\n" +
                    "        \"url\": \"\",\n" +
                    "        \"jump_title\": \"\",\n" +
                    "        \"sortnums\": 31,\n" +
                    "        \"isnew\": 0,\n" +
                    "        \"jump_type\": 0\n" +
                    "    }" +
                    "]";
            // Only this branch changes the line setting; initview creates homeLifeYellowAdapter
            // before calling this method, so it is set by then.
            if(homeLifeYellowAdapter !=null)homeLifeYellowAdapter.setShowLine(false);
        }else {
            data = getActivity().getSharedPreferences("LIFE_MEUNU_CACHE", Context.MODE_PRIVATE)
                    .getString("LIFE_ROWS", "");
        }
        Gson gson = new Gson();
        // Empty or missing data returns null, which sends initview to resBean's menu.
        if (!TextUtils.isEmpty(data)) {
            TypeToken<ArrayList<LifeMenuBean.LifeBean>> typeToken = new TypeToken<ArrayList<LifeMenuBean.LifeBean>>() {
            };
            List<LifeMenuBean.LifeBean> customeTags = gson.fromJson(data, typeToken.getType());
            return customeTags;
        }
        return null;
    }

    /**
     * Same rules as cacheLifeRows, stored under LIFE_TOOLS.
     */
    private void cacheLifeTools(List<LifeMenuBean.ToolBean> life_tools) {

        if (getActivity() == null || !isAdded()) return;

        getActivity().getSharedPreferences("LIFE_MEUNU_CACHE", Context.MODE_PRIVATE)
                .edit()
                .putString("LIFE_TOOLS", new Gson().toJson(life_tools))
                .commit();
    }

    /**
     * Returns null when detached or when no tools are saved, so initview falls back to resBean's
     * tool list.
     */
    private List<LifeMenuBean.ToolBean> getCachLifeTools() {

        if (getActivity() == null || !isAdded()) return null;

        String data = getActivity().getSharedPreferences("LIFE_MEUNU_CACHE", Context.MODE_PRIVATE)
                .getString("LIFE_TOOLS", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(data)) {
            TypeToken<ArrayList<LifeMenuBean.ToolBean>> typeToken = new TypeToken<ArrayList<LifeMenuBean.ToolBean>>() {
            };
            List<LifeMenuBean.ToolBean> customeTags = gson.fromJson(data, typeToken.getType());
            return customeTags;
        }
        return null;
    }

    /**
     * Request code 100 must match the check in onActivityResult.
     */
    @Override
    public void selectCity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CityActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Category 6370 opens search in yellow-page mode; every other tid opens YellowPgeListActivity
     * with the image text as "type" and the tid and name.
     */
    @Override
    public void toService(int tid, String name, String img) {

        if (tid == 6370) {
            Intent telphonIntent = new Intent(getActivity(), SearchActivity.class).putExtra("lifeType", 2).putExtra("from_tag", YellowPageFragment.TAG);
            BaseUtils.startActivity(getActivity(), telphonIntent);
        } else {
            Intent toServiceIntent = new Intent(getActivity(), YellowPgeListActivity.class);
            toServiceIntent.putExtra("type", img);
            toServiceIntent.putExtra("tid", tid);
            toServiceIntent.putExtra("tname", name);
            BaseUtils.startActivity(getActivity(), toServiceIntent);
        }
    }

    /**
     * Same launch as the non-6370 branch of toService, without the 6370 check.
     */
    public void otherparams(int tid, String name, String img) {
        Intent toServiceIntent = new Intent(getActivity(), YellowPgeListActivity.class);
        toServiceIntent.putExtra("type", img);
        toServiceIntent.putExtra("tid", tid);
        toServiceIntent.putExtra("tname", name);
        BaseUtils.startActivity(getActivity(), toServiceIntent);
    }

    /**
     * Logs eventName with the city and category, then opens the URL. A URL containing the
     * substring checked below goes to NewsUtils.openKanTV. Otherwise isExternalBrowser 1 opens an
     * external browser, and any other value opens WebActivity through the shared mIntent.
     */
    @Override
    public void openUtiWeb(String url, String title, String eventName, String category, int isExternalBrowser) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            jsonObject.put("分类", category);
            UserUtils.recordEvent(getActivity(), eventName, jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        if (url.contains("kantv.im")) {
            NewsUtils.openKanTV(getActivity(), url);
            return;
        }
        if (isExternalBrowser == 1) {
            NewsUtils.openExterNalBrowser(getActivity(), url, title);
        } else {
            mIntent.setClass(getActivity(), WebActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mIntent.putExtra("url", url);
            mIntent.putExtra("title", title);
            BaseUtils.startActivity(getActivity(), mIntent);
        }
    }


    @Override
    public int getBindBottomType() {
        return 100;
    }
}
