/*
 * Builds share, list, publish and query URLs by joining fixed base strings with ids and offset
 * parameters; every method is static and stateless.
 */
package au.com.valtevio.today.utils;

public class UrlUtils {
    public static String genShareNodeUrl(int nid) {
        // Converts the int id to a string and delegates to the String overload.
        return genShareNodeUrl("" + nid);
    }

    public static String genShareNodeUrl(String nid) {
        // With id 42 this gives the current site's prefix from CityUtil followed by "/node/42".
        return CityUtil.genShareCurrentSiteUrlPrefix() + "/node/" + nid;
    }

    /**
     * The caller's url fragment is appended raw to the life list base, which already holds a query
     * string, so it should start with "&"; null adds nothing. For example, "&x=1" with offset 20
     * and init false yields base + "&x=1&offset=20", while init true forces "&offset=0".
     */
    public static String genLifeRequestOffsetUrl(String url, int offset, boolean init) {
        String listUrl = genLifeListUrl();
        if (url != null) {
            listUrl += url;
        }
        if (!init) {
            return listUrl + "&offset=" + offset;
        } else {
            return listUrl + "&offset=0";
        }
    }

    /**
     * Same as genLifeRequestOffsetUrl, but it appends to the caller's url without the list base.
     */
    public static String genRequestOffsetAsNewLifeUrl(String url, int offset, boolean init) {
        if (!init) {
            return url + "&offset=" + offset;
        } else {
            return url + "&offset=0";
        }
    }

    public static String genExchangeRateUrl() {
        return "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%20%22AUDCNY%22)&format=json&env=store://datatables.org/alltableswithkeys&callback=";
    }

    public static String genLifeListUrl() {
        return "http://www.news-today.example/app_v2/views/applife_v2?callbackType=lifeContextualFilters&view_name=applife_v2&oauth_consumer_key=YOUR_OAUTH_CONSUMER_KEY";
    }

    public static String genLifePublishUrl() {
        return "http://www.news-today.example/app_v2/node?oauth_consumer_key=YOUR_OAUTH_CONSUMER_KEY";
    }

    public static String genMergeFavUrl() {
        return "http://www.news-today.example/app_flag_transfer";
    }

    public static String genMergePublishUrl() {
        return "http://www.news-today.example/app_v2/user/history_transfer?oauth_consumer_key=YOUR_OAUTH_CONSUMER_KEY";
    }

    /**
     * A csid of 2114 selects the first fixed query URL; every other value returns the second.
     */
    public static String genWeatherConditionUrl(int csid) {
        if (csid == 2114) {
            return "http://query.yahooapis.com/v1/public/yql?q=select%20item%20from%20weather.forecast%20where%20woeid%20%3D%201103816%20and%20u%3D%27c%27&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
        }

        return "http://query.yahooapis.com/v1/public/yql?q=select%20item%20from%20weather.forecast%20where%20woeid%20%3D%201105779%20and%20u%3D%27c%27&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
    }
}
