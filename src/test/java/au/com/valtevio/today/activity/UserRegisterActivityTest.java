/*
 * Robolectric tests of the sign-up flow. It runs from the login screen through
 * UserRegisterActivity, with SubPhoneActivity as the area-code picker and an SMS code.
 * CompleteRegisActivity then takes nickname, email, gender and birthday, and the test checks what
 * 我的 (SelfActivity) shows. Each screen is built from the intent the previous one started, and
 * picker results are delivered back by hand with receiveResult. The main test repeats the flow for
 * two accounts, then simulates a restart by resetting the in-memory session. Finally it logs in
 * again with the new password and checks the saved profile. A second test shows that completion
 * refuses an empty nickname.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

    @Before
    public void setUp() {
        UserSession.loggedOut();
    }

    /** Login screen → register with a New Zealand number (area-code picker), SMS code, then complete the profile;
     *  两个新账号: 我的 shows the nickname typed at 完成, and again after a restart (the stored user reloaded). */
    @Test
    public void registerWithAreaCodeThenCompleteProfile() throws Exception {
        // Two accounts in a row, so that state left by the first registration would show in the
        // second; loggedOut at the top of each pass resets the session.
        for (String[] account : new String[][] {{"0211234567", "Kiwi"}, {"0211234568", "Tui"}}) {
            UserSession.loggedOut();
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            login.findViewById(R.id.tv_action).performClick();
            Intent toRegister = UserSession.next(login);
            assertEquals(UserRegisterActivity.class.getName(), toRegister.getComponent().getClassName());
            UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, toRegister).setup().get();

            register.findViewById(R.id.area_code).performClick();
            Intent toPicker = UserSession.next(register);
            SubPhoneActivity picker = Robolectric.buildActivity(SubPhoneActivity.class, toPicker).setup().get();
            ListView areas = picker.findViewById(R.id.lv_sub_phone);
            // Position 1 of the area list; the assert below shows it yields +64.
            areas.performItemClick(null, 1, 1);
            assertTrue(picker.isFinishing());
            // Delivers the picker's result to the register screen, which updates quhao_code from
            // it.
            shadowOf(register).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            assertEquals("+64", ((TextView) register.findViewById(R.id.quhao_code)).getText().toString());

            ((EditText) register.findViewById(R.id.register_mobile)).setText(account[0]);
            register.findViewById(R.id.get_verifi_code).performClick();
            // Waits for the code request's reply, after which register_next becomes enabled.
            assertTrue(UserSession.settleUntil(() -> register.findViewById(R.id.register_next).isEnabled()));
            ((EditText) register.findViewById(R.id.verifi_code)).setText("1234");
            ((EditText) register.findViewById(R.id.register_password)).setText("newpass1");
            register.findViewById(R.id.register_next).performClick();
            // peekNextStartedActivity leaves the intent queued, so next on the following line can
            // still take it.
            assertTrue(UserSession.settleUntil(() -> shadowOf(register).peekNextStartedActivity() != null));
            Intent toComplete = UserSession.next(register);
            assertEquals(CompleteRegisActivity.class.getName(), toComplete.getComponent().getClassName());
            // Registration already logs the account in: a token is set, and the chosen area code
            // is stored without its plus sign.
            assertFalse(LoginUser.TOKEN.isEmpty());
            assertEquals("64", RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", Context.MODE_PRIVATE)
                    .getString("au_to_user_code", ""));

            CompleteRegisActivity complete = Robolectric.buildActivity(CompleteRegisActivity.class, toComplete).setup().get();
            String email = account[1].toLowerCase() + "@mail.example";
            ((EditText) complete.findViewById(R.id.nickname)).setText(account[1]);
            ((EditText) complete.findViewById(R.id.email)).setText(email);
            Start.tap(complete.findViewById(R.id.tv_sex)); // 请选择 opens the gender picker
            Start.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.gender_girl));
            assertEquals("女", ((TextView) complete.findViewById(R.id.tv_sex)).getText().toString());
            TextView birthday = complete.findViewById(R.id.birthday);
            assertEquals("请选择", birthday.getHint().toString());
            Start.tap(birthday); // 请选择 opens the date picker
            android.app.DatePickerDialog dates = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The month is zero-based, so 5 is June and the field shows 1995-06-15.
            dates.updateDate(1995, 5, 15);
            Start.tap(dates.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            assertEquals("1995-06-15", birthday.getText().toString());
            Start.tap(complete.findViewById(R.id.complete_btn));
            assertTrue(UserSession.settleUntil(complete::isFinishing));
            // Built without an intent, it shows the logged-in user, whose nickname is the one
            // typed at completion.
            SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get(); // 我的, under the login
            assertEquals(account[1], ((TextView) self.findViewById(R.id.tv_self_nickname)).getText().toString());

            // a restart: only what was stored lives on; the top bar's avatar opens 我的
            LoginUser.TOKEN = "";
            // Only memory is reset; the user_login_info preferences stay, so the relaunched app
            // must reload the user from them.
            LoginUser.LOGIN_USER_BEAN = new au.com.valtevio.today.beans.user.UserBean();
            Activity main = Start.launch();
            Start.touchAwayTips(main);
            UserSession.allowClick();
            Start.tap(main.findViewById(R.id.sigin_rl));
            // The intent the top bar's avatar started, replayed into a built SelfActivity.
            self = Robolectric.buildActivity(SelfActivity.class, UserSession.next(main)).setup().get();
            assertEquals(account[1], ((TextView) self.findViewById(R.id.tv_self_nickname)).getText().toString());

            // the new account logs in with its password and carries the completed profile
            UserSession.loggedOut();
            UserSession.login(account[0], "newpass1");
            assertEquals(account[1], LoginUser.LOGIN_USER_BEAN.getNickyname());
            UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
            assertEquals(email, ((TextView) edit.findViewById(R.id.tv_email)).getText().toString());
        }
    }

    @Test
    public void completeRegisterNeedsNickname() {
        // Built with no registration behind it, since setUp logged out; the point is that the
        // empty nickname alone stops completion.
        CompleteRegisActivity complete = Robolectric.buildActivity(CompleteRegisActivity.class).setup().get();
        ((EditText) complete.findViewById(R.id.email)).setText("kiwi@mail.example");
        complete.findViewById(R.id.complete_btn).performClick();
        assertEquals("昵称不能为空！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A refused completion keeps the screen open.
        assertFalse(complete.isFinishing());
    }
}
