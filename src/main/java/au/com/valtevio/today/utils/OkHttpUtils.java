/*
 * Holds one shared OkHttpClient and the helpers that turn JSON response bodies into typed bean
 * lists. getInstance creates the client lazily with fixed timeouts and AuInterceptor.
 * addInterceptors and initFileDownload replace it with a rebuilt copy, so callers should fetch the
 * client after those setup calls. Each parsing method reads an array out of a body, maps it with
 * Gson, and prepends or appends the rows to a list owned by the caller. Errors are logged and
 * swallowed, leaving that list unchanged or partly filled. The feed variant also caches article
 * pages, keeps special topics and ads in shared static lists, and swaps vote rows for prepared
 * VoteBeans.
 */
package au.com.valtevio.today.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.life.LifeListBookBean;
import au.com.valtevio.today.beans.life.LifeListBusiBean;
import au.com.valtevio.today.beans.life.LifeListCarsBean;
import au.com.valtevio.today.beans.life.LifeListDatingBean;
import au.com.valtevio.today.beans.life.LifeListForRentSearchBean;
import au.com.valtevio.today.beans.life.LifeListJobSearchBean;
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.beans.life.LifeListPetBean;
import au.com.valtevio.today.beans.life.LifeListRentSearchBean;
import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.beans.news.OptionsBean;
import au.com.valtevio.today.beans.news.SpecialTopicBean;
import au.com.valtevio.today.beans.news.VoteBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.server.AuInterceptor;

import cn.dreamtobe.filedownloader.OkHttp3Connection;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
    //okhttpclient的唯一实例
    private static volatile OkHttpClient okHttpClient = null;
    private static final byte[] lock = new byte[0];
    public static final int OKHTTP_LOAD_SUCCESS = 385;

    /**
     * Appends the interceptor to the current client's chain, creating the default client first if
     * needed. The result is a new client object, so clients obtained from getInstance earlier keep
     * the old chain. Calling this twice with the same interceptor adds it twice.
     */
    public static void addInterceptors(Interceptor interceptor) {
        if (okHttpClient == null) {
            getInstance();
        }
        okHttpClient = okHttpClient.newBuilder().addInterceptor(interceptor).build();
    }

    /**
     * Gives FileDownloader a connection creator built on a builder copied from the current client,
     * so downloads share its timeouts and interceptors. It then stores builder.build() as the new
     * shared client. It needs the Application object, so it runs during application start-up.
     */
    public static void initFileDownload(Application application) {
        if (okHttpClient == null) {
            getInstance();
        }
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new OkHttp3Connection.Creator(builder));
        okHttpClient = builder.build();
    }

    //获取实例的静态工厂方法
    public static OkHttpClient getInstance() {
        // Write timeout is 50 s, read 20 s and connect 10 s, with AuInterceptor first in the
        // chain. Later calls return whatever client addInterceptors or initFileDownload last
        // stored.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient().newBuilder()
                    .writeTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(AuInterceptor.getnstance())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Keeps only _IdInterface rows with a non-null id, in their original order, and drops any
     * other element type. Only the first row with a given id survives, unless the id is "0" or the
     * showtype is 5096, 5097 or 5098. For example, ids [a, a, 0, 0] give [a, 0, 0].
     */
    public static <T> List<T> removeRepeat(List<T> list) {
        HashSet h = new HashSet();
        List<T> newlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof _IdInterface) {
                if (((_IdInterface) list.get(i)).get_iid() != null) {
                    // h.add runs first, so every id enters the set. The other tests only let a
                    // repeated id through.
                    if (h.add(((_IdInterface) list.get(i)).get_iid()) || ((_IdInterface) list.get(i)).get_iid().equals("0") || ((_IdInterface) list.get(i)).getShowtype().equals("5096") || ((_IdInterface) list.get(i)).getShowtype().equals("5097") || ((_IdInterface) list.get(i)).getShowtype().equals("5098")) {
                        newlist.add(list.get(i));
                    }
                }
            }
        }

        return newlist;
    }


    /**
     * Message codes that sit next to OKHTTP_LOAD_SUCCESS, giving the values 385, 386 and 387, so
     * they never collide.
     */
    public static final int OKHTTP_SUCCESS_MSG = 0x182;
    public static final int OKHTTP_FAILURE_MSG = 0x183;

    /**
     * Plain variant: it reads body.data.keyname, or body.pushinfo.keyname when pushInfo is true,
     * and appends every row with no post-processing.
     */
    public static <T> void addListRows(List<T> list, String body, String keyname, Type type, String tag, boolean pushInfo) {
        try {
            Gson gson = new Gson();
            String infoName = "data";
            if (pushInfo) {
                infoName = "pushinfo";
            }
            // org.json throws when infoName or keyname is missing, so a missing key ends up in the
            // catch below rather than at the null check.
            JSONObject jsonObject = new JSONObject(body).getJSONObject(infoName);
            JSONArray jsonArray = jsonObject.getJSONArray(keyname);
            if (jsonArray == null) {
                LogUtils.logi(tag, keyname + " 请求失败");
                return;
            }
            LogUtils.logi(tag, "请求成功 " + keyname + "Array len", jsonArray.length() + "");

            if (jsonArray.length() > 0) {
                // type must describe a list, such as a TypeToken of List<AdBean>, because the
                // whole array is parsed in one call.
                List<T> blist = gson.fromJson(jsonArray.toString(), type);
                list.addAll(blist);
            }
        } catch (Exception e) {
            LogUtils.logi(tag, keyname + " 请求异常 e", e.getMessage());
        }

    }

    /**
     * Shared across calls and read elsewhere. It is cleared and refilled only when a feed page
     * contains a showtype "1" row, so otherwise it keeps the last topic seen.
     */
    public static List<SpecialTopicBean> specialTopicBeanList = new ArrayList<SpecialTopicBean>();

    /**
     * Feed variant: it reads body.data.keyname, parses it as a whole with type, and prepends the
     * rows when first is true or appends them otherwise. Unless tid is -1, it then walks the raw
     * JSON again to cache article pages, store topics and ads, and replace vote rows.
     */
    public static <T> void addListRows(List<T> list, String body, String keyname, boolean first, Type type, String tag, int tid) {
        try {
            Gson gson = new Gson();
            String infoName = "data";
            JSONObject jsonObject = new JSONObject(body).getJSONObject(infoName);
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray(keyname);
            } catch (Exception e) {
                LogUtils.logi(tag, "keyname jsonArray e", e.getMessage());
            }
            if (jsonArray == null) {
                LogUtils.logi(tag, keyname + " 请求失败");
                return;
            }
            LogUtils.logi(tag, "请求成功 " + keyname + "Array len", jsonArray.length() + "");


            if (jsonArray.length() > 0) {
                List<T> rowlist = new ArrayList<T>();
                try {
                    // A failed parse is logged and leaves rowlist empty, so nothing is added to
                    // list.
                    rowlist = gson.fromJson(jsonArray.toString(), type);
                } catch (Exception e) {
                    LogUtils.logi(tag, "error" + jsonArray.toString());
                    LogUtils.logi(tag, "json error" + e.getMessage());
                }
                // Records where the new rows start. With 20 rows already in list and first false,
                // offset is 20 and raw row 3 lands at index 23. With first true, offset is 0 and
                // it lands at index 3.
                int offset = first ? 0 : list.size();


                if (first) {
                    list.addAll(0, rowlist);
                } else {
                    list.addAll(rowlist);
                }
//                拿到广告 存储 专题 储存
                if (tid == -1) {
                    // A tid of -1 adds the rows with no caching, topic, vote or ad handling.
                    return;
                }
                                    // Tokens are built once outside the loop and reused for every
                                    // row.
                                    Type adbType = new TypeToken<AdBean>() {
                                    }.getType();
                                    Type specialTopicBeanType = new TypeToken<SpecialTopicBean>() {
                                    }.getType();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject beanJson = jsonArray.getJSONObject(i);

                    String _id = null;
                    // The defaults treat a row missing showtype as a plain row. A missing doctype
                    // matches none of the doctype tests below.
                    String showtype = "0";
                    String doctype = "";
                    try {
                        _id = beanJson.getString("_id");

                        if (_id == null || _id.equals("0")) {
                        }
                    } catch (Exception e) {
                        LogUtils.logi(tag, "addListRows _id e", e.getMessage());
                    }

                    try {
                        showtype = beanJson.getString("showtype");
                        if (beanJson.has("doctype")) {
                            doctype = beanJson.getString("doctype");
                        }
                    } catch (Exception e) {
                        LogUtils.logi(tag, "addListRows showtype e", e.getMessage());
                    }
                    // For example, _id "1234567" with doctype "3" gets its detail page cached,
                    // while _id "0" never does, whatever its type.
                    if (_id != null && !_id.equals("0") && (doctype.equals("0") || doctype.equals("10") || doctype.equals("12") || doctype.equals("3") || doctype.equals("7") || showtype.equals("2"))) {
                        cacheNewsBody(_id);
                    }
                    if (!showtype.equals("0")) {


                        if (showtype.equals("1")) {
//                            拿到专题 存储刷新
                            LogUtils.log2i(tag, "addListRows 专题 showtype", showtype, "专题 beanJson", beanJson.toString());
                            SpecialTopicBean specialTopicBean = gson.fromJson(beanJson.toString(), specialTopicBeanType);
                            specialTopicBean.setTid(tid);
                            // Clearing before adding means the list only ever holds the most
                            // recent topic, tagged with this call's tid.
                            specialTopicBeanList.clear();
                            specialTopicBeanList.add(specialTopicBean);
                        } else if (showtype.equals("25")) {
//                            拿到投票 替换列表中的条目
                            VoteBean voteBean = gson.fromJson(beanJson.toString(), VoteBean.class);
                            // getVote marks the vote closed and restores the user's selections
                            // before the row is shown.
                            voteBean = getVote(voteBean);
                            // The row's position in list is its index in jsonArray plus the
                            // position where the new rows were inserted.
                            list.remove(offset + i);
                            // Replacing in place keeps list size and the alignment of later rows
                            // unchanged.
                            list.add(offset + i, (T) voteBean);
                        } else if (showtype.equals("5096") || showtype.equals("5097") || showtype.equals("6001")) {
//                            拿到广告 存储
                            AdBean adBean = gson.fromJson(beanJson.toString(), adbType);
                            adBean.setTid(tid);
                            LogUtils.logi(tag, "addListRows beanJson 广告 beanJson", beanJson.toString());
                            // Ads are appended to APIUtils.adBeanList and never cleared here, so
                            // repeated loads keep adding to it.
                            APIUtils.adBeanList.add(adBean);
                        }

                    }
                }

                LogUtils.logi(tag, "广告 adBeanList size", APIUtils.adBeanList.size() + "");
            }
        } catch (Exception e) {
            LogUtils.logi(tag, keyname + " 请求异常 e", e.getMessage());
        }
    }

    /**
     * enddate is read as epoch seconds. Adding one day before the truncating division makes any
     * past end time yield 0. Ending in 2 hours: (7,200,000 + 86,400,000) / 86,400,000 = 1, still
     * open. Ended 2 hours ago: 79,200,000 / 86,400,000 = 0, out of date. An end exactly now gives
     * 1, so the vote is still open.
     */
    private static boolean isOutDate(VoteBean voteBean) {
        long lasttime = Long.parseLong(voteBean.getEnddate()) * 1000 - System.currentTimeMillis();
        long day = (lasttime + 60 * 60 * 1000 * 24) / (60 * 60 * 1000 * 24);
        return day <= 0;
    }


    /**
     * A vote becomes unvotable once the user has voted or it has expired. When myvotes is set,
     * type "1" and "3" restore a single selected index and type "2" restores a list of checked
     * indexes. A null voteBean is returned unchanged.
     */
    private static VoteBean getVote(VoteBean voteBean) {
        if (voteBean != null) {
            if (!TextUtils.isEmpty(voteBean.getMyvotes()) || isOutDate(voteBean)) {
                voteBean.setVoteAble(false);
                if (!TextUtils.isEmpty(voteBean.getMyvotes())) {
                    String voteid = voteBean.getMyvotes();
                    if (voteBean.getType() != null) {
                        if (voteBean.getType().equals("1")) {
                            voteBean.setSeleteIndex(findOptionIndex(voteBean.getOptions(), voteBean.getMyvotes()));
                        } else if (voteBean.getType().equals("2")) {
                            // myvotes "11,12" yields one index per id, in the given order, and
                            // each unmatched id maps to 0.
                            String[] votes = voteid.split(",");
                            List<Integer> checkIndexes = new ArrayList<>();
                            for (String voteId : votes) {
                                checkIndexes.add(findOptionIndex(voteBean.getOptions(), voteId));
                            }
                            voteBean.setCheckIndex(checkIndexes);
                        } else if (voteBean.getType().equals("3")) {
                            voteBean.setSeleteIndex(findOptionIndex(voteBean.getOptions(), voteBean.getMyvotes()));
                        }
                    }

                }
            }
        }

        return voteBean;
    }

    /**
     * Returns the position of the option whose id equals myvotes parsed as a long. It returns 0
     * for a null or empty list, an unknown id, or an unparsable myvotes, which leaves id at 0.
     */
    private static int findOptionIndex(List<OptionsBean> options, String myvotes) {
        if (options == null || options.size() == 0) {
            return 0;
        }
        int len = options.size();
        long id = 0;
        try {
            id = Long.parseLong(myvotes);
        } catch (Exception e) {

        }
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getId() == id) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Builds the storage path from the id's leading digits. "1234567" gives "1234/56/1234567",
     * "12345" gives "1234/12345", and an id of 4 characters or fewer is returned unchanged.
     */
    private static String getNewsPath(String id) {
        if (id.length() > 4) {
            int len = id.length();

            if (len <= 6) {
                return id.substring(0, 4) + "/" + id;
            }

            return id.substring(0, 4) + "/" + id.substring(4, 6) + "/" + id;
        }

        return id;
    }

    /**
     * Formats the detail-page URL from getNewsPath and passes it, with the application context, to
     * AppInfoUtil's updateInfo.
     */
    private static void cacheNewsBody(String id) {
        String newsurl = String.format("http://cdn.newsapp.example/news/detail/%s.html", "" + getNewsPath(id));
        AppInfoUtil.getInfoInstance().updateInfo(newsurl, MediaTodayApp.getContext());
    }


    /**
     * Reads body.keyname.rows and picks a bean type for each row from its classify value, so one
     * result list can mix bean kinds. Rows are prepended when first is true, otherwise appended.
     */
    public static <T> void addSearchListRows(List<T> list, String body, String keyname, boolean first, String tag) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(body);
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONObject(keyname).getJSONArray("rows");
            } catch (Exception e) {
                LogUtils.logi(tag, "addSearchListRows jsonArray e", e.getMessage());
            }
            if (jsonArray == null) {
                LogUtils.logi(tag, "addSearchListRows " + keyname + " 请求失败");
                return;
            }
            LogUtils.logi(tag, "请求成功 " + keyname + "Array len", jsonArray.length() + "");
            Log.i("OPLOLKIOIO", "DDDDD");

            if (jsonArray.length() > 0) {
                List<T> rowlist = new ArrayList<T>();
                Type type = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.i("OPLOLKIOIO", "DDDDD");
                    JSONObject beanJson = jsonArray.getJSONObject(i);
                    Log.i("OPLOLKIOIO", beanJson.toString());
                    try {
                        if (beanJson.has("classify")) {
                            Log.i("OPLOLKIOIO", "PPPPPP");
                            int mTid = 0;
                            try {
                                mTid = Integer.parseInt(beanJson.getString("classify"));
                            } catch (Exception e) {
                                // An unparsable classify is rewritten to "14" before Gson sees the
                                // row. mTid stays 0, so the row falls through to YellowListBean.
                                beanJson.put("classify", "14");
                            }
                            LogUtils.logi(tag, "mTid", mTid + "");
                            // For example, classify "171" maps to LifeListMarketBean, and any code
                            // not listed maps to YellowListBean.
                            if (mTid == 163) {
                                type = new TypeToken<LifeListRentSearchBean>() {
                                }.getType();
                            } else if (mTid == 164) {
                                type = new TypeToken<LifeListForRentSearchBean>() {
                                }.getType();
                            } else if (mTid == 167) {
                                type = new TypeToken<LifeListJobSearchBean>() {
                                }.getType();
                            } else if (mTid == 281) {
                                type = new TypeToken<LifeListBusiBean>() {
                                }.getType();
                            } else if (mTid == 171) {
                                type = new TypeToken<LifeListMarketBean>() {
                                }.getType();
                            } else if (mTid == 172) {
                                type = new TypeToken<LifeListCarsBean>() {
                                }.getType();
                            } else if (mTid == 173) {
                                type = new TypeToken<LifeListBookBean>() {
                                }.getType();
                            } else if (mTid == 177) {
                                type = new TypeToken<LifeListDatingBean>() {
                                }.getType();
                            } else if (mTid == 283) {
                                type = new TypeToken<LifeListPetBean>() {
                                }.getType();
                            } else {
                                type = new TypeToken<YellowListBean>() {
                                }.getType();
                            }
                        } else {
                            // A row with no classify field is parsed as a rent search result.
                            type = new TypeToken<LifeListRentSearchBean>() {
                            }.getType();
                        }
                    } catch (Exception e) {
                        LogUtils.logi(tag, "addSearchListRows e", e.getMessage());
                        type = null;
                    }
                    if (type != null) {
                        // A Gson failure here is outside the inner try. It jumps to the outer
                        // catch, so none of the collected rows reach list.
                        T t = gson.fromJson(beanJson.toString(), type);
                        rowlist.add(t);
                    }
                }
                if (first) {
                    list.addAll(0, rowlist);
                } else {
                    list.addAll(rowlist);
                }

            }
        } catch (Exception e) {
            LogUtils.logi(tag, "addSearchListRows " + keyname + " 请求异常 e", e.getMessage());
        }
    }

    /**
     * Same path as addSearchListRows, but every row is parsed in one call with the single list
     * type given by the caller.
     */
    public static <T> void addSearchListRowsByType(List<T> list, String body, String keyname, boolean first, Type type, String tag) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(body);
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONObject(keyname).getJSONArray("rows");
            } catch (Exception e) {
                LogUtils.logi(tag, "keyname jsonArray e", e.getMessage());
            }
            if (jsonArray == null) {
                LogUtils.logi(tag, keyname + " 请求失败");
                return;
            }
            LogUtils.logi(tag, "请求成功 " + keyname + "Array len", jsonArray.length() + "");


            if (jsonArray.length() > 0) {
                List<T> blist = gson.fromJson(jsonArray.toString(), type);
                if (first) {
                    list.addAll(0, blist);
                } else {
                    list.addAll(blist);
                }
            }
        } catch (Exception e) {
            LogUtils.logi(tag, keyname + " 请求异常 e", e.getMessage());
        }
    }

    /**
     * Takes the WebView default user agent, or the http.agent system property if that fails or the
     * API level is below 17. Every control or non-ASCII character is then escaped, leaving only
     * printable ASCII, which is the range OkHttp accepts in header values.
     */
    public static String getUserAgent(Context context) {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                LogUtils.logi(TAG, "getUserAgent e", e.getMessage());
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns a new, empty, mutable map on each call.
     */
    public static Map<String, String> getRefererMap() {
        Map<String, String> map = new HashMap<>();
        return map;
    }
}
