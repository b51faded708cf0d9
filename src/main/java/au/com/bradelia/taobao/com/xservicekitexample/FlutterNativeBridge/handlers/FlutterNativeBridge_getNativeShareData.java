/*
 * Answers getNativeShareData by gathering app-wide configuration for Flutter into one map. That
 * map holds several config JSON documents read through AppInfoUtil, the merchant domain,
 * publish-form fields and an upload base address. Each config document is added under its own key
 * only when AppInfoUtil returns non-empty text, so Flutter must treat each of those keys as
 * optional. Publish fields come from getPublishData, which prefers a cache file and falls back to
 * the bundled asset. register() adds one instance to ServiceGateway under the FlutterNativeBridge
 * service, and onMethodCall passes the params map on to onCall.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers;

import android.content.Context;
import android.text.TextUtils;

import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.StackManager;

import com.alibaba.fastjson.JSONObject;

import fleamarket.taobao.com.xservicekit.handler.MessageHandler;
import fleamarket.taobao.com.xservicekit.handler.MessageResult;
import fleamarket.taobao.com.xservicekit.service.ServiceGateway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛分享
 */
public class FlutterNativeBridge_getNativeShareData implements
        MessageHandler<Map> {

    private Object mContext = null;

    public static void register() {
        ServiceGateway.sharedInstance().registerHandler(
                new FlutterNativeBridge_getNativeShareData());
    }

    private boolean onCall(MessageResult<Map> result, Map params) {
        // Falls back to the application context when no activity is on the stack, so the lookups
        // below still have a Context.
        Context context = StackManager.getStackManger().getStackTop();
        if (context == null) {
            context = MediaTodayApp.getContext();
        }

        AppInfoUtil appInfoUtil = AppInfoUtil.getInfoInstance();
        String url = "";
        String appinfo = "";
        Map shareData = new HashMap();

        //分类
        url = "http://cdn.example/config/appInfo/sortDtdata.json";
        appinfo = appInfoUtil.getAppinfo(url, context);
        if (!TextUtils.isEmpty(appinfo)) {
            // Each document must hold a JSON object; a top-level array fails this Map cast, and
            // the exception is not caught here.
            shareData.put("sortDtdata", (Map) JSONObject.parse(appinfo));
        }

        //生活版块数据
        url = "http://cdn.example/config/appInfo/lifeIndex.json";
        appinfo = appInfoUtil.getAppinfo(url, context);
        if (!TextUtils.isEmpty(appinfo)) {
            shareData.put("lifeIndex", (Map) JSONObject.parse(appinfo));
        }

        //生活版块主题下所有分类
        url = "http://cdn.example/config/appInfo/sectionType.json";
        appinfo = appInfoUtil.getAppinfo(url, context);
        if (!TextUtils.isEmpty(appinfo)) {
            shareData.put("allSectionTypeData", (Map) JSONObject.parse(appinfo));
        }


        //tid 对应城市
        url = "http://cdn.example/config/appInfo/tidVsName.json";
        appinfo = appInfoUtil.getAppinfo(url, context);
        if (!TextUtils.isEmpty(appinfo)) {
            shareData.put("tidVsName", (Map) JSONObject.parse(appinfo));
        }

        //domai_id对应城市
        url = "http://cdn.example/config/appInfo/domainVsCity.json";
        // From here on the lookups use the application context directly instead of the context
        // chosen above.
        appinfo = appInfoUtil.getAppinfo(url, MediaTodayApp.getContext());
        if (!TextUtils.isEmpty(appinfo)) {
            shareData.put("citys", (Map) JSONObject.parse(appinfo));
        }
        //平台数据
        url = "http://cdn.example/config/appInfo/yellowDD.json";
        appinfo = appInfoUtil.getAppinfo(url, MediaTodayApp.getContext());
        if (!TextUtils.isEmpty(appinfo)) {
            shareData.put("yellowDD", (Map) JSONObject.parse(appinfo));
        }


        //企业黄页首页的数据
        url = "http://cdn.example/config/appInfo/yellowpageIndex.json";
        appinfo = appInfoUtil.getAppinfo(url, MediaTodayApp.getContext());
        if (!TextUtils.isEmpty(appinfo)) {
            shareData.put("yellowpageIndex", (Map) JSONObject.parse(appinfo));
        }

        //发布黄页需要的数据
        url = "http://cdn.example/config/appInfo/postYellowpage.json";
        appinfo = appInfoUtil.getAppinfo(url, MediaTodayApp.getContext());
        if (!TextUtils.isEmpty(appinfo)) {
            shareData.put("postYellowpage", (Map) JSONObject.parse(appinfo));
        }

        //域名
        shareData.put("merchantDomain",
                StaticRepository.getnstance().getMerchantDomain());
        //打开发布页需要的数据
        shareData.put("nodeFields", getPublishData(context, false));

        //上传到哪个目录
        shareData.put("uploadUrl", "http://image.example/");

        // The reply goes out once, with every key gathered so far; a null nodeFields means both
        // publish-data sources failed or the cache document had no data object.
        result.success(shareData);

        return true;
    }

    /**
     * 打开发布页需要的数据 node.fields
     *
     * @param context
     * @return
     */
    private Map<String, Object> getPublishData(Context context, boolean assets) {
        // Stays null when the parsed document has no "data" object, and that case does not trigger
        // the asset fallback.
        Map<String, Object> map = null;

        try {

            String publishData = "";
            if (assets) {
                //从本地读取
                publishData = AppInfoUtil.getInfoInstance().getJson(context.getAssets().open(FileUtil.NODE_FIELDS_FILE));
            } else {
                //从cache 文件中读取
                publishData = FileUtil.readCacheFile(AppInfoUtil.getInfoInstance().getCacheDir(context).getPath() + "/" + FileUtil.NODE_FIELDS_FILE);
            }

            JSONObject publishJson = JSONObject.parseObject(publishData);
            map = publishJson.getJSONObject("data");
        } catch (Exception e) {
            // Any failure reading or parsing the cache retries once with assets set to true; a
            // failure on that second pass returns null, so the recursion goes at most one level
            // deep.
            return assets ? null : getPublishData(context, true);
        }

        return map;
    }

    @Override
    public boolean onMethodCall(String aName, Map aJsonArgs, MessageResult<Map> result) {
        onCall(result, (Map) aJsonArgs.get("params"));
        return true;
    }

    @Override
    public List<String> handleMessageNames() {
        List<String> names = new ArrayList<String>();
        names.add("getNativeShareData");
        return names;
    }

    @Override
    public Object getContext() {
        return mContext;
    }

    @Override
    public void setContext(Object ctx) {
        mContext = ctx;
    }

    @Override
    public String service() {
        return "FlutterNativeBridge";
    }

}
