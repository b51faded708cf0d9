/*
 * Stores reading history, favourites, comments, user info and face records in SQLite through
 * MySQLiteHelper, and maps rows into History or bean objects. A caller gets the shared instance
 * and must call open() before any query, because database stays null until then. getAllHistory
 * picks a table and filter from a type constant and maps rows by column position, newest first by
 * date. The create methods and the isIn checks build on it, so every duplicate check reads a whole
 * table. deleteHistory and the first createLifeHistory post a TestEvent on the default EventBus
 * after they change rows.
 */
package au.com.valtevio.today.datastore;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import au.com.valtevio.today.beans.FaceBeans;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.beans.life.LifeListBookBean;
import au.com.valtevio.today.beans.life.LifeListBusiBean;
import au.com.valtevio.today.beans.life.LifeListCarsBean;
import au.com.valtevio.today.beans.life.LifeListDatingBean;
import au.com.valtevio.today.beans.life.LifeListForRentSearchBean;
import au.com.valtevio.today.beans.life.LifeListJobSearchBean;
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.beans.life.LifeListRentSearchBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.interfaces._IdInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Database object
 */
public class HistoryDataSource {

	public static String TAG = "HistoryDataSource";
	/**
	 * Type codes for getAllHistory and isInHistory: each picks a table, and the last two both pick
	 * the comment table, filtered by its type column.
	 */
	public static final int NEWS_TABLE = 0;
	public static final int LIFE_TABLE = 1;
	public static final int FAVORITE_TABLE = 2;
	public static final int COMMENT_TABLE = 3;
	public static final int LIFE_COMMENT_TABLE = 4;

	// ===Singleton
	private static HistoryDataSource mInstance = null;
	private static Context mCtx = null;

	private SQLiteDatabase database;
    
    private ArrayList<Integer> mlistNid;
	private String allColumns[] = { "id", "nid", "tid", "suburb",
			"cid", "pid", 	"title",
			"date", "url" };
	
	/**
	 * This order fixes the positions cursorToNewsHistory reads: id 0, nid 1, suburb 2, title 3,
	 * date 4, url 5, viewDate 6, doctype 7.
	 */
	private String allNewsColumns[] = { "id", "nid", "suburb",
			"title",
			"date", "url", "viewDate", "doctype" };
	

	/**
	 * Positions read by cursorToLifeHistory: id 0, nid 1, tid 2, suburb 3, title 4, date 5, url 6.
	 */
	private String allLifeColumns[] = { "id", "nid", "tid",
			"suburb", "title", "date",
			"url"};
	/**
	 * Shared by the favorite and comment tables; cursorToCommentHistory reads it as id, nid, tid,
	 * cid, pid, title, date, url at positions 0 to 7.
	 */
	private String allCommentColumns[] = { "id", "nid", "tid",
			"cid", "pid", "title",
			"date", "url" };
	private String allUserColumns[] = { "userid", "userinfo"};
	/**
	 * getFaceHistory reads these by position 0 to 3 in this order.
	 */
	private String allFaceColumns[] = { "facebag", "name", "facedesc", "path"};

	/**
	 * These split the one comment table: type 0 rows come back for COMMENT_TABLE, type 1 rows for
	 * LIFE_COMMENT_TABLE.
	 */
	private String NewsCommentClause = "type = 0";
	private String	LifeCommentClause = "type = 1";

	/**
	 * Builds the instance on the first call only and keeps that call's context; contexts passed on
	 * later calls are ignored.
	 */
	public static HistoryDataSource getInstance(Context mContext) {
		if (mInstance == null){
			mInstance = new HistoryDataSource(mContext);
			mCtx = mContext;
		}
		return mInstance;
	}

	private MySQLiteHelper dbHelper;

	/**
	 * Public, so separate instances can also be built, each with its own helper; only getInstance
	 * hands out the shared one.
	 */
	public HistoryDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Must run before any other data method, since each of them uses database, which is null until
	 * this assigns it.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes through the helper; open() has to be called again before further queries.
	 */
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Runs the helper's version 1 to 2 upgrade on the already open database, so open() must come
	 * first.
	 */
	public void onUpgrade(){
		dbHelper.onUpgrade(database, 1, 2);
	}
	
	public void clearBrowserHistory(){
		dbHelper.clearBrowserHistory(database);
	}
	
	public void clearCommentHistory(){
		dbHelper.clearCommentHistory(database);
	}

	/**
	 * Removes rows with this nid from both the news and life tables, since the caller does not say
	 * which one holds it, then posts the same TestEvent code that createLifeHistory posts.
	 */
	public void deleteHistory(long id){
		database.delete("news", "nid"
				+ " = " + id, null);
		database.delete("life", "nid"
				+ " = " + id, null);
		EventBus.getDefault().post(new TestEvent(39321));
	}
	
	/**
	 * Returns null, not an empty list, when the face table has no rows; otherwise one FaceBeans
	 * per row.
	 */
	public List<FaceBeans> getFaceHistory(){
		Cursor cursor = database.query("face", allFaceColumns, null, null, null, null,null);
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			List<FaceBeans> face = new ArrayList<FaceBeans>();
			while (!cursor.isAfterLast()) {
				FaceBeans fb=new FaceBeans();
				fb.setFacebag(cursor.getString(0));
				fb.setName(cursor.getString(1));
				fb.setDesc(cursor.getString(2));
				fb.setPath(cursor.getString(3));
				
				face.add(fb);
				
				cursor.moveToNext();
		    }
			cursor.close();
			return face;
		}else{
			cursor.close();
			return null;
		}
	}
	
	/**
	 * Inserts on every call with no duplicate check of its own.
	 */
	public void addFaceHistory(FaceBeans fb){
		ContentValues values = new ContentValues();
		
		values.put("facebag", fb.getFacebag());
		values.put("name", fb.getName());
		values.put("facedesc", fb.getDesc());
		values.put("path", fb.getPath());
		
		database.insert("face", null, values);
	}
	
	/**
	 * Returns the userinfo column of the first row matching userid, or null when none matches.
	 */
	public String getUserInfo(String userid){
		Cursor cursor = database.query("userinfo", allUserColumns,
				"userid = ?", new String[] {String.valueOf(userid)}, null, null, null);
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			String info = cursor.getString(1);
			cursor.close();
			return info;
		}else{
			cursor.close();
			return null;
		}
	}
	

	/**
	 * Reads first to choose between insert and update, so a userid written only through here keeps
	 * a single row.
	 */
	public void setUserInfo(String userid, String userInfo){
		if(getUserInfo(userid)==null){
			
			ContentValues values = new ContentValues();
			values.put("userid", userid);
			values.put("userinfo", userInfo);
			database.insert("userinfo", null, values);
			
		}else{
			ContentValues values = new ContentValues();
			values.put("userinfo", userInfo);
			database.update("userinfo", values, "userid = ?", new String[] {userid});
		}
	}

	/**
	 * Never throws. Any exception, including an unknown type that leaves cursor null, is swallowed
	 * and the rows read so far are returned, so an empty list can mean either no rows or a
	 * failure.
	 */
	public List<History> getAllHistory(int type) {
		List<History> comments = new ArrayList<History>();
		try {

		Cursor cursor = null;
		switch (type) {
		case NEWS_TABLE:
			cursor = database.query("news", allNewsColumns,
					null, null, null, null,"date DESC");
			break;

		case LIFE_TABLE:
			cursor = database.query("life", allLifeColumns,
					null, null, null, null, "date DESC");
			break;
		case FAVORITE_TABLE:
			cursor = database.query("favorite", allCommentColumns,
					null, null, null, null,"date DESC");
			break;
		case COMMENT_TABLE:
			cursor = database.query("comment", allCommentColumns,
					 NewsCommentClause, null, null, null,"date DESC");
			break;
		case LIFE_COMMENT_TABLE:
			cursor = database.query("comment", allCommentColumns,
					 LifeCommentClause, null, null, null,"date DESC");
			break;
		}

		// News and life rows have their own mappers; favorite, comment and life comment rows all
		// share the comment layout.
		cursor.moveToFirst();
		
		if(type == NEWS_TABLE){
			while (!cursor.isAfterLast()) {
				History comment = cursorToNewsHistory(cursor);
				comments.add(comment);
				cursor.moveToNext();
			}
		}else if(type == LIFE_TABLE){
			while (!cursor.isAfterLast()) {
				History comment = cursorToLifeHistory(cursor);
				comments.add(comment);
				cursor.moveToNext();
			}
		}else{
			while (!cursor.isAfterLast()) {
				Log.d(TAG, "fitst");
				History comment = cursorToCommentHistory(cursor);
				Log.d(TAG, "second");
				comments.add(comment);
				Log.d(TAG, comment.toString());
				cursor.moveToNext();
			}
		}
		
		// Make sure to close the cursor
		cursor.close();
		
		}catch (Exception e) {
			// return whatever was read so far
		}
		return comments;
	}
	
	/**
	 * Copies each news History into a HistoryBean, with suburb going into source name and nid, as
	 * text, into the id; tid is left unset.
	 */
	public List<HistoryBean> getHistoryNewsList() {
		List<History> listHistory = getAllHistory(NEWS_TABLE);
		List<HistoryBean> listHistoryBean = new ArrayList<HistoryBean>();
		for (int i = 0; i < listHistory.size(); i++) {
			HistoryBean tempBean = new HistoryBean();
			tempBean.set_id(Long.toString(listHistory.get(i).getNewsId()));
			tempBean.setSource_name(listHistory.get(i).getSuburb());
			tempBean.setTitle(listHistory.get(i).getTitle());
			tempBean.setChanged(listHistory.get(i).getDate());
			tempBean.setPhoto(listHistory.get(i).getImgUrl());
			tempBean.setDocType(listHistory.get(i).getDocType());
			listHistoryBean.add(tempBean);
		}
		return listHistoryBean;
	}
	
	/**
	 * Like the news list but for life rows: tid is copied as text, while suburb and doc type are
	 * left unset.
	 */
	public List<HistoryBean> getHistoryLifeList() {
		List<History> listHistory = getAllHistory(LIFE_TABLE);
		List<HistoryBean> listHistoryBean = new ArrayList<HistoryBean>();
		for (int i = 0; i < listHistory.size(); i++) {
			HistoryBean tempBean = new HistoryBean();
			tempBean.set_id(Long.toString(listHistory.get(i).getNewsId()));
			tempBean.setTid(Integer.toString(listHistory.get(i).getTid()));
			tempBean.setTitle(listHistory.get(i).getTitle());
			tempBean.setChanged(listHistory.get(i).getDate());
			tempBean.setPhoto(listHistory.get(i).getImgUrl());
			listHistoryBean.add(tempBean);
		}
		return listHistoryBean;
	}

	private History cursorToHistory(Cursor cursor) {
		History history = new History();
		history.setId(cursor.getInt(0));
		history.setNewsId(cursor.getInt(1));
		history.setTitle(cursor.getString(2));
		history.setDate(cursor.getString(3));
		history.setImgUrl(cursor.getString(4));
		history.setViewDate(cursor.getString(5));
		return history;
	}
	
	/**
	 * nid is looked up by name and read as a long; the other fields are read by their position in
	 * allNewsColumns.
	 */
	private History cursorToNewsHistory(Cursor cursor) {
		History history = new History();
		history.setId(cursor.getInt(0));
		history.setNewsId(cursor.getLong(cursor.getColumnIndex("nid")));
		history.setSuburb(cursor.getString(2));
		history.setTitle(cursor.getString(3));
		history.setDate(cursor.getString(4));
		history.setImgUrl(cursor.getString(5));
		history.setViewDate(cursor.getString(6));
		history.setDocType(cursor.getString(7));
		return history;
	}

	
	/**
	 * tid is read as text and parsed, so a null or non-numeric tid throws NumberFormatException,
	 * which getAllHistory turns into a partial list and the create methods into null.
	 */
	private History cursorToLifeHistory(Cursor cursor) {
		History history = new History();
		history.setId(cursor.getInt(0));
		history.setNewsId(cursor.getLong(cursor.getColumnIndex("nid")));
		history.setTid(Integer.parseInt(cursor.getString(2)));
		history.setSuburb(cursor.getString(3));
		history.setTitle(cursor.getString(4));
		history.setDate(cursor.getString(5));
		history.setImgUrl(cursor.getString(6));
		return history;
	}
	
	/**
	 * Maps favorite and comment rows by position in allCommentColumns; cid is the field
	 * isInCommentHistory compares.
	 */
	private History cursorToCommentHistory(Cursor cursor) {
		History history = new History();
		history.setId(cursor.getInt(0));
		history.setNewsId(cursor.getInt(1));
		history.setTid(cursor.getInt(2));
		history.setCid(cursor.getInt(3));
		history.setPid(cursor.getInt(4));
		history.setTitle(cursor.getString(5));
		history.setDate(cursor.getString(6));
		history.setImgUrl(cursor.getString(7));
		return history;
	}
	
	/**
	 * Inserts a news row only when no row has this nid yet, then returns it re-read by its new id.
	 * It returns null when the nid already exists or any step throws. The stored date is the
	 * current time in milliseconds, not the date argument, and viewDate is the GMT text that
	 * isNewDate parses.
	 */
	public History createNewsHistory(long newsID, String suburb, String title,
			String date, String img, String doctype) {
		History newHistory = null;
		ContentValues values = new ContentValues();
		Cursor cursor = null;
		try{
			boolean isInHist = isInHistory(newsID, NEWS_TABLE);
			
			if(!isInHist){
				values.put("nid", newsID);
				values.put("suburb", suburb);
				values.put("title", title);
				values.put("date", System.currentTimeMillis());
				values.put("url", img);
				values.put("doctype", doctype);
				
				Calendar c = Calendar.getInstance();
				String date2 = c.getTime().toGMTString();
				
				values.put("viewDate", date2);
				// insert returns the new row id, which is used to read the stored row back with
				// its generated id.
				long insertId = database.insert("news", null, values);
				
				cursor = database.query("news", allNewsColumns, "id" + " = "
						+ insertId, null, null, null, null);
				cursor.moveToFirst();
			    newHistory = cursorToNewsHistory(cursor);
			}
		}catch (Exception e) {
			return null;
		}
		// When the nid was already present, cursor is still null, so close throws and is ignored
		// here.
		try{
			cursor.close();
		}catch (Exception e) {
			
		}
		return newHistory;
	}

	/**
	 * Same flow as createNewsHistory but for the life table, with date stored in seconds
	 * (currentTimeMillis / 1000) rather than milliseconds.
	 */
	public History createLifeHistory(long newsID, int tid, String suburb,
			String title, String date, String img) {
		History newHistory = null;
		Cursor cursor = null;
		try{
			boolean isInHist = isInHistory(newsID, LIFE_TABLE);
			
			if(!isInHist){
				ContentValues values = new ContentValues();
				
				values.put("nid", newsID);
				values.put("tid", tid);
				values.put("suburb", suburb);
				values.put("title", title);
				values.put("date", System.currentTimeMillis()/1000);
				values.put("url", img);
				long insertId = database.insert("life", null, values);
				
				cursor = database.query("life", allLifeColumns, "id" + " = "
						+ insertId, null, null, null, null);
				cursor.moveToFirst();
			    newHistory = cursorToLifeHistory(cursor);
			}
		}catch (Exception e) {
			return null;
		}
		// The event is posted only after close succeeds, which happens only when a row was
		// inserted; a duplicate leaves cursor null and skips the post.
		try{
			cursor.close();
			EventBus.getDefault().post(new TestEvent(39321));
		}catch (Exception e) {
			
		}
		return newHistory;
	}
	
	/**
	 * Takes a listing bean whose get_iid text becomes the nid. It is parsed outside the try, so a
	 * non-numeric id throws to the caller. This variant posts no event.
	 */
	public History createLifeHistory(String suburb,_IdInterface info) {
		History newHistory = null;
		String mImg_url = new String();
		Cursor cursor = null;
		long newsID = Long.parseLong(info.get_iid());
		try {
			boolean isInHist = isInHistory(newsID,LIFE_TABLE);
			if (!isInHist) {
				ContentValues values = new ContentValues();
				
				// type id by listing kind
				int type_id = 163;
				// Classes are checked in this order and the first match wins; a bean matching none
				// keeps the starting 163.
				if(info instanceof LifeListRentSearchBean){
					type_id = 163;
				}
				else if(info instanceof LifeListForRentSearchBean){
					type_id = 164;
				}else if(info instanceof LifeListJobSearchBean){
					type_id = 167;
				}
				else if(info instanceof LifeListBusiBean){
					type_id = 281;
				}
				else if(info instanceof LifeListMarketBean){
					type_id = 171;
				}
				else if(info instanceof LifeListCarsBean){
					type_id = 172;
				}else if(info instanceof LifeListBookBean){
					type_id = 173;
				}else if(info instanceof LifeListDatingBean){
					type_id = 177;
				}
				
				// An empty photo list throws here, before the insert, so no row is written and the
				// method returns null.
				mImg_url = info.getPhoto().get(0);
				values.put("nid",
						newsID);
				values.put("tid", type_id);
				values.put("suburb", suburb);
				values.put("title", info.getTitle());
				values.put("date", System.currentTimeMillis()/1000);
				values.put("url", mImg_url);
				long insertId = database.insert("life", null, values);

				cursor = database.query("life", allLifeColumns,
						"id" + " = " + insertId, null, null,
						null, null);
				cursor.moveToFirst();
				newHistory = cursorToLifeHistory(cursor);
			}

		} catch (Exception e) {
			return null;
		}
		try {
			cursor.close();
		} catch (Exception e) {

		}
		return newHistory;
	}
	

	
	/**
	 * Loads every row of the table chosen by type and returns true on the first whose cid equals
	 * commentID.
	 */
	public boolean isInCommentHistory(int commentID, int type){
		List<History> lisTHistory = getAllHistory(type);
		for(int i = 0; i < lisTHistory.size(); i ++){
			if(lisTHistory.get(i).getCid() == commentID){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same check as isInHistory with NEWS_TABLE.
	 */
	public boolean isNewsHistory(long newsId){
		boolean isInList = false;
		List<History> listHistory = getAllHistory(NEWS_TABLE);
		for(int i = 0; i < listHistory.size(); i++){
			if(listHistory.get(i).getNewsId() == newsId){
				isInList = true;
				break;
			}
		}
		return isInList;
	}
	
	/**
	 * Sets viewDate on rows whose nid matches. With no wildcard in the argument, LIKE matches only
	 * nids whose text equals it. Failures are printed, not thrown.
	 */
	private void updateNewDate(long newsId) {

		try {
			String date;
			ContentValues values = new ContentValues();

			Calendar c = Calendar.getInstance();
			date = c.getTime().toGMTString();

			values.put("viewDate", date);
			String[] args = { String.valueOf(newsId) };
			Log.d(TAG, "Update: " + date);
			database.update("news", values, "nid LIKE ?",
					args);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Scans the full table for this type, so the cost grows with history size; a failed read gives
	 * an empty list and so false.
	 */
	public boolean isInHistory(long newsID, int type) {
		boolean result = false;
		List<History> listHistory = getAllHistory(type);

		for (int i = 0; i < listHistory.size(); i++) {
			if (listHistory.get(i).getNewsId() == newsID) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns false only when viewDate parses and falls on today's day; unparseable input leaves
	 * true. The pattern is read in GMT and parse ignores the trailing zone text of toGMTString
	 * output, while removeTime truncates both dates in the default zone before comparing.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean isNewDate(String viewDate) {
		boolean result = true;
		String date2;

		Calendar c = Calendar.getInstance();
		Date calendar = c.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		date2 = viewDate;
		
		System.out.println("get date = " + date2);
		try {
			Date date = sdf.parse(date2);

			if (removeTime(calendar).equals(removeTime(date))) {
				
				result = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns a new Date at midnight of the given day in the default time zone, so two times on
	 * the same local day compare equal.
	 */
	public Date removeTime(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

}
