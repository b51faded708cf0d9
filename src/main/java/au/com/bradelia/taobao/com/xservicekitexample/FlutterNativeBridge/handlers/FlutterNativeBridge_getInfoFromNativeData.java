/*
 * Serves the getInfoFromNativeData message by turning raw post data into display strings: a city
 * address, how long the author has been a member, and when the post last changed. register() adds
 * one instance to the shared ServiceGateway, which routes this message name here under the
 * FlutterNativeBridge service; onMethodCall takes the params map and passes it to onCall.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.UserUtils;

import fleamarket.taobao.com.xservicekit.handler.MessageHandler;
import fleamarket.taobao.com.xservicekit.handler.MessageResult;
import fleamarket.taobao.com.xservicekit.service.ServiceGateway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 生活 头部资讯
 */
public class FlutterNativeBridge_getInfoFromNativeData implements
        MessageHandler<Map>{

    private Object mContext = null;

    public static void register() {
        ServiceGateway.sharedInstance().registerHandler(
                new FlutterNativeBridge_getInfoFromNativeData());
    }

    private boolean onCall(MessageResult<Map> result, Map params) {

        Map resultData = new HashMap();
        Map authorInfo = (Map) params.get("authorInfo");
        Map info = (Map) params.get("info");

        String address = "";
        try {

            // Finds the city object by the post's domain_id, then looks up global_placa inside it;
            // a missing key gives an empty address, while any exception leaves "address" out of
            // the reply.
            JSONObject jsonObject = MainActivity.lifeCityJson.getJSONObject((String) info.get("domain_id"));
            String placa = (String) info.get("global_placa");
            resultData.put("address", jsonObject.has(placa) ? jsonObject.getString(placa) : address);//加入城市判断
        } catch (Exception e) {

        }

        // This parse sits outside the try, so a missing or non-numeric created value throws out of
        // the handler before any reply is sent.
        String str_u_created = UserUtils.getJoinDays(Integer.parseInt((String) authorInfo.get("created")));
        resultData.put("str_u_created", str_u_created);

        String str_t_changed = BaseUtils.formatMillisTimeUpdate((String) info.get("changed"));
        resultData.put("str_t_changed", str_t_changed);

        result.success(resultData);

        return true;
    }

    @Override
    public boolean onMethodCall(String aName, Map aJsonArgs, MessageResult<Map> result) {
        onCall(result, (Map) aJsonArgs.get("params"));
        return true;
    }

    @Override
    public List<String> handleMessageNames() {
        List<String> names = new ArrayList<String>();
        names.add("getInfoFromNativeData");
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
