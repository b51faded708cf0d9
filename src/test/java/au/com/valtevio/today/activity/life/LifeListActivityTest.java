package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import au.com.valtevio.today.ApiStandIn;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A category's list as the life home opens it (tid + tname). */
@RunWith(RobolectricTestRunner.class)
public class LifeListActivityTest {

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    @Test
    public void rentListShowsPostsFromServer() throws Exception {
        String shown = LifeUi.texts(LifeUi.openList(164, "出租").getWindow().getDecorView());
        assertTrue(shown, shown.contains("Carlton 两室一厅出租"));
    }
}
