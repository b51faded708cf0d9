/*
 * Tests HistoryDataSource directly against its SQLite tables. Each test gets a new store, opened
 * and emptied of both browsing and comment history, so results do not depend on earlier tests, and
 * the store is closed afterwards. The tests cover news and life browsing records, duplicate
 * inserts, deletion by id, and the separate clearing of browsing and comment history.
 */
package au.com.valtevio.today.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import au.com.valtevio.today.beans.life.HistoryBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The browsing and comment history the "history" screens list, kept in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDataSourceTest {
    private HistoryDataSource store;

    @Before
    public void open() {
        store = new HistoryDataSource(RuntimeEnvironment.getApplication());
        store.open();
        // Both clears are needed because each one empties only its own kind of history, as the
        // last test shows.
        store.clearBrowserHistory();
        store.clearCommentHistory();
    }

    @After
    public void close() {
        store.close();
    }

    @Test
    public void viewedNewsIsSavedOnceListedAndDeleted() {
        assertNotNull(store.createNewsHistory(900001L, "今日新闻", "Weather", "0", "http://media.example/a.jpg", "0"));
        // A second insert with the same id returns null and adds no row, so the list below still
        // has one entry.
        assertNull(store.createNewsHistory(900001L, "今日新闻", "Weather", "0", "http://media.example/a.jpg", "0"));
        List<HistoryBean> list = store.getHistoryNewsList();
        assertEquals(1, list.size());
        assertEquals("900001", list.get(0).get_id());
        assertEquals("Weather", list.get(0).getTitle());
        assertTrue(store.isInHistory(900001L, HistoryDataSource.NEWS_TABLE));

        // Deleting by id alone removes the news record.
        store.deleteHistory(900001L);
        assertTrue(store.getHistoryNewsList().isEmpty());
    }

    @Test
    public void viewedLifePostIsListedWithItsCategoryUntilHistoryIsCleared() {
        store.createLifeHistory(700001L, 167, "", "Cook wanted", "0", "http://media.example/b.jpg");
        List<HistoryBean> list = store.getHistoryLifeList();
        assertEquals(1, list.size());
        assertEquals("700001", list.get(0).get_id());
        assertEquals("167", list.get(0).getTid());

        // Clearing browser history empties the life list as well as the news list.
        store.clearBrowserHistory();
        assertTrue(store.getHistoryLifeList().isEmpty());
    }

    @Test
    public void commentHistoryIsSplitByTypeAndCleared() {
        // Comment rows are written straight into TABLE_COMMENT through MySQLiteHelper, because
        // this store is not used here to add comments.
        ContentValues v = new ContentValues();
        v.put("nid", "900001");
        v.put("cid", "55");
        v.put("type", "0");
        v.put("title", "news comment");
        v.put("date", "1700000000");
        MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().insert(MySQLiteHelper.TABLE_COMMENT, null, v);
        helper.close();

        // The type "0" row is listed under COMMENT_TABLE and not under LIFE_COMMENT_TABLE, so both
        // read the one table split by type.
        assertEquals(1, store.getAllHistory(HistoryDataSource.COMMENT_TABLE).size());
        assertTrue(store.getAllHistory(HistoryDataSource.LIFE_COMMENT_TABLE).isEmpty());
        // The cid is stored as the string "55" and is looked up here as the int 55.
        assertTrue(store.isInCommentHistory(55, HistoryDataSource.COMMENT_TABLE));

        store.clearBrowserHistory();
        // Clearing browser history leaves comment history in place.
        assertTrue(store.isInCommentHistory(55, HistoryDataSource.COMMENT_TABLE));
        store.clearCommentHistory();
        assertFalse(store.isInCommentHistory(55, HistoryDataSource.COMMENT_TABLE));
    }
}
