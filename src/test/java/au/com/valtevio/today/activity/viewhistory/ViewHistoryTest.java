/*
 * Tests the viewing-history lists. Logged out, the rows come from HistoryDataSource records
 * written as the viewers write them. Logged in, the rows come from the server's record of posts
 * the user opened, produced here by calling the detail requests directly. setUp logs out, clears
 * ViewNewsHistoryFragment's static fragment and opens the data source before each test. The lists
 * are read through UserSession.rows or through the adapter, after UserSession.settleUntil has
 * waited for them to fill.
 */
package au.com.valtevio.today.activity.viewhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainRecordActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeHistoryActivity;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.LifeRepository;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Logged out, a viewed news article / life post is recorded locally (as the viewers do) and listed. */
@RunWith(RobolectricTestRunner.class)
public class ViewHistoryTest {

    @Before
    public void setUp() throws Exception {
        // Logged out, the screens read the local database rather than the server.
        UserSession.loggedOut();
        // newInstance keeps one fragment for the process; a screen an earlier test left open may still hold it
        java.lang.reflect.Field f = ViewNewsHistoryFragment.class.getDeclaredField("fragment");
        f.setAccessible(true);
        // The field is static, so null is passed as the target; clearing it makes newInstance
        // build a fresh fragment for this test.
        f.set(null, null);
        // Creating records below needs an open database.
        HistoryDataSource.getInstance(RuntimeEnvironment.getApplication()).open(); // as MainActivity does at start
    }

    @Test
    public void viewedNewsIsListed() throws Exception {
        HistoryDataSource.getInstance(RuntimeEnvironment.getApplication())
                .createNewsHistory(880011L, "Daily", "A viewed article", "", "", "0");
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        // Waits until the list shows at least one row read from the database.
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(history.getWindow().getDecorView(), R.id.pull_refresh_list) > 0));
        Start.settle(10); // the refresh header closes
        // Taps the first view that shows the article's title.
        Start.tap(LifeUi.withText(history.getWindow().getDecorView(), "A viewed article").get(0));
        Intent opened = UserSession.next(history);
        assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes the stored id on as the "_id" string extra.
        assertEquals("880011", opened.getStringExtra("_id"));
    }

    /** A row reused for an article without a source shows no source, not the earlier row's. */
    @Test
    public void rowOfAnArticleWithoutSourceShowsNone() throws Exception {
        HistoryDataSource data = HistoryDataSource.getInstance(RuntimeEnvironment.getApplication());
        // The first record has "Daily" as its source, and the second has an empty source.
        data.createNewsHistory(880021L, "Daily", "An article with a source", "", "", "0");
        data.createNewsHistory(880022L, "", "An article without a source", "", "", "0");
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.pull_refresh_list);
        // Waits until both records are in the adapter; their order is not assumed, so the loop
        // below finds each one by title.
        assertTrue(UserSession.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        // -1 means not found; if it stays -1, getView below fails instead of passing quietly.
        int with = -1, without = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String title = ((HistoryBean) list.getAdapter().getItem(i)).getTitle();
            if (title.equals("An article with a source")) with = i;
            if (title.equals("An article without a source")) without = i;
        }
        // With no row to reuse, the adapter inflates a new one and fills in the source.
        View row = list.getAdapter().getView(with, null, list);
        assertEquals("Daily", ((android.widget.TextView) row.findViewById(R.id.source)).getText().toString());
        // Passing the filled row back as convertView makes the adapter rebind it, so any field it
        // fails to set keeps "Daily".
        row = list.getAdapter().getView(without, row, list); // the list reuses the row as it scrolls
        assertEquals("", ((android.widget.TextView) row.findViewById(R.id.source)).getText().toString());
    }

    @Test
    public void viewedLifePostIsListed() throws Exception {
        HistoryDataSource.getInstance(RuntimeEnvironment.getApplication())
                .createLifeHistory(770022L, 163, "", "A viewed rental", "0", "null");
        LifeHistoryActivity history = Robolectric.buildActivity(LifeHistoryActivity.class).setup().get();
        // Logged out, the life history reads the life table, so the record above yields a row.
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(history.getWindow().getDecorView(), R.id.pull_refresh_list) > 0));
    }

    /** Logged in, the history is the stand-in's record of the articles the user opened, newest first, without the no-data text. */
    @Test
    public void loggedInHistoryListsOpenedNews() throws Exception {
        // A new account has no history on the server, so the count below is exactly the two
        // articles opened.
        UserSession.login(UserSession.freshAccount(), "pass1234");
        // 900001 is opened last, so with newest first it heads the list.
        for (String id : new String[]{"900002", "900001"}) {
            Map<String, String> open = new HashMap<>();
            open.put("id", id);
            open.put("token", LoginUser.TOKEN);
            // blockingFirst waits for each reply, so both opens are recorded in order before the
            // screen loads.
            new ContentRepository().newsDetail(open).blockingFirst(); // as NewsContentActivity asks for the article
        }
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.pull_refresh_list);
        // The adapter is read directly and its count must equal 2 exactly, which also shows there
        // are no duplicates.
        assertTrue(UserSession.settleUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals("墨尔本周末天气晴好，气温回升至25度", ((HistoryBean) list.getAdapter().getItem(0)).getTitle());
        // The no-data text stays hidden once the list has rows.
        assertEquals(View.GONE, history.findViewById(R.id.tv_nodata).getVisibility());
    }

    /** Logged in, life records → history names 281 生意转让; 招聘求职 lists the opened job only, 黄页 the opened yellow page only. */
    @Test
    public void lifeHistoryOfACategoryListsThatCategoryOnly() throws Exception {
        UserSession.login(UserSession.freshAccount(), "pass1234");
        // Four posts are opened: three with 700 ids and one with a 600 id, across several
        // categories.
        for (String id : new String[]{"700001", "700003", "700008", "600001"}) {
            Map<String, String> open = new HashMap<>();
            open.put("id", id);
            open.put("token", LoginUser.TOKEN);
            new LifeRepository().lifeDetail(open, false).blockingFirst(); // as LifeContentActivity asks for the post
        }
        // current 0 opens the tab whose list shows these four life records.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", 0);
        MainRecordActivity records = Robolectric.buildActivity(MainRecordActivity.class, intent).setup().get();
        ListView list = records.findViewById(R.id.pull_refresh_list);
        // All four opened posts are listed before any category is picked.
        assertTrue(UserSession.settleUntil(() -> list.getAdapter().getCount() == 4));
        assertEquals("281", ((HistoryBean) list.getAdapter().getItem(1)).getTid());
        // The row text is passed as the assertion message, so a failure shows what the row
        // actually said.
        String business = LifeUi.texts(list.getAdapter().getView(1, null, list));
        // The row names its category (tid 281) in words, not just by number.
        assertTrue(business, business.contains("生意转让"));
        Start.settle(10); // the refresh header closes before the user picks a category
        records.findViewById(R.id.tv_school_name).performClick();
        // The category picker is the latest popup window, and its GridView holds the choices.
        GridView categories = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_school);
        // Position 1 is clicked; the id argument of 0 is ignored by this check.
        categories.performItemClick(null, 1, 0); // 招聘求职 (167)
        // After the pick the list narrows from four rows to one.
        assertTrue(UserSession.settleUntil(() -> list.getAdapter().getCount() == 1));
        assertEquals("167", ((HistoryBean) list.getAdapter().getItem(0)).getTid());
        String row = LifeUi.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("招聘求职"));
        Start.settle(10);
        // The popup is opened again because the earlier pick closed it; categories is the same
        // grid reused.
        records.findViewById(R.id.tv_school_name).performClick();
        categories.performItemClick(null, 3, 0); // 黄页 (4)
        // Only the post with id 600001 is left, so the filter replaced the earlier pick rather
        // than adding to it.
        assertTrue(UserSession.settleUntil(() -> list.getAdapter().getCount() == 1 && "600001".equals(((HistoryBean) list.getAdapter().getItem(0)).get_id())));
    }
}
