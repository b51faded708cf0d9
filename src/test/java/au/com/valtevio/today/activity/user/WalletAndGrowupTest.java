package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertFalse;

import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletAndGrowupTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loginDemo();
    }

    @Test
    public void walletScreensOpen() throws Exception {
        assertFalse(Robolectric.buildActivity(UserCashMainActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(MyCashDetailActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(MyCashRewardActivity.class).setup().get().isFinishing());
        Start.settle(10);
    }

    @Test
    public void growupMainOpens() throws Exception {
        assertFalse(Robolectric.buildActivity(GrowupMainActivity.class).setup().get().isFinishing());
        Start.settle(10);
    }
}
