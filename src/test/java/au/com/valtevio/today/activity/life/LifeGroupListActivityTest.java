package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market's groups (LifeMarketActivity's "more groups"), and a group's posts. */
@RunWith(RobolectricTestRunner.class)
public class LifeGroupListActivityTest {

    @Test
    public void groupsListAndOpenAGroupsPosts() throws Exception {
        ApiStandIn.start();
        Activity groups = Robolectric.buildActivity(LifeGroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeGroupListActivity.class)).setup().get();
        // Rows and the group's name are checked in the same poll, so the touch below has a bound
        // row to hit.
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(groups.getWindow().getDecorView(), R.id.pull_refresh_list) > 0
                && LifeUi.texts(groups.getWindow().getDecorView()).contains("墨尔本二手家具")));

        assertTrue(LifeUi.click(groups.getWindow().getDecorView(), "墨尔本二手家具"));
        Intent detail = UserSession.next(groups);
        // The touch must start an Intent with GROUPID 8001. Building GroupDetailActivity from it
        // must show that group's post 九成新书桌转让.
        assertEquals("8001", detail.getStringExtra("GROUPID"));
        Activity posts = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(posts.getWindow().getDecorView()).contains("九成新书桌转让")));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        ApiStandIn.start();
        Activity groups = Robolectric.buildActivity(LifeGroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeGroupListActivity.class)).setup().get();
        RecyclerView list = groups.findViewById(R.id.pull_refresh_list);
        // The first page holds ten groups, and the count must reach 10 before the scroll.
        assertTrue(UserSession.settleUntil(() -> list.getAdapter().getItemCount() == 10));
        Start.settle(20); // the refresh header closes, as before a user's next scroll

        list.scrollBy(0, 2000); // AutoLoadMore's scroll listener asks for page 2
        // Page 2 adds exactly one group, 11 in all. The list then scrolls to index 10, the new
        // last row, so its 北区闲置 text is laid out and readable.
        assertTrue(UserSession.settleUntil(() -> list.getAdapter().getItemCount() == 11));
        list.scrollToPosition(10);
        Start.settle(1);
        assertTrue(LifeUi.texts(list).contains("北区闲置"));
    }
}
