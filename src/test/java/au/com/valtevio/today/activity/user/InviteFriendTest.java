package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loginDemo();
    }

    /** Wallet → invite friends → share poster: the server's poster is loaded and shown on the poster screen. */
    @Test
    public void posterShareOpensThePoster() throws Exception {
        Robolectric.buildActivity(UserCashMainActivity.class).setup();
        assertTrue(UserSession.settleUntil(() -> UserCashMainActivity.wealth != null));
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        invite.findViewById(R.id.rl_poster_share).performClick();
        assertTrue(UserSession.settleUntil(() -> shadowOf(invite).peekNextStartedActivity() != null));
        Intent toPoster = UserSession.next(invite);
        assertEquals(SharePosterActivity.class.getName(), toPoster.getComponent().getClassName());
        SharePosterActivity poster = Robolectric.buildActivity(SharePosterActivity.class, toPoster).setup().get();
        assertNotNull(((android.widget.ImageView) poster.findViewById(R.id.iv_qrcode)).getDrawable());
    }

    @Test
    public void invitationRecordsAreListed() throws Exception {
        InviteFriendRecordListActivity records = Robolectric.buildActivity(InviteFriendRecordListActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(records.getWindow().getDecorView(), R.id.pull_listview) == 2));
    }
}
