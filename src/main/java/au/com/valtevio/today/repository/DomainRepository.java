/*
 * Keeps the app's server base addresses current. serverEnsure first applies the addresses last
 * saved in the "domain_setting" preferences, or built-in defaults when none are saved. It then
 * asks a list of config hosts in turn for a domain JSON file. The first host whose reply parses as
 * JSON ends the search: its addresses are saved if all five keys are present and are pushed into
 * AuInterceptor and the static APIUtils fields, so later requests use them. A failed request or an
 * unparsable body moves on to the next host; when the list runs out, the current addresses stay.
 */
package au.com.valtevio.today.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import au.com.valtevio.today.server.AuInterceptor;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AppInfoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理域名的调用、切换和保存
 */
public class DomainRepository {

    /**
     * Used for the preferences file and passed to AppInfoUtil on each fetch.
     */
    private Context context;

    public DomainRepository(Context context){

        this.context = context;
    }


    /**
     * 尝试获取新的域名地址
     */
    public void serverEnsure() {

        // Reads the five stored addresses; each default applies only until a successful fetch has
        // saved a full set.
        SharedPreferences sp = context.getSharedPreferences("domain_setting", Context.MODE_PRIVATE);
        String httpserver = sp.getString("httpserver", "http://main-api.example/");
        String httpserverimg = sp.getString("httpserverimg", "http://media.example/");
        String jsonurl = sp.getString("jsonurl", "http://config-one.example/");
        String fwimgUrl = sp.getString("imgUrl", "https://pictures.example/");
        String httpserverLogs = sp.getString("logsUrl", "https://telemetry.example/");


        //把最新的域名设置到网络框架中
        setNewDomain(httpserver, httpserverimg, jsonurl, fwimgUrl, httpserverLogs);

        // Candidate config hosts in try order: the stored config address first, then two fixed
        // ones. When the stored one equals a fixed one, pastLeep drops the repeat so the same host
        // is not asked twice.
        List<String> baseDomainList = new ArrayList<>();
        baseDomainList.add(jsonurl);
        baseDomainList.add("http://config-one.example/");
        baseDomainList.add("http://config-two.example/");

        // Starts at index 0; each later index is reached only through the failure paths in
        // loadNewDomain.
        loadNewDomain(pastLeep(baseDomainList), 0);

    }


    /**
     * 保存新域名地址
     * @param jsonUrl 域名地址
     */
    private void saveNewDomain(String httpServer, String httpServerImg, String jsonUrl, String imgUrl, String logsUrl) {
        // All five keys go through one editor, and apply() writes them asynchronously; they are
        // read back on the next serverEnsure.
        if (context != null) {
            context.getSharedPreferences("domain_setting", Context.MODE_PRIVATE).edit()
                    .putString("httpserver", httpServer)
                    .putString("httpserverimg", httpServerImg)
                    .putString("jsonurl", jsonUrl)
                    .putString("imgUrl", imgUrl)
                    .putString("logsUrl", logsUrl).apply();
        }
    }

    /**
     * 根据最新服务配置信息更新域名
     */
    private void setNewDomain(String httpServer, String httpserverimg, String jsonurl, String imgUrl, String logsUrl) {
        // Returns without change when the main, image or logs address is missing, for example
        // after a config file that lacks one of those keys.
        if (TextUtils.isEmpty(httpServer) || TextUtils.isEmpty(httpserverimg) || TextUtils.isEmpty(logsUrl)) {
            return;
        }
        // Applies only when at least one of those three differs from the current static values, so
        // a change in only the config or picture address does not trigger an update.
        if (!httpServer.equals(APIUtils.HTTP_SERVER) || !httpserverimg.equals(APIUtils.HTTP_SERVER_IMG)
                || !logsUrl.equals(APIUtils.HTTP_SERVER_LOGS)) {

            //设置全局头部
            AuInterceptor.getnstance().setServer(httpServer, httpserverimg, jsonurl, imgUrl, logsUrl);
            //设置全局域名静态变量
            APIUtils.HTTP_SERVER = httpServer;
            APIUtils.HTTP_SERVER_IMG = httpserverimg;
            APIUtils.HTTP_SERVER_LOGS = logsUrl;
        }
    }


    /**
     * 从多个域名地址获取最新域名信息，并更新到本地使用
     */
    private void loadNewDomain(List<String> dataList, int index) {

        // Relative path appended to each candidate host, which ends in a slash, to form the file
        // address.
        String jsonFileLink = "config/appInfo/domainItem.json";

        AppInfoUtil.getInfoInstance()
                .updateInfoRx(dataList.get(index) + jsonFileLink, context, false)
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String result) {

                        String new_HTTP_SERVER = null;
                        String new_HTTP_SERVER_IMG = null;
                        String new_JSON_SERVER = null;
                        String new_HTTP_SERVER_FWIMG = null;
                        String new_HTTP_SERVER_LOGS = null;

                        JSONObject dataJson = null;

                        // Parse failures are caught here so they fall through to the null check
                        // below instead of reaching onError.
                        try {
                            dataJson = new JSONObject(result);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                        // Unparsable body: try the next host if there is one; with none left, the
                        // current addresses are kept.
                        if (dataJson == null) {
                            if (index + 1 < dataList.size()) {
                                loadNewDomain(dataList, index + 1);
                            }
                            return;

                        }

                        // Each key that is present yields its value with a trailing slash added; a
                        // missing key leaves its variable null.
                        if (dataJson.has("jraz_app")) {
                            new_HTTP_SERVER = dataJson.optString("jraz_app") + "/";
                        }
                        if (dataJson.has("jraz_img")) {
                            new_HTTP_SERVER_IMG = dataJson.optString("jraz_img") + "/";
                        }
                        if (dataJson.has("json_1")) {
                            new_JSON_SERVER = dataJson.optString("json_1") + "/";
                        }
                        if (dataJson.has("json_image")) {
                            new_HTTP_SERVER_FWIMG = dataJson.optString("json_image") + "/";
                        }
                        if (dataJson.has("json_logs")) {
                            new_HTTP_SERVER_LOGS = dataJson.optString("json_logs") + "/";
                        }

                        //保存到SharedPreference配置文件中
                        if (!TextUtils.isEmpty(new_HTTP_SERVER) && !TextUtils.isEmpty(new_HTTP_SERVER_IMG) && !TextUtils.isEmpty(new_JSON_SERVER)
                                && !TextUtils.isEmpty(new_HTTP_SERVER_FWIMG) && !TextUtils.isEmpty(new_HTTP_SERVER_LOGS)) {
                            // Saving needs all five addresses, so a partial file never overwrites
                            // the stored set, though setNewDomain below may still apply the three
                            // it checks.
                            saveNewDomain(new_HTTP_SERVER, new_HTTP_SERVER_IMG, new_JSON_SERVER, new_HTTP_SERVER_FWIMG, new_HTTP_SERVER_LOGS);
                        }

                        //更新全局配置文件，后面产生的网络请求将使用新域名
                        setNewDomain(new_HTTP_SERVER, new_HTTP_SERVER_IMG, new_JSON_SERVER, new_HTTP_SERVER_FWIMG, new_HTTP_SERVER_LOGS);

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Request or subscriber errors also advance to the next host; after the
                        // last one, nothing more is tried.
                        int newIndex = index + 1;
                        if (newIndex < dataList.size()) {
                            loadNewDomain(dataList, newIndex);
                        }
                    }
                });
    }


    /**
     * 从远程获取域名时，历史保留有重复域名地址，此时删除，降低网络请求频率
     */
    private List<String> pastLeep(List<String> dataList) {
        // Null or empty input is returned unchanged.
        if (dataList == null || dataList.size() == 0) {
            return dataList;
        }
        // Keeps the first occurrence of each address in its original order, because Set.add
        // returns false for repeats: [a, b, a] becomes [a, b].
        List<String> newList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (String item : dataList) {
            if (set.add(item)) {
                newList.add(item);
            }
        }
        return newList;
    }

}
