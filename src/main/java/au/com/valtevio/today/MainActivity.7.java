package au.com.valtevio.today;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service.FlutterNativeBridge;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.repository.HomeRepostory;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DownloadUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.MenuView;
import com.tencent.imsdk.TIMCallBack;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends au.com.valtevio.today.activity.BaseActivity
        implements View.OnClickListener, TIMCallBack, MenuView.MenuSelectListener {

    public static List<NewsNaviBean> naviBeanList = new ArrayList<>();
    public static List<NewsNaviBean> naviRecomBeanList = new ArrayList<>();
    public static List<LifeTidBean> lifeTidList = new ArrayList<>();
    public static List<LifeTidBean> lifeTagList = new ArrayList<>();
    public static JSONObject lifeCityJson = new JSONObject();
    public static JSONObject lifeVidJson = new JSONObject();

    private DownloadUtils downloadUtils;

    private StartRepository repository;
    private HomeRepostory homeRepostory;

    private String apkurl = null;

    private boolean isLoadingSlideAds = false;

    private boolean isWithGuide = true;
    private GuideAdBean mGuideAdBean;

    private void okHttpGetRequest(String url) {
        Flowable.merge(
                AppInfoUtil.getInfoInstance().getAppinfoRx(url, this),
                AppInfoUtil.getInfoInstance().updateInfoRx(url, this)
        ).observeOn(Schedulers.newThread()).subscribe(new GlobalSubscriber<String>() {
            @Override
            protected void active(String addressStr) {
                try {
                    JSONObject jsonAll = new JSONObject(addressStr);
                    if (url.equals("http://cdn.news-app.example/config/appInfo/tidVsName.json")) {
                        Iterator iterator = jsonAll.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = jsonAll.getString(key);
                            LifeTidBean bean = new LifeTidBean(key, value);
                            lifeTidList.add(bean);
                        }
                        if (lifeTidList != null) {
                            //启动后从JSON获取数据,并把本地数据传输给Flutter页面
                            Thread.sleep(10000);
                            List<LifeTidBean> sendList = lifeTidList;
                            Map<String, String> tidMap = new HashMap<>();
                            for (LifeTidBean bean : sendList) {
                                tidMap.put(bean.getTid(), bean.getLabel());
                            }
                            final Map<String, Map<String, String>> t = new HashMap<>();
                            t.put("tidVsName", tidMap);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FlutterNativeBridge.getService().emitEvent("event_refresh_nativedata", t);
                                }
                            });
                        }
                    } else if (url.equals("http://cdn.news-app.example/config/appInfo/sortDtdata.json")) {
                        lifeTagList.clear();
                        JSONArray jsonArray = jsonAll.getJSONArray("1550476487");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject hotObject = jsonArray.getJSONObject(i);
                            LifeTidBean bean = new LifeTidBean(
                                    hotObject.getString("tid"),
                                    hotObject.getString("name")
                            );
                            lifeTagList.add(bean);
                        }
                    } else if (url.equals("http://cdn.news-app.example/config/appInfo/domainVsCity.json")) {
                        lifeCityJson = jsonAll;
                        APIUtils.addressStr = addressStr;
                    } else if (url.equals("http://cdn.news-app.example/config/appInfo/vidVsTid.json")) {
                        lifeVidJson = jsonAll;
                    }
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "okHttp GetRequest 请求失败 e", e.getMessage());
                }
            }
        });
    }

    private void okHttpappStartUp(String cityTid) {
        repository.appStartUp(this, cityTid);
    }

    private void okHttpADSRequest() {
        String title = "standard";
        if (!BaseUtils.isEmptyStr(BaseUtils.getAppProcessName(this)) && BaseUtils.getAppProcessName(this).equals("au.com.almenex.today"))
            title = "bat";
        Map<String, String> params = new HashMap<>();
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");            // 直接获取city tid
        params.put("sbID", BaseUtils.getImei(this));
        params.put("token", LoginUser.TOKEN);
        params.put("version", "1110");
        params.put("os", BaseUtils.getDeviceName());
        params.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        params.put("push", "");
        params.put("vsion", title);
        repository.getStartAds(params).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject adsResponse) {
                try {
                    saveAds(adsResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存开屏广告
     */
    private void saveAds(JSONObject adsResponse) throws JSONException {
        LogUtils.logi("MainActivity", "请求成功 开屏广告", adsResponse.toString());
        SharedPreferences sharedPreferences = getSharedPreferences("splash_ads_json",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor splashAdsEditor = sharedPreferences.edit();
        JSONArray dataArray = adsResponse.getJSONArray("data");
        if (dataArray.length() > 0) {
            String link_ads = dataArray.getJSONObject(0).getString("photo");
            String type = ".jpg";
            if (link_ads.endsWith(".png")) {
                type = ".png";
            } else if (link_ads.endsWith(".jpg")) {
                type = ".jpg";
            } else if (link_ads.endsWith(".jpeg")) {
                type = ".jpeg";
            } else if (link_ads.endsWith(".gif")) {
                type = ".gif";
            } else if (link_ads.toLowerCase().endsWith(".mp4")) {
                type = ".mp4";
            }
            if (!type.equals(".mp4")) {
                BaseUtils.saveAdsImage(
                        MainActivity.this,
                        link_ads + BaseUtils.getSplashSize(MainActivity.this) + type,
                        adsResponse
                );
            } else {
                BaseUtils.saveAdsImage(
                        MainActivity.this,
                        link_ads,
                        adsResponse
                );
            }
        } else {
            splashAdsEditor.putString("splash_ads", "[]").apply();
        }

    }

    private void okHttpSlideAdsRequest() {
        if (isLoadingSlideAds) return;
        isLoadingSlideAds = true;
        String birth = "";
        if (!BaseUtils.isUserLogin(this)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date birDate = simpleDateFormat.parse(LoginUser.LOGIN_USER_BEAN.getBirthday());
                Calendar birCal = Calendar.getInstance();
                birCal.setTime(birDate);
                long currentTime = System.currentTimeMillis();
                Calendar currentCal = Calendar.getInstance();
                currentCal.setTimeInMillis(currentTime);
                if (birCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) &&
                        birCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH)) {
                    birth = simpleDateFormat.format(birDate);
                }
            } catch (Exception e) {
                LogUtils.logi("MainActivity", "date is error");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("sbID", BaseUtils.getImei(this));
        params.put("token", LoginUser.TOKEN);
        params.put("birth", birth);
        homeRepostory.slideAds(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    if (array.length() > 0) {
                        JSONObject objectAds = array.getJSONObject(0);
                        SLIDE_ADS_REQUEST(objectAds);
                    }
                    isLoadingSlideAds = false;
                } catch (Exception e) {
                    isLoadingSlideAds = false;
                    LogUtils.logi("MainActivity", "侧滑广告 请求失败 e", e.getMessage());
                }
            }
        });
    }

    private void okHttpCommentLookcount(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("token", LoginUser.TOKEN);
        homeRepostory.commentLookcount(params).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject response) {
                GET_REPLY_COUNT(response);
            }
        });
    }

    private void NAVI_SUCCESS_MSG() {
        try {
            /*
             * 开启APP时获取开屏广告信息
             * */
            String ads = BaseUtils.getSplashAds(MainActivity.this);
            if (BaseUtils.isEmptyStr(ads) || ads.equals("false") || ads.equals("[]")) {
                okHttpADSRequest();
            } else {
                Long endtime = Long.parseLong(new JSONArray(ads).getJSONObject(0).getString("enddate")) * 1000L;
                Long curtime = new Date().getTime();
                if (endtime <= curtime) {
                    okHttpADSRequest();
                }
            }
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "okHttpADSRequest " + e.getMessage());
        }

        naviBeanList = NewsNaviBean.removeRepeatNavi(naviBeanList);
        if (naviBeanList.size() > 0) {
            CityEnum.CURRENT_CATEGORY_TID = naviBeanList.get(0).getTid();
        }
        naviRecomBeanList = NewsNaviBean.removeRepeatNavi(naviRecomBeanList);
    }

    /**
     * 用户登录状态改变
     */
    private void LOGIN_CHANGED() {
        LogUtils.logi("MainActivity", "用户登录状态改变");
    }

    /**
     * 新闻频道获取失败，从本地加载新闻导航栏
     */
    private void NAVI_FAIL_MSG() {
        try {
            naviBeanList = NewsNaviBean.removeRepeatNavi(naviBeanList);
            if (naviBeanList.size() > 0) {
                CityEnum.CURRENT_CATEGORY_TID = naviBeanList.get(0).getTid();
            }
            naviRecomBeanList = NewsNaviBean.removeRepeatNavi(naviRecomBeanList);
            LogUtils.logi("MainActivity", "新闻频道获取失败 从本地获取新闻导航栏");
            SharedPreferences sharedPreferences = getSharedPreferences("home_news_navigation_bar", Context.MODE_PRIVATE);
            String navigation = sharedPreferences.getString("news_navigation_channel", "[{\"is_fixed\":\"2\",\"name\":\"热门\",\"seo\":\"popular\",\"tid\":\"1534124754\"},{\"is_fixed\":\"2\",\"name\":\"头条\",\"seo\":\"headline\",\"tid\":\"1491534322\"},{\"is_fixed\":\"2\",\"name\":\"澳洲\",\"seo\":\"au-news\",\"tid\":\"2008\"},{\"is_fixed\":\"2\",\"name\":\"折扣\",\"seo\":\"discount\",\"tid\":\"6848\"},{\"is_fixed\":\"2\",\"name\":\"话题\",\"seo\":\"gambit\",\"tid\":\"1509604812\"},{\"is_fixed\":\"2\",\"name\":\"视频\",\"seo\":\"video\",\"tid\":\"1498208210\"},{\"is_fixed\":\"1\",\"name\":\"中国\",\"seo\":\"society-news\",\"tid\":\"2095\"},{\"is_fixed\":\"1\",\"name\":\"国际\",\"seo\":\"international-news\",\"tid\":\"2011\"},{\"is_fixed\":\"2\",\"name\":\"专题\",\"seo\":\"zhuanti\",\"tid\":\"1533102656\"},{\"is_fixed\":\"1\",\"name\":\"娱乐\",\"seo\":\"entertainment\",\"tid\":\"2093\"},{\"children\":[{\"name\":\"地产观点\",\"seo\":\"experts-opinions\",\"tid\":\"2177\"}],\"is_fixed\":\"1\",\"name\":\"地产\",\"seo\":\"realestate-news\",\"tid\":\"2175\"},{\"is_fixed\":\"1\",\"name\":\"财经\",\"seo\":\"finance\",\"tid\":\"2015\"},{\"children\":[{\"name\":\"美食文化\",\"seo\":\"Food-culture\",\"tid\":\"2022\"}],\"is_fixed\":\"1\",\"name\":\"美食\",\"seo\":\"gourmet\",\"tid\":\"2018\"},{\"is_fixed\":\"1\",\"name\":\"签证\",\"seo\":\"visa-guide\",\"tid\":\"2028\"},{\"is_fixed\":\"1\",\"name\":\"汽车\",\"seo\":\"moto\",\"tid\":\"6853\"},{\"is_fixed\":\"1\",\"name\":\"旅游\",\"seo\":\"tourism\",\"tid\":\"2034\"},{\"is_fixed\":\"1\",\"name\":\"时尚\",\"seo\":\"cn-fashion\",\"tid\":\"1486111920\"},{\"is_fixed\":\"1\",\"name\":\"-----\",\"seo\":\"\",\"tid\":\"\"}]");

            if (!BaseUtils.isEmptyStr(navigation)) {
                JSONArray naviArray = new JSONArray(navigation);
                naviBeanList = addNaviBean(naviArray, naviBeanList);
                NAVI_SUCCESS_MSG();
            }

            String navigation_recommend = sharedPreferences.getString("news_navigation_recom_channel", "[{\"is_fixed\":\"2\",\"name\":\"热门\",\"seo\":\"popular\",\"tid\":\"1534124754\"},{\"is_fixed\":\"2\",\"name\":\"头条\",\"seo\":\"headline\",\"tid\":\"1491534322\"},{\"is_fixed\":\"2\",\"name\":\"澳洲\",\"seo\":\"au-news\",\"tid\":\"2008\"},{\"is_fixed\":\"2\",\"name\":\"视频\",\"seo\":\"video\",\"tid\":\"1498208210\"},{\"is_fixed\":\"0\",\"name\":\"教育\",\"seo\":\"edu-news\",\"tid\":\"2024\"},{\"is_fixed\":\"0\",\"name\":\"科技\",\"seo\":\"tech\",\"tid\":\"6405\"},{\"is_fixed\":\"0\",\"name\":\"体育\",\"seo\":\"sport\",\"tid\":\"6408\"},{\"is_fixed\":\"0\",\"name\":\"两性\",\"seo\":\"relationships\",\"tid\":\"6413\"},{\"is_fixed\":\"0\",\"name\":\"军事\",\"seo\":\"war\",\"tid\":\"1486109056\"},{\"is_fixed\":\"0\",\"name\":\"历史\",\"seo\":\"history\",\"tid\":\"6414\"},{\"is_fixed\":\"0\",\"name\":\"健康\",\"seo\":\"healthy\",\"tid\":\"2020\"},{\"is_fixed\":\"0\",\"name\":\"人物\",\"seo\":\"interviews\",\"tid\":\"2013\"},{\"is_fixed\":\"0\",\"name\":\"健身\",\"seo\":\"body-build\",\"tid\":\"6401\"},{\"is_fixed\":\"0\",\"name\":\"宠物\",\"seo\":\"pet\",\"tid\":\"1486109263\"},{\"is_fixed\":\"0\",\"name\":\"情感\",\"seo\":\"emotion\",\"tid\":\"6412\"},{\"is_fixed\":\"0\",\"name\":\"星座\",\"seo\":\"constellation\",\"tid\":\"6416\"},{\"is_fixed\":\"0\",\"name\":\"视觉\",\"seo\":\"sight\",\"tid\":\"1486109183\"},{\"is_fixed\":\"0\",\"name\":\"游戏\",\"seo\":\"game\",\"tid\":\"6415\"},{\"is_fixed\":\"0\",\"name\":\"专栏\",\"seo\":\"column\",\"tid\":\"6855\"},{\"is_fixed\":\"0\",\"name\":\"社区\",\"seo\":\"community-news\",\"tid\":\"2009\"},{\"is_fixed\":\"0\",\"name\":\"-----\",\"seo\":\"\",\"tid\":\"\"}]");

            if (!BaseUtils.isEmptyStr(navigation_recommend)) {
                JSONArray recomArray = new JSONArray(navigation_recommend);
                naviRecomBeanList = addNaviBean(recomArray, naviRecomBeanList);
            }
        } catch (Exception e) {
            LogUtils.logi("MainActivity", "NAVI_FAIL_MSG e", e.getMessage());
        }
    }

    /**
     * 版本更新
     */
    private void versionUpSuccess(JSONObject response) {
        if (response != null) {
            try {
                int vCode = response.getInt("version");
                LogUtils.log2i("MainActivity", "version code",
                        response.getInt("version") + "", "getVersionCode",
                        BaseUtils.getVersionCode(this) + "");
                LogUtils.logi("MainActivity", "apkurl link", response.getString("link"));
                Log.e("vCode==" + vCode, "**" + BaseUtils.getVersionCode(this));
                if (vCode > BaseUtils.getVersionCode(this)) {
                    apkurl = response.getString("link");

                    if (apkurl != null) {
                        try {
                            File apkDirFile = AppInfoUtil.getInfoInstance().getDownloadDir(getApplicationContext());
                            downloadUtils = DownloadUtils.getInfoInstance(this, response);
                            File file = new File(apkDirFile, "mediatoday_" + vCode + ".apk");
                            if (file.exists()) {
                                boolean isValidate = BaseUtils.validateApk(this, file.getAbsolutePath(), vCode);
                                if (isValidate) {
                                    //意味着文件已经存在了，完整下载
                                    downloadUtils.install(file);
                                } else {
                                    try {
                                        deleteAllFiles(apkDirFile);
                                    } catch (Exception e) {
                                        LogUtils.logi("MainActivity", "delete apkfile ");
                                    }
                                    downloadUtils.downloadAPK(apkurl, "mediatoday_" + vCode + ".apk");
                                }
                            } else {
                                downloadUtils.downloadAPK(apkurl, "mediatoday_" + vCode + ".apk");
                            }
                        } catch (Exception e) {
                            LogUtils.logi("MainActivity", "download apk error");
                            e.printStackTrace();
                        }
                    }

                } else {
                    LogUtils.logi("MainActivity", "deleteAllFiles 000000");
                    File apkDirFile = AppInfoUtil.getInfoInstance().getDownloadDir(getApplicationContext());
                    if (apkDirFile.exists()) {
                        deleteAllFiles(apkDirFile);
                    }
                }
            } catch (Exception e) {
                LogUtils.logi("MainActivity", "version e", e.getMessage());
            }
        }
    }

    private void ACTIVE_GUIDE(JSONObject response) {
        Log.i("ASAWSDERDR22", "Thread main is " + isMainThread());
        if (response != null) {
            if (response.length() > 0) {
                if (mGuideAdBean != null) {
                    if (mGuideAdBean.getShowtype().equals("6010")) {
                        openSupperDialog();
                    } else {
                        openLotteryDialog();
                    }
                }
            }
        } else {
            isWithGuide = false;
            openEmailDialog();
        }
    }

}
