// Stand-in for the xservice_kit Flutter plugin (fleamarket.taobao.com.xservicekit, not served here):
// one named service; emitEvent sends an event to the
// Dart side (the gateway's event listeners).
package fleamarket.taobao.com.xservicekit.service;

public class ServiceTemplate {
    private final String name;

    public ServiceTemplate(String name) {
        this.name = name;
    }

    public String serviceName() {
        return name;
    }

    public void emitEvent(String event, Object args) {
        ServiceGateway.sharedInstance().emit(name, event, args);
    }
}
