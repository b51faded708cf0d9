package au.com.valtevio.today;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.fragment.favorite.LifeFavoriteFragment;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Life records (history, favourites, my posts) as the life "me" tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class MainRecordActivityTest {

    /** Opens the records on a page and waits (bounded) until it shows the text. */
    private static String shows(int current, String text) throws Exception {
        Activity records = open(current);
        UserSession.settleUntil(() -> LifeUi.texts(records.getWindow().getDecorView()).contains(text));
        return LifeUi.texts(records.getWindow().getDecorView());
    }

    /** A new process starts without the favourites page LifeFavoriteFragment keeps for reuse. */
    @Before
    public void freshFavouritesPage() throws Exception {
        Field kept = LifeFavoriteFragment.class.getDeclaredField("fragment");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    private static Activity open(int current) throws Exception {
        UserSession.loginDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", current);
        Activity records = Robolectric.buildActivity(MainRecordActivity.class, intent).setup().get();
        Start.settle(5);
        return records;
    }

    @Test
    public void favouritesShowKeptPost() throws Exception {
        String shown = shows(1, "Carlton 两室一厅出租");
        assertTrue(shown, shown.contains("Carlton 两室一厅出租"));
    }

    @Test
    public void myPostsShowOwnPosts() throws Exception {
        // only the poster's own rows carry the edit button
        String shown = shows(2, "编辑");
        assertTrue(shown, shown.contains("显示中") && shown.contains("编辑"));
    }
}
