/*
 * Sends one user/info request through LoginRepository and checks both directions of the network
 * client. On the way out, it checks the headers and the state_id parameter that were added. On the
 * way back, it checks that the reply became a UidUserBean. The global token is set before the
 * request and cleared by the @After method.
 */
package au.com.valtevio.today.server;

import static org.junit.Assert.assertEquals;

import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.beans.user.UidUserBean;
import au.com.valtevio.today.repository.LoginRepository;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

/** The network client: ServiceClient's Retrofit with AuInterceptor and ConverterFactory, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {

    @After
    public void forgetToken() {
        LoginUser.TOKEN = "";
    }

    @Test
    public void requestCarriesInterceptorHeadersAndReplyBecomesDeclaredBean() {
        ApiServer server = ApiStandIn.start();
        LoginUser.TOKEN = "token-of-test";
        // Read up front so the sbid header can be compared with the same device id the client
        // computes.
        String deviceId = BaseUtils.getImei(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("uid", "100001");
        params.put("domain_id", "5");

        UidUserBean user = new LoginRepository().info(params).blockingFirst();

        assertEquals("100001", user.getUid());
        // The expected nickname is read from the server's own store, so the assertion does not
        // depend on a hard-coded value.
        assertEquals(server.store().user("100001").get("nickyname"), user.getNickyname());
        // lastRequest returns what the server received on that path. state_id is read as a request
        // parameter, not a header, and has to equal getGpsTid.
        ApiServer.Req sent = server.lastRequest("user/info");
        assertEquals("2", sent.headers.get("sbtype"));
        assertEquals("2", sent.headers.get("vsion"));
        assertEquals("1110", sent.headers.get("version"));
        assertEquals("token-of-test", sent.headers.get("token"));
        assertEquals(deviceId, sent.headers.get("sbid"));
        assertEquals(BaseUtils.getGpsTid(), sent.get("state_id"));
    }
}
