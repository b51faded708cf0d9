// Stand-in for the xservice_kit Flutter plugin (fleamarket.taobao.com.xservicekit, not served here):
// the registry of message handlers by service and
// message name. dispatch is the Flutter engine's part: it delivers a message from the Dart side to the
// registered handler; events the app emits (ServiceTemplate.emitEvent) go to the event listeners.
package fleamarket.taobao.com.xservicekit.service;

import fleamarket.taobao.com.xservicekit.handler.MessageHandler;
import fleamarket.taobao.com.xservicekit.handler.MessageResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceGateway {
    /** Receives the events the app emits to the Dart side. */
    public interface EventListener {
        void onEvent(String service, String event, Object args);
    }

    private static final ServiceGateway INSTANCE = new ServiceGateway();
    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();
    private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    public static ServiceGateway sharedInstance() {
        return INSTANCE;
    }

    public void registerHandler(MessageHandler handler) {
        List<String> names = handler.handleMessageNames();
        for (String name : names) {
            handlers.put(handler.service() + "." + name, handler);
        }
    }

    /** Delivers message name of service with args; false (and notImplemented) when nobody handles it. */
    @SuppressWarnings("unchecked")
    public boolean dispatch(String service, String name, Map args, MessageResult result) {
        MessageHandler handler = handlers.get(service + "." + name);
        if (handler == null) {
            result.notImplemented();
            return false;
        }
        return handler.onMethodCall(name, args, result);
    }

    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    void emit(String service, String event, Object args) {
        for (EventListener listener : eventListeners) {
            listener.onEvent(service, event, args);
        }
    }
}
