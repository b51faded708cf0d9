// Stand-in for the xservice_kit Flutter plugin (fleamarket.taobao.com.xservicekit, not served here):
// answers the messages of some names within one service.
package fleamarket.taobao.com.xservicekit.handler;

import java.util.List;
import java.util.Map;

public interface MessageHandler<T> {
    boolean onMethodCall(String name, Map args, MessageResult<T> result);

    List<String> handleMessageNames();

    Object getContext();

    void setContext(Object context);

    String service();
}
