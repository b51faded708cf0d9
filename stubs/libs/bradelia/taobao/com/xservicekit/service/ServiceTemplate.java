// Stand-in for xservice_kit (bradelia.taobao.com.xservicekit, a renamed Flutter plugin, not served here):
// one named service; emitEvent sends an event to the
// Dart side (the gateway's event listeners).
package bradelia.taobao.com.xservicekit.service;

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
