/*
 * Answers getUserInfoFromNativeData with the logged-in user's profile as a map, or null when
 * nobody is logged in. The UserBean is turned into JSON by Gson and read back by fastjson, whose
 * JSONObject is itself a Map and can go straight into the reply.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StackManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;

import fleamarket.taobao.com.xservicekit.handler.MessageHandler;
import fleamarket.taobao.com.xservicekit.handler.MessageResult;
import fleamarket.taobao.com.xservicekit.service.ServiceGateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlutterNativeBridge_getUserInfoFromNativeData implements
        MessageHandler<Map> {

    private Object mContext = null;

    public static void register() {
        ServiceGateway.sharedInstance().registerHandler(
                new FlutterNativeBridge_getUserInfoFromNativeData());
    }

    private boolean onCall(MessageResult<Map> result, Map params) {

        //把登录的信息传过去，如果没有登录则传null
        boolean isLogin = BaseUtils.isUserLogin(StackManager.getStackManger().getStackTop());
        // If serialization throws, the stack trace is printed and no reply is sent for this call.
        if (isLogin) {
            UserBean bean = LoginUser.LOGIN_USER_BEAN;
            try {
                result.success(Obj2Map(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null reply, not an empty map, is what marks a logged-out user.
            result.success(null);
        }
        return true;
    }

    public Map<String, Object> Obj2Map(Object obj) throws Exception {
        Gson gson = new Gson();
        // Clears UseBigDecimal from fastjson's process-wide default parser features, so decimals
        // parse as double values instead of BigDecimal, here and in every later fastjson parse in
        // the app.
        JSON.DEFAULT_PARSER_FEATURE &= ~Feature.UseBigDecimal.mask;
        String s = gson.toJson(obj);

        JSONObject jsonObject = JSONObject.parseObject(s);

        return jsonObject;
    }

    @Override
    public boolean onMethodCall(String aName, Map aJsonArgs, MessageResult<Map> result) {
        onCall(result, (Map) aJsonArgs.get("params"));
        return true;
    }

    @Override
    public List<String> handleMessageNames() {
        List<String> names = new ArrayList<String>();
        names.add("getUserInfoFromNativeData");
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
