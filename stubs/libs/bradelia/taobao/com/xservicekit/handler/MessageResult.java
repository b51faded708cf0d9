// Stand-in for xservice_kit (bradelia.taobao.com.xservicekit, a renamed Flutter plugin, not served here):
// the answer to one message from the Dart side.
package bradelia.taobao.com.xservicekit.handler;

public interface MessageResult<T> {
    void success(T var);

    void error(String code, String message, Object details);

    void notImplemented();
}
