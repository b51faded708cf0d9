/*
 * Opens the app's database through MySQLiteHelper under Robolectric, inserts one news row and
 * reads it back by COLUMN_NEWSID, then checks that five other tables exist and start empty.
 */
package au.com.valtevio.today.datastore;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {

    @Test
    public void createsHistoryTablesAndKeepsRows() {
        MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        // getWritableDatabase creates the tables on first open, so every table queried below has
        // to exist by this point or the query throws.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put(MySQLiteHelper.COLUMN_NEWSID, "42");
        v.put(MySQLiteHelper.COLUMN_TITLE, "Budget");
        v.put(MySQLiteHelper.COLUMN_DOCTYPE, "0");
        db.insert(MySQLiteHelper.TABLE_NEWS, null, v);
        // The id is bound as a selection argument. A count of exactly 1 also shows the insert
        // worked, because insert returns -1 on error instead of throwing.
        try (Cursor c = db.query(MySQLiteHelper.TABLE_NEWS, null, MySQLiteHelper.COLUMN_NEWSID + "=?", new String[]{"42"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Budget", c.getString(c.getColumnIndexOrThrow(MySQLiteHelper.COLUMN_TITLE)));
        }
        for (String t : new String[]{MySQLiteHelper.TABLE_LIFE, MySQLiteHelper.TABLE_FAVORITE, MySQLiteHelper.TABLE_COMMENT, MySQLiteHelper.TABLE_USER, MySQLiteHelper.TABLE_FACE}) {
            // count(*) always yields one row, so moveToFirst needs no check. A missing table
            // throws here instead of reporting zero.
            try (Cursor c = db.rawQuery("select count(*) from " + t, null)) {
                c.moveToFirst();
                assertEquals(0, c.getInt(0));
            }
        }
    }
}
