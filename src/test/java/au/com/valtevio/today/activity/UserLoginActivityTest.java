/*
 * Robolectric tests of UserLoginActivity. A successful demo login is reached from SelfActivity's
 * header, finishes with RESULT_OK, and fills LoginUser and the user_login_info preferences. A
 * wrong password leaves the screen open with a toast and no token. setUp logs out before each test
 * so no earlier session leaks in.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Before
    public void setUp() {
        UserSession.loggedOut();
    }

    /** MainActivity's "me" entry opens SelfActivity; its header opens the login screen. */
    @Test
    public void loginFromSelfStoresSession() throws Exception {
        Intent self = new Intent(RuntimeEnvironment.getApplication(), SelfActivity.class);
        SelfActivity selfActivity = Robolectric.buildActivity(SelfActivity.class, self).setup().get();
        // Resets QuicklyClickUtil's last click time, so the header click is not dropped as a
        // double tap.
        UserSession.allowClick();
        selfActivity.findViewById(R.id.self_header).performClick();
        Intent login = UserSession.next(selfActivity);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());

        // UserSession.login returns after at most 100 looper rounds whether or not the screen
        // finished, hence the explicit isFinishing check.
        UserLoginActivity done = UserSession.login(UserSession.DEMO_MOBILE, UserSession.DEMO_PASS);
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(done).getResultCode());
        assertEquals("100001", LoginUser.LOGIN_USER_BEAN.getUid());
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        assertEquals(LoginUser.TOKEN, sp.getString("login_token", ""));
        // The stored user is JSON text, checked here for the demo uid.
        assertTrue(sp.getString("login_user", "").contains("\"uid\":\"100001\""));
        // The demo account's stored area code is "61", the same code UserSession.freshAccount
        // sends for its 04 numbers.
        assertEquals("61", sp.getString("au_to_user_code", ""));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        UserLoginActivity login = UserSession.login(UserSession.DEMO_MOBILE, "wrong-pass");
        // The boolean result is ignored; the assertions below judge whether a toast appeared.
        UserSession.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", LoginUser.TOKEN);
    }
}
