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

/** The yellow-page search, as the life section's 黄页 page opens it: one touch on its box; a keyword finds its yellow page only. So too the boards' boxes. */
@RunWith(RobolectricTestRunner.class)
public class YellowPageSearchTest {

    /** The life section, reached by touch from the start in touch mode. */
    public static Activity life() throws Exception {
        ApiStandIn.start();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger leaves the screen
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        Start.tap(LifeUi.withText(main.findViewById(R.id.bootom_menu), "生活").get(0));
        return Robolectric.buildActivity(MainLifeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The 宠物, 出租 and 二手 boards' boxes open the search on one touch; its 全部 (the search's default) finds the board's post, or tells of none. */
    @Test
    @SuppressWarnings("unchecked")
    public void boardBoxesOpenTheSearchOnOneTouch() throws Exception {
        Activity life = life();
        for (String[] b : new String[][] {{"宠物", "猫", "布偶猫幼崽找新家"}, {"出租", "Carlton", "Carlton 两室一厅出租，近墨大"}, {"二手", "书桌", "九成新书桌转让"}}) {
            assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(life.getWindow().getDecorView(), b[0]).isEmpty()));
            UserSession.allowClick(); // the grid drops a touch within 900 ms of the last
            Start.swipeToAndTap(life, LifeUi.withText(life.getWindow().getDecorView(), b[0]).get(0)); // 宠物 starts under the bottom bar
            Intent to = shadowOf(life).getNextStartedActivity();
            Activity board = Robolectric.buildActivity((Class<Activity>) Class.forName(to.getComponent().getClassName()), to).setup().get();
            Start.tap(board.findViewById(R.id.edit));
            Intent opened = shadowOf(board).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
            for (String kd : new String[] {b[1], "沙发"}) {
                String shown = LifeUi.texts(SearchTest.open(SearchAllActivity.class, SearchTest.search(SearchTest.open(SearchActivity.class, opened), kd)).getWindow().getDecorView());
                assertTrue(shown, shown.contains(kd.equals(b[1]) ? b[2] : "没有找到相关内容"));
            }
        }
    }

    /** The stand-in's life home brings no hot-search tags, so the head's search row goes. */
    @Test
    public void lifeHomeWithoutTagsHidesTheSearchRow() throws Exception {
        Activity life = life();
        assertTrue(UserSession.settleUntil(() -> life.findViewById(R.id.searchview) != null
                && life.findViewById(R.id.searchview).getVisibility() == android.view.View.GONE));
    }

    @Test
    public void keywordFindsTheYellowPage() throws Exception {
        Activity life = life();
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
