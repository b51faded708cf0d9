/*
 * Robolectric tests that build LifeMarketActivity for tid 171 and look for text anywhere in its
 * decor view through LifeUi. The intent is either built by hand or taken from what
 * NewsUtils.openLife started. Each test calls ApiStandIn.start() first. The unit-price test adds
 * an item to the store's "life" list under the store's lock and removes it in a finally block, so
 * the list is back to its usual items for the other tests. Assertions pass the shown text as their
 * message, so a failure prints what the screen held.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.utils.NewsUtils;
import com.google.gson.Gson;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trading market as the life home opens it (171). */
@RunWith(RobolectricTestRunner.class)
public class LifeMarketActivityTest {

    @Test
    public void marketShowsLatestPosts() throws Exception {
        ApiStandIn.start();
        // An empty hotMenuList is passed, so this intent carries no hot categories; the NewsUtils
        // test below leaves the extra out altogether.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeMarketActivity.class).putExtra("tid", 171).putExtra("tname", "二手").putExtra("hotMenuList", new java.util.ArrayList<String>());
        Activity screen = Robolectric.buildActivity(LifeMarketActivity.class, intent).setup().get();
        // The result of settleUntil is not checked here; the assertTrue below repeats the search
        // so that a failure prints the full shown text.
        UserSession.settleUntil(() -> LifeUi.texts(screen.getWindow().getDecorView()).contains("九成新书桌转让"));
        String shown = LifeUi.texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("九成新书桌转让"));
    }

    /** An item whose price carries a unit lists with that price. */
    @Test
    public void itemWithAUnitInItsPriceListsWithIt() throws Exception {
        stub.api.Store store = ApiStandIn.start().store();
        java.util.Map<String, Object> item;
        // The store is read and written only while holding its monitor, both here and in the
        // finally block.
        synchronized (store) {
            // The new item copies entry "700004" so it has every field a listed item carries; only
            // _id, title and jiage are replaced.
            item = new java.util.HashMap<>(store.find("life", "700004"));
            item.put("_id", store.newId());
            item.put("title", "宜家台灯转让");
            // The test expects the jiage value "15/个" to appear with a "$" put in front, giving
            // "$15/个", with the unit kept.
            item.put("jiage", "15/个");
            store.list("life").add(item);
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeMarketActivity.class).putExtra("tid", 171).putExtra("tname", "二手").putExtra("hotMenuList", new java.util.ArrayList<String>());
            Activity screen = Robolectric.buildActivity(LifeMarketActivity.class, intent).setup().get();
            assertTrue(UserSession.settleUntil(() -> LifeUi.texts(screen.getWindow().getDecorView()).contains("宜家台灯转让")));
            // Starts at the title's parent and climbs until an ancestor holds a market_price view,
            // so the price that is read belongs to the same row as the title.
            View row = (View) LifeUi.withText(screen.getWindow().getDecorView(), "宜家台灯转让").get(0).getParent();
            while (row.findViewById(R.id.market_price) == null) {
                row = (View) row.getParent();
            }
            assertEquals("$15/个", ((android.widget.TextView) row.findViewById(R.id.market_price)).getText().toString());
        } finally {
            synchronized (store) {
                store.list("life").remove(item); // the market's other tests see its usual items
            }
        }
    }

    @Test
    public void marketOpenedByNewsUtilsShowsTheCategoriesOfItsConfig() throws Exception {
        ApiStandIn.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsUtils.openLife(caller, 171); // no "hotMenuList": the market reads its lifeface.json copy
        // UserSession.next(caller) returns the intent that openLife started from caller, so the
        // market is built exactly as NewsUtils opened it.
        Activity screen = Robolectric.buildActivity(LifeMarketActivity.class, UserSession.next(caller)).setup().get();
        View root = screen.getWindow().getDecorView();
        // a category cell of its own ("CBD 电子产品" is a hot group)
        assertTrue(LifeUi.texts(root), !LifeUi.withText(root, "电子产品").isEmpty());
    }

    @Test
    public void hotCategoriesAndGroupsShowAndAGroupOpensWithItsId() throws Exception {
        ApiStandIn.start();
        // HomeLifeTabFragment hands over the life_market entries of its lifeIndex.json
        ArrayList<LifeMenuBean.ToolBean> hotMenu = new ArrayList<>(new Gson().fromJson(
                LifeUi.cdn("lifeIndex.json").toString(), LifeMenuBean.class).getLife_market());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeMarketActivity.class)
                .putExtra("tid", 171).putExtra("tname", "二手").putExtra("hotMenuList", hotMenu);
        Activity screen = Robolectric.buildActivity(LifeMarketActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(LifeUi.texts(root), !LifeUi.withText(root, "电子产品").isEmpty());
        RecyclerView list = screen.findViewById(R.id.list_content);
        // scrolled down to the hot groups, below the banner and the hot categories
        assertTrue(UserSession.settleUntil(() -> {
            // The scroll is repeated on every retry because the rows may arrive after an earlier
            // attempt; idling the main looper lets the RecyclerView lay out position 2 before its
            // text is read.
            list.scrollToPosition(2);
            shadowOf(Looper.getMainLooper()).idle();
            return LifeUi.texts(root).contains("Box Hill 家居");
        }));

        assertTrue(LifeUi.click(root, "Box Hill 家居"));
        // The click on the group is expected to have started GroupDetailActivity, with the group
        // id passed as the String "8003".
        Intent detail = UserSession.next(screen);
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8003", detail.getStringExtra("GROUPID"));
    }
}
