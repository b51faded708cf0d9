/*
 * Exercises the invite and reward screens. The demo user checks the wallet's invite page and its
 * share targets, then the invite record list, both on refresh and with a logged-out session. The
 * last test sets an inviter with the keypad on BindPhoneActivity, logs in two fresh accounts in
 * turn, and checks that the inviter's total reaches 5.00. Replies arrive asynchronously, so
 * results are awaited through UserSession.settleUntil, and each started screen is built from the
 * intent the previous one launched.
 */
package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.views.VirtualKeyboardView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loginDemo();
    }

    /**
     * Wallet → 邀请好友: each share target shows its word, and a touch there does its job: 微信 shares the invite to
     * WeChat, 微博 (not installed) says so, 通讯录 lists the contacts, 海报分享 shows the server's poster.
     */
    @Test
    @Config(qualifiers = "h640dp") // a common phone's height: the screen does not scroll
    public void inviteTargetsShareListContactsAndShowThePoster() throws Exception {
        UserCashMainActivity wallet = Robolectric.buildActivity(UserCashMainActivity.class).setup().get();
        // wealth is a static on UserCashMainActivity; waiting for it to be set lets the wallet's
        // data arrive before the rules dialog is dismissed.
        assertTrue(UserSession.settleUntil(() -> UserCashMainActivity.wealth != null));
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)); // the rules a first visit shows
        Start.tap(wallet.findViewById(R.id.rl_invite));
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class, UserSession.next(wallet)).setup().get();
        StringBuilder words = new StringBuilder();
        // The ids are read in the order of the expected string, and LifeUi.texts ends each text
        // with " | ", so the joined result ends with one too.
        for (int id : new int[] {R.id.rl_wx, R.id.rl_wx_circle, R.id.rl_qq_friend, R.id.rl_qq_zone, R.id.rl_weibo,
                R.id.rl_facebook, R.id.rl_contacts, R.id.rl_poster_share}) {
            words.append(LifeUi.texts(invite.findViewById(id)));
        }
        assertEquals("微信 | 朋友圈 | QQ好友 | QQ空间 | 微博 | Facebook | 通讯录 | 海报分享 | ", words.toString());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes that share target's app appear present;
        // no package is installed for 微博, which gives the 没有安装应用 toast.
        shadowOf(invite.getPackageManager()).installPackage(wechat);
        Start.tap(invite.findViewById(R.id.rl_wx));
        Intent shared = UserSession.next(invite);
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("送你一个红包"));
        Start.tap(invite.findViewById(R.id.rl_weibo));
        assertEquals("没有安装应用", ShadowToast.getTextOfLatestToast());
        Start.tap(invite.findViewById(R.id.rl_contacts));
        assertEquals(InviteFriendListActivity.class.getName(), UserSession.next(invite).getComponent().getClassName());

        Start.tap(invite.findViewById(R.id.rl_poster_share));
        // The poster page starts only after a server reply, so the next started activity is
        // peeked, not taken, until one appears.
        assertTrue(UserSession.settleUntil(() -> shadowOf(invite).peekNextStartedActivity() != null));
        Intent toPoster = UserSession.next(invite);
        assertEquals(SharePosterActivity.class.getName(), toPoster.getComponent().getClassName());
        SharePosterActivity poster = Robolectric.buildActivity(SharePosterActivity.class, toPoster).setup().get();
        // A non-null drawable on iv_qrcode shows that the poster's code image was set.
        assertNotNull(((android.widget.ImageView) poster.findViewById(R.id.iv_qrcode)).getDrawable());
    }

    /** Wallet → 邀请记录: each record reads what it was for, its time and its amount, signed once. */
    @Test
    public void invitationRecordsAreListed() throws Exception {
        InviteFriendRecordListActivity records = Robolectric.buildActivity(InviteFriendRecordListActivity.class).setup().get();
        // The list must settle at two records before its first row is rendered.
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(records.getWindow().getDecorView(), R.id.pull_listview) == 2));
        ListView list = records.findViewById(R.id.pull_listview);
        // A null convertView makes the adapter build row 0 from scratch.
        String shown = LifeUi.texts(list.getAdapter().getView(0, null, list));
        // The pattern needs the fixed text, a time of the form yyyy-MM-dd HH:mm:ss and an amount
        // of "+ 5.00" with a single plus sign; passing shown as the message prints the row if it
        // fails.
        assertTrue(shown, shown.matches("邀请好友 Amy 注册 \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\| \\+ 5\\.00 \\| "));
    }

    /** 邀请记录: a pull to refresh stops spinning once the records come back. */
    @Test
    public void pullingTheRecordsStopsOnceTheyCome() throws Exception {
        InviteFriendRecordListActivity records = Robolectric.buildActivity(InviteFriendRecordListActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(records.getWindow().getDecorView(), R.id.pull_listview) == 2));
        SmartRefreshLayout pull = records.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        // The spinner must first be seen running, so the second poll cannot pass before the
        // refresh has begun.
        assertTrue(UserSession.settleUntil(pull::isRefreshing));
        assertTrue(UserSession.settleUntil(() -> !pull.isRefreshing()));
    }

    /** 邀请记录 once the session has ended: the server's refusal is shown and the loading logo goes away. */
    @Test
    public void refusedRecordsStopTheLoadingLogo() throws Exception {
        // Logging out before the activity is built makes its record request come back refused.
        UserSession.loggedOut();
        InviteFriendRecordListActivity records = Robolectric.buildActivity(InviteFriendRecordListActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal path must hide logo_loading as well as show the toast.
        assertEquals(android.view.View.GONE, records.findViewById(R.id.logo_loading).getVisibility());
    }

    /** 邀请人: a new member keys in the inviter's phone; the inviter's total reward follows the new record. */
    @Test
    public void inviterPhoneCountsForTheInviter() throws Exception {
        // The first fresh account only supplies the phone to key in; the second is logged in as
        // the new member.
        String inviter = UserSession.freshAccount();
        UserSession.login(UserSession.freshAccount(), "pass1234");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        GridView keys = ((VirtualKeyboardView) bind.findViewById(R.id.virtualKeyboardView)).getGridView();
        assertFalse(bind.findViewById(R.id.to_next).isEnabled()); // no inviter keyed in yet
        // Digit to grid position: '1' to '9' map to 0 to 8 and '0' maps to 10; for example '4'
        // gives '4' - '1' = 3. The grid is clicked by position, with no view.
        for (char c : inviter.toCharArray()) keys.performItemClick(null, c == '0' ? 10 : c - '1', 0);
        assertTrue(bind.findViewById(R.id.to_next).isEnabled());
        bind.findViewById(R.id.to_next).performClick();
        assertTrue(UserSession.settleUntil(bind::isFinishing));
        assertEquals("邀请人设置成功", ShadowToast.getTextOfLatestToast());

        // As the inviter, the wallet detail's total must reach 5.00, the reward from the new
        // record.
        UserSession.login(inviter, "pass1234");
        TextView total = Robolectric.buildActivity(MyCashDetailActivity.class).setup().get().findViewById(R.id.tv_total_amount);
        assertTrue(UserSession.settleUntil(() -> "5.00".contentEquals(total.getText())));
    }
}
