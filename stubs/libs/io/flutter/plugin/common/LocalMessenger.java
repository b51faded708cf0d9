// Stand-in for the Flutter embedding API (io.flutter, not served here):
// the in-process messenger that plays the
// Flutter engine: it keeps the handlers the app registers per channel, and invokeMethod lets a caller (the
// Dart side's stand-in, e.g. a test) call a method on a channel and get its MethodChannel.Result.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMessenger implements BinaryMessenger {
    private static final LocalMessenger DEFAULT = new LocalMessenger();
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();

    public static LocalMessenger getDefault() {
        return DEFAULT;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, reply -> {
            if (callback != null) {
                callback.reply(reply);
            }
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Calls method on channel's handler; result gets its answer, notImplemented when none is registered. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        if (!handlers.containsKey(channel)) {
            result.notImplemented();
            return;
        }
        send(channel, new MethodCall(method, arguments), reply -> MethodChannel.deliver(reply, result));
    }
}
