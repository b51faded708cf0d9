// Stand-in for the xservice_kit Flutter plugin (fleamarket.taobao.com.xservicekit, not served here):
// the answer to one message from the Dart side.
package fleamarket.taobao.com.xservicekit.handler;

public interface MessageResult<T> {
    void success(T var);

    void error(String code, String message, Object details);

    void notImplemented();
}
