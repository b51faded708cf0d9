package au.com.valtevio.today.fragment.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTabActivityTest {

    /** SelfActivity's favourites row: the demo account's kept news are listed. */
    @Test
    public void favouritesListKeptNews() throws Exception {
        UserSession.loginDemo();
        FavoriteTabActivity tab = Robolectric.buildActivity(FavoriteTabActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(tab.getWindow().getDecorView(), R.id.pull_refresh_list) > 0));
        // a touch on the kept article's title opens it
        Start.tap(LifeUi.withText(tab.getWindow().getDecorView(), "悉尼新轻轨线路下月开通").get(0));
        assertEquals("900002", UserSession.next(tab).getStringExtra("_id"));
    }

    /** A turn of the device re-creates the screen: one favourites list stays in its container, not two stacked. */
    @Test
    public void rotationKeepsOneFavouritesList() throws Exception {
        UserSession.loginDemo();
        ActivityController<FavoriteTabActivity> controller = Robolectric.buildActivity(FavoriteTabActivity.class).setup();
        controller.recreate();
        Start.settle(5);
        int lists = 0;
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }
}
