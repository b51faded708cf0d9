package au.com.valtevio.today;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.activity.SelfActivity;
import au.com.valtevio.today.activity.VideoWebActivity;
import au.com.valtevio.today.activity.life.LifePublishIndexActivity;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.receiver.PackageReceiver;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.HomeUserComponent;
import au.com.valtevio.today.views.HomeVideoComponent;
import au.com.valtevio.today.views.MenuView;
import au.com.valtevio.today.views.UPMarqueeView;
import au.com.valtevio.today.views.scanner.CaptureActivity;
import com.binioter.guideview.Component;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.imsdk.TIMCallBack;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity implements View.OnClickListener, TIMCallBack, MenuView.MenuSelectListener {
    public static int APP_THEME_DARK_COLOR = R.color.sydney_color_dark_new;

    public static String videoTitle = "";
    public static String videoUrl = "";

    public static String mNewsSwitch = "guonei".equals("haiwai") ? "1" : "0";

    public UPMarqueeView upview;

    private View mToolbarVideo;

    private SaveAvatarReceiver saveAvatarReceiver;

    private PackageReceiver receiver;

    private GuideAdBean mGuideAdBean;
    private boolean showVideoAction;
    private String currentTid;
    private Handler handler=new Handler();

    private void showPermissionsDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_permission_camera);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("settings_error", e.getLocalizedMessage());
                    Intent intent2 = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent2);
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

    @NeedsPermission(Manifest.permission.CAMERA)
    public void showCamera() {
        startActivity(new Intent(this, CaptureActivity.class));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        showPermissionsDialog();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.city_choice_action://个人中心
                if (QuicklyClickUtil.isQuicklyClick()) {
                    return;
                }
                try {
                    Intent intent1 = new Intent(this, SelfActivity.class);
                    startActivity(intent1);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "share video error");
                }
                break;
            case R.id.iv_share_video://分享直播
                LogUtils.logi("MainActivity","videotitle"+videoTitle+"------"+videoUrl);
                try {
                    Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.not_playing);
                    ShareUtils.umengShareVideo(this, umShareListener, videoTitle, "", bitmap, videoUrl);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "share video error");
                }
                break;
            case R.id.video_action:
                Bundle bundle5 = new Bundle();
                bundle5.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(this).logEvent("首页_顶部直播", bundle5);
                Intent intent2 = new Intent(this, VideoWebActivity.class);
                BaseUtils.startActivity(this, intent2);
                break;
            case R.id.rl_ding:
                if (BaseUtils.isUserLogin(this)) {
                    String tokenStr = "YOUR_H5_TOKEN_SALT" + LoginUser.LOGIN_USER_BEAN.getUid() + System.currentTimeMillis();
                    String token = BaseUtils.getMD5(tokenStr);
                    String url = "http://h5.newsapp.example/Clock?uid=" + LoginUser.LOGIN_USER_BEAN.getUid() + "&nickname=" + LoginUser.LOGIN_USER_BEAN.getNickyname() + "&created=" + System.currentTimeMillis() + "&h5token=" + token + "&growth_value=0&domain_id=" + CityEnum.CURRENT_CITY_TID;
                    Intent intent1 = new Intent(this, WebActivity.class);
                    intent1.putExtra("url", url);
                    intent1.putExtra("title", "今日签到");
                    intent1.putExtra("shareable",false);
                    intent1.putExtra("h5type",1);
                    BaseUtils.startActivity(this, intent1);
                } else {
                    //调起登录框
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
                    dialog.show();
                }
                break;

            case R.id.scan_action://扫一扫

                if (QuicklyClickUtil.isQuicklyClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(this).logEvent("首页_扫一扫", bundle);
                MainActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
                break;
            case R.id.post_action:
                openBaoliaoDialog();
                break;
            case R.id.add_channel_layout:

                Toast.makeText(this,"选择个人频道",Toast.LENGTH_SHORT).show();
                break;
            case R.id.seach_fl:
                if (QuicklyClickUtil.isQuicklyClick()) {
                    return;
                }

                if(mNewsSwitch.equals("0")){
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    UserUtils.recordEvent(this, "首页搜索", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "recordEvent e", e.getMessage());
                }
                if (!TextUtils.isEmpty(currentTid) && currentTid.equals("6848")) {
                    intent.putExtra("lifeType", 6848);
                } else {
                    intent.putExtra("lifeType", 1);
                }
                intent.putExtra("from_tag", "MainActivity");
                intent.setClass(this, SearchActivity.class);
                BaseUtils.startActivity(this, intent);
                break;
            case R.id.sigin_rl://个人中心
                if (QuicklyClickUtil.isQuicklyClick()) {
                    return;
                }

                //埋点
                if (!BaseUtils.isUserLogin(this)) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    AnalyticsManage.getInstance(this).logEvent("首页_顶部登录", bundle3);
                }

                try {
                    Intent intent1 = new Intent(this, SelfActivity.class);
                    startActivity(intent1);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "share video error");
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i("app_trace", "MainActivity, onStop 保存当前城市 id = " + CityEnum.CURRENT_CITY_TID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HistoryDataSource.getInstance(this).close();

        if (saveAvatarReceiver != null) {
            unregisterReceiver(saveAvatarReceiver);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        upview.stopFlipping();
    }

    /**
     * 引导开启视频
     */
    private void openVideoGuide() {
        SharedPreferences preferences = getSharedPreferences("novice_guide_name", MODE_PRIVATE);
        String guideVal = preferences.getString("guide_home_video", "false");

        if (guideVal.equals("true")) {
            return;
        }

        final Subscription[] subscription = {null};
        Flowable.timer(1, TimeUnit.SECONDS, Schedulers.io())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) throws Exception {
                        return mToolbarVideo.getVisibility() == View.VISIBLE;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Boolean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        subscription[0] = s;
                    }

                    @Override
                    protected void active(Boolean aBoolean) {
                        if (aBoolean) {
                            subscription[0].cancel();
                            GuideBuilder builder = new GuideBuilder();
                            builder.setTargetView(mToolbarVideo)
                                    .setAlpha(150)
                                    .setHighTargetGraphStyle(Component.CIRCLE)
                                    .setHighTargetPadding(30)
                                    .setOutsideTouchable(false);
                            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                                @Override
                                public void onShown() {

                                }

                                @Override
                                public void onDismiss() {
                                    preferences.edit().putString("guide_home_video", "true").apply();
                                }
                            });
                            builder.addComponent(new HomeVideoComponent());
                            Guide guide = builder.createGuide();
                            guide.setShouldCheckLocInWindow(true);
                            guide.show(MainActivity.this);
                        }
                    }
                });
    }


    private void openGuideDialog(boolean showVideo) {
        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", MODE_PRIVATE);
        String guideVal = preferences.getString("guide_user_center3", "false");

        if (guideVal.equals("true")) {
            if (showVideo) {
                openVideoGuide();
            }

            return;
        }

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(findViewById(R.id.layout_user_login))
                .setAlpha(150)
                .setHighTargetGraphStyle(Component.CIRCLE)
                .setHighTargetPadding(5)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                preferences.edit().putString("guide_user_center3", "true").apply();
                if (showVideoAction) {
                    openVideoGuide();
                }
            }
        });
        builder.addComponent(new HomeUserComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    private void openSupperDialog() {
        if (mGuideAdBean == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.home_supper_guide_dialog, null);
        dialog.setContentView(view);
        final ImageView iv_content = view.findViewById(R.id.iv_content);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);

        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {
            if(mGuideAdBean.getPhotoUrl().endsWith(".gif")){
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content, dialog);
            }else if (!isDestroyed()) {
                GlideApp.with(this).asBitmap().load(mGuideAdBean.getPhotoUrl()).
                        placeholder(R.drawable.base_load_default_img).
                        error(R.drawable.base_load_default_img).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int bitmapWidth = resource.getWidth();

                                int bitmapHeight = resource.getHeight();
                                if (bitmapWidth > 0) {
                                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) iv_content.getLayoutParams();
                                    DisplayMetrics dm = getResources().getDisplayMetrics();
                                    int w_screen = dm.widthPixels;

                                    imageParams.width = w_screen;
                                    imageParams.height = (int) ((float) bitmapHeight / bitmapWidth * w_screen);

                                    iv_content.setLayoutParams(imageParams);

                                }

                                iv_content.setImageBitmap(resource);
                                if (!isDestroyed() && !isFinishing())
                                    dialog.show();
                            }
                        });
            }
        }


        iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("id", mGuideAdBean.get_id());
                bundle.putString("channel", "弹窗广告");
                AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("广告", bundle);
                NewsUtils.openAds(MainActivity.this, mGuideAdBean, "index");
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        StatusBarUtils.setDialogWindowStatusBarColor(MainActivity.this, dialog, APP_THEME_DARK_COLOR);
        dialog.setCancelable(false);
    }

    private void openLotteryDialog() {
        if (mGuideAdBean == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.home_guide_dialog, null);
        dialog.setContentView(view);
        final ImageView iv_content = view.findViewById(R.id.iv_content);
        TextView tv_invite = view.findViewById(R.id.tv_invite);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);

        if (!BaseUtils.isEmptyStr(mGuideAdBean.getPhotoUrl())) {

            if(mGuideAdBean.getPhotoUrl().endsWith(".gif")){
                loadGifAd(mGuideAdBean.getPhotoUrl(), iv_content, dialog);
            }else if (!isDestroyed()) {
                GlideApp.with(this).asBitmap().load(mGuideAdBean.getPhotoUrl()).
                        placeholder(R.drawable.base_load_default_img).
                        error(R.drawable.base_load_default_img).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                iv_content.setImageBitmap(resource);
                                if (!isDestroyed() && !isFinishing())
                                    dialog.show();
                            }
                        });
            }
        }


        if (!BaseUtils.isEmptyStr(mGuideAdBean.getButn())) {
            tv_invite.setVisibility(View.VISIBLE);
            tv_invite.setText(mGuideAdBean.getButn());
        } else {
            tv_invite.setVisibility(View.GONE);
        }

        try {
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBgcolor())) {
                String co = mGuideAdBean.getBgcolor();
                co = co.replace("0x", "#");
                int radius = BaseUtils.dip2px(this, 4);
                int fillColor = Color.parseColor(co);
                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setColor(fillColor);
                gd.setCornerRadius(radius);
                tv_invite.setBackground(gd);
            }
            if (!BaseUtils.isEmptyStr(mGuideAdBean.getBtcolor())) {
                tv_invite.setTextColor(Color.parseColor(mGuideAdBean.getBtcolor().replace("0x", "#")));
            }
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "颜色转换异常");
        }

        View[] clicks = {iv_content, tv_invite};
        for (View click : clicks) {
            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mGuideAdBean.get_id());
                    bundle.putString("channel", "弹窗广告");
                    AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("广告", bundle);
                    NewsUtils.openAds(MainActivity.this, mGuideAdBean, "index");
                }
            });
        }
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        StatusBarUtils.setDialogWindowStatusBarColor(MainActivity.this, dialog, APP_THEME_DARK_COLOR);
        dialog.setCancelable(false);
    }

    private void loadGifAd(String url, final ImageView iv_content, final Dialog dialog) {

        executeMain(url, dialog, iv_content);
    }

    public void executeMain(String url, final Dialog dialog, final ImageView iv_content) {
        GlideApp.with(this).asGif().load(url).into(iv_content);
        if (!isFinishing()) {
            dialog.show();
        }
    }


    private void openBaoliaoDialog() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            UserUtils.recordEvent(this, "首页发布", jsonObject);
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "recordEvent e", e.getMessage());
        }

        Intent intent = new Intent(MainActivity.this, LifePublishIndexActivity.class);
        BaseUtils.startActivity(this, intent);
        Log.i("app_trace", "MainActivity, publish 发布或爆料");
    }


}
