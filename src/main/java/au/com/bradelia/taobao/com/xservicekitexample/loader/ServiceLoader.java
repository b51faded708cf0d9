/*
 * Entry point for loading the Flutter bridge services. It only delegates to
 * FlutterNativeBridgeRegister.register.
 */
package au.com.bradelia.taobao.com.xservicekitexample.loader;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service.FlutterNativeBridgeRegister;

public class ServiceLoader {
    public static void load() {
        FlutterNativeBridgeRegister.register();
    }
}
