/*
 * Checks the self screen's rows and header for logged-out and logged-in users. Logged out, the
 * member row starts nothing and shows UserLoginConfirmDialog instead, whose 取消 only closes it and
 * whose 登录 opens the login screen. Logged in, the header opens the user centre with the user's
 * uid, and each listed row opens its own screen. UserSession.allowClick() comes before every tap
 * here and UserSession.next reads what the screen started, null when nothing was.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.about.MyAboutIndexActivity;
import au.com.valtevio.today.activity.message.MyMessagesActivity;
import au.com.valtevio.today.activity.report.ProblemReportActivity;
import au.com.valtevio.today.activity.user.GrowupMainActivity;
import au.com.valtevio.today.activity.user.SystemSettingActivity;
import au.com.valtevio.today.activity.user.UserCashMainActivity;
import au.com.valtevio.today.activity.viewhistory.ViewHistoryActivity;
import au.com.valtevio.today.fragment.favorite.FavoriteTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelfActivityTest {

    private static SelfActivity open() {
        // A new SelfActivity is built for each test, after that test has set the login state.
        return Robolectric.buildActivity(SelfActivity.class).setup().get();
    }

    @Test
    public void loggedOutMemberRowAsksForLogin() {
        UserSession.loggedOut();
        SelfActivity self = open();
        UserSession.allowClick();
        Start.tap(self.findViewById(R.id.self_row_edit));
        // A null next intent shows the tap started no screen; the dialog takes its place.
        assertNull(UserSession.next(self));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserLoginConfirmDialog && dialog.isShowing());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.not_login)).getText().toString());
        Start.tap(dialog.findViewById(R.id.not_login)); // 取消 only closes the dialog
        assertTrue(!dialog.isShowing() && UserSession.next(self) == null);
        UserSession.allowClick();
        Start.tap(self.findViewById(R.id.self_row_edit));
        // A second tap shows the dialog again, this time to check its login button.
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录", ((TextView) dialog.findViewById(R.id.immediately_login)).getText().toString());
        Start.tap(dialog.findViewById(R.id.immediately_login));
        assertEquals(UserLoginActivity.class.getName(), UserSession.next(self).getComponent().getClassName());
    }

    @Test
    public void loggedInHeaderShowsUserAndOpensUserCentre() throws Exception {
        UserSession.loginDemo();
        SelfActivity self = open();
        // The header's nickname must equal the nickname held by LoginUser after loginDemo.
        assertEquals(au.com.valtevio.today.LoginUser.LOGIN_USER_BEAN.getNickyname(), ((TextView) self.findViewById(R.id.tv_self_nickname)).getText().toString());
        UserSession.allowClick();
        self.findViewById(R.id.self_header).performClick();
        Intent centre = UserSession.next(self);
        assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
        // The user centre is opened for the demo user's uid, "100001".
        assertEquals("100001", centre.getStringExtra("uid"));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        UserSession.loginDemo();
        SelfActivity self = open();
        // rows and screens are parallel arrays: the row at index i must open the screen at the
        // same index.
        int[] rows = {R.id.self_row_messages, R.id.self_row_favorite, R.id.self_row_wallet, R.id.self_row_growup,
                R.id.self_row_history, R.id.self_row_report, R.id.self_row_setting, R.id.self_row_about};
        Class<?>[] screens = {MyMessagesActivity.class, FavoriteTabActivity.class, UserCashMainActivity.class,
                GrowupMainActivity.class, ViewHistoryActivity.class, ProblemReportActivity.class,
                SystemSettingActivity.class, MyAboutIndexActivity.class};
        for (int i = 0; i < rows.length; i++) {
            UserSession.allowClick();
            self.findViewById(rows[i]).performClick();
            Intent next = UserSession.next(self);
            // A null intent is compared as null, so a row that opens nothing fails the assertion
            // with the expected class name rather than a NullPointerException.
            assertEquals(screens[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
    }
}
