package au.com.valtevio.today.fragment.favorite;

import static org.junit.Assert.assertTrue;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTabActivityTest {

    /** SelfActivity's favourites row: the demo account's kept news are listed. */
    @Test
    public void favouritesListKeptNews() throws Exception {
        UserSession.loginDemo();
        FavoriteTabActivity tab = Robolectric.buildActivity(FavoriteTabActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(tab.getWindow().getDecorView(), R.id.pull_refresh_list) > 0));
    }
}
