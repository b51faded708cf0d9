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

/** The pet board as HomeLifeTabFragment opens it (tid 283). */
@RunWith(RobolectricTestRunner.class)
public class LifePetActivityTest {

    @Test
    public void petBoardShowsPetPosts() throws Exception {
        ApiStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifePetActivity.class).putExtra("tid", 283).putExtra("tname", "宠物交易");
        Activity board = Robolectric.buildActivity(LifePetActivity.class, intent).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(board.getWindow().getDecorView()).contains("布偶猫幼崽找新家")));
    }
}
