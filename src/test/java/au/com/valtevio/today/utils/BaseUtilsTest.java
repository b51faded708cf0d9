/*
 * Pins down BaseUtils' rules: relative time strings, login state and token expiry, dp conversion,
 * string checks and counts, a night window across midnight, and the per-type search history. The
 * history and the token timing live in SharedPreferences. Login state lives in the static
 * LoginUser fields, which the @After method resets so each test starts logged out.
 */
package au.com.valtevio.today.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.beans.user.UserBean;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules of BaseUtils that the lists, detail screens and login checks rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @After
    public void loggedOut() {
        LoginUser.TOKEN = "";
        LoginUser.LOGIN_USER_BEAN = new UserBean();
    }

    @Test
    public void timesShowHowLongAgo() {
        // Inputs are in seconds. Each offset adds 10 s so the value sits safely inside its bucket
        // even if the clock ticks during the call.
        long nowSec = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", BaseUtils.formatLifeChangedNoUpdate(String.valueOf(nowSec)));
        assertEquals("5分钟前", BaseUtils.formatLifeChangedNoUpdate(String.valueOf(nowSec - 5 * 60 - 10)));
        // history rows keep milliseconds, the server sends seconds: both read the same
        assertEquals("3小时前更新", BaseUtils.formatMillisTimeUpdate(String.valueOf((nowSec - 3 * 3600 - 10) * 1000)));
        // Seconds go in here: 2 days and 10 s ago reads as "2天前更新".
        assertEquals("2天前更新", BaseUtils.formatMillisTimeUpdate(String.valueOf(nowSec - 2 * 86400 - 10)));
        // For a value far in the past, the update format gives the same text as the plain date
        // format.
        assertEquals(BaseUtils.formatMillisTimeDate("1600000000"), BaseUtils.formatMillisTimeUpdate("1600000000"));
    }

    @Test
    public void loginStateNeedsTokenAndUserAndExpiresAfterServerLifetime() {
        Context app = RuntimeEnvironment.getApplication();
        // With an empty token and a fresh UserBean, the check is false. It turns true once both a
        // token and a uid are set.
        assertFalse(BaseUtils.isUserLogin(app));
        LoginUser.TOKEN = "t";
        LoginUser.LOGIN_USER_BEAN = new Gson().fromJson("{\"uid\":\"100001\"}", UserBean.class);
        assertTrue(BaseUtils.isUserLogin(app));
        // isMyPublish compares the given uid with the logged-in user's uid.
        assertTrue(BaseUtils.isMyPublish(app, "100001"));
        assertFalse(BaseUtils.isMyPublish(app, "100002"));

        // The token was fetched 10 s ago and expired_time counts seconds, so 3600 leaves it valid
        // and 5 makes it expired. commit writes synchronously, so the check right after sees the
        // value.
        app.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
                .putLong("get_token_time", System.currentTimeMillis() - 10_000).putLong("expired_time", 3600).commit();
        assertFalse(BaseUtils.isTokenExpired(app));
        app.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit().putLong("expired_time", 5).commit();
        assertTrue(BaseUtils.isTokenExpired(app));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpConvertsWithScreenDensity() {
        Context app = RuntimeEnvironment.getApplication();
        // xhdpi means a density of 2.0, so 10 dp becomes 20 px and 20 px becomes 10 dp.
        assertEquals(20, BaseUtils.dip2px(app, 10));
        assertEquals(10, BaseUtils.px2dip(app, 20));
    }

    @Test
    public void stringChecksAndCounts() {
        // The literal "null" and whitespace count as empty, but "0" does not.
        assertTrue(BaseUtils.isEmptyStr("null"));
        assertTrue(BaseUtils.isEmptyStr(" "));
        assertFalse(BaseUtils.isEmptyStr("0"));
        assertTrue(BaseUtils.isAuMobile("0400 000 001"));
        assertTrue(BaseUtils.isAuMobile("+61400000001"));
        assertFalse(BaseUtils.isAuMobile("0300000001"));
        assertTrue(BaseUtils.isEmail("demo@mail.example"));
        assertFalse(BaseUtils.isEmail("demo@mail"));
        // Pulls 12345 out of a content URL, even though a query string follows it.
        assertEquals("12345", BaseUtils.getStrEnd("http://www.example/news/content-12345.html?x=1"));
        assertEquals("9999", BaseUtils.getDisplayCount(9999));
        // 9999 is shown as it is, while 12345 is shown in 万 with one decimal: 1.2万.
        assertEquals("1.2万", BaseUtils.getDisplayCount("12345"));
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(BaseUtils.strToArray("[\"1\", \"2\"]")));
    }

    @Test
    public void nightWindowSpansMidnight() {
        // The window from 22:00 to 6:00 wraps past midnight: 23:30 and 5:59 are inside, but noon
        // is not.
        assertTrue(BaseUtils.hourMinuteBetween("23:30:00", "22:00:00", "6:00:00"));
        assertTrue(BaseUtils.hourMinuteBetween("5:59:00", "22:00:00", "6:00:00"));
        assertFalse(BaseUtils.hourMinuteBetween("12:00:00", "22:00:00", "6:00:00"));
        // At 21:00, the window opens in one hour, returned as 3,600,000 ms.
        assertEquals(3600_000L, BaseUtils.getNextNightTime("21:00:00", "22:00:00", "6:00:00"));
    }

    @Test
    public void searchHistoryKeepsLatestTenNewestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        // Adds twelve keywords, k0 to k11, under type 1, then adds k5 again. The list keeps ten
        // entries, with the re-added k5 first and k11 next.
        for (int i = 0; i < 12; i++) {
            BaseUtils.addHistroyKeyWordItem(app, 1, "k" + i);
        }
        BaseUtils.addHistroyKeyWordItem(app, 1, "k5");
        assertEquals(10, BaseUtils.getHistroyKeyWord(app, 1).size());
        assertEquals("k5", BaseUtils.getHistroyKeyWord(app, 1).get(0));
        assertEquals("k11", BaseUtils.getHistroyKeyWord(app, 1).get(1));
        // History is kept per type: entries under type 1 leave type 2 empty, and clearing type 1
        // empties only that list.
        assertTrue(BaseUtils.getHistroyKeyWord(app, 2).isEmpty());
        BaseUtils.clearHistorKeyWord(app, 1);
        assertTrue(BaseUtils.getHistroyKeyWord(app, 1).isEmpty());
    }
}
