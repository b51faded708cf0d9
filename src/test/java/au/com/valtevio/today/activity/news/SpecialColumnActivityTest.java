/*
 * Checks SpecialColumnActivity, opened with column 800001 and a tab name as
 * DiscountContentActivity opens it. The first test waits for the column title and an article
 * title. The second checks that keeping the column is per account: it logs in through UserSession,
 * taps the favorite item, then reopens the column after switching accounts. open() builds a fresh
 * activity each time and waits for the title, so menu_favorite is read after the column's data has
 * loaded and not carried over from an earlier instance.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecialColumnActivityTest {

    /** Opened as DiscountContentActivity opens it: the column's title and its articles. */
    @Test
    public void columnShowsItsTitleAndArticles() throws Exception {
        NewsTestKit.backend();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecialColumnActivity.class)
                .putExtra("special_column_id", "800001").putExtra("news_tab_name", "澳洲");
        SpecialColumnActivity a = Robolectric.buildActivity(SpecialColumnActivity.class, i).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "专栏：澳洲生活指南")
                && NewsTestKit.shows(a, "悉尼新轻轨线路下月开通")));
    }

    /** 收藏 keeps the column for the user who tapped it: the demo user's page shows it kept when opened again, Amy's does not. */
    @Test
    public void keepingTheColumnIsEachUsersOwn() throws Exception {
        NewsTestKit.backend();
        // The keep request needs a logged-in session, so the demo account logs in before the
        // column is opened.
        UserSession.loginDemo();
        SpecialColumnActivity a = open();
        Start.tap(a.findViewById(R.id.menu_favorite));
        // Selection is polled because it changes only after the reply, and the toast text is
        // checked once the selection has changed.
        assertTrue(NewsTestKit.until(() -> a.findViewById(R.id.menu_favorite).isSelected()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A new instance shows the column as kept, so the kept state comes from the loaded data
        // and not from the tapped view.
        assertTrue(open().findViewById(R.id.menu_favorite).isSelected());
        UserSession.loggedOut();
        UserSession.login("0400000002", "amy12345");
        // After logging out and logging in with a second account, a fresh open must show the
        // column as not kept.
        assertFalse(open().findViewById(R.id.menu_favorite).isSelected());
    }

    /** The column as DiscountContentActivity opens it, once its title shows. */
    private static SpecialColumnActivity open() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecialColumnActivity.class)
                .putExtra("special_column_id", "800001").putExtra("news_tab_name", "澳洲");
        SpecialColumnActivity a = Robolectric.buildActivity(SpecialColumnActivity.class, i).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "专栏：澳洲生活指南")));
        return a;
    }
}
