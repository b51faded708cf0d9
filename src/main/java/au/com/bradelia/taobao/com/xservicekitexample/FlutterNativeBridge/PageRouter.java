/*
 * Routes a page url either to a native Android screen or to the Flutter container. It returns true
 * once an activity is started or the route is handled, and false when anything during routing
 * throws. Specific prefixes or exact names pick a native screen; every other url opens
 * FlutterActivity with the url as its route and the parameters passed through formatMap. The
 * three-argument overload first broadcasts a PublishSuccessPage event for publish-result urls and
 * then delegates with request code 0.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.FlutterActivity;
import au.com.valtevio.today.activity.life.LifeFlutterHomeActivity;
import au.com.valtevio.today.activity.life.LifeReportActivity;
import au.com.valtevio.today.activity.news.NewsNoticeActivity;
import au.com.valtevio.today.event.PublishSuccessPage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PageRouter {

    public static final String NATIVE_PAGE_URL_LIFEREPORT = "life_report";              //生活资讯详情
    public static final String NATIVE_PAGE_URL_NEWS_NOTICE = "news_notice";             //消息列表

    public static final String NATIVE_PAGE_URL_LIFE_CAR = "life_car"; //汽车最新资讯
    public static final String NATIVE_PAGE_URL_LIFE_JOB = "life_job"; //工作最新资讯

    public static final String NATIVE_PAGE_URL_NATIVE_PAY = "native_pay_im";                //回到客服界面
    public static final String NATIVE_PAGE_URL_NATIVE_PAY_WEB = "native_pay_web";           //跳转支付页面（网路支付）

    public static boolean openPageByUrl(Context context, String url, Map params) {

        // The event is posted before routing, for any url that merely contains this text, whether
        // or not a page then opens.
        if(url.contains("yp_publish_result")){
            EventBus.getDefault().post(new PublishSuccessPage());
        }
        return openPageByUrl(context, url, params, 0);
    }

    public static boolean openPageByUrl(Context context, String url, Map params, int requestCode) {

        // Catching Throwable turns any failure, such as a missing query map or null params on the
        // web-pay route, into a false return instead of a crash in the caller.
        try {

            if (url.startsWith(NATIVE_PAGE_URL_LIFEREPORT)) {

                Intent intent = new Intent(context, LifeReportActivity.class);
                if (null != params) {
                    Bundle bundle = new Bundle();
                    // Expects params to hold a "query" map with a String uid; without it the
                    // lookup throws and the catch returns false.
                    bundle.putString("uid", (String) ((Map) params.get("query")).get("uid"));
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);

                return true;

            } else if (url.startsWith(NATIVE_PAGE_URL_NEWS_NOTICE)) {

                Intent intent = new Intent(context, NewsNoticeActivity.class);
                context.startActivity(intent);

                return true;
            } else if (url.equals(NATIVE_PAGE_URL_LIFE_CAR) || url.equals(NATIVE_PAGE_URL_LIFE_JOB)) {//汽车版块,工作版块

                // The car and job routes need an exact match and share one activity, told apart by
                // catid; the url itself is also passed as path.
                Intent intent = new Intent(context, LifeFlutterHomeActivity.class);
                if (url.equals(NATIVE_PAGE_URL_LIFE_CAR))
                    intent.putExtra("catid", TidUtils.CARS);
                else
                    intent.putExtra("catid", TidUtils.JOBINFO);

                intent.putExtra("path", url);
                context.startActivity(intent);

                return true;
            } else if (url.startsWith(NATIVE_PAGE_URL_NATIVE_PAY)) {        //跳转到客服

                ChatUtils.openPayService(context);          //跳转到网络咨询

                return true;

            } else if (url.startsWith(NATIVE_PAGE_URL_NATIVE_PAY_WEB)) {        //跳转到网络支付

                // params must not be null here; its url value is turned into text, so a missing
                // value becomes "null".
                toWeb(context, params.get("url") + "");

                return true;
            } else {
                // This route still opens the Flutter page below, but first asks AppInfoUtil to
                // refresh the customer-service config.
                if (url.equals("pay_MainTab")) {
                    String customerServiceUrl = "http://cdn.example/config/appInfo/customerService.json";
                    AppInfoUtil.getInfoInstance().updateInfo(customerServiceUrl, context);
                }

                Intent intent = new Intent(context, FlutterActivity.class);
                intent.putExtra("FLUTTER_URL", url);                  //要跳转的路由
                if (null != params) {
                    BoostFlutterActivity.SerializableMap mapModel = new BoostFlutterActivity.SerializableMap();
                    // When params has a "query" map only that map is forwarded, otherwise the
                    // whole params map is; for example {query:{id:"7"}} forwards {id:"7"}.
                    mapModel.setMap(formatMap(null != params.get("query") ? (Map) params.get("query") : params));
                    intent.putExtra("params", mapModel);
                }
                context.startActivity(intent);

                return true;
            }

        } catch (Throwable e) {
            return false;
        }


    }

    /**
     * 跳转h5页面
     *
     * @param context
     * @param url
     */
    private static void toWeb(Context context, String url) {

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    /**
     * Rewrites the map in place and returns the same object: Boolean values become 1 or 0 and
     * nested maps are handled recursively, so {a:true, b:{c:false}} becomes {a:1, b:{c:0}}. Only
     * values of existing keys are replaced during the loop, and any exception stops the rewrite
     * silently, leaving the map partly converted.
     */
    private static Map<String, Object> formatMap(Map map) {

        try {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                if (map.get(key) instanceof Boolean) {
                    map.put(key, (boolean) map.get(key) ? 1 : 0);
                } else if (map.get(key) instanceof Map) {
                    map.put(key, formatMap((Map) map.get(key)));
                }

            }
        } catch (Exception e) {

        }

        return map;
    }
}
