package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletAndGrowupTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loginDemo();
    }

    /** Wallet: 提现 (no withdrawal password yet) asks for one, 邀请记录 lists the records, the invite card invites friends. */
    @Test
    @Config(qualifiers = "h640dp") // a common phone's height: the screen does not scroll
    public void walletScreensOpen() throws Exception {
        UserCashMainActivity wallet = Robolectric.buildActivity(UserCashMainActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserCashMainActivity.wealth != null));
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)); // the rules a first visit shows
        assertEquals("提现 | ", LifeUi.texts(wallet.findViewById(R.id.rl_cash)));
        Start.tap(wallet.findViewById(R.id.rl_cash));
        assertEquals(DrwapassActivity.class.getName(), UserSession.next(wallet).getComponent().getClassName());
        assertEquals("邀请记录 | ", LifeUi.texts(wallet.findViewById(R.id.rl_invite_record)));
        Start.tap(wallet.findViewById(R.id.rl_invite_record));
        assertEquals(InviteFriendRecordListActivity.class.getName(), UserSession.next(wallet).getComponent().getClassName());
        Start.tap(wallet.findViewById(R.id.tv_invite_title)); // 立刻邀请好友领现金, on the invite card
        assertEquals(InviteFriendActivity.class.getName(), UserSession.next(wallet).getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MyCashDetailActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(MyCashRewardActivity.class).setup().get().isFinishing());
        Start.settle(10);
    }

    @Test
    public void growupMainOpens() throws Exception {
        assertFalse(Robolectric.buildActivity(GrowupMainActivity.class).setup().get().isFinishing());
        Start.settle(10);
    }

    /** The cash detail's 兑换 shows where the user's wallet has an exchange: the demo user's opens its page; Amy's has none, and her 提现 asks for the minimum. */
    @Test
    @Config(qualifiers = "h640dp") // a common phone's height: the page scrolls to 兑换
    public void cashDetailShowsTheExchangeWhereTheWalletHasOne() throws Exception {
        MyCashDetailActivity cash = Robolectric.buildActivity(MyCashDetailActivity.class).setup().get();
        android.view.View exchange = cash.findViewById(R.id.layout_tv_ex);
        android.widget.TextView wallet = cash.findViewById(R.id.tv_curr_amount);
        assertTrue(UserSession.settleUntil(() -> "60.00".contentEquals(wallet.getText()))); // the wallet's reply, late on a busy machine
        assertEquals(android.view.View.VISIBLE, exchange.getVisibility());
        assertEquals("兑换 | ", LifeUi.texts(exchange));
        Start.swipeToAndTap(cash, exchange);
        android.content.Intent page = UserSession.next(cash);
        assertEquals(au.com.valtevio.today.WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.app.example/exchange", page.getStringExtra("url"));

        UserSession.loggedOut();
        UserSession.login("0400000002", "amy12345");
        MyCashDetailActivity amy = Robolectric.buildActivity(MyCashDetailActivity.class).setup().get();
        android.widget.TextView balance = amy.findViewById(R.id.tv_curr_amount);
        assertTrue(UserSession.settleUntil(() -> "0.00".contentEquals(balance.getText())));
        assertEquals(android.view.View.GONE, amy.findViewById(R.id.layout_tv_ex).getVisibility());
        assertEquals("提现", ((android.widget.TextView) amy.findViewById(R.id.tv_cash)).getText().toString());
        Start.swipeToAndTap(amy, amy.findViewById(R.id.tv_cash));
        assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString().endsWith("元才可提现"));
    }
}
