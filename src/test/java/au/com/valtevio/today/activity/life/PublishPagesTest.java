/*
 * Covers the pages around sending a post: the SMS verification page, the bind-mobile prompt for an
 * account with no mobile, and the completed page's share and view buttons. completed() builds the
 * completed page from one fixed set of extras, shared by its two tests. Each test reads the
 * intents an activity started through Robolectric's shadow, and builds the next activity only
 * where it must inspect that screen.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pages after a post is sent: SMS verification and "published". */
@RunWith(RobolectricTestRunner.class)
public class PublishPagesTest {

    @Test
    public void verificationOpensSmsComposer() throws Exception {
        UserSession.loginDemo();
        Activity page = Robolectric.buildActivity(PublishVerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishVerificationActivity.class)).setup().get();
        // Reads the tips before clicking, so the number and text the user is told can be checked
        // against the intent.
        String tips = ((TextView) page.findViewById(R.id.tv_tips)).getText().toString();
        page.findViewById(R.id.btn_toverify).performClick();
        Intent sms = null;
        // Drains every started intent and keeps the last ACTION_SENDTO one, since the button may
        // start other activities as well.
        for (Intent i; (i = shadowOf(page).getNextStartedActivity()) != null; ) {
            sms = Intent.ACTION_SENDTO.equals(i.getAction()) ? i : sms;
        }
        assertEquals("smsto", sms.getData().getScheme());
        // Both the smsto number and the sms_body must appear in the tips, so the message sent
        // matches what the page says.
        assertTrue(tips, tips.contains(sms.getData().getSchemeSpecificPart()) && tips.contains(sms.getStringExtra("sms_body")));
    }

    @Test
    public void publishWithoutMobileAsksToBindOne() throws Exception {
        UserSession.loggedOut();
        // Registers a fresh account by email through LoginRepository, sending the code first and
        // then registering with it, so the account has no mobile number.
        java.util.Map<String, String> account = new java.util.HashMap<>(); // an account made with an email, no mobile
        account.put("email", "kiwi@mail.example");
        new au.com.valtevio.today.repository.LoginRepository().sendcode(account).blockingFirst();
        account.put("yzm", "1234");
        account.put("password", "pass1234");
        new au.com.valtevio.today.repository.LoginRepository().register(account).blockingFirst();
        UserSession.login("kiwi@mail.example", "pass1234");
        // selectedImages is static, so it is cleared here to keep pictures picked in earlier tests
        // out of this post.
        LifePublishActivity.selectedImages.clear();
        Activity form = LifePublishActivityTest.open(163, "出租");
        LifePublishActivityTest.fill(form, "标题*", "Box Hill 单间出租");
        LifePublishActivityTest.fill(form, "租金*", "200");
        LifePublishActivityTest.fill(form, "联系人*", "Kiwi");
        // The form's phone field is filled, but the account itself still has no mobile.
        LifePublishActivityTest.fill(form, "手机*", "0400000009");
        form.findViewById(R.id.btn_publish).performClick();
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent. Once it is set, the || stops the lambda from
        // taking further started intents.
        assertTrue(UserSession.settleUntil(() -> started[0] != null || (started[0] = shadowOf(form).getNextStartedActivity()) != null));
        // Building the completed page from that intent is what brings up the bind prompt checked
        // below.
        Robolectric.buildActivity(PublishCompletedActivity.class, started[0]).setup();
        String prompt = LifeUi.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(prompt, prompt.contains("请绑定澳洲手机号"));
    }

    static Activity completed() {
        // Extras the completed page reads for the post's id, category, title, share link and text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCompletedActivity.class)
                .putExtra("_id", "900001").putExtra("tid", 163).putExtra("tname", "求租")
                .putExtra("title", "求租 CBD 单间").putExtra("share_path", "https://www.example/life/900001")
                .putExtra("share_description", "CBD").putExtra("no_au", "0");
        return Robolectric.buildActivity(PublishCompletedActivity.class, intent).setup().get();
    }

    @Test
    public void completedSharesPost() throws Exception {
        Activity done = completed();
        // Share shows a popup board, found as the application's latest popup window.
        done.findViewById(R.id.one_key_share_btn).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(LifeUi.click(board.getContentView(), "短信"));
        Start.settle(1);
        Intent sms = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body must carry the share_path passed to the page.
        assertTrue(sms.getStringExtra("sms_body").contains("https://www.example/life/900001"));
    }

    @Test
    public void completedOpensPost() throws Exception {
        Activity done = completed();
        // Viewing the post opens LifeContentActivity with the same _id and finishes the completed
        // page.
        done.findViewById(R.id.view_post_btn).performClick();
        Intent post = shadowOf(done).getNextStartedActivity();
        assertEquals(LifeContentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("900001", post.getStringExtra("_id"));
        assertTrue(done.isFinishing());
    }
}
