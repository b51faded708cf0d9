/*
 * Runs the login, registration and comment repositories end to end against ApiStandIn, blocking on
 * each Observable with blockingFirst. One test registers a fresh mobile number, logs in with it,
 * and checks that a wrong password surfaces the server's message as a ResultException. The other
 * logs in as the demo account, posts a comment and finds it again in the comment list. The server
 * is started before each test and the global LoginUser.TOKEN is cleared after each one, so no test
 * inherits another's session.
 */
package au.com.valtevio.today.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.server.ResultException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Round trips through the repositories the screens use, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoundTripTest {

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    @After
    public void forgetToken() {
        LoginUser.TOKEN = "";
    }

    /** The login form as UserLoginActivity sends it. */
    private static Map<String, String> loginForm(String user, String pass) {
        // Every login sends these fixed fields; only username and password change between calls.
        Map<String, String> body = new HashMap<>();
        body.put("version", "1110");
        body.put("username", user);
        body.put("password", pass);
        body.put("domain_id", "5");
        body.put("code", "61");
        body.put("os", "android");
        return body;
    }

    @Test
    public void registeredAccountLogsInAndWrongPasswordIsRefusedWithServerMessage() throws Exception {
        // Builds "04" plus eight digits taken from nanoTime, so repeated runs rarely reuse a
        // number that is already registered. For example, a remainder of 5 gives 0400000005.
        String mobile = String.format("04%08d", System.nanoTime() % 100000000L);
        Map<String, String> reg = new HashMap<>();
        reg.put("mobile", mobile);
        // The code is requested first. The same map, now also carrying the code, the password and
        // the domain fields, then goes to register.
        new LoginRepository().sendcode(reg).blockingFirst();
        reg.put("yzm", "1234");
        reg.put("password", "secret77");
        reg.put("domain_id", "5");
        reg.put("code", "61");
        new LoginRepository().register(reg).blockingFirst();

        JSONObject ok = new HomeRepostory().reLogin(loginForm(mobile, "secret77")).blockingFirst();
        assertTrue(ok.getJSONObject("data").getString("token").length() > 0);
        assertEquals(mobile, ok.getJSONObject("data").getJSONObject("user").getString("mobile"));

        try {
            new HomeRepostory().reLogin(loginForm(mobile, "wrong1")).blockingFirst();
            fail("a wrong password must be refused");
        } catch (RuntimeException e) {
            // blockingFirst wraps checked errors in a RuntimeException but rethrows unchecked ones
            // as they are. Taking the cause when there is one covers both cases.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            assertTrue(cause instanceof ResultException);
            assertEquals("密码错误", cause.getMessage());
        }
    }

    @Test
    public void postedCommentIsReadBackInTheCommentList() throws Exception {
        JSONObject login = new HomeRepostory().reLogin(loginForm("0400000001", "demo123")).blockingFirst();
        // The token from the login reply is kept in the global field and also put into both
        // request maps. forgetToken clears it after the test.
        LoginUser.TOKEN = login.getJSONObject("data").getString("token");
        Map<String, String> post = new HashMap<>();
        post.put("token", LoginUser.TOKEN);
        post.put("nid", "900001");
        post.put("subject", "round trip comment");
        new CommentRepository().commentPost(post, "news").blockingFirst();

        Map<String, String> query = new HashMap<>();
        query.put("nid", "900001");
        query.put("token", LoginUser.TOKEN);
        query.put("page", "1");
        query.put("issort", "0");
        JSONArray rows = new CommentRepository().commList(query).blockingFirst().getJSONObject("data").getJSONArray("rows");
        boolean found = false;
        for (int i = 0; i < rows.length(); i++) {
            // The comment is matched by its subject anywhere in the first page of rows, not at a
            // fixed position.
            found |= "round trip comment".equals(rows.getJSONObject(i).getString("subject"));
        }
        assertTrue(found);
    }
}
