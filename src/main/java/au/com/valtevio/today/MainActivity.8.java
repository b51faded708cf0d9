package au.com.valtevio.today;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import au.com.valtevio.today.activity.SkipBrowserActivity;
import au.com.valtevio.today.activity.user.BindEmailActivity;
import au.com.valtevio.today.beans.comment.MenuItemBeans;
import au.com.valtevio.today.event.CheckCode;
import au.com.valtevio.today.event.DownloadEvent;
import au.com.valtevio.today.event.PageSelectEvent;
import au.com.valtevio.today.event.PageSwitchEvent;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.fragment.MainLifeFragment;
import au.com.valtevio.today.fragment.news.TabFragment;
import au.com.valtevio.today.fragment.video.AdsTabFragment;
import au.com.valtevio.today.fragment.video.OutLineAdsTabFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.receiver.PackageReceiver;
import au.com.valtevio.today.repository.CommonRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DownloadUtils;
import au.com.valtevio.today.utils.FaceKeyboardUtil;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MenuView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.imsdk.TIMCallBack;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends au.com.valtevio.today.activity.BaseActivity
        implements View.OnClickListener, TIMCallBack, MenuView.MenuSelectListener {

    
    //绑定邮箱Dialog

    private void openEmailDialog(){
        if(isbindingEmail){
            return;
        }

        if(isWithGuide){
            return;
        }
        SharedPreferences preferences = this.getSharedPreferences("novice_guide_name",0);
        String s = preferences.getString("guide_email_bind_date", "");
        Date date = new Date();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String currentData = day.format(date);
        if (s.equals(currentData)){
            return;
        }
        preferences.edit().putString("guide_email_bind_date",currentData).commit();


        final Dialog dialog = new Dialog(this,R.style.MediaTodayDialog);
        View dialog_email_bind = LayoutInflater.from(this).inflate(R.layout.home_emailbind_dialog, null);
        dialog.setContentView(dialog_email_bind);

        ImageView ivContent=dialog_email_bind.findViewById(R.id.iv_content);
        RelativeLayout rlClose=dialog_email_bind.findViewById(R.id.rl_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("城市",TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(MainActivity.this).logEvent("绑定邮箱_开屏_关闭按钮",bundle);
            }
        });
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //上报数据
                Bundle bundle = new Bundle();
                bundle.putString("城市",TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(MainActivity.this).logEvent("绑定邮箱_开屏",bundle);

                Intent intent = new Intent(MainActivity.this, BindEmailActivity.class);
                BaseUtils.startActivity(MainActivity.this, intent);
            }
        });

        Window dialogWindow=dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);

        StatusBarUtils.setDialogWindowStatusBarColor(this, dialog,MainActivity.APP_THEME_DARK_COLOR);

        dialog.setCancelable(false);
        dialog.show();
    }

    public void test(JSONObject jsonObject){
        String isbirth = BaseUtils.getFieldStr(jsonObject, "isbirth");
        if(isbirth.equals("1")){
            m_tv_name.setVisibility(View.VISIBLE);
            m_tv_name.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
        }else {
            m_tv_name.setVisibility(View.GONE);
        }

    }

     //开屏广告
    private void SLIDE_ADS_REQUEST(final JSONObject jsonObject){

        try {

            String photo = jsonObject.getString("photo");

            String fix = ".jpg";
            if (photo.endsWith(".png")) {
                fix = ".png";
            } else if (photo.endsWith(".jpg")) {
                fix = ".jpg";
            } else if (photo.endsWith(".jpeg")) {
                fix = ".jpeg";
            }


            String url = photo + BaseUtils.getSplashSizeByView(this) + fix;


            //记录前端广告id
            slideAdsId = jsonObject.optString("_id");

            test(jsonObject);
            GlideApp.with(this).load(url).fitCenter().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    if(drawable!=null){
                        mSlideAdsBitmap = drawable;

                        if(m_iv_ads.getDrawable()==null){
                            title = BaseUtils.getFieldStr(jsonObject,"title");
                            MainActivity.this.url = BaseUtils.getFieldStr(jsonObject,"url");
                            duration = BaseUtils.getFieldStr(jsonObject,"duration");
                            MainActivity.this.photo = url;
                            m_iv_ads.setImageDrawable(drawable);
                        }else{
                            nextTitle = BaseUtils.getFieldStr(jsonObject,"title");
                            nextUrl = BaseUtils.getFieldStr(jsonObject,"url");
                            nextDuration = BaseUtils.getFieldStr(jsonObject,"duration");
                            nextPhoto = url;
                        }

                    }
                }
            });

        } catch (Exception e) {
            photo = "";
            title = "";
            url = "";
            duration = "";
            LogUtils.logi("MainActivity", "获取网络图片"+e.getMessage());
        }
    }

    //底部按钮
    private JSONObject bottomObject = null;

    private void GET_REPLY_COUNT(JSONObject jsonObject){
        try{
            int comm_reply = (int)jsonObject.getJSONObject("data").get("comm_reply");
            int topic_reply = (int)jsonObject.getJSONObject("data").get("topic_reply");
            int inform_total = (int)jsonObject.getJSONObject("data").get("inform_total");
            int like_total = (int)jsonObject.getJSONObject("data").get("like_total");

            this.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
                    .putString("sp_new_reply_count", comm_reply + "")
                    .putString("sp_life_reply_count", topic_reply + "")
                    .putString("sp_like_count", like_total + "")
                    .putString("sp_inform_count", inform_total + "")
                    .apply();
        }catch (Exception e){
            LogUtils.logi("MainActivity", "editor 保存评论未读信息失败 e", e.getMessage());
        }

    }

    private void GET_NODE_FIELDS(JSONObject jsonObject){
        try {
            LogUtils.logi("MainActivity", "所有发布字段 jsonObject", jsonObject.toString());
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONObject storeObject = dataObject.getJSONObject("282");
            BaseUtils.saveLifePublishSotreJson(this, storeObject);
            JSONObject dishObject = dataObject.getJSONObject("cookbook");
            BaseUtils.saveLifePublishDishJson(this, dishObject);
            String filePath = AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext()).getPath() + "/" + FileUtil.NODE_FIELDS_FILE;
            FileUtil.writeCacheFile(filePath, jsonObject.toString());
        }catch (Exception e){
            LogUtils.logi("MainActivity", "所有发布字段 e" + e.getMessage());
        }
    }

    private boolean guide_showing = false;

    private boolean isbindingEmail = true;
    private boolean isWithGuide = true;

    private void LOGIN_SUCCESS_MSG(){

        okHttpTIMUserSig();
        UserUtils.userIdentification(getApplicationContext());

       LoginUser.saveAvatarImage(this, "MainActivity");
    }

    private void deleteAllFiles(File file) {
        try {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    if (file1.exists()) {
                        try {
                            file1.delete();
                        } catch (Exception e) {
                            LogUtils.logi("MainActivity", "deleteAllFiles 111111");
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "deleteAllFiles 222222");
        }
    }

    private SaveAvatarReceiver saveAvatarReceiver;
    private PackageReceiver receiver;
    private void setReceiver(){
        saveAvatarReceiver = new SaveAvatarReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("au.com.valtevio.today.login.success.ACTION");
        intentFilter.addAction("au.com.valtevio.today.logout.success.ACTION");
        registerReceiver(saveAvatarReceiver, intentFilter);

        receiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        this.registerReceiver(receiver, filter);
    }

    private static Drawable mSlideAdsBitmap;

// ------------------- 【首页】全部配置 网络请求 ------------------------------------------------------------------------------------------

    private void okHttpGetMain() {
        AppInfoUtil appInfo = AppInfoUtil.getInfoInstance();
                    appInfo.getAppinfoRx("http://cdn.news.example/config/appInfo/appStart.json", this)
                        .subscribe(new GlobalSubscriber<String>() {
                            @Override
                            protected void active(String message) {
                                analyticMinJson(message);
                            }
                        });
                    appInfo.updateInfo("http://cdn.news.example/config/appInfo/appStart.json", this);
    }

    private boolean configNeedUpversion(String keyName,int nextVersion){
        SharedPreferences versionSp = this.getSharedPreferences("config_version", MODE_PRIVATE);
        int currentversion = versionSp.getInt(keyName, 0);
        if(nextVersion>currentversion){
            return true;
        }
        else{
            return false;
        }


    }
    private void setconfigVersion(String keyName,int nextVersion){
        SharedPreferences versionSp = this.getSharedPreferences("config_version", MODE_PRIVATE);
        versionSp.edit().putInt(keyName,nextVersion).apply();
    }

    private void analyticMinJson(String jsonString) {
        try {
            LogUtils.logi("MainActivity", "okHttpGetMain1 url", jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.getInt("version");

            JSONArray startArray = jsonObject.getJSONArray("start");
            for (int i = 0; i < startArray.length(); i++) {
                JSONObject object = startArray.getJSONObject(i);
                int nvesion = object.optInt("version");

                String jsonurl = object.getString("jsonurl");
                String apiurl = object.getString("apiurl");
                if (apiurl.equals("bottomaz1000")) {
                    okHttpGetBottom(jsonurl);
                }

                //打包表情库
                if(apiurl.equals("face_keyboard")){
                    if(configNeedUpversion("face_keyboard",nvesion)){
                        FaceKeyboardUtil faceKeyboardUtil=new FaceKeyboardUtil();
                        faceKeyboardUtil.downLoadFace(getApplicationContext(), jsonurl, new FaceKeyboardUtil.FaceDownloadCallback()
                        {
                            @Override
                            public void downloadSuccess() {
                                setconfigVersion("face_keyboard",nvesion);
                            }
                        });
                    }



                }



            }
        } catch (Exception e) {
        }
    }

// ------------------- 【首页】底部按钮 网络请求 ------------------------------------------------------------------------------------------
    private void okHttpGetBottom(String jsonUrl) {
        AppInfoUtil appInfo = AppInfoUtil.getInfoInstance();
        appInfo.updateInfoRx(jsonUrl, this)
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String message) {
                        analyticBottomJson(message);
                    }
                });


    }

    private void analyticBottomJson(String jsonString) {
        try {

            JSONObject response = new JSONObject(jsonString);
            bottomObject = response;
            LogUtils.logi("MainActivity", "okHttpGetMain4 url", "http://cdn.news.example/config/appInfo/appStart.json");
            produceBottomBar();
        } catch (Exception e) {
        }
    }

    public void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragmentList != null) {
            for (Fragment item : homeFragmentList) {
                item.setUserVisibleHint(false);
                fragmentTransaction.hide(item);
            }
        }
    }


    private Fragment getFragmentByType(int type) {
        if (homeFragmentList != null) {
            for (Fragment item : homeFragmentList) {

                if (item instanceof HomeBaseFragment) {
                    HomeBaseFragment homeBaseFragment = (HomeBaseFragment) item ;
                    if (homeBaseFragment.getBindBottomType() == type) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private TabFragment newsFragment;

    private TabFragment getNewsTab() {
        return getNewsFragment(false);
    }

    private TabFragment getNewsFragment(boolean reload) {
        if (newsFragment == null || reload) {
            newsFragment = new TabFragment();
            if (DEFAULT_TAB_ID != 0) {
                newsFragment.setDefaultTabId(DEFAULT_TAB_ID);
            }
        }
        return newsFragment;
    }

    private void removeTabFragment() {
        if (homeFragmentList != null) {
            Iterator<Fragment> iterator = homeFragmentList.iterator();
            while (iterator.hasNext()) {
                Fragment item = iterator.next();
                if (item instanceof TabFragment) {
                    iterator.remove();
                }
            }
        }
    }

    public static int APP_THEME_DARK_COLOR = R.color.sydney_color_dark_new;
    public static int DEFAULT_TAB_ID = 0;
    private ImageView m_iv_ads;
    private TextView m_tv_name;
    private String title = "";
    private String slideAdsId = "";
    private String url = "";
    private String photo = "";
    private String duration = "";
    private String nextTitle ="";
    private String nextUrl ="";
    private String nextPhoto ="";
    private String nextDuration ="";

    public int news_opt = "guonei".equals("haiwai") ? 1 : 0;


    private MenuView menuView;
    private View mToolbarVideo;
    private LinearLayout mToolbarPostBtn;
    private boolean showVideoAction;
    private boolean lastMenuIsNav;
    private List<Fragment> homeFragmentList;

    @Override
    public boolean onMenuSelect(int currentType, int menu_index_id,int isoutlink, MenuItemBeans menuItemBeans) {


        menuAnalytics(menuItemBeans.getTitle());

        String url = menuItemBeans.getUrl();



        if ((currentType == 1) && news_opt == 1) {
            Intent intent = new Intent(MainActivity.this, MainLifeActivity.class);
            BaseUtils.startActivity(this, intent);
            return false;

        }else if(currentType == 9 ){
            NewsUtils.toPay(this);
            return false;
        }else if (currentType == 10 ){

            Bundle bundle = new Bundle();
            bundle.putString("城市",TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            AnalyticsManage.getInstance(this).logEvent("底部Bar_点击澳洲圈入口",bundle);

            NewsUtils.toCircle(this, null);
            return false;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragment(transaction);

        int binderType = currentType;
        if(currentType==7){
            binderType = 0;
        }
        Fragment f = getFragmentByType(binderType);


        if (f == null) {//--------------------------------------------------------- 插入标签数据 ------------------------------------------------------
            if (homeFragmentList == null) {
                homeFragmentList = new ArrayList<Fragment>();
            }

            switch (currentType) {
                case 0:
                    f = getNewsFragment(true);
                    homeFragmentList.add(f);
                    break;
                case 1:
                    f = new MainLifeFragment();
                    homeFragmentList.add(f);
                    break;
                case 4:
                case 5:
                    APIUtils.ADS_SERVER = url;

                    Log.i("okHttpGetMain8", APIUtils.ADS_SERVER);

                    Bundle bundle = new Bundle();
                    bundle.putString("id",""+menuItemBeans.get_id());
                    bundle.putString("channel","底部icon广告");
                    AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent("广告",bundle);

                    if(isoutlink==0){
                        f = AdsTabFragment.newInstance(url, true, currentType);
                        homeFragmentList.add(f);

                    }else {
                        if(menuItemBeans.getIsouter()==1){

                            f = OutLineAdsTabFragment.newInstance(currentType);
                            homeFragmentList.add(f);
                        }else{
                            f = OutLineAdsTabFragment.newInstance(currentType);
                            homeFragmentList.add(f);
                            Intent intent = new Intent(this, SkipBrowserActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }

                    }

                    break;


                case 6:
                    f = AdsTabFragment.newInstance("http://portal.news.example/home/index", false, currentType);
                    homeFragmentList.add(f);
                    break;

                case 98://dealmoon
                    f = AdsTabFragment.newInstance("https://m.dealmoon.com.au/", false, currentType);
                    homeFragmentList.add(f);
                    break;
                case 99:
                    f = AdsTabFragment.newInstance("https://m.feijipiao.com.au/", false, currentType);
                    homeFragmentList.add(f);
                    break;

                default:
                    break;
            }
            if (f != null) {
                if (f.isAdded()) {
                    transaction.remove(f);
                }
                transaction.add(R.id.fragment_container, f);
            }
        }

        if (f != null) {//--------------------------------------------------------- 显示标签数据 ------------------------------------------------------
            f.setUserVisibleHint(true);
            transaction.show(f);
            transaction.commitAllowingStateLoss();
            pageChange(binderType);
            updateToolbarViewsState( binderType);
            if(currentType==7){

                if(menu_index_id==6848){
                    menuView.setDescountNews(false);
                }

                PageSelectEvent pageSelectEvent=new PageSelectEvent(menu_index_id);
                EventBus.getDefault().post(pageSelectEvent);

            } else if (currentType == 0 && lastMenuIsNav) {
                PageSelectEvent pageSelectEvent=new PageSelectEvent(menu_index_id);
                EventBus.getDefault().post(pageSelectEvent);
            }
        }

        lastMenuIsNav = currentType != menu_index_id;
        return true;
    }


    @Override
    public void showVideoButton(boolean showVideoAction) {
        this.showVideoAction = showVideoAction;
        if (news_opt == 1) {
            if (mToolbarPostBtn.getVisibility() == View.VISIBLE) {
                mToolbarVideo.setVisibility(this.showVideoAction ? View.VISIBLE : View.GONE);
            }
        }


        if(!guide_showing && news_opt==1){
            openGuideDialog(showVideoAction);
            guide_showing = true;

        }
    }






    //--------------------------------------------------------------------------------------------------------------data eventbus---------------------
    private String currentTid;




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageSwitchEvent event) {
        menuView.setNewsSelect(event.getId());
        currentTid = event.getId();

        if(event.getId().equals("6848")){
            menuView.setDescountNews(false);
        }
    }

    /**
     * 有下载完成的 进行相应的APK安装操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        switch (event.getEventType()) {
            case 3: {
                String filePath = event.getFilePath();
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                File file = new File(filePath);
                if (file.exists()) {
                    DownloadUtils.getInfoInstance(this).installAPK(file);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * ktv指令使用
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckCode event) {
        showProgressBar(false, true, "");
        CommonRepository cr =new CommonRepository();
        cr.checkComand(event.getCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Boolean>(MediaTodayApp.getContext()) {
                    @Override
                    protected void active(Boolean aBoolean) {
                        hideProgressBar();
                        showKtvCodeDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressBar();
                        super.onError(t);
                    }
                });

    }

    private void showKtvCodeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.code_ktv_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = dialog.findViewById(R.id.select);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
