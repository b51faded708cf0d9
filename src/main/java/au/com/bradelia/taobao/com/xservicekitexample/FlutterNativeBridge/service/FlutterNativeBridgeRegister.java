/*
 * Registers the FlutterNativeBridge message handlers with the xservicekit gateway in one call, so
 * Flutter messages for their names can reach native code. Each handler's static register is called
 * in turn.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers.FlutterNativeBridge_flutterCallNative;
import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers.FlutterNativeBridge_getInfoFromNativeData;
import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers.FlutterNativeBridge_getNativeShareData;
import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers.FlutterNativeBridge_getNetComParams;
import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers.FlutterNativeBridge_getUserInfoFromNativeData;
import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers.FlutterNativeBridge_jumpToNative;

public class FlutterNativeBridgeRegister {
    public static void register() {
        // A handler missing from this list is never registered, so Flutter messages for its names
        // have no native receiver.
        FlutterNativeBridge.register();
        FlutterNativeBridge_flutterCallNative.register();
        FlutterNativeBridge_getNetComParams.register();
        FlutterNativeBridge_getInfoFromNativeData.register();
        FlutterNativeBridge_getUserInfoFromNativeData.register();
        FlutterNativeBridge_getNativeShareData.register();
        FlutterNativeBridge_jumpToNative.register();
    }
}
