/*
 * Walks the e-mail screens with a freshly created account. Change-email leads to bind-email,
 * bind-email leads to the sent-mail page, and a reopened change-email page then shows the new
 * address. A second test logs in two accounts in turn and checks that the e-mail row of
 * UserEditActivity reads differently and opens either bind or change. Robolectric does not start
 * activities by itself, so each next screen is built by hand from the intent UserSession.next
 * reads from the previous activity.
 */
package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserEditActivity;
import au.com.valtevio.today.activity.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmailBindingTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loggedOut();
        UserSession.login(UserSession.freshAccount(), "pass1234");
    }

    /** Change email → bind a new address → the mail is sent → back on change-email it shows as bound. */
    @Test
    public void changeEmailThroughBindAndSend() throws Exception {
        Intent toChange = new Intent(RuntimeEnvironment.getApplication(), ChangeEmailActivity.class)
                .putExtra("user_main", "old@mail.example");
        ChangeEmailActivity change = Robolectric.buildActivity(ChangeEmailActivity.class, toChange).setup().get();
        change.findViewById(R.id.to_next).performClick();
        Intent toBind = UserSession.next(change);
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class, toBind).setup().get();
        TextView help = bind.findViewById(R.id.publish_btn);
        assertEquals("为什么我收的邮箱绑定失败", help.getText().toString());
        // The help link is the view with id publish_btn, and a tap on it must start a page whose
        // title extra is that same text.
        au.com.valtevio.today.Start.tap(help);
        assertEquals("为什么我收的邮箱绑定失败", UserSession.next(bind).getStringExtra("title"));
        ((EditText) bind.findViewById(R.id.et_email)).setText("new@mail.example");
        bind.findViewById(R.id.to_next).performClick();
        // Binding finishes the activity only after the server replies, so isFinishing is polled
        // before the next intent is read.
        assertTrue(UserSession.settleUntil(bind::isFinishing));
        Intent toSent = UserSession.next(bind);
        assertEquals(EmailSendActivity.class.getName(), toSent.getComponent().getClassName());

        EmailSendActivity sent = Robolectric.buildActivity(EmailSendActivity.class, toSent).setup().get();
        sent.findViewById(R.id.to_next).performClick();
        assertTrue(sent.isFinishing());
        // Confirming on the sent page finishes the earlier change-email page as well as itself.
        assertTrue(change.isFinishing());

        ChangeEmailActivity again = Robolectric.buildActivity(ChangeEmailActivity.class, toChange).setup().get();
        TextView tips = again.findViewById(R.id.tv_mailtips);
        // The tip is polled because the bound address arrives after the page opens; it must end
        // with the newly bound address.
        assertTrue(UserSession.settleUntil(() -> tips.getText().toString().endsWith("new@mail.example")));
    }

    /** 我的资料's e-mail row: Amy's address is not confirmed, so the row asks to bind and opens the bind page; demo's opens the change page. */
    @Test
    public void emailRowOpensTheChangePageOnlyForAConfirmedMail() throws Exception {
        // Each case is phone, password, expected row text and the class of the page a tap must
        // open.
        String[][] cases = {{"0400000002", "amy12345", "尚未绑定邮箱,点击绑定", BindEmailActivity.class.getName()},
                {UserSession.DEMO_MOBILE, UserSession.DEMO_PASS, "demo@mail.example", ChangeEmailActivity.class.getName()}};
        for (String[] c : cases) {
            UserSession.loggedOut();
            UserSession.login(c[0], c[1]);
            UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
            au.com.valtevio.today.Start.settle(20); // the reply to the mail check (mailSuccess) its resume sends
            TextView row = edit.findViewById(R.id.tv_email);
            assertEquals(c[2], row.getText().toString());
            au.com.valtevio.today.Start.swipeToAndTap(edit, row); // the rows scroll up to the e-mail's
            assertEquals(c[3], UserSession.next(edit).getComponent().getClassName());
        }
    }
}
