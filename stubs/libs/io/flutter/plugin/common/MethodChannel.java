// Stand-in for the Flutter embedding API (io.flutter, not served here):
// a named method channel: the app's handler
// answers the calls that arrive on it through its messenger.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** How an answer travels back through the messenger. */
    private static final class Reply {
        final int kind;
        final Object value;
        final String code;
        final String message;

        Reply(int kind, Object value, String code, String message) {
            this.kind = kind;
            this.value = value;
            this.code = code;
            this.message = message;
        }
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        // Passing null clears the channel's handler, as in Flutter.
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(new Reply(0, result, null, null));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(new Reply(1, errorDetails, errorCode, errorMessage));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                // A RuntimeException thrown by the handler becomes an error with code "error" and
                // the exception's message, as in Flutter, but this stub does not log it and sends
                // no stack trace with it.
                reply.reply(new Reply(1, null, "error", e.getMessage()));
            }
        });
    }

    static void deliver(Object reply, Result result) {
        if (!(reply instanceof Reply)) {
            result.notImplemented();
        } else if (((Reply) reply).kind == 0) {
            result.success(((Reply) reply).value);
        } else {
            Reply r = (Reply) reply;
            result.error(r.code, r.message, r.value);
        }
    }
}
