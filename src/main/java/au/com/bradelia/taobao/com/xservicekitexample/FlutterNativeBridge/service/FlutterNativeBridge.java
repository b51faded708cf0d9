package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service;

import fleamarket.taobao.com.xservicekit.service.ServiceTemplate;

/**
 * The "FlutterNativeBridge" service: the handlers in handlers/ answer its messages, and the app
 * sends its events (login, logout, refresh, upload state...) to the Dart side through
 * getService().emitEvent. register() (called by FlutterNativeBridgeRegister) creates the service,
 * so it must run before any event is emitted.
 */
public class FlutterNativeBridge {

    public static final String SERVICE_NAME = "FlutterNativeBridge";

    private static ServiceTemplate sService;

    public static void register() {
        if (sService == null) {
            sService = new ServiceTemplate(SERVICE_NAME);
        }
    }

    public static ServiceTemplate getService() {
        return sService;
    }
}
