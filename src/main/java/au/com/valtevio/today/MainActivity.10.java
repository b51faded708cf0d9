package au.com.valtevio.today;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.event.SideAdsEvent;
import au.com.valtevio.today.fragment.news.TabFragment;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.views.MenuView;
import au.com.valtevio.today.views.SlideAdsLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMCallBack;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import permissions.dispatcher.RuntimePermissions;

/*
 * This file is an excerpt of MainActivity. It holds the navigation bar channel
 * loading, the slide-out ads panel with its touch handling and share action,
 * the version, guide and ip requests, and the helpers they use. The members
 * below are declared in other parts of the class and are used here:
 *
 *   private UMShareListener umShareListener
 *   private void okHttpGetIpRepeat(boolean loginAction)
 *   private void okHttpGetRequest(String url)
 *   private void okHttpSlideAdsRequest()
 *   private void NAVI_SUCCESS_MSG()
 *   private void versionUpSuccess(JSONObject object)
 *   private void ACTIVE_GUIDE(JSONObject object)
 *   private void okHttpGetMain()
 *   private Fragment getFragmentByType(int type)
 */
@RuntimePermissions
public class MainActivity extends BaseActivity implements OnClickListener, TIMCallBack
                                                        ,MenuView.MenuSelectListener
{

    public static JSONObject versionJson;
    //导航频道
    public static List<NewsNaviBean> naviBeanList=new ArrayList<>();
    //可编辑的频道
    public static List<NewsNaviBean> naviRecomBeanList=new ArrayList<>();
    public static JSONObject lifeCityJson=new JSONObject();
    public static JSONObject lifeVidJson=new JSONObject();
    private GuideAdBean mGuideAdBean;
    private StartRepository repository;
    private JSONObject activeGuide;
    //请求激活弹框之后置为true，不再重复请求
    private boolean isActived = false;
    //广告
    private String title = "";
    private String slideAdsId ="";
    private String url="";
    private String photo="";
    private String duration="";
    private String nextTitle="";
    private String nextUrl="";
    private String nextPhoto="";
    private String nextDuration="";
    private boolean isNowOpen = false;
    private boolean isNowClose = false;
    private boolean isShowAds = false;
    private boolean isOpened = false;
    private SlideAdsLayout m_rl_ads;
    private ImageView m_iv_ads;
    private ImageView  m_iv_share;
    private TextView m_tv_name;
    //屏幕宽度，高度
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mScreenRate =5;//触摸范围评率
    private static Drawable mSlideAdsBitmap ;
    //TOUCH
    private float mDownx = 0;
    private boolean isWithGuide = true;
    private boolean isInitLoadingNews = true;
    /**
     * Rebuilds both channel lists from local storage on every call, so any channels already held
     * in memory are replaced. With nothing stored, the built-in default arrays are used.
     */
    private void initNaviBean(boolean onlyGetNewsChannel) {
        final SharedPreferences sharedPreferences;
        try {
            //初次加载本地缓存
            naviBeanList.clear();
            naviRecomBeanList.clear();
            JSONArray result = null;
            LogUtils.logi("MainActivity","initNaviBean 新闻导航栏初始化，从本地获取新闻频道");

            sharedPreferences = MainActivity.this.getSharedPreferences("home_news_navigation_bar", MODE_PRIVATE);

            String channelStr = sharedPreferences.getString("news_navigation_channel",
                    "[{\"is_fixed\":\"2\",\"name\":\"热门\",\"seo\":\"popular\",\"tid\":\"1534124754\"},{\"is_fixed\":\"2\",\"name\":\"头条\",\"seo\":\"headline\",\"tid\":\"1491534322\"},{\"is_fixed\":\"2\",\"name\":\"澳洲\",\"seo\":\"au-news\",\"tid\":\"2008\"},{\"is_fixed\":\"2\",\"name\":\"折扣\",\"seo\":\"discount\",\"tid\":\"6848\"},{\"is_fixed\":\"2\",\"name\":\"话题\",\"seo\":\"gambit\",\"tid\":\"1509604812\"},{\"is_fixed\":\"2\",\"name\":\"视频\",\"seo\":\"video\",\"tid\":\"1498208210\"},{\"is_fixed\":\"1\",\"name\":\"中国\",\"seo\":\"society-news\",\"tid\":\"2095\"},{\"is_fixed\":\"1\",\"name\":\"国际\",\"seo\":\"international-news\",\"tid\":\"2011\"},{\"is_fixed\":\"2\",\"name\":\"专题\",\"seo\":\"zhuanti\",\"tid\":\"1533102656\"},{\"is_fixed\":\"1\",\"name\":\"娱乐\",\"seo\":\"entertainment\",\"tid\":\"2093\"},{\"children\":[{\"name\":\"地产观点\",\"seo\":\"experts-opinions\",\"tid\":\"2177\"}],\"is_fixed\":\"1\",\"name\":\"地产\",\"seo\":\"realestate-news\",\"tid\":\"2175\"},{\"is_fixed\":\"1\",\"name\":\"财经\",\"seo\":\"finance\",\"tid\":\"2015\"},{\"children\":[{\"name\":\"美食文化\",\"seo\":\"Food-culture\",\"tid\":\"2022\"}],\"is_fixed\":\"1\",\"name\":\"美食\",\"seo\":\"gourmet\",\"tid\":\"2018\"},{\"is_fixed\":\"1\",\"name\":\"签证\",\"seo\":\"visa-guide\",\"tid\":\"2028\"},{\"is_fixed\":\"1\",\"name\":\"汽车\",\"seo\":\"moto\",\"tid\":\"6853\"},{\"is_fixed\":\"1\",\"name\":\"旅游\",\"seo\":\"tourism\",\"tid\":\"2034\"},{\"is_fixed\":\"1\",\"name\":\"时尚\",\"seo\":\"cn-fashion\",\"tid\":\"1486111920\"},{\"is_fixed\":\"1\",\"name\":\"-----\",\"seo\":\"\",\"tid\":\"\"}]");

            if (!BaseUtils.isEmptyStr(channelStr)) {
                result = new JSONArray(channelStr);
                // addNaviBean clears and refills the list passed in and returns that same list, so
                // this assignment keeps the same static list object.
                naviBeanList = addNaviBean(result, naviBeanList);
                // The navigation success handler runs before the editable channel list below is
                // filled, so it sees only the main channel list.
                NAVI_SUCCESS_MSG();
            }

            String recomStr = sharedPreferences.getString("news_navigation_recom_channel",
                    "[{\"is_fixed\":\"2\",\"name\":\"热门\",\"seo\":\"popular\",\"tid\":\"1534124754\"},{\"is_fixed\":\"2\",\"name\":\"头条\",\"seo\":\"headline\",\"tid\":\"1491534322\"},{\"is_fixed\":\"2\",\"name\":\"澳洲\",\"seo\":\"au-news\",\"tid\":\"2008\"},{\"is_fixed\":\"2\",\"name\":\"视频\",\"seo\":\"video\",\"tid\":\"1498208210\"},{\"is_fixed\":\"0\",\"name\":\"教育\",\"seo\":\"edu-news\",\"tid\":\"2024\"},{\"is_fixed\":\"0\",\"name\":\"科技\",\"seo\":\"tech\",\"tid\":\"6405\"},{\"is_fixed\":\"0\",\"name\":\"体育\",\"seo\":\"sport\",\"tid\":\"6408\"},{\"is_fixed\":\"0\",\"name\":\"两性\",\"seo\":\"relationships\",\"tid\":\"6413\"},{\"is_fixed\":\"0\",\"name\":\"军事\",\"seo\":\"war\",\"tid\":\"1486109056\"},{\"is_fixed\":\"0\",\"name\":\"历史\",\"seo\":\"history\",\"tid\":\"6414\"},{\"is_fixed\":\"0\",\"name\":\"健康\",\"seo\":\"healthy\",\"tid\":\"2020\"},{\"is_fixed\":\"0\",\"name\":\"人物\",\"seo\":\"interviews\",\"tid\":\"2013\"},{\"is_fixed\":\"0\",\"name\":\"健身\",\"seo\":\"body-build\",\"tid\":\"6401\"},{\"is_fixed\":\"0\",\"name\":\"宠物\",\"seo\":\"pet\",\"tid\":\"1486109263\"},{\"is_fixed\":\"0\",\"name\":\"情感\",\"seo\":\"emotion\",\"tid\":\"6412\"},{\"is_fixed\":\"0\",\"name\":\"星座\",\"seo\":\"constellation\",\"tid\":\"6416\"},{\"is_fixed\":\"0\",\"name\":\"视觉\",\"seo\":\"sight\",\"tid\":\"1486109183\"},{\"is_fixed\":\"0\",\"name\":\"游戏\",\"seo\":\"game\",\"tid\":\"6415\"},{\"is_fixed\":\"0\",\"name\":\"专栏\",\"seo\":\"column\",\"tid\":\"6855\"},{\"is_fixed\":\"0\",\"name\":\"社区\",\"seo\":\"community-news\",\"tid\":\"2009\"},{\"is_fixed\":\"0\",\"name\":\"-----\",\"seo\":\"\",\"tid\":\"\"}]");
            if (!BaseUtils.isEmptyStr(recomStr)) {
                result = new JSONArray(recomStr);
                naviRecomBeanList = addNaviBean(result, naviRecomBeanList);
            }
            //只获取新闻频道时跳过主数据加载
            if (onlyGetNewsChannel) return;
            okHttpGetMain();
        }
        catch (Exception e) {
            LogUtils.logi("MainActivity","initNaviBean e",e.getMessage());
        }
    }

    /**
     * Clears the given list, then adds one bean per entry. Entries named "-----" are dropped,
     * including the trailing entry in each default array. If a top-level entry lacks tid, name,
     * seo or is_fixed, parsing stops there and the entries added so far are kept.
     */
    private List<NewsNaviBean> addNaviBean(JSONArray result, List<NewsNaviBean> list) {
        NewsNaviBean naviBean;
        JSONObject jsonObject;
        list.clear();
        try {
            for (int i = 0; i < result.length(); i++) {
                naviBean = new NewsNaviBean();
                jsonObject = result.getJSONObject(i);
                naviBean.setTid(jsonObject.getString("tid"));
                naviBean.setName(jsonObject.getString("name"));

                if (jsonObject.getString("name").equals("-----")) continue;

                naviBean.setSeo(jsonObject.getString("seo"));
                naviBean.setIs_fixed(jsonObject.getString("is_fixed"));

                // An entry without url gets "", one without jump_type gets "0", and one without
                // doctype gets 0.
                try {
                    naviBean.setUrl(jsonObject.getString("url"));//导航url
                } catch (Exception e) {
                    naviBean.setUrl("");
                }
                naviBean.setDoctype(jsonObject.optInt("doctype", 0));
                try {
                    naviBean.setJump_type(jsonObject.getString("jump_type"));//app处理跳到app内位置的类型
                } catch (Exception e) {
                    naviBean.setJump_type("0");
                }
                // An entry without children throws here and keeps no children. If any child lacks
                // tid, name or seo, all children of that entry are dropped.
                try {
                    JSONArray ob = jsonObject.getJSONArray("children");
                    if (ob != null) {
                        List<NewsNaviBean.ChildrenEntity> children = new ArrayList<>();
                        for (int j = 0; j < ob.length(); j++) {
                            NewsNaviBean.ChildrenEntity childrenEntity = new NewsNaviBean.ChildrenEntity();
                            JSONObject subOb = ob.getJSONObject(j);
                            childrenEntity.setTid(subOb.getString("tid"));
                            childrenEntity.setName(subOb.getString("name"));
                            childrenEntity.setSeo(subOb.getString("seo"));
                            children.add(childrenEntity);
                        }
                        naviBean.setChildren(children);
                    }
                } catch (Exception e) {
                }
                list.add(naviBean);
            }
        }catch (Exception e){
            LogUtils.logi ("MainActivity","addNaviBean e",e.getMessage());
        }
        return list;
    }
    /*版本更新*/
    @SuppressLint("CheckResult")
    private void okHttpVersionUp(Map<String, String> map) {
        repository.versionUp(map).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject object) {
                try {

                    JSONObject jsonObject = object;
                    // The static versionJson is replaced only when the response has a data object.
                    // Otherwise the previous value stays and versionUpSuccess is not called.
                    versionJson = jsonObject.getJSONObject("data");
                    versionUpSuccess(versionJson);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity","okHttpGetNavi 获取版本信息失败 e",e.getMessage());
                }
            }
        });

    }

    //请求激活弹框，并加载城市、频道配置
    public  void initMainOkhttpData()
    {
        isInitLoadingNews = false;
      // Limits the activation popup request to once per activity instance.
      if (!isActived) {
            okHttpActiveGuide();
            isActived = true;
        }
        LogUtils.logi("MainActivity","initMainOkhttpData 初始化相关 domain&city vid&tid json");
        //城市信息，频道信息
        if (lifeCityJson.length() <= 0) {
            okHttpGetRequest("https://cdn36.newsportal.example/config/appInfo/domainVsCity.json");
        }
        if (lifeVidJson.length() <= 0) {
            okHttpGetRequest("https://cdn36.newsportal.example/config/appInfo/vidVsTid.json");
        }
    }

    private void goAds()
    {
        Intent intent = new Intent(this, SplashAdsActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing SplashAdsActivity in the task is reused
        // through onNewIntent. Activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseUtils.startActivity(this, intent);
    }

    /**
     * Drives the slide-out ads panel from the left edge. Events are still passed on to super,
     * except the ones that start or finish a gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Screen size is read on every event so rotation is picked up. The open and close
        // threshold is width / mScreenRate in integer pixels, e.g. 1080 / 5 = 216.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        if(!isCanShowAds())  return  super.dispatchTouchEvent(ev);

        // Touches in the bottom 48dp band never reach the panel logic.
        if(ev.getRawY() >= mScreenHeight - BaseUtils.dip2px(this,48))
            return  super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN :
                mDownx = ev.getRawX();
                if(!isOpened) {
                    // Only a press within 50 px of the left edge, while the panel is closed,
                    // starts an open gesture. That press is consumed so it does not reach the
                    // views.
                    if (mDownx < 50) {
                        LogUtils.logi("MainActivity","slidemenuisNowOpentrue");
                        isNowOpen = true;
                        return true;
                    }
                    isNowOpen = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(!isOpened) {
                    if(isNowOpen) {
                        // The panel follows the finger out from off-screen. With width 1080 and a
                        // 300 px drag, translationX is -780.
                        m_rl_ads.setTranslationX(ev.getRawX() - mDownx - mScreenWidth);
                        // isShowAds limits the ad swap and the slide ad request to once per
                        // opening. It is reset only when the panel closes.
                        if(!isShowAds) {
                            // The pending ad replaces the current one only when title, url and
                            // photo are all present.
                            if (!BaseUtils.isEmptyStr(nextTitle) && !BaseUtils.isEmptyStr(nextUrl) && !BaseUtils.isEmptyStr(nextPhoto)) {
                                title = nextTitle;
                                url = nextUrl;
                                photo = nextPhoto;
                                duration = nextDuration;
                            }
                            if(m_iv_ads.getDrawable() != null && mSlideAdsBitmap != null) {
                                m_iv_ads.setImageDrawable(mSlideAdsBitmap);
                            }
                            okHttpSlideAdsRequest();
                            LogUtils.logi("MainActivity","slidemenuGetSpashIds");
                            isShowAds = true;
                        }

                    }

                } else {
                    // A leftward drag past the threshold while open slides the panel off-screen.
                    // isNowClose keeps later move events from restarting the animation.
                    if (mDownx - ev.getRawX() > mScreenWidth / mScreenRate && !isNowClose) {
                        isNowClose = true;
                        ObjectAnimator.ofFloat(m_rl_ads, "translationX", new float[]{0, -mScreenWidth}).setDuration(100).start();
                        return true;
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
                if(!isOpened) {
                    if(isNowOpen) {
                        // Releasing past the threshold finishes opening. A shorter drag snaps the
                        // panel back off-screen.
                        if (ev.getRawX() - mDownx > mScreenWidth / mScreenRate) {

                            ObjectAnimator.ofFloat(m_rl_ads, "translationX", new float[]{ev.getRawX() - mDownx - mScreenWidth, 0}).setDuration(100).start();
                            isNowOpen = true;
                            isOpened = true;
                            EventBus.getDefault().post(new SideAdsEvent(true));
                        } else {
                            ObjectAnimator.ofFloat(m_rl_ads, "translationX", new float[]{ev.getRawX() - mDownx - mScreenWidth, -mScreenWidth}).setDuration(50).start();
                        }
                    }

                } else {
                    // Closing state is cleared on release, not when the close animation starts, so
                    // the rest of that gesture is not treated as a new one.
                    if(isNowClose) {
                        EventBus.getDefault().post(new SideAdsEvent(false));
                        isOpened = false;
                        isNowOpen = false;
                        isNowClose = false;
                        isShowAds = false;
                    }

                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The panel starts hidden at minus the screen width, matching the closed position used by the
     * touch handling.
     */
    private void initSlideAds() {
        m_rl_ads = (SlideAdsLayout)findViewById(R.id.rl_ads);
        m_iv_ads = (ImageView)findViewById(R.id.iv_ads);
        m_iv_ads.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isOpened) {

                    // Tapping the open ad closes the panel at once, without animation, and clears
                    // every gesture flag before opening the ad page.
                    m_rl_ads.setTranslationX(-mScreenWidth);
                    isOpened = false;
                    isNowOpen = false;
                    isNowClose = false;
                    isShowAds = false;
                    EventBus.getDefault().post(new SideAdsEvent(false));
                    openSlideAdsWebview();
                }

            }
        });
        m_iv_share = (ImageView)findViewById(R.id.iv_share);
        m_tv_name = (TextView)findViewById(R.id.tv_name);
        m_tv_name.setVisibility(View.GONE);
        m_rl_ads.setTranslationX(- getResources().getDisplayMetrics().widthPixels);//屏幕宽度
        m_iv_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs the panel open and an image shown. The image is scaled to 150x150
                // before it is handed to ShareUtils.
                if(isOpened && m_iv_ads.getDrawable() != null) {

                    Bitmap netDrawable=((BitmapDrawable)m_iv_ads.getDrawable()).getBitmap() ;
                    Bitmap bitmap= BitmapUtils.resizeImage(netDrawable, 150, 150);
                    ShareUtils.umengShare(MainActivity.this,umShareListener, title, "", bitmap, url);

                }

            }
        });
    }

    /**
     * The panel is allowed only while the type-0 fragment exists, is visible and is on page 0, and
     * while the loading logo is hidden. Any exception counts as not allowed.
     */
    private boolean isCanShowAds() {
        try {
            TabFragment fragment = (TabFragment)getFragmentByType(0);
            if(fragment == null
                    ||(fragment != null && fragment.getUserVisibleHint() == false)
                    ||(fragment != null && fragment.getPage() != 0 )
                    ||LoadingLogoManager.getInstance().isLoadingVisable())
                return false;
            else
                return true;
        } catch (Exception e) {
            LogUtils.logi("MainActivity","isCanShowAds e",e.getMessage());
            return false;
        }
    }

    public void openSlideAdsWebview() {
        // Without both a title and a url, nothing is logged and nothing is opened.
        if (BaseUtils.isEmptyStr(title) || BaseUtils.isEmptyStr(url)) {
            return;
        }
        //统计
        Bundle bundle = new Bundle();

        bundle.putString("id", slideAdsId);
        bundle.putString("channel", "侧滑广告");
        AnalyticsManage.getInstance(MediaTodayApp.getContext()).logEvent(
                "广告", bundle);

        // The analytics event and the click report are sent before navigation. URLs containing
        // "kantv.im" go to NewsUtils.openKanTV; all others open in WebActivity.
        AdsCommonRepository.getnstance().setAdsClick("news_home_slide", slideAdsId);

        if (url.contains("kantv.im")) {
            NewsUtils.openKanTV(MainActivity.this, url);
        } else {
            Intent intent = new Intent(MainActivity.this, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("from_activity", "SplashAdsActivity");
            BaseUtils.startActivity(MainActivity.this, intent, false);
        }
    }

    public void okHttpGetIp() {
        okHttpGetIpRepeat(false);
    }

    private void setIPAddress() {
        okHttpGetIpRepeat(false);
    }

    //请求启动弹窗（活动引导）信息，首次启动时不请求
    private void okHttpActiveGuide() {
        // A last_start_up of 0 means no launch has been recorded yet, so no popup is requested.
        if (getSharedPreferences("first_pref", MODE_PRIVATE).getLong("last_start_up", 0L) == 0L) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sbtype", "2");
        map.put("sbID", BaseUtils.getImei(this));
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("version", "1110");
        if (!TextUtils.isEmpty(LoginUser.TOKEN)) {
            map.put("token", LoginUser.TOKEN);
        }
        map.put("type", "news");
        // The map step only parses. It stores the popup JSON in activeGuide and mGuideAdBean, and
        // the subscriber reads activeGuide on the main thread.
        repository.getPop(map).map(new Function<JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject object) throws Exception {
                JSONObject jsonObject = object.getJSONObject("data");
                // When the response has no indexPop, activeGuide keeps its previous value.
                if (jsonObject.has("indexPop")) {
                        activeGuide = jsonObject.getJSONObject("indexPop");
                        // An empty "{}" popup is stored as null rather than parsed.
                        if(!activeGuide.toString().equals("{}")) {
                            Type type = new TypeToken<GuideAdBean>(){}.getType();
                            Gson gson = new Gson();
                            mGuideAdBean =gson.fromJson(activeGuide.toString(),type);
                            LogUtils.logi("MainActivity", "活动引导信息 resultjson", activeGuide.toString());
                        } else {
                            activeGuide = null;
                        }
                }

                // The returned object is a placeholder that the subscriber ignores.
                return new JSONObject();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject object) {
                        ACTIVE_GUIDE(activeGuide);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed popup request marks the start as having no guide.
                        isWithGuide = false;
                    }
                });

    }

}
