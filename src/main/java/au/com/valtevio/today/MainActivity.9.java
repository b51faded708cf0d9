package au.com.valtevio.today;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.fragment.news.TabFragment;
import au.com.valtevio.today.repository.HomeRepostory;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.MenuView;
import com.tencent.imsdk.TIMCallBack;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import permissions.dispatcher.RuntimePermissions;

/**
 * Main screen. It builds the bottom menu from per-city config, keeps news channels in static
 * lists, and refreshes shared config on page changes.
 */
@RuntimePermissions
public class MainActivity extends BaseActivity implements View.OnClickListener, TIMCallBack,
        MenuView.MenuSelectListener {
    private int ads_opt = 0;

    /**
     * Used as the key into the bottom-bar config and sent as domain_id when loading channels.
     */
    public int mCurCityId = 2113;

    public static int iscustomize = 1;

    /**
     * These lists are static, so every instance shares them and they outlive a single activity
     * within the process.
     */
    public static List<NewsNaviBean> naviBeanList = new ArrayList<>();

    public static List<NewsNaviBean> naviRecomBeanList = new ArrayList<>();

    public static List<LifeTidBean> lifeTidList = new ArrayList<>();
    public static List<LifeTidBean> lifeTagList = new ArrayList<>();
    public static JSONObject lifeVidJson = new JSONObject();


    public static boolean showNavGuide = false;

    /**
     * Time in milliseconds of the last IP refresh. A value of 0 means none has happened yet.
     */
    private long currentTime = 0;

    private Toolbar mToolbar;



    /**
     * news_opt and live_opt are passed to initMenu. A news_opt of 0 also makes loadLocatNavi and
     * okHttpGetNavi return before any work.
     */
    public int news_opt = "guonei".equals("haiwai") ? 1 : 0;
    public int live_opt = "guonei".equals("haiwai") ? 1 : 0;  //直播数据

    private MenuView menuView;
    //首页仓库
    private HomeRepostory homeRepostory;


    /**
     * Maps city id strings to bottom-bar arrays. It is null until set, and both pageChange and
     * produceBottomBar handle that.
     */
    private JSONObject bottomObject = null;



    /**
     * 页面修改
     *
     * @param currentItem
     */
    private void pageChange(int currentItem) {
        // A null bottomObject also throws on the next line. Until a config is set, the toolbar
        // switch, IP refresh and config fetches are all skipped.
        try {
            //当前城市没有底部栏配置时抛出异常，跳过后续步骤
            bottomObject.getJSONArray(mCurCityId + "");

            //切换Toolbar显示
            if (currentItem == 3 || currentItem == 6) {
                // Pages 3 and 6 hide the toolbar; every other index shows it.
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }

            //30s刷新ip
            if (System.currentTimeMillis() - currentTime > 30000) {
                // The timestamp is taken before setIPAddress, so a refresh that throws still waits
                // 30 s (30000 ms) before the next try. Since currentTime starts at 0, the first
                // page change always refreshes.
                currentTime = System.currentTimeMillis();
                setIPAddress();
            }

            // Each config file is requested again on every page change for as long as its store is
            // still empty.
            if (lifeTagList.size() <= 0)
                okHttpGetRequest("http://cdn.config-host.example/config/appInfo/sortDtdata.json");
            if (lifeTidList.size() <= 0)
                okHttpGetRequest("http://cdn.config-host.example/config/appInfo/tidVsName.json");
            if (lifeVidJson.length() <= 0)
                okHttpGetRequest("http://cdn.config-host.example/config/appInfo/vidVsTid.json");
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * 按钮点击统计
     *
     * @param menuName
     */
    private void menuAnalytics(String menuName) {
        Bundle bundle = new Bundle();
        // The city name comes from CityEnum.CURRENT_CITY_TID, not from mCurCityId.
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        // The menu name is appended to the event name, so each bottom button logs its own event.
        AnalyticsManage.getInstance(this).logEvent("底部按钮_" + menuName, bundle);
    }


    /**
     * 配置Tab导航信息
     *
     * @return
     */
    private String getDefaultButtom() {
        // Both branches return the same six entries in the same order.
        if ("guonei".equals("haiwai")) {
            return "[\n" +
                    "    {\n" +
                    "        \"_id\": 102049145142009,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181128/87ce3f3139b2e650220fc804e63325e7.png\",\n" +
                    "        \"title\": \"新闻\",\n" +
                    "        \"bottom_type\": 0,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"version\": 3,\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145143011,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181128/cda515b71035896a1fbc29de6e9a763a.png\",\n" +
                    "        \"title\": \"生活\",\n" +
                    "        \"bottom_type\": 1,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"version\": 6,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145146014,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2020/bottom/20201130/0fc21dcc5c4df8e3f8a5c10c6efc6fc0.png\",\n" +
                    "        \"title\": \"澳洲圈子\",\n" +
                    "        \"bottom_type\": 10,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 1,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"version\": 5\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145145013,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181210/f7b842f665663c095319c752fe18fb89.png\",\n" +
                    "        \"title\": \"折扣\",\n" +
                    "        \"bottom_type\": 7,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 6848,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"version\": 7,\n" +
                    "        \"red_nums\": 0,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"isred\": 1,\n" +
                    "        \"iswarn\": 0\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145144012,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2020/bottom/20200702/dfbe15047d1198473e34722205f3eee2.png\",\n" +
                    "        \"title\": \"今日支付\",\n" +
                    "        \"bottom_type\": 9,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"red_nums\": 24,\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"isred\": 1,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"version\": 13\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"_id\": 102049145147015,\n" +
                    "        \"pic\": \"https://cdn.image-host.example/2019/bottom/20191130/62de31ee6461552644da297712e5b7d6.png\",\n" +
                    "        \"title\": \"直播\",\n" +
                    "        \"bottom_type\": 6,\n" +
                    "        \"jump_type\": 0,\n" +
                    "        \"url\": \"\",\n" +
                    "        \"navtype\": 0,\n" +
                    "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                    "        \"warn_nums\": \"\",\n" +
                    "        \"warn_sion\": \"\",\n" +
                    "        \"isouter\": 0,\n" +
                    "        \"iswarn\": 0,\n" +
                    "        \"version\": 2,\n" +
                    "        \"isred\": 0,\n" +
                    "        \"red_nums\": 0\n" +
                    "    }\n" +
                    "]";
        }

        // This text must stay a valid JSON array. It is also parsed inside the error handler,
        // where a parse failure has no further fallback.
        return "[\n" +
                "    {\n" +
                "        \"_id\": 102049145142009,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181128/87ce3f3139b2e650220fc804e63325e7.png\",\n" +
                "        \"title\": \"新闻\",\n" +
                "        \"bottom_type\": 0,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"version\": 3,\n" +
                "        \"isouter\": 0,\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145143011,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181128/cda515b71035896a1fbc29de6e9a763a.png\",\n" +
                "        \"title\": \"生活\",\n" +
                "        \"bottom_type\": 1,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"version\": 6,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 0\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145146014,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2020/bottom/20201130/0fc21dcc5c4df8e3f8a5c10c6efc6fc0.png\",\n" +
                "        \"title\": \"澳洲圈子\",\n" +
                "        \"bottom_type\": 10,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 1,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"version\": 5\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145145013,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2018/bottom/20181210/f7b842f665663c095319c752fe18fb89.png\",\n" +
                "        \"title\": \"折扣\",\n" +
                "        \"bottom_type\": 7,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 6848,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"version\": 7,\n" +
                "        \"red_nums\": 0,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"isred\": 1,\n" +
                "        \"iswarn\": 0\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145144012,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2020/bottom/20200702/dfbe15047d1198473e34722205f3eee2.png\",\n" +
                "        \"title\": \"今日支付\",\n" +
                "        \"bottom_type\": 9,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"red_nums\": 24,\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"isred\": 1,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"version\": 13\n" +
                "    },\n" +
                "    {\n" +
                "        \"_id\": 102049145147015,\n" +
                "        \"pic\": \"https://cdn.image-host.example/2019/bottom/20191130/62de31ee6461552644da297712e5b7d6.png\",\n" +
                "        \"title\": \"直播\",\n" +
                "        \"bottom_type\": 6,\n" +
                "        \"jump_type\": 0,\n" +
                "        \"url\": \"\",\n" +
                "        \"navtype\": 0,\n" +
                "        \"textcolor\": \"#888888,#e22a1e\",\n" +
                "        \"warn_nums\": \"\",\n" +
                "        \"warn_sion\": \"\",\n" +
                "        \"isouter\": 0,\n" +
                "        \"iswarn\": 0,\n" +
                "        \"version\": 2,\n" +
                "        \"isred\": 0,\n" +
                "        \"red_nums\": 0\n" +
                "    }\n" +
                "]";
    }


    /**
     * 生产Bottom Bar
     */
    private void produceBottomBar() {
        // A null bottomObject is treated like an empty object, which routes to the cached or
        // default bar.
        JSONObject initObject = (bottomObject == null) ? new JSONObject() : bottomObject;
        Flowable.just(initObject)
                .map(object -> {
                    JSONArray bottomArray;
                    if (object.length() == 0) {
                        String localBottom = getSharedPreferences("HOME_BOTTOM_BAR", MODE_PRIVATE).getString("HOME_BOTTOM_BAR_JSON", "");
                        if (TextUtils.isEmpty(localBottom)) {
                            bottomArray = new JSONArray(getDefaultButtom());
                        } else {
                            // The cache holds the full per-city object. A missing key for
                            // mCurCityId throws here and ends in the default array.
                            bottomArray = new JSONObject(localBottom).getJSONArray(mCurCityId + "");
                        }
                    } else {
                        // The whole object, covering every city, is cached before the city lookup.
                        // So it is kept even when mCurCityId has no entry and the lookup below
                        // throws.
                        getSharedPreferences("HOME_BOTTOM_BAR", MODE_PRIVATE).edit().putString("HOME_BOTTOM_BAR_JSON", object.toString()).apply();
                        bottomArray = object.getJSONArray(mCurCityId + "");
                    }
                    return bottomArray;
                })
                .onErrorResumeNext(new Function<Throwable, Publisher<? extends JSONArray>>() {
                    @Override
                    public Publisher<? extends JSONArray> apply(Throwable throwable) throws Exception {
                        // Any failure in the map step falls back to the built-in array instead of
                        // reaching the subscriber. That includes unparsable cached JSON or a cache
                        // without the current city's key.
                        return Flowable.just(new JSONArray(getDefaultButtom()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONArray>() {
                    @Override
                    protected void active(JSONArray bottomArray) {
                        menuView.initMenu(bottomArray, news_opt, live_opt, ads_opt);
                    }
                });
    }

    /**
     * 加载本地Navi
     */
    private void loadLocatNavi(boolean isLoginChange) {
        //不显示新闻时直接返回
        if (news_opt == 0) {
            return;
        }

        //是否是第一次加载
        boolean firstNaviLoad = getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("first_navi_load", true);

        // Replaces the static iscustomize, which starts at 1, with the stored value. The stored
        // value defaults to 0 when never saved.
        iscustomize = getSharedPreferences("first_pref", Context.MODE_PRIVATE).getInt("iscustomize", 0);

        LogUtils.logi("MainActivity", "是否首次加载频道 firstNaviLoad = " + firstNaviLoad + ", isLoginChange = " + isLoginChange);

        try {
            initNaviBean(isLoginChange);
            // NAVI_SUCCESS_MSG fires only on a first load. After that, only a login change leads
            // to LOGIN_CHANGED.
            if (firstNaviLoad) {
                NAVI_SUCCESS_MSG();
            } else {
                if (isLoginChange) {
                    LOGIN_CHANGED();
                }
            }
        } catch (Exception e) {
            // A failed load keeps first_navi_load true, so the next call is treated as a first
            // load again. It also stores iscustomize as 0.
            if (firstNaviLoad) {
                NAVI_FAIL_MSG();
            }
            setFirstNaviLoaded(true, 0);

            LogUtils.logi("MainActivity", "okHttpGetNavi 获取新闻频道失败 e", e.getMessage());
        }

        // The tabs are refreshed even after a failure, with whatever naviBeanList holds at that
        // point.
        TabFragment newsTab = getNewsTab();
        if (newsTab != null) {
            newsTab.updateTabs(naviBeanList, false);
        }
    }

    /**
     * Returns "" when no country has been saved yet. The CN check treats that as having no
     * previous country.
     */
    private String getLastCountry() {
        SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        return preferences.getString("LastNavCountry", "");
    }

    private void saveLastCountry(String country) {
        SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        preferences.edit().putString("LastNavCountry", country).apply();

    }

    /**
     * Loads news channels for mCurCityId and returns at once when news_opt is 0. The server's
     * iscustomize replaces the static one.
     */
    private void okHttpGetNavi(boolean isChangeCity) {
        if (news_opt == 0) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("token", LoginUser.TOKEN);
        param.put("vsion", "1");
        param.put("domain_id", mCurCityId + "");
        param.put("sbID", BaseUtils.getImei(MainActivity.this));
        param.put("version", "1110");
        homeRepostory.getNavi(param).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {
                try {
                    // Both lists are emptied before parsing. An exception later leaves them empty
                    // or partly filled, and skips the cache write and the tab update.
                    naviBeanList.clear();
                    naviRecomBeanList.clear();
                    JSONArray naviArray = jsonObject.getJSONObject("data").getJSONArray("info");
                    iscustomize = jsonObject.getJSONObject("data").getInt("iscustomize");
                    String nowCountry = jsonObject.getJSONObject("data").optString("country");
                    String lastCountry = getLastCountry();
                    // The previous country is read before the new one is saved, so the check below
                    // compares against the last call's value. The save happens even if parsing
                    // fails further on.
                    saveLastCountry(nowCountry);
                    showNavGuide = false;
                    boolean changeToOverseas = false;
                    // Only a change from "CN" to anything else shows the guide. An absent country
                    // gives "" from optString, which counts as leaving "CN". That stored "" then
                    // suppresses the guide on the next call.
                    if (!TextUtils.isEmpty(lastCountry) && lastCountry.equals("CN") && !nowCountry.equals("CN")) {
                        changeToOverseas = true;
                        showNavGuide = true;
                    }

                    naviBeanList = addNaviBean(naviArray, naviBeanList);

                    // The first channel becomes the current category. An empty list leaves
                    // CityEnum.CURRENT_CATEGORY_TID unchanged.
                    if (naviBeanList.size() > 0)
                        CityEnum.CURRENT_CATEGORY_TID = naviBeanList.get(0).getTid();

                    JSONArray recommendArray = jsonObject.getJSONObject("data").getJSONArray("rows");
                    naviRecomBeanList = addNaviBean(recommendArray, naviRecomBeanList);

                    // The raw arrays are stored as received, one key for channels and one for
                    // recommendations.
                    getSharedPreferences("home_news_navigation_bar", MODE_PRIVATE).edit()
                            .putString("news_navigation_channel", naviArray.toString())
                            .putString("news_navigation_recom_channel", recommendArray.toString())
                            .apply();

                    //设置为非第一次加载
                    setFirstNaviLoaded(false, iscustomize);
                    TabFragment fragment = getNewsTab();
                    if (fragment != null) {
                        fragment.updateTabs(naviBeanList, isChangeCity, changeToOverseas);
                    }
                } catch (Exception e) {
                    //do nothing
                }
            }
        });
    }



    /**
     * 保存是否首次加载频道
     */
    private void setFirstNaviLoaded(boolean firstNaviLoad, int iscustomize) {
        // Both values go through one editor, and each apply commits everything pending. The
        // iscustomize parameter shadows the static field, and only the argument is stored.
        SharedPreferences.Editor editor = getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit();

        editor.putBoolean("first_navi_load", firstNaviLoad).apply();

        editor.putInt("iscustomize", iscustomize).apply();
    }



}
