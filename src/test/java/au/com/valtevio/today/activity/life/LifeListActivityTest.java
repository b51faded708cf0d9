package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.Start;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category's list as the life home opens it (tid + tname). */
@RunWith(RobolectricTestRunner.class)
public class LifeListActivityTest {

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    static Activity open(int tid, String tname) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeListActivity.class)
                .putExtra("tid", tid).putExtra("tname", tname);
        Activity list = Robolectric.buildActivity(LifeListActivity.class, intent).setup().get();
        Start.settle(30);
        return list;
    }

    @Test
    public void rentListShowsPostsFromServer() throws Exception {
        String shown = LifeUi.texts(open(164, "出租").getWindow().getDecorView());
        assertTrue(shown, shown.contains("Carlton 两室一厅出租"));
    }
}
