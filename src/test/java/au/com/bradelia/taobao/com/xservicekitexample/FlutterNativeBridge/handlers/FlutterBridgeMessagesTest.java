/*
 * Drives the FlutterNativeBridge service the way the Dart side does, with a Flutter page opened
 * logged out before each test. Most messages go through flutterCallNative, whose argument map
 * holds a numeric methodId and a "params" map; the other named messages take only the "params"
 * wrapper. Each test checks either the reply map or the next intent the page started. send() fails
 * the test when dispatch reports the message unhandled or when the handler answers with an error
 * or not-implemented.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.FlutterActivity;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.FlutterLifeDetailActivity;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.datastore.HistoryDataSource;

import fleamarket.taobao.com.xservicekit.handler.MessageResult;
import fleamarket.taobao.com.xservicekit.service.ServiceGateway;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the Dart side: each message is sent through ServiceGateway.dispatch as the engine delivers
 * it (service "FlutterNativeBridge", the message name, its argument map), to the handlers the app
 * registered itself at start (MediaTodayApp → ServiceLoader.load()), while a Flutter page is on top.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeMessagesTest {
    /**
     * This is the page the handlers start activities from; tests read its started intents through
     * its shadow.
     */
    private FlutterActivity page;

    @Before
    public void openFlutterPage() {
        // Each test starts logged out, whatever session an earlier test of the JVM left behind.
        UserSession.loggedOut();
        page = Robolectric.buildActivity(FlutterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlutterActivity.class).putExtra("FLUTTER_URL", "circle_home"))
                .setup().get();
    }

    @Test
    public void flutterCallNative501AnswersTheLoginState() throws Exception {
        assertEquals("0", callNative(501, new HashMap<>()).get("checkIsLogin"));
        // The second call sees the new login, so each answer reflects the session at the time of
        // that call: "0" before, "1" after.
        UserSession.loginDemo();
        assertEquals("1", callNative(501, new HashMap<>()).get("checkIsLogin"));
    }

    @Test
    public void flutterCallNative1000AnswersTheToken() throws Exception {
        UserSession.loginDemo();
        // This guards against a vacuous pass: an empty reply could otherwise equal an empty TOKEN.
        assertFalse(LoginUser.TOKEN.isEmpty());
        assertEquals(LoginUser.TOKEN, callNative(1000, new HashMap<>()).get("token"));
    }

    @Test
    public void flutterCallNative44OpensTheNews() {
        Map<String, Object> params = new HashMap<>();
        params.put("nid", "100");
        params.put("doctype", "0");
        send("flutterCallNative", envelope(44, params));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        // Only the package segment is checked: any started class whose name contains "activity."
        // passes. The class name doubles as the failure message.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("activity."));
    }

    @Test
    public void flutterCallNative49OpensTheWebPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("url", "https://www.example/page");
        send("flutterCallNative", envelope(49, params));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The url param reaches WebActivity unchanged as its "url" string extra.
        assertEquals("https://www.example/page", next.getStringExtra("url"));
    }

    @Test
    public void flutterCallNative48OpensTheLifeDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("cateId", 172);
        params.put("_id", "5001");
        params.put("tid", "5001");
        params.put("title", "Car for sale");
        send("flutterCallNative", envelope(48, params));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FlutterLifeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("_id"));
        // The int "tid" extra comes from cateId, 172, not from the "tid" string param "5001"; the
        // "_id" string is passed through as is.
        assertEquals(172, next.getIntExtra("tid", 0));
    }

    @Test
    public void flutterCallNative12TextsThePostersMobile() {
        Map<String, Object> user = new HashMap<>();
        user.put("_id", "5001");
        user.put("catId", "172");
        user.put("mobile", "0400 000 001");
        Map<String, Object> params = new HashMap<>();
        params.put("user", user);
        send("flutterCallNative", envelope(12, params));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        // The mobile "0400 000 001" becomes the data URI "sms:0400000001", so the spaces are
        // stripped before the sms: scheme is added.
        assertEquals("sms:0400000001", next.getDataString());
    }

    @Test
    public void flutterCallNative32KeepsTheViewedPostInTheHistory() {
        HistoryDataSource history = HistoryDataSource.getInstance(RuntimeEnvironment.getApplication());
        history.open(); // as MainActivity does at start
        // Clearing first makes the count of exactly one entry depend only on the message sent
        // below.
        history.clearBrowserHistory();
        Map<String, Object> params = new HashMap<>();
        params.put("_id", "5001");
        params.put("catId", "172");
        params.put("title", "Car for sale");
        params.put("photo", new ArrayList<>(Collections.singletonList("http://media.example/car.jpg")));
        send("flutterCallNative", envelope(32, params));
        List<HistoryBean> viewed = history.getHistoryLifeList();
        assertEquals(1, viewed.size());
        assertEquals("5001", viewed.get(0).get_id());
        // The stored entry's tid is the catId "172" from the params.
        assertEquals("172", viewed.get(0).getTid());
    }

    @Test
    public void jumpToNativeOpensTheCommentList() {
        Map<String, Object> params = new HashMap<>();
        params.put("nId", "5001");
        params.put("catId", "163");
        params.put("title", "Room for rent");
        params.put("uId", "9");
        Map<String, Object> args = new HashMap<>();
        args.put("url", "comment/all");
        args.put("params", params);
        send("jumpToNative", args);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("_id"));
        // This message uses other keys than method 48: nId becomes "_id", and the string catId
        // "163" becomes the int "tid" 163.
        assertEquals(163, next.getIntExtra("tid", 0));
    }

    @Test
    public void getNetComParamsAnswersTheCommonRequestParameters() {
        Map reply = send("getNetComParams", withParams(new HashMap<>()));
        // sbtype and version must match fixed values; baseUrl only has to lack a trailing slash,
        // and sbID only has to be non-empty.
        assertEquals("2", reply.get("sbtype"));
        assertEquals("1110", reply.get("version"));
        assertFalse(((String) reply.get("baseUrl")).endsWith("/"));
        assertFalse(((String) reply.get("sbID")).isEmpty());
    }

    @Test
    public void getInfoFromNativeDataFormatsTheAuthorAndPostDates() {
        Map<String, Object> author = new HashMap<>();
        // Times go in as epoch seconds held in strings: now minus 3 × 86400 = 259200 seconds for
        // the author, and now minus 120 for the post.
        author.put("created", String.valueOf(System.currentTimeMillis() / 1000 - 3 * 86400));
        Map<String, Object> info = new HashMap<>();
        info.put("changed", String.valueOf(System.currentTimeMillis() / 1000 - 120));
        info.put("domain_id", "12");
        info.put("global_placa", "x");
        Map<String, Object> params = new HashMap<>();
        params.put("authorInfo", author);
        params.put("info", info);
        Map reply = send("getInfoFromNativeData", withParams(params));
        assertFalse(((String) reply.get("str_u_created")).isEmpty());
        // Only non-empty formatted strings are required, not any given wording.
        assertFalse(((String) reply.get("str_t_changed")).isEmpty());
    }

    @Test
    public void getUserInfoFromNativeDataAnswersTheLoggedInUser() throws Exception {
        UserSession.loginDemo();
        Map reply = send("getUserInfoFromNativeData", withParams(new HashMap<>()));
        // The uid is compared as a string, so the reply may hold it either as a string or as
        // another type whose string form matches.
        assertEquals(LoginUser.LOGIN_USER_BEAN.getUid(), String.valueOf(reply.get("uid")));
    }

    @Test
    public void getNativeShareDataAnswersTheSharedConfig() {
        Map reply = send("getNativeShareData", withParams(new HashMap<>()));
        assertEquals("http://image.example/", reply.get("uploadUrl"));
        // Only the presence of nodeFields and merchantDomain is checked, not their values.
        assertTrue(reply.containsKey("nodeFields"));
        assertTrue(reply.containsKey("merchantDomain"));
    }

    /**
     * Adds methodId beside params: envelope(44, p) gives a map holding params=p and methodId=44.
     */
    private static Map<String, Object> envelope(int methodId, Map<String, Object> params) {
        Map<String, Object> args = withParams(params);
        args.put("methodId", methodId);
        return args;
    }

    private static Map<String, Object> withParams(Map<String, Object> params) {
        Map<String, Object> args = new HashMap<>();
        args.put("params", params);
        return args;
    }

    /**
     * A shortcut for flutterCallNative, used by the tests that read a reply.
     */
    private Map callNative(int methodId, Map<String, Object> params) {
        return send("flutterCallNative", envelope(methodId, params));
    }

    /** Sends one message as the engine does and returns the handler's answer (null when none). */
    private static Map send(String name, Map<String, Object> args) {
        // A one-slot array lets the anonymous callback pass its value out.
        final Object[] answer = new Object[1];
        // The answer is read after dispatch returns, so only a reply delivered during the call is
        // seen.
        boolean handled = ServiceGateway.sharedInstance().dispatch("FlutterNativeBridge", name, args,
                new MessageResult<Map>() {
                    @Override
                    public void success(Map var) {
                        answer[0] = var;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        throw new AssertionError(name + " error " + code + " " + message);
                    }

                    @Override
                    public void notImplemented() {
                        throw new AssertionError(name + " not handled");
                    }
                });
        // A false return from dispatch fails the test before any null reply is used.
        assertTrue(handled);
        return (Map) answer[0];
    }
}
