// Stand-in for xservice_kit (bradelia.taobao.com.xservicekit, a renamed Flutter plugin, not served here):
// answers the messages of some names within one service.
package bradelia.taobao.com.xservicekit.handler;

import java.util.List;
import java.util.Map;

public interface MessageHandler<T> {
    boolean onMethodCall(String name, Map args, MessageResult<T> result);

    List<String> handleMessageNames();

    Object getContext();

    void setContext(Object context);

    String service();
}
