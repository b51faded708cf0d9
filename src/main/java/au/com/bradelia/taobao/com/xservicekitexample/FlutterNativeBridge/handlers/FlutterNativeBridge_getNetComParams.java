/*
 * Answers getNetComParams with the common parameters Flutter attaches to network requests: base
 * address, device type and id, login token, version values and region ids. Every value is read
 * from static app state at call time, so the reply reflects whatever city and login are current at
 * that moment.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers;

import android.text.TextUtils;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StackManager;

import fleamarket.taobao.com.xservicekit.handler.MessageHandler;
import fleamarket.taobao.com.xservicekit.handler.MessageResult;
import fleamarket.taobao.com.xservicekit.service.ServiceGateway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取网络请求公共参数
 */
public class FlutterNativeBridge_getNetComParams implements
		MessageHandler<Map> {

	private Object mContext = null;

	public static void register() {
		ServiceGateway.sharedInstance().registerHandler(
				new FlutterNativeBridge_getNetComParams());
	}

	private boolean onCall(MessageResult<Map> result, Map params) {

		// state_id prefers the GPS region id and uses the selected city only when GPS is 0: GPS 0
		// with city 12 sends "12", while GPS 5 sends "5".
		Map resultData = new HashMap();
		// Drops the last character of HTTP_SERVER, so a server string ending in "/" is sent
		// without it.
		resultData.put("baseUrl", APIUtils.HTTP_SERVER.substring(0, APIUtils.HTTP_SERVER.length() - 1));

		//设备类型
		resultData.put("sbtype", "2");

		//token值
		resultData.put("token",
				TextUtils.isEmpty(LoginUser.TOKEN) ? "" : LoginUser.TOKEN);

		//version
		resultData.put("vsion", "0");

		//设备id值
		resultData.put("sbID", BaseUtils.getImei(StackManager.getStackManger().getStackTop()));

		//是否是线上环境
		resultData.put("isOnlineServer", !"guonei".equals("dev"));

		//版本号
		resultData.put("version", "1110");

		//domainId
		resultData.put("domain_id",  (CityEnum.CURRENT_CITY_TID) + "");

		//stateId
		resultData.put("state_id",  ( CityEnum.CURRENT_CITY_TID_GPS == 0 ? CityEnum.CURRENT_CITY_TID : CityEnum
				.CURRENT_CITY_TID_GPS) + "");

		// isOnlineServer compares two different literals, so it is always sent as true; the token
		// is sent as an empty string when LoginUser.TOKEN is null or empty.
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
		names.add("getNetComParams");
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
