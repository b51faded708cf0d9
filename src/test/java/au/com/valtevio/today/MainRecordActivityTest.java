package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import androidx.viewpager.widget.ViewPager;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.life.MyPostsActionsTest;
import au.com.valtevio.today.adapters.favorite.LifeFavoriteAdapter;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.fragment.favorite.LifeFavoriteFragment;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.User;
import au.com.valtevio.today.views.SwipeLayout;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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

    /** After a new 收藏 (sent as a post's 收藏 sends it), a finger's pull at the favourites' top adds the post to the list's rows. */
    @Test
    public void pullListsANewFavourite() throws Exception {
        Activity records = open(1);
        ListView list = MyPostsActionsTest.listOf(records.getWindow().getDecorView(), LifeFavoriteAdapter.class);
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(list, "Carlton 两室一厅出租，近墨大").isEmpty()));
        int rows = list.getCount();
        Map<String, String> keep = new HashMap<>();
        keep.put("token", LoginUser.TOKEN);
        keep.put("nid", "700013");
        keep.put("type", "dating");
        ServiceClient.getClient().getRetrofit().create(User.class).userKeepAdd(keep).blockingFirst();
        Start.pullDown(records, list);
        assertTrue(UserSession.settleUntil(() -> list.getCount() > rows));
        assertEquals("周末一起爬山，找同好", ((LifeKeepBean) list.getItemAtPosition(rows)).getTitle()); // below the kept ones
        ServiceClient.getClient().getRetrofit().create(User.class).userKeepAdd(keep).blockingFirst(); // taken back
    }

    /** The row (SwipeLayout) of a kept post, once the list shows it. */
    private static SwipeLayout row(View root, String title) throws Exception {
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(root, title).isEmpty()));
        View row = LifeUi.withText(root, title).get(0);
        while (!(row instanceof SwipeLayout)) {
            row = (View) row.getParent();
        }
        return (SwipeLayout) row;
    }

    /** A finger's sideways swipe over the row, from one share of its width to another, a move each 16 ms. */
    private static void swipe(Activity records, View row, float from, float to) throws Exception {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        records.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() * from, y, 0));
        for (int i = 1; i <= 12; i++) {
            records.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, at[0] + row.getWidth() * (from + (to - from) * i / 12), y, 0));
        }
        records.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, at[0] + row.getWidth() * to, y, 0));
        Start.settle(10);
    }

    /** A swipe to the left on a kept post opens its 删除/分享 and the pager stays on 收藏; 分享 opens the board, with a photo or without. */
    @Test
    public void swipeOnKeptPostOpensItsMenu() throws Exception {
        Activity records = open(1);
        View root = records.getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.favoriteviewpager);
        for (String title : new String[] {"Carlton 两室一厅出租，近墨大", "餐厅招聘服务员，周末班"}) { // 1 photo, none
            SwipeLayout row = row(root, title);
            swipe(records, row, 0.8f, 0.2f);
            assertEquals(1, pager.getCurrentItem());
            assertTrue(row.isOpen());
            View delete = row.findViewById(R.id.item_delete);
            int[] at = new int[2];
            delete.getLocationInWindow(at);
            assertTrue("删除 on screen at " + at[0], at[0] + delete.getWidth() <= root.getWidth());
            Start.tap(row.findViewById(R.id.item_share));
            View board = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertTrue(LifeUi.texts(board).contains("复制链接"));
            Start.tap(LifeUi.withText(board, "取消").get(0));
        }
    }

    /** A swipe to the right on a closed kept post turns the pager to 历史. */
    @Test
    public void rightSwipeOnClosedRowTurnsThePage() throws Exception {
        Activity records = open(1);
        View root = records.getWindow().getDecorView();
        swipe(records, row(root, "Carlton 两室一厅出租，近墨大"), 0.2f, 0.8f);
        assertEquals(0, ((ViewPager) root.findViewById(R.id.favoriteviewpager)).getCurrentItem());
    }

    /** The records opened a second time, while the first screen is still there, list the kept posts again. */
    @Test
    public void secondRecordsScreenShowsFavourites() throws Exception {
        open(1);
        String shown = shows(1, "Carlton 两室一厅出租");
        assertTrue(shown, shown.contains("Carlton 两室一厅出租"));
    }
}
