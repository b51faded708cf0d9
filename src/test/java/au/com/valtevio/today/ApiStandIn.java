package au.com.valtevio.today;

import java.nio.file.Paths;
import stub.api.ApiServer;

/** Starts the backend stand-in of stubs/api-server on a free port and points the JVM's proxy at it. */
public final class ApiStandIn {
    private static ApiServer server;

    private ApiStandIn() {
    }

    public static synchronized ApiServer start() {
        if (server == null) {
            server = ApiServer.start(0, Paths.get("stubs/api-server/data"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }
}
