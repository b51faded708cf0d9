// Stand-in for the Flutter embedding API (io.flutter, not served here):
// the channel transport between the app and the
// Dart side. In the stand-in messages travel in-process as Java objects (no byte codec).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryReply {
        void reply(Object reply);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** Sends a message to the handler registered for channel; callback gets its reply (null if none). */
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
