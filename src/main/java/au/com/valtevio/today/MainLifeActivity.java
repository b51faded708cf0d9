/*
 * Runs the life section's home screen. It builds a bottom menu from a per-city JSON config, swaps
 * tab fragments in one container, and at start asks the server for a promotional pop-up. Menu taps
 * go through onMenuSelect, which creates each tab's fragment on first use, keeps it in
 * homeFragmentList and hides the others. Tabs 102, 103 and 104 need a logged-in user; if there is
 * none, the choice is saved in fields and replayed by onActivityResult when the login screen
 * returns. The pop-up response is parsed into activeGuide and mGuideAdBean, and the dialog is
 * built on the main thread.
 */
package au.com.valtevio.today;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.activity.life.YellowPageFragment;
import au.com.valtevio.today.beans.comment.MenuItemBeans;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.fragment.favorite.FavoriteTabFragment;
import au.com.valtevio.today.fragment.life.HomeLifeTabFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MenuView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.timchat.ui.MessageFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainLifeActivity extends SwipeActivity implements MenuView.MenuSelectListener {

    private MenuView menuView;
    /**
     * Created lazily by onMenuSelect. Every fragment added to the container is also added here, so
     * hideAllFragment and getFragmentByType see each tab that has been opened.
     */
    private List<Fragment> homeFragmentList;

    /**
     * Type of the last tab that was actually shown. finish() compares it with 100 to decide
     * between closing and going back to the first menu item.
     */
    private int currentBottomType;
    public static final String TAG = "MainLifeActivity";
    /**
     * Key into the menu config. initview reads the array stored under this number as a string.
     */
    public int mCurCityId = 2113;
    /**
     * The data.indexPop object from the pop-up response, or null when the server sent an empty
     * object.
     */
    private JSONObject activeGuide;
    /**
     * Parsed from activeGuide by Gson. openLotteryDialog does nothing while this is null.
     */
    private GuideAdBean mGuideAdBean;
    /**
     * These four fields hold a tab choice that was blocked for login. onActivityResult replays it
     * once login succeeds.
     */
    int bottomType;
    int bottomId;
    int jumpType;
    String menuTitile;

    /**
     * Order matters here. The layout must be set before initStatusBar takes the root view and
     * before initview looks up the menu. The pop-up request is sent last.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.content_life);
        initStatusBar();
        initview();
        if (hasWindowFocus()) {
            test();
        }
        okHttpActiveGuide();
    }

    /**
     * 启动时，活动引导小弹窗
     */
    private void okHttpActiveGuide() {
        // Request parameters for the pop-up lookup. The token is sent only when a login token
        // exists.
        Map<String, String> params = new HashMap<>();
        params.put("sbtype", "2");
        params.put("sbID", BaseUtils.getImei(this));
        params.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        params.put("version", "1110");
        if(!TextUtils.isEmpty(LoginUser.TOKEN)){
            params.put("token", LoginUser.TOKEN);
        }
        params.put("type", "life");
        params.put("tid", "90001");

        // The map step runs before observeOn, so only the subscriber's callback is sure to run on
        // the main thread, where the dialog is built.
        new StartRepository().getPop(params).map(new Function<JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject baseResultBean) throws Exception {
                // If "data" is missing, getJSONObject throws, and RxJava ends the stream with an
                // error instead of calling active. When indexPop is absent, activeGuide keeps its
                // earlier value.
                if (baseResultBean.getJSONObject("data").has("indexPop")) {
                    activeGuide = baseResultBean.getJSONObject("data").getJSONObject("indexPop");
                    // An empty indexPop serialises as "{}". It is cleared to null so that
                    // showActiveGuide skips the dialog.
                    if (!activeGuide.toString().equals("{}")) {
                        Type type = new TypeToken<GuideAdBean>() {
                        }.getType();
                        mGuideAdBean = new Gson().fromJson(activeGuide.toString(), type);
                        LogUtils.logi(TAG, "活动引导信息 resultjson", activeGuide.toString());
                    } else {
                        activeGuide = null;
                    }
                }
                return baseResultBean;
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject baseResultBean) {
                showActiveGuide();
            }
        });
    }

    private void showActiveGuide() {

        // length() > 0 means the object has at least one key.
        if (activeGuide != null && activeGuide.length() > 0) {
            openLotteryDialog();
        }
    }

    /**
     * Builds a full-screen dialog that the back key cannot cancel, but does not show it. It is
     * shown only once the image has loaded, either in the Glide callback or in loadGifAd's success
     * path, so an empty photo URL means the dialog never appears.
     */
    private void openLotteryDialog() {
        if (null == mGuideAdBean) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);

        View view = LayoutInflater.from(this).inflate(R.layout.home_guide_dialog, null);
        dialog.setContentView(view);

        final ImageView iv_content = view.findViewById(R.id.iv_content);
        TextView inviteView = view.findViewById(R.id.tv_invite);
        RelativeLayout layout = view.findViewById(R.id.rl_close);

        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {
            // GIF URLs go through loadGifAd, which downloads the file first. Any other URL is
            // decoded as a static bitmap.
            if (mGuideAdBean.getPhotoUrl().endsWith(".gif")){
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content,dialog);
            }else if (!isDestroyed()) {
                GlideApp.with(this)
                        .asBitmap()
                        .load(mGuideAdBean.getPhotoUrl())
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                iv_content.setImageBitmap(resource);
                                // The load can finish after the user has left, and showing a
                                // dialog on a finishing activity's window can fail.
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
            }
        }

        if (!BaseUtils.isEmptyStr(mGuideAdBean.getButn())) {
            inviteView.setVisibility(View.VISIBLE);
            inviteView.setText(mGuideAdBean.getButn());
        } else {
            inviteView.setVisibility(View.GONE);
        }
        // Color.parseColor throws IllegalArgumentException on bad input. The catch leaves the
        // default look. If the background color fails, the text color below is not applied either.
        try {
            //弹窗文字背景颜色
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBgcolor())) {
                // Server colors may use a 0x prefix: "0xFF3366" becomes "#FF3366", which
                // parseColor accepts, as it does #AARRGGBB.
                String bgcolor = mGuideAdBean.getBgcolor().replace("0x", "#");
                // A 4 dp corner radius, converted to pixels for the current screen density.
                int radius = BaseUtils.dip2px(this, 4.0F);
                int myColor = Color.parseColor(bgcolor);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(myColor);
                drawable.setCornerRadius(radius);
                inviteView.setBackground(drawable);
            }
            //弹窗文字颜色
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBtcolor())) {
                inviteView.setTextColor(Color.parseColor(mGuideAdBean.getBtcolor().replace("0x", "#")));
            }
        }catch (Exception e){
            LogUtils.logi(TAG,"颜色转换异常");
        }

        // The image and the button share one handler: dismiss the dialog, log an ad event with the
        // bean's id, then open the ad with the "index" source.
        for (View v : new View[]{iv_content, inviteView}) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mGuideAdBean.get_id());
                    bundle.putString("channel", "弹窗广告");
                    AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("广告", bundle);
                    NewsUtils.openAds(MainLifeActivity.this, mGuideAdBean, "index");
                }
            });
        }
        // The close area only dismisses the dialog, with no analytics or navigation.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Setting both sizes to MATCH_PARENT makes the dialog window fill the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        StatusBarUtils.setDialogWindowStatusBarColor(this, dialog, MainActivity.APP_THEME_DARK_COLOR);
        // Because the dialog cannot be cancelled, it goes away only through the close area or a
        // tap on the ad.
        dialog.setCancelable(false);
    }

    /**
     * The dialog shows only after the NetWork request reports success. Glide then loads the GIF
     * saved in the cache dir as "ads.gif". On error the dialog stays hidden.
     */
    private void loadGifAd(String photoUrl,ImageView iv_content,Dialog dialog) {
        // Every call uses the same fixed file in the cache dir.
        String ccplace = getCacheDir().getAbsolutePath() + "/ads.gif";
        Log.i(")()()()()4444",ccplace);
        NetWork netWork = new NetWork(NetWork.TYPE.GET,photoUrl);
        netWork.setDataListener(new NetWork.DataListener() {
            @Override
            public void onSuccess(String response) {
                // Glide loads the local path, not the URL, so it depends on getVideo having
                // written the file before onSuccess runs.
                GlideApp.with(MainLifeActivity.this).load(ccplace).into(iv_content);
                if (!isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onProgress(double progress) {

            }
        });
        // Starts the download. The listener above receives the result.
        netWork.getVideo(ccplace);
    }

    /**
     * Returns true below API 23, where permissions are granted at install. If the package lookup
     * fails, targetSdkVersion stays 0 and the PermissionChecker branch is used. That branch also
     * takes the app-op state into account for apps targeting an older SDK.
     */
    public boolean selfPermissionGranted(String permission) {
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = 0;
            try {
                final PackageInfo info = this.getPackageManager().getPackageInfo(
                        this.getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                isPermission = checkSelfPermission(permission) ==
                        PackageManager.PERMISSION_GRANTED;
                Log.i(")()()(*)(*****", "OPOP" + (isPermission +""));
            } else {
                isPermission = PermissionChecker.checkSelfPermission(this, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
                Log.i(")()()(*)(*****", "OPOP1212" + (isPermission+""));
            }
        }

        return isPermission;
    }

    /**
     * Returns true as soon as one permission is denied and shouldShowRequestPermissionRationale is
     * false. That is the case both before the first request and after the user chose not to be
     * asked again. An empty array returns false.
     */
    private boolean cantRequest(String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    == PackageManager.PERMISSION_DENIED && !ActivityCompat
                    .shouldShowRequestPermissionRationale(this, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * When fine location is missing and the rationale check is false, offers a dialog that leads
     * to this app's settings page.
     */
    public void test() {
        String[] permission = {
                Manifest.permission.ACCESS_FINE_LOCATION};
        Log.i(")()()(*)(*****", "OPOPO");
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (selfPermissionGranted(permission[0])) {
                Log.i(")()()(*)(*****","OPOPO");
            } else {
                if(cantRequest(permission)){
                    Log.i(")()()(*)(*****","OPOPO");
                    // The dialog is shown only if no time is stored, or if more than five days
                    // (432,000,000 ms) have passed since the stored time. For example, a time
                    // stored two days ago causes an early return.
                    boolean p = getSharedPreferences("__homelife__",MODE_PRIVATE).getLong("time",0) == 0
                            || System.currentTimeMillis()-getSharedPreferences("__homelife__",MODE_PRIVATE).getLong("time",0)> TimeUnit.DAYS.toMillis(5);

                    if(!p){
                        return;
                    }
                    // The time is saved before the dialog is shown, so even closing it right away
                    // starts a new five-day wait.
                    getSharedPreferences("__homelife__",MODE_PRIVATE).edit().putLong("time",System.currentTimeMillis()).apply();

                    final Dialog dialog = new Dialog(this);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.abn_location_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            try {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                    Log.e("AppSettings","APPLICATION_DETAILS_SETTINGS");
                                    // Opens this app's details page in system settings, identified
                                    // by a package: URI.
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                }
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("AppSettings",e.getLocalizedMessage());
                                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(settingsIntent);
                            }
                            dialog.dismiss();

                        }
                    });
                    dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * Needs setContentView to have run already, since it reads the first child of the content
     * view. Any failure, such as a null child, is swallowed and the default bar is kept.
     */
    protected void initStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 此处获取根布局
                ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                ViewCompat.setFitsSystemWindows(rootView, false);
                rootView.setClipToPadding(true);
            }
            // API LEVEL 21后，设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // Lets the layout draw under a transparent status bar, where on KitKat it used the
                // translucent flag.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            // API LEVEL 23后，状态栏字体颜色适配

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the whole flag set, so the two layout flags are
                // repeated here. Without them the light-icon call would drop the full-screen
                // layout set above.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                StatusBarUtil.statusBarLightMode(this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hides every tracked fragment and clears its visibility hint, so the caller can then show
     * exactly one fragment in the same transaction.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (homeFragmentList != null) {
            for (Fragment fragment : homeFragmentList) {
                fragment.setUserVisibleHint(false);
                transaction.hide(fragment);
            }
        }
    }

    /**
     * Only HomeBaseFragment instances are compared, by their bound bottom type. Returns null when
     * nothing matches or the list has not been created yet.
     */
    private Fragment getFragmentByType(int bindType) {
        if (homeFragmentList != null) {
            for (Fragment fragment : homeFragmentList) {
                if (fragment instanceof HomeBaseFragment
                        && ((HomeBaseFragment) fragment).getBindBottomType() == bindType) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Overridden with an empty body, so this call has no effect on this screen.
     */
    @Override
    public void showVideoButton(boolean show) {

    }

    /**
     * Sends one analytics hit for menu types 100 to 104, tagged with the current city's name. Any
     * other type sends nothing, and errors are only logged.
     */
    private void menuAnalytics(int menuType, int jumpType) {
        try {
            if (menuType == 100) {
                UserUtils.setGoogleAnalytics("生活底部板块选择", "首页", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            } else if (menuType == 101) {
                UserUtils.setGoogleAnalytics("生活底部板块选择", "黄页", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            } else if (menuType == 102) {
                UserUtils.setGoogleAnalytics("底部板块选择", "记录", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            } else if (menuType == 103) {
                UserUtils.setGoogleAnalytics("底部板块选择", "消息", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            } else if (menuType == 104) {
                UserUtils.setGoogleAnalytics("底部板块选择", "我的", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "底部板块选择j统计出错");
        }
    }

    public void initview() {
        // The menu reports taps back through onMenuSelect.
        menuView = (MenuView) findViewById(R.id.bootom_menu);
        menuView.setListener(this);
        AppInfoUtil infoInstance = AppInfoUtil.getInfoInstance();
        String appInfo = infoInstance.getAppinfo("http://cdn.app.example/config/appInfo/bottomlifeaz700.json", this);
        int currentTab = getIntent().getIntExtra("TABID", 1);
        // Parses the config and takes the array stored under the city key. Any failure, such as a
        // null or malformed string or a missing key, falls through to the bundled copy below.
        try {
            JSONObject menuItems = new JSONObject(appInfo);
            JSONArray item = menuItems.getJSONArray(mCurCityId + "");
            menuView.initMenu(item, 0);
        } catch (Exception e) {
            try {
                // 网络配置不可用时，读取 assets 中同名的本地文件
                String[] split = "http://cdn.app.example/config/appInfo/bottomlifeaz700.json".split("/");
                String fileName = split[split.length - 1];
                String json = infoInstance.getJson(getApplicationContext().getAssets().open(fileName));
                JSONObject menuItems = new JSONObject(json);
                JSONArray item = menuItems.getJSONArray(mCurCityId + "");
                menuView.initMenu(item, 0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // TABID defaults to 1. A value of 2 selects menu index 1, posted 300 ms later so that it
        // runs after this creation pass.
        if (currentTab == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuView.selectFirstMenu(1);
                }
            }, 300);
        }

    }

    /**
     * Returns false only when the login check stops the switch. Example: a logged-out user taps
     * 104, the four fields are saved, the login screen opens, and on RESULT_OK onActivityResult
     * selects 104 again.
     */
    @Override
    public boolean onMenuSelect(int bottomType, int mid, int jumpType, MenuItemBeans beans) {
        if (bottomType == 102 || bottomType == 103 || bottomType == 104) {
            if (!BaseUtils.isUserLogin(this)) {
                this.bottomType = bottomType;
                this.bottomId = mid;
                this.jumpType = jumpType;
                if (beans != null) {
                    this.menuTitile = beans.getTitle();
                }
                goLogin();
                return false;
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);

        // The analytics event is sent before the fragment lookup. For an unknown type it is still
        // sent, with an empty label.
        String eventParam = "";
        if (bottomType == 100) {
            eventParam = "首页";
        } else if (bottomType == 101) {
            eventParam = "黄页";
        } else if (bottomType == 102) {
            eventParam = "足迹";
        } else if (bottomType == 103) {
            eventParam = "消息";
        } else if (bottomType == 104) {
            eventParam = "我的";
        }
        Bundle b = new Bundle();
        b.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));//城市名
        AnalyticsManage.getInstance(this).logEvent("生活_" + eventParam, b);

        Fragment targetFragment = getFragmentByType(bottomType);
        // First visit to a tab: its fragment is created, tracked in the list and added to the
        // container. Later visits just show the existing instance.
        if (targetFragment == null) {
            if (homeFragmentList == null) {
                homeFragmentList = new ArrayList<>();
            }
            if (bottomType == 100) {
                targetFragment = new HomeLifeTabFragment();
                homeFragmentList.add(targetFragment);
            } else if (bottomType == 101) {
                targetFragment = new YellowPageFragment();
                homeFragmentList.add(targetFragment);
            } else if (bottomType == 102) {
                targetFragment = new FavoriteTabFragment();
                homeFragmentList.add(targetFragment);
            } else if (bottomType == 103) {
                targetFragment = new MessageFragment();
                homeFragmentList.add(targetFragment);
            } else if (bottomType == 104) {
                targetFragment = new LiveSelfFragment();
                homeFragmentList.add(targetFragment);
            }
            if (targetFragment != null) {
                transaction.add(R.id.fragment_container, targetFragment);
            }
        }
        if (targetFragment != null) {
            targetFragment.setUserVisibleHint(true);
            transaction.show(targetFragment);
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved, at the cost of that change being lost on restore.
            transaction.commitAllowingStateLoss();
            // Updated only when a fragment was actually shown, so an unknown type leaves the
            // current tab as it was.
            currentBottomType = bottomType;
            menuAnalytics(bottomType, jumpType);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 327 is the request code used by goLogin. The saved choice is replayed with null beans,
        // so menuTitile keeps its stored value.
        if (requestCode == 327 && resultCode == RESULT_OK) {
            menuView.setMenuSelect(bottomType);
            onMenuSelect(bottomType, bottomId, jumpType, null);
        }
    }

    /**
     * A failure to record the event is only logged, so the login screen still opens. CLEAR_TOP
     * with SINGLE_TOP reuses a login activity that is already on the back stack.
     */
    public void goLogin() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("位置", "生活首页");
            UserUtils.recordEvent(this, "进入登录界面", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 327);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    @Override
    public void finish() {
        // From any tab other than 100, finishing moves the menu back to its first item. Only tab
        // 100 really closes the activity.
        if (currentBottomType != 100) {
            menuView.selectFirstMenu(0);
        } else {
            super.finish();
        }
    }

}
