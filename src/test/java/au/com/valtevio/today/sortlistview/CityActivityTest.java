/*
 * Opens the rent list, taps its city entry and builds CityActivity from the captured intent. It
 * then checks the region names, picks one city and hands the result back to the list by hand. Only
 * after that result arrives is the list's next request checked for the new domain_id and menu
 * title.
 */
package au.com.valtevio.today.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The region list as the rent list's city entry opens it: it shows the cities, and the chosen one is what the list asks for. */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    @Test
    public void choosingAShownCitySwitchesTheListsRequests() throws Exception {
        ApiStandIn.start();
        Activity list = LifeUi.openList(163, "房屋出租");
        au.com.valtevio.today.Start.touchAwayTips(list);
        assertTrue(LifeUi.click(list.findViewById(R.id.layout_bottom_menu), "墨尔本"));
        Intent pick = shadowOf(list).getNextStartedActivity();
        Activity city = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
        String shown = LifeUi.texts(city.getWindow().getDecorView());
        for (String name : "悉尼 卧龙岗 纽卡斯尔 中央海岸 墨尔本 基隆 布里斯班 黄金海岸 凯恩斯 阳光海岸 堪培拉 阿德莱德 珀斯 霍巴特 达尔文".split(" ")) {
            // Passing the whole text dump as the message prints every shown label when a name is
            // missing. The trailing " | " makes the name match as a whole entry.
            assertTrue(shown, shown.contains(name + " | "));
        }
        TextView sydney = city.findViewById(R.id.tv_sy);
        // A positive width shows the entry was laid out before it is clicked.
        assertTrue(sydney.getWidth() > 0);
        sydney.performClick();
        assertTrue(city.isFinishing());

        // Robolectric does not pass results between activities, so the code and intent that
        // CityActivity set are delivered to the list by hand.
        shadowOf(list).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        // After the pick, the list's next bread/rent request has to carry domain_id "2113".
        // ApiStandIn.start() supplies the server whose lastRequest is read.
        assertTrue(UserSession.settleUntil(() -> "2113".equals(ApiStandIn.start().lastRequest("bread/rent").get("domain_id"))));
        assertEquals("悉尼", ((TextView) list.findViewById(R.id.layout_bottom_menu).findViewById(R.id.tv_menu_title)).getText().toString());
    }
}
