package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trading market as the life home opens it (171). */
@RunWith(RobolectricTestRunner.class)
public class LifeMarketActivityTest {

    @Test
    public void marketShowsLatestPosts() throws Exception {
        ApiStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeMarketActivity.class).putExtra("tid", 171).putExtra("tname", "二手").putExtra("hotMenuList", new java.util.ArrayList<String>());
        Activity screen = Robolectric.buildActivity(LifeMarketActivity.class, intent).setup().get();
        UserSession.settleUntil(() -> LifeUi.texts(screen.getWindow().getDecorView()).contains("九成新书桌转让"));
        String shown = LifeUi.texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("九成新书桌转让"));
    }
}
