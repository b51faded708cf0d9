package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import au.com.valtevio.today.R;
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
        au.com.valtevio.today.Start.tap(help);
        assertEquals("为什么我收的邮箱绑定失败", UserSession.next(bind).getStringExtra("title"));
        ((EditText) bind.findViewById(R.id.et_email)).setText("new@mail.example");
        bind.findViewById(R.id.to_next).performClick();
        assertTrue(UserSession.settleUntil(bind::isFinishing));
        Intent toSent = UserSession.next(bind);
        assertEquals(EmailSendActivity.class.getName(), toSent.getComponent().getClassName());

        EmailSendActivity sent = Robolectric.buildActivity(EmailSendActivity.class, toSent).setup().get();
        sent.findViewById(R.id.to_next).performClick();
        assertTrue(sent.isFinishing());
        assertTrue(change.isFinishing());

        ChangeEmailActivity again = Robolectric.buildActivity(ChangeEmailActivity.class, toChange).setup().get();
        TextView tips = again.findViewById(R.id.tv_mailtips);
        assertTrue(UserSession.settleUntil(() -> tips.getText().toString().endsWith("new@mail.example")));
    }
}
