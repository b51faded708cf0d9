package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.life.YellowPageFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The yellow-page search, as the life section's 黄页 page opens it: one touch on its box; a keyword finds its yellow page only. */
@RunWith(RobolectricTestRunner.class)
public class YellowPageSearchTest {

    @Test
    public void keywordFindsTheYellowPage() throws Exception {
        ApiStandIn.start();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger leaves the screen
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        Start.tap(LifeUi.withText(main.findViewById(R.id.bootom_menu), "生活").get(0));
        Activity life = Robolectric.buildActivity(MainLifeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(life.findViewById(R.id.bootom_menu), "黄页").isEmpty()));
        Start.tap(LifeUi.withText(life.findViewById(R.id.bootom_menu), "黄页").get(0));
        assertTrue(UserSession.settleUntil(() -> life.findViewById(R.id.yellow_container) != null
                && life.findViewById(R.id.yellow_container).findViewById(R.id.edit) != null
                && life.findViewById(R.id.yellow_container).findViewById(R.id.edit).isShown()));
        Start.tap(life.findViewById(R.id.yellow_container).findViewById(R.id.edit)); // one touch opens the search
        Intent opened = shadowOf(life).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(YellowPageFragment.TAG, opened.getStringExtra("from_tag"));
        for (String[] k : new String[][] {{"搬家", "快捷搬家", "澳元换汇服务"}, {"澳元", "澳元换汇服务", "快捷搬家"}}) {
            SearchActivity search = SearchTest.open(SearchActivity.class, opened);
            assertEquals("黄页", ((TextView) search.findViewById(R.id.tv_school_name)).getText().toString());
            Intent next = SearchTest.search(search, k[0]);
            assertEquals(4, next.getIntExtra("lifeType", 0));
            String rows = LifeUi.texts(SearchTest.open(SearchByTypeActivity.class, next).getWindow().getDecorView());
            assertTrue(rows, rows.contains(k[1]) && !rows.contains(k[2]));
        }
    }
}
