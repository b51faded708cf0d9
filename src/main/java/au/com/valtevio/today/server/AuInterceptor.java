/*
 * Rewrites each request that passes through this OkHttp interceptor before it goes out. It swaps
 * the URL origin from fixed default hosts to servers set at runtime, and can redirect again
 * through a per-request urlserver header. It also tags region requests with state_id and adds
 * device and login headers. Until setServer is called, the server fields are null, so each host
 * branch falls through and the URL keeps its host. processBody rebuilds form bodies so that
 * state_id also follows any domain_id form field.
 */
package au.com.valtevio.today.server;

import android.text.TextUtils;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.BaseUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AuInterceptor implements Interceptor {
    /**
     * Single shared instance created lazily by getnstance; the server fields live on it, so one
     * setServer call affects every later intercepted request.
     */
    private static AuInterceptor instance;

    /**
     * Used as the literal text that replaces a default prefix ending in a slash, so a value
     * without a trailing slash would be joined straight onto the path.
     */
    private String httpServerNew;
    private String httpServerImgNew;

    /**
     * imgUrl replaces the origin of .html pages on the static host, staticServer every other
     * static and media URL, and logsUrl the logs host.
     */
    private String imgUrl;
    private String staticServer;
    private String logsUrl;

    private AuInterceptor() {
    }

    public static AuInterceptor getnstance() {
        if (instance == null) {
            synchronized (AuInterceptor.class) {
                if (instance == null)
                    instance = new AuInterceptor();
            }
        }
        return instance;
    }

    public void setServer(String httpserver, String imgserver, String static_server, String img_url,String logs_url) {
        this.httpServerNew = httpserver;
        this.httpServerImgNew = imgserver;
        this.staticServer = static_server;
        this.imgUrl = img_url;
        this.logsUrl = logs_url;
    }

    public String getImgServer(){
        return imgUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        HttpUrl oldHttpUrl = original.url();
        String newUrl = oldHttpUrl.toString();
        if (httpServerNew != null && "http://app.newsapp.example/".contains(oldHttpUrl.host())) {
            newUrl = oldHttpUrl.toString().replace("http://app.newsapp.example/", httpServerNew);
        } else if (httpServerImgNew != null && "http://image.newsapp.example/".contains(oldHttpUrl.host())) {
            newUrl = oldHttpUrl.toString().replace("http://image.newsapp.example/", httpServerImgNew);
        }else if (logsUrl != null && "https://logs.newsapp.example/".contains(oldHttpUrl.host())) {
            newUrl = oldHttpUrl.toString().replace("https://logs.newsapp.example/", logsUrl);
        } else if (staticServer != null && "https://static.newsapp.example/".contains(oldHttpUrl.host())) {
            if (oldHttpUrl.toString().endsWith(".html")) {
                if (imgUrl != null)
                    newUrl = oldHttpUrl.toString().replace(oldHttpUrl.scheme() + "://" + oldHttpUrl.host() + (oldHttpUrl.port() == getDefaultPort(oldHttpUrl.scheme()) ? "" : ":" + oldHttpUrl.port()) + "/", imgUrl);
            } else
                newUrl = oldHttpUrl.toString().replace(oldHttpUrl.scheme() + "://" + oldHttpUrl.host() + (oldHttpUrl.port() == getDefaultPort(oldHttpUrl.scheme()) ? "" : ":" + oldHttpUrl.port()) + "/", staticServer);
        } else if (staticServer != null && "https://media.newsapp.example/".contains(oldHttpUrl.host())) {
            // This prefix is built without a port, so a media URL with an explicit port is left
            // unchanged by the replace.
            newUrl = oldHttpUrl.toString().replace(oldHttpUrl.scheme() + "://" + oldHttpUrl.host() + "/", staticServer);
        }
        // Parsed from the remapped URL, so the header redirect and the domain_id check see the
        // already rewritten address.
        HttpUrl newHttpUrl = HttpUrl.parse(newUrl);
        // 获取默认服务器
        String defaultServer = original.header("urlserver");
        if (defaultServer != null) {
            // IMG_URL or LOGS_URL swaps the remapped origin for the matching APIUtils server; any
            // other header value keeps newUrl.
            newUrl = defaultServer.equals("IMG_URL")
                    ? newHttpUrl.toString().replace(
                            newHttpUrl.scheme() + "://" + newHttpUrl.host() + (newHttpUrl.port() == getDefaultPort(newHttpUrl.scheme()) ? "" : ":" + newHttpUrl.port()) + "/",
                    APIUtils.HTTP_SERVER_IMG
             ) : defaultServer.equals("LOGS_URL") ? newHttpUrl.toString().replace(
                        newHttpUrl.scheme() + "://" + newHttpUrl.host() + (newHttpUrl.port() == getDefaultPort(newHttpUrl.scheme()) ? "" : ":" + newHttpUrl.port()) + "/",
                    APIUtils.HTTP_SERVER_LOGS
            )
            : newUrl;
        }
        // 地域增加标识
        newUrl = newHttpUrl.queryParameter("domain_id") == null
                ? newUrl
                : newUrl + "&state_id=" + BaseUtils.getGpsTid();
        // state_id is appended with & only when domain_id is already a query parameter, which
        // guarantees a query string exists, e.g. ?domain_id=3 becomes ?domain_id=3&state_id=<tid>.
        requestBuilder.url(newUrl);

        // addHeader appends rather than replaces, so a same-named header already on the request
        // stays beside it; vsion always resolves to 2 because the two literals differ.
        requestBuilder
                .addHeader("sbtype", "2")
                .addHeader("vsion", "guonei".equals("haiwai") ? "1" : "2")
                .addHeader("version", "1110");
        // sbID is sent only when a device id is available, and token only when the login token is
        // non-empty.
        if (BaseUtils.hasImei()) {
            requestBuilder.addHeader("sbID", BaseUtils.getImei(null));
        }
        if (!TextUtils.isEmpty(LoginUser.TOKEN)) {
            requestBuilder
                    .addHeader("token", LoginUser.TOKEN);
        }

        // The original method is kept while the body is swapped for the processed one.
        requestBuilder.method(original.method(), processBody(original.body()));

        Response response = chain.proceed(requestBuilder.build());
        return response;
    }

    /**
     * Any scheme other than https counts as port 80; this only decides whether the URL text
     * carries an explicit port.
     */
    private int getDefaultPort(String scheme) {
        return scheme.equals("https") ? 443 : 80;
    }

    /**
     * Copies each form field in order and inserts state_id right after every domain_id, so fields
     * a, domain_id, b become a, domain_id, state_id, b. Non-form bodies and empty forms (no
     * builder created) are returned as they came.
     */
    private RequestBody processBody(RequestBody body) {
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            FormBody.Builder formBodyBuilder = null;
            String name;
            int size = formBody.size();
            if (size > 0)
                formBodyBuilder = new FormBody.Builder();
            for (int i = 0; i < size; i++) {
                name = formBody.name(i);
                formBodyBuilder.add(name, formBody.value(i));
                if (name.equals("domain_id"))
                    formBodyBuilder.add("state_id", BaseUtils.getGpsTid());
            }
            return formBodyBuilder == null ? body : formBodyBuilder.build();
        }
        return body;
    }
}
