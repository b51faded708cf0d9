/*
 * Defines the SQLite schema of history.db: six tables for viewed news, viewed life items,
 * favorites, comments, user info and face entries. Each table is created from a column-list string
 * appended to a create-table prefix. The framework calls onCreate when the file does not exist
 * yet, and onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade drops every
 * table and reruns onCreate, so no rows survive a version change. The two clear methods empty
 * chosen tables of an already opened database but keep their structure.
 */
package au.com.valtevio.today.datastore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库
 */

public class MySQLiteHelper extends SQLiteOpenHelper {

    private String facebag;
    private String name;
    private String desc;
    private String path;


    public static final String TABLE_NEWS = "news";
    public static final String TABLE_LIFE = "life";
    public static final String TABLE_FAVORITE = "favorite";
    public static final String TABLE_COMMENT = "comment";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NEWSID = "nid";
    public static final String COLUMN_CITY = "tid";
    public static final String COLUMN_COMMENTID = "cid";
    public static final String COLUMN_PCOMMENTID = "pid";
    public static final String COLUMN_SUBURB = "suburb";
    public static final String COLUMN_DOCTYPE = "doctype";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_VIEW_DATE = "viewDate";
    public static final String COLUMN_TYPE = "type";
    public static final String TABLE_FACE = "face";
    public static final String TABLE_USER = "userinfo";
    public static final String COLUMN_USER_ID = "userid";
    public static final String COLUMN_USER_INFO = "userinfo";
    public static final String COLUMN_FACE_FACEBAG = "facebag";
    public static final String COLUMN_FACE_DESC = "facedesc";
    public static final String COLUMN_FACE_NAME = "name";
    public static final String COLUMN_FACE_PATH = "path";

    private static final String DATABASE_NAME = "history.db";
    /**
     * Raising this makes existing installs run onUpgrade. For example, a database stored at
     * version 4 and opened with 5 calls onUpgrade(db, 4, 5), which drops all tables and recreates
     * them empty.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Used only by the favorite table: an autoincrement id plus nid, suburb, tid, cid, pid, title,
     * date and url, all text.
     */
    private static final String allcolums = "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_NEWSID
            + " text," + COLUMN_SUBURB + " text," + COLUMN_CITY + " text,"
            + COLUMN_COMMENTID + " text," + COLUMN_PCOMMENTID
            + " text," + COLUMN_TITLE + " text," + COLUMN_DATE
            + " text," + COLUMN_URL + " text);";

    /**
     * News columns: the only list with viewDate and doctype, and it has no tid.
     */
    private static final String allNewsColums = "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_VIEW_DATE + " text," + COLUMN_NEWSID
            + " text," + COLUMN_SUBURB + " text," + COLUMN_TITLE + " text,"
            + COLUMN_DATE + " text ," + COLUMN_URL + " text ," + COLUMN_DOCTYPE + " text);";
    private static final String allLifeColums = "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_NEWSID
            + " text," + COLUMN_SUBURB + " text," + COLUMN_CITY + " text,"
            + COLUMN_TITLE + " text,"
            + COLUMN_DATE + " text," + COLUMN_URL + " text);";

    /**
     * Comment columns add type and omit suburb. Every list opens with a parenthesis and ends with
     * a closing one and a semicolon, so it appends directly to a create-table prefix.
     */
    private static final String allCommentColums = "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_NEWSID
            + " text," + COLUMN_CITY + " text," + COLUMN_TYPE + " text,"
            + COLUMN_COMMENTID + " text," + COLUMN_PCOMMENTID
            + " text," + COLUMN_TITLE + " text," + COLUMN_DATE
            + " text," + COLUMN_URL + " text);";

    private static final String TABLE_LIFE_CREATE = "create table " + TABLE_LIFE + allLifeColums;
    private static final String TABLE_NEWS_CREATE = "create table " + TABLE_NEWS + allNewsColums;
    private static final String TABLE_FAVORITE_CREATE = "create table " + TABLE_FAVORITE + allcolums;
    private static final String TABLE_COMMENT_CREATE = "create table " + TABLE_COMMENT + allCommentColums;
    /**
     * userid is a text primary key, so a plain insert that repeats a userid is rejected.
     */
    private static final String userInfoColums = "(" + COLUMN_USER_ID + " text primary key, " + COLUMN_USER_INFO
            + " text);";
    private static final String faceColums = "(" + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_FACE_FACEBAG + " text," + COLUMN_FACE_NAME + " text," + COLUMN_FACE_DESC + " text," +
            ""
            + COLUMN_FACE_PATH + " text);";

    private static final String TABLE_USER_CREATE = "create table " + TABLE_USER + userInfoColums;
    private static final String TABLE_FACE_CREATE = "create table " + TABLE_FACE + faceColums;


    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each statement is a plain CREATE TABLE without IF NOT EXISTS. It only works on a database
     * that lacks these tables, as on first creation or right after the drops in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_NEWS_CREATE);
        db.execSQL(TABLE_LIFE_CREATE);
        db.execSQL(TABLE_FAVORITE_CREATE);
        db.execSQL(TABLE_COMMENT_CREATE);
        db.execSQL(TABLE_USER_CREATE);
        db.execSQL(TABLE_FACE_CREATE);
    }

    /**
     * Destructive whatever oldVersion and newVersion are: favorites, comments and user info are
     * lost along with history. IF EXISTS keeps a drop from failing when an older schema lacked
     * that table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIFE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FACE);
        onCreate(db);
    }

    /**
     * Empties news, life and favorite; comment, userinfo and face keep their rows. A null database
     * returns silently. DELETE keeps the tables, and autoincrement ids continue past their old
     * highest value.
     */
    public void clearBrowserHistory(SQLiteDatabase sqdb) {
        if (sqdb == null) {
            return;
        }
        sqdb.execSQL("DELETE FROM " + TABLE_NEWS);
        sqdb.execSQL("DELETE FROM " + TABLE_LIFE);
        sqdb.execSQL("DELETE FROM " + TABLE_FAVORITE);
    }

    /**
     * Empties only the comment table, with the same silent null guard.
     */
    public void clearCommentHistory(SQLiteDatabase sqdb) {
        if (sqdb == null) {
            return;
        }
        sqdb.execSQL("DELETE FROM " + TABLE_COMMENT);
    }

}
