/*
 * Checks the growth pages for the demo user. GrowupMainActivity must reach level Lv.3 and show a
 * non-empty mission list, and three of its rows open the growth log, the growth-value task page
 * and the level table. Each follow-on page is built from the intent the main page started, then
 * checked by its row or child count.
 */
package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrowupDetailsTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loginDemo();
    }

    /** Grow-up main → the growth log, 成长值介绍 (the growth-value tasks) and the level table (growingConfig.json). */
    @Test
    public void growthLogTasksAndLevels() throws Exception {
        GrowupMainActivity main = Robolectric.buildActivity(GrowupMainActivity.class).setup().get();
        TextView level = main.findViewById(R.id.tv_level);
        // The level is filled after a server reply, so it is polled; contentEquals compares
        // against the CharSequence without converting it to a String.
        assertTrue(UserSession.settleUntil(() -> "Lv.3".contentEquals(level.getText())));
        assertTrue(UserSession.rows(main.getWindow().getDecorView(), R.id.lv_every_mission) > 0);

        main.findViewById(R.id.rl_progress).performClick();
        Intent toLog = UserSession.next(main);
        GrowUpActivity log = Robolectric.buildActivity(GrowUpActivity.class, toLog).setup().get();
        // The log is polled until it settles at exactly two rows.
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(log.getWindow().getDecorView(), R.id.pull_listview) == 2));

        assertEquals("成长值介绍 | ", LifeUi.texts(main.findViewById(R.id.rl_getemp)));
        Start.tap(main.findViewById(R.id.rl_getemp));
        GrowEmpDetailActivity tasks = Robolectric.buildActivity(GrowEmpDetailActivity.class, UserSession.next(main)).setup().get();
        // The task page is checked at once, with no polling, for exactly two child rows.
        assertEquals(2, ((ViewGroup) tasks.findViewById(R.id.ll_listview_content)).getChildCount());

        main.findViewById(R.id.tv_level_detail).performClick();
        GrowupLevelDetailActivity levels = Robolectric.buildActivity(GrowupLevelDetailActivity.class, UserSession.next(main)).setup().get();
        // The level table fills later, so the wait is for its single child row.
        assertTrue(UserSession.settleUntil(() -> ((ViewGroup) levels.findViewById(R.id.ll_listview_content)).getChildCount() == 1));
    }
}
