/*
 * Resets a fresh account's password through ForgotPawdActivity: it requests a code, submits a
 * wrong code and expects the refusal toast, submits the accepted one with a new password, then
 * logs in with that password.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPawdActivityTest {

    @Before
    public void setUp() {
        // The reset flow runs with no one logged in.
        UserSession.loggedOut();
    }

    /** Mobile code (a wrong one is refused), a new password, then the account logs in with it. */
    @Test
    @Config(qualifiers = "h640dp") // a common phone's height: the form's 获取验证码 shows below the code field
    public void resetPasswordByMobileThenLogin() throws Exception {
        String mobile = UserSession.freshAccount();
        ForgotPawdActivity forgot = Robolectric.buildActivity(ForgotPawdActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.edt_mobile)).setText(mobile);
        Start.tap(forgot.findViewById(R.id.get_verifi_code)); // 获取验证码, where it shows
        assertTrue(UserSession.settleUntil(() -> !forgot.findViewById(R.id.get_verifi_code).isEnabled()));
        ((EditText) forgot.findViewById(R.id.verifi_code)).setText("4321");
        ((EditText) forgot.findViewById(R.id.edt_new_pwd)).setText("renewed9");
        forgot.findViewById(R.id.complete_reset).performClick();
        // With code 4321 the backend refuses the reset and the screen stays open, so the same form
        // is reused.
        assertTrue(UserSession.settleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) forgot.findViewById(R.id.verifi_code)).setText("1234");
        ((EditText) forgot.findViewById(R.id.edt_new_pwd)).setText("renewed9");
        forgot.findViewById(R.id.complete_reset).performClick();
        // With code 1234 the reset goes through and the screen closes itself.
        assertTrue(UserSession.settleUntil(forgot::isFinishing));

        UserSession.login(mobile, "renewed9");
        // A non-empty token after logging in with "renewed9" proves the new password was stored.
        assertFalse(LoginUser.TOKEN.isEmpty());
    }
}
