/*
 * Hosts the life section's bottom menu and swaps child tab fragments inside its own container.
 * onViewCreated builds the menu from a per-city JSON config, schedules a location-permission
 * reminder two minutes later, and requests a popup ad that is parsed into mGuideAdBean and shown
 * as a full-screen dialog once its image has loaded. onMenuSelect sends types 102 to 104 through
 * login first: it stores the requested selection in fields, starts the login screen with request
 * code 327, and onActivityResult replays that selection on success. Child fragments are created
 * once per type and kept in homeFragmentList, so each switch hides them all and then shows or adds
 * the matching one.
 */
package au.com.valtevio.today.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LiveSelfFragment;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.activity.life.YellowPageFragment;
import au.com.valtevio.today.beans.comment.MenuItemBeans;
import au.com.valtevio.today.beans.news.GuideAdBean;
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
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MenuView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.timchat.ui.MessageFragment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MainLifeFragment extends Fragment implements HomeBaseFragment, MenuView.MenuSelectListener {

    public final static String TAG = "MainLifeActivity";
    private MenuView menuView;
    /**
     * Key into the menu configuration JSON read by initview; the array stored under this number,
     * written as a string, supplies the menu items.
     */
    public int mCurCityId = 2113;
    /**
     * Filled by the map step in okHttpActiveGuide and read by openLotteryDialog and its click
     * handlers; stays null until a non-empty popup has been parsed.
     */
    private GuideAdBean mGuideAdBean;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View v = inflater.inflate(R.layout.content_life, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview(view);
        // One-shot timer of 1000 * 60 * 2 = 120000 ms, counted on the io scheduler and delivered
        // on the main thread so that test() can build dialogs.
        Flowable.timer(1000 * 60 * 2, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {

                    @Override
                    protected void active(Long time) {
                        // Skips the reminder if the fragment is detached or the window lacks
                        // focus, for example when another activity or dialog is on top.
                        if (isAdded() && getActivity() != null && getActivity().hasWindowFocus()) {
                            test();
                        }
                    }
                });
        // Runs in parallel with the timer; the popup can appear well before the permission
        // reminder.
        okHttpActiveGuide();
    }

    /**
     * Holds the server's indexPop object; set to null when the server sends an empty object, and
     * left unchanged when data has no indexPop key.
     */
    private JSONObject activeGuide;

    private void okHttpActiveGuide() {
        Map<String, String> params = new HashMap<>();
        params.put("sbtype", "2");
        params.put("sbID", BaseUtils.getImei(getActivity()));
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("version", "1110");
        // The token is sent only when one is stored, so anonymous users get the popup without it.
        if (!TextUtils.isEmpty(LoginUser.TOKEN)) {
            params.put("token", LoginUser.TOKEN);
        }
        params.put("tid", "90001");
        params.put("type", "life");
        new StartRepository().getPop(params)
                .map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject pop) throws Exception {
                        // getJSONObject throws JSONException when data is missing; inside map that
                        // becomes a stream error, so active is never reached and no dialog opens.
                        JSONObject data = pop.getJSONObject("data");
                        if (data.has("indexPop")) {
                            activeGuide = data.getJSONObject("indexPop");
                            // An empty object serialises as "{}", which is how an empty popup is
                            // told apart from a real one before Gson maps it onto GuideAdBean.
                            if (!activeGuide.toString().equals("{}")) {
                                Type newsType = new TypeToken<GuideAdBean>() {
                                }.getType();
                                mGuideAdBean = new Gson().fromJson(activeGuide.toString(), newsType);
                                LogUtils.logi(TAG, "活动引导信息 resultjson", activeGuide.toString());
                            } else {
                                activeGuide = null;
                            }
                        }
                        // When activeGuide is null, RxJava 2 treats the null mapper result as an
                        // error, so the subscriber's active method runs only for a non-empty
                        // popup.
                        return activeGuide;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject o) {
                        ACTIVE_GUIDE();
                    }
                });
    }

    private void ACTIVE_GUIDE() {
        // Repeats the emptiness check with length() so a stale or empty object never opens the
        // dialog.
        if (activeGuide != null && activeGuide.length() > 0) {
            openLotteryDialog();
        }
    }

    /**
     * Builds and wires the dialog but does not show it; show is called only from the image-load
     * callbacks below, so an ad with an empty photo URL never appears.
     */
    private void openLotteryDialog() {
        if (mGuideAdBean == null || getActivity() == null) {
            return;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.MediaTodayDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.home_guide_dialog, null);
        dialog.setContentView(contentView);

        ImageView iv_content = contentView.findViewById(R.id.iv_content);
        TextView tvInvite = contentView.findViewById(R.id.tv_invite);
        RelativeLayout layout = contentView.findViewById(R.id.rl_close);

        //加载图片
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {
            //加载gif动图
            if (mGuideAdBean.getPhotoUrl().endsWith(".gif")) {
                // GIF URLs are first downloaded to a local file and only then handed to Glide,
                // which also shows the dialog.
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content, dialog);
            } else {
                //非gif图
                if (!getActivity().isDestroyed()) {
                    GlideApp.with(getActivity())
                            .asBitmap()
                            .load(mGuideAdBean.getPhotoUrl())
                            .placeholder(R.drawable.base_load_default_img) // 占位符
                            .error(R.drawable.base_load_default_img) // 出现异常使用的默认图片
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    iv_content.setImageBitmap(resource);

                                    // The bitmap can arrive after the user has left; showing a
                                    // dialog on a finishing activity would fail, so the dialog is
                                    // only shown while the activity is live.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        //dialog显示
                                        dialog.show();
                                    }
                                }
                            });
                }
            }
        }

        //加载文字
        if (!BaseUtils.isEmptyStr(mGuideAdBean.getButn())) {
            // The button is shown only when the ad supplies label text; otherwise only the image
            // is clickable.
            tvInvite.setVisibility(View.VISIBLE);
            tvInvite.setText(mGuideAdBean.getButn());
        } else {
            tvInvite.setVisibility(View.GONE);
        }

        // Color.parseColor throws on formats it does not know; both colours share this try, so a
        // bad background colour also leaves the text colour at its default.
        try {
            //设置按钮颜色
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBgcolor())) {

                // Server colours use a 0x prefix; for example "0xFF3366" becomes "#FF3366", which
                // parseColor accepts.
                String replace = mGuideAdBean.getBgcolor().replace("0x", "#");
                // A 4 dp corner radius is converted to pixels for the current screen density
                // before building the rounded background.
                int corR = BaseUtils.dip2px(getActivity(), 4);
                int backgroundColor = Color.parseColor(replace);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(backgroundColor);

                gd.setCornerRadius(corR);
                tvInvite.setBackground(gd);
            }
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBtcolor())) {
                //设置字体颜色
                String replace = mGuideAdBean.getBtcolor().replace("0x", "#");
                tvInvite.setTextColor(Color.parseColor(replace));
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "颜色转换异常");
        }

        // The image and the button act as the same link to the ad target.
        View[] inviteViews = {iv_content, tvInvite};

        //加载跳转
        for (View v : inviteViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before navigating, then logs the ad id under the popup channel and
                    // opens the ad with the "index" source.
                    dialog.dismiss();
                    //上报统计分析
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mGuideAdBean.get_id());
                    bundle.putString("channel", "弹窗广告");
                    AnalyticsManage.getInstance(getContext()).logEvent("广告", bundle);
                    NewsUtils.openAds(getActivity(), mGuideAdBean, "index");
                }
            });
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Window attributes are set after setContentView so the dialog fills the whole screen
        // rather than wrapping its content.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        //设置状态栏颜色
        StatusBarUtils.setDialogWindowStatusBarColor(getActivity(), dialog, MainActivity.APP_THEME_DARK_COLOR);

        // With cancelable off, the back key does not close the popup; only rl_close or a tap on
        // the ad dismisses it.
        dialog.setCancelable(false);
    }

    /**
     * Downloads fileUrl into the cache directory, then loads that local file into iv_content and
     * shows the dialog; the response string is unused, and on error the dialog simply never
     * appears.
     */
    private void loadGifAd(String fileUrl, ImageView iv_content, Dialog dialog) {
        // A fixed file name means each download replaces the previous ad GIF in the cache.
        String ccplace = getActivity().getCacheDir().getAbsolutePath() + "/ads.gif";
        Log.i(")()()()()4444", ccplace);
        NetWork netWork = new NetWork(NetWork.TYPE.GET, fileUrl);
        netWork.setDataListener(new NetWork.DataListener() {
            @Override
            public void onSuccess(String response) {
                // The download callback can arrive after the fragment has been detached, so it
                // returns before touching the activity.
                if (getActivity() == null) {
                    return;
                }
                GlideApp.with(getActivity())
                        .load(ccplace)
                        .into(iv_content);

                if (!getActivity().isFinishing()) {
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
        netWork.getVideo(ccplace);
    }

    /**
     * Returns true without checking below API 23; from API 23 on it picks the check by the app's
     * targetSdkVersion, which stays 0, choosing the PermissionChecker branch, if the package
     * lookup fails.
     */
    public boolean selfPermissionGranted(String permission) {
        // 检查是否获得了权限（Android6.0运行时权限）
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断Android版本是否大于23
            int targetSdkVersion = 0;
            try {
                final PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                        getActivity().getPackageName(), 0
                );
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // 如果targetSdkVersion >= 23, 就使用Context.checkSelfPermission()
                hasPermission = (getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
                Log.i(")()()(*)(*****", "OPOP" + hasPermission);
            } else {
                // 如果targetSdkVersion < 23，那么就要根据以下方式来判断。
                hasPermission = (PermissionChecker.checkSelfPermission(getActivity(), permission) == PermissionChecker.PERMISSION_GRANTED);
                Log.i(")()()(*)(*****", "OPOP1212" + hasPermission);
            }
        }
        return hasPermission;
    }

    /**
     * Returns true as soon as one permission is denied and the platform says no rationale should
     * be shown, which covers both a permanent denial and a permission never yet requested.
     */
    private boolean cantRequest(String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if ((ContextCompat.checkSelfPermission(getActivity(), permissions[i]) == PackageManager.PERMISSION_DENIED) && !(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the two-minute timer; when fine location is denied and cannot be requested, it
     * offers a dialog that leads to the app's settings page.
     */
    public void test() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        Log.i(")()()(*)(*****", "OPOPO");
        // Runtime permissions only exist from API 23, so older devices never see the reminder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (selfPermissionGranted(permissions[0])) {
            Log.i(")()()(*)(*****", "OPOPO");
        } else {
            if (cantRequest(permissions)) {
                Log.i(")()()(*)(*****", "OPOPO");
                //被拒绝了
                SharedPreferences pref = getActivity().getSharedPreferences("__homelife__", Context.MODE_PRIVATE);
                long time = pref.getLong("time", 0L);
                // 最多每三天提示一次
                if ((time == 0) || ((System.currentTimeMillis() - time) > 1000L * 60 * 60 * 24 * 3)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The timestamp is written before the dialog is shown, so dismissing it or
                    // calling test again still respects the three-day window.
                    getActivity().getSharedPreferences("__homelife__", Context.MODE_PRIVATE).edit().putLong("time", currentTimeMillis).apply();
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.abn_location_dialog);
                    // A transparent window background lets the layout's own shape show instead of
                    // the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                    dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onClick(View v) {
                            Intent localIntent = new Intent();
                            try {
                                // NEW_TASK lets the settings screen open in its own task.
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                    Log.e("PermissionSettings", "APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package URI points the details screen at this app's own
                                    // entry.
                                    localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                    localIntent.setAction(Intent.ACTION_VIEW);
                                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
                                }
                                startActivity(localIntent);
                            } catch (Exception e) {//抛出异常就直接打开设置页面
                                Log.e("PermissionSettings", e.getLocalizedMessage());
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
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
     * Marks every created child as not visible and hides it in the given transaction; before the
     * first selection the list is null and nothing happens.
     */
    public void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragmentList != null) {
            for (Fragment fragment : homeFragmentList) {
                fragment.setUserVisibleHint(false);
                fragmentTransaction.hide(fragment);
            }
        }
    }

    /**
     * Returns the first created child whose HomeBaseFragment type equals bottomType, or null when
     * none exists yet and one must be created.
     */
    private Fragment getFragmentByType(int bottomType) {
        if (homeFragmentList != null) {
            for (Fragment fragment : homeFragmentList) {
                if (fragment instanceof HomeBaseFragment) {
                    if (((HomeBaseFragment) fragment).getBindBottomType() == bottomType) {
                        return fragment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Created on the first selection in onMenuSelect; every fragment added to fragment_container
     * is also recorded here so later switches can find and hide it.
     */
    private List<Fragment> homeFragmentList;

    /**
     * 底部板块统计
     *
     * @param bottomType 点击板块类型
     * @param jumpType   跳转类型
     */
    private void menuAnalytics(int bottomType, int jumpType) {
        // Logs the chosen section with the current city name; types outside 100 to 104 log
        // nothing, and analytics failures are only logged so they never block the switch.
        try {
            if (bottomType == 100) {//板块 类型 100 首页 101 黄页 102 足迹 103消息 104 我的
                UserUtils.setGoogleAnalytics("生活底部板块选择", "首页", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            } else if (bottomType == 101) {
                UserUtils.setGoogleAnalytics("生活底部板块选择", "黄页", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            } else if (bottomType == 102) {
                UserUtils.setGoogleAnalytics("底部板块选择", "记录", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            } else if (bottomType == 103) {
                UserUtils.setGoogleAnalytics("底部板块选择", "消息", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            } else if (bottomType == 104) {
                UserUtils.setGoogleAnalytics("底部板块选择", "我的", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "底部板块选择j统计出错");
        }
    }

    /**
     * Builds the bottom menu from the configuration returned by getAppinfo, falling back to the
     * bundled asset of the same file name if that fails to parse or lacks this city.
     */
    public void initview(View view) {
        menuView = view.findViewById(R.id.bootom_menu);
        menuView.setListener(this);
        AppInfoUtil infoInstance = AppInfoUtil.getInfoInstance();
        String url = "http://cdn.example/config/appInfo/bottomlifeaz700.json";
        String appinfo = infoInstance.getAppinfo(url, getActivity());
        try {
            JSONObject jsonObject = new JSONObject(appinfo);
            // getJSONArray throws when the city key is missing, which also sends control to the
            // asset fallback below.
            menuView.initMenu(jsonObject.getJSONArray("" + mCurCityId), 0);
        } catch (Exception e) {
            try {
                // Splitting the URL on "/" and taking the last element gives the config file name,
                // which is then opened from the app's assets.
                String s1 = infoInstance.getJson(getActivity().getAssets().open(url.split("/")[url.split("/").length - 1]));
                JSONObject jsonObject = new JSONObject(s1);
                menuView.initMenu(jsonObject.getJSONArray("" + mCurCityId), 0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 327 is the code goLogin uses; on a successful login the stored selection is reselected
        // in the menu and replayed, with null beans so menuTitile is left as stored.
        if (requestCode == 327) {//登录返回
            if (resultCode == Activity.RESULT_OK) {
                menuView.setMenuSelect(bottomType);
                onMenuSelect(bottomType, bottomId, jumpType, null);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Pending selection saved by onMenuSelect when login is required and replayed by
     * onActivityResult.
     */
    int bottomType;
    int bottomId;
    int jumpType;
    String menuTitile;

    /**
     * Records the entry event, then opens the login screen for result 327 so onActivityResult can
     * resume the pending menu choice.
     */
    public void goLogin() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("位置", "生活首页");
            UserUtils.recordEvent(getActivity(), "进入登录界面", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        Intent intent = new Intent(getContext(), UserLoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a login activity already on top of the stack instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 327);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    /**
     * Returns false when login is needed and nothing was switched; otherwise returns true,
     * including for types it does not recognise.
     */
    @Override
    public boolean onMenuSelect(int bottomType, int bottomId, int jumpType, MenuItemBeans beans) {

        // Types 102, 103 and 104 need a logged-in user; the arguments are kept so the same
        // selection can be replayed after login.
        if ((bottomType == 102 || bottomType == 103 || bottomType == 104) && !BaseUtils.isUserLogin(getActivity())) {
            this.bottomType = bottomType;
            this.bottomId = bottomId;
            this.jumpType = jumpType;
            if (beans != null) {
                menuTitile = beans.getTitle();
            }
            goLogin();
            return false;
        }
        // All children are hidden in the same transaction that shows the target, so exactly one
        // tab is visible once it commits.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        String title = "";

        // Unknown types leave title empty, so the event below is logged as just "生活_".
        if (bottomType == 100) {//板块 类型 100 首页 101 黄页 102 足迹 103消息 104 我的
            title = "首页";
        } else if (bottomType == 101) {
            title = "黄页";
        } else if (bottomType == 102) {
            title = "足迹";
        } else if (bottomType == 103) {
            title = "消息";
        } else if (bottomType == 104) {
            title = "我的";
        }

        //底部板块统计
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        AnalyticsManage.getInstance(getActivity()).logEvent("生活_" + title, bundle);

        // An existing child is reused so its state survives tab switches; a new one is created and
        // added only the first time a type is chosen.
        Fragment fragment = getFragmentByType(bottomType);
        if (fragment == null) {
            if (homeFragmentList == null) {
                homeFragmentList = new ArrayList<>();
            }
            if (bottomType == 100) {
                fragment = new HomeLifeTabFragment();
                homeFragmentList.add(fragment);
            } else if (bottomType == 101) {
                fragment = new YellowPageFragment();
                homeFragmentList.add(fragment);
            } else if (bottomType == 102) {
                fragment = new FavoriteTabFragment();
                homeFragmentList.add(fragment);
            } else if (bottomType == 103) {
                fragment = new MessageFragment();
                homeFragmentList.add(fragment);
            } else if (bottomType == 104) {
                fragment = new LiveSelfFragment();
                homeFragmentList.add(fragment);
            }
            // For an unrecognised type fragment stays null, nothing is added, and the transaction
            // is never committed, so the current tab stays visible.
            if (fragment != null) {
                fragmentTransaction.add(R.id.fragment_container, fragment);
            }
        }
        if (fragment != null) {
            fragment.setUserVisibleHint(true);
            fragmentTransaction.show(fragment);
            // commitAllowingStateLoss avoids an IllegalStateException when the switch happens
            // after state is saved, as can occur when it is replayed from onActivityResult.
            fragmentTransaction.commitAllowingStateLoss();
            menuAnalytics(bottomType, jumpType);//底部板块统计
        }
        return true;
    }


    /**
     * The type this fragment reports to HomeBaseFragment lookups, such as the matching done in
     * getFragmentByType.
     */
    @Override
    public int getBindBottomType() {
        return 1;
    }

    @Override
    public void showVideoButton(boolean isShow) {

    }
}
