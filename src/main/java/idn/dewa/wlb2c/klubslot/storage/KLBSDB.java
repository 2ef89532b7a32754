/*
 * Keeps notification data in two separate SQLite files. The first is a per-user table named notif_
 * plus the given user string, in DATABASE_NAME. Each of its methods opens that file through
 * Context.openOrCreateDatabase and closes it before a normal return, so CreateNotifDb must run for
 * a user before the others touch that table. The second is notification.db, built by the inner
 * helper with the notification, count, user and fingerprint tables. Methods that return a Cursor
 * leave it and its database open for the caller. The static userid set by setUser is shared by
 * every instance and feeds getData, getCount and getUser.
 */
package idn.dewa.wlb2c.klubslot.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class KLBSDB {

	public static final int DATABASE_VERSION = 0;
	/**
	 * File holding the per-user notif_ tables, opened in private mode directly rather than through
	 * the helper.
	 */
	public static final String DATABASE_NAME = "KLBSDB-1.db";
	/**
	 * Owns notification.db; the helper-based methods ask it for a database on each call instead of
	 * keeping one.
	 */
	private SQLiteOpenHelper _openHelper;
	/**
	 * Set at the start of each notif_ method to a fresh handle on DATABASE_NAME.
	 */
	private SQLiteDatabase db;
	/**
	 * Set by openDatabase, and also by the helper's onCreate when notification.db is first built;
	 * close() calls close on it, so openDatabase must run first.
	 */
	SQLiteDatabase dbase;
	/**
	 * Lower-cased user name shared across instances and bound as the query parameter in getData,
	 * getCount and getUser, so setUser must run before them.
	 */
	static String userid;

	public KLBSDB(Context context) {
		// Only builds the helper; no file is opened until a method asks for a database.
		_openHelper = new SimpleSQLiteOpenHelper(context);
	}
	public void openDatabase() {
        // The first call creates notification.db and its tables through
        // SimpleSQLiteOpenHelper.onCreate.
        dbase = _openHelper.getWritableDatabase();
    }
	public void close() {
        dbase.close();
    }
	
	/**
	 * The user string is spliced into the table name, so each user gets a separate table and later
	 * calls must pass the same string. IF NOT EXISTS makes repeat calls harmless, messageID is
	 * UNIQUE so one message can't be stored twice, and date defaults to the insert time.
	 */
	public void CreateNotifDb(Context ctx, String UsernameLower) {
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS `notif_"+ UsernameLower +"` (`id` int(255), `messageID` VARCHAR(255) not null unique ,`title` VARCHAR(255),`content` longtext,`isLink` int(2),`LinkURI` longtext, `is_read` int(2),`date` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,PRIMARY KEY (`id`));");
		db.close();
	}
	public int CountNotif(Context ctx, String UsernameLower){
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		int count = 0;
		// InsertNotif writes is_read '0' and readednotif sets '1', so this counts unread rows;
		// e.g. 5 rows with 2 marked read gives 3.
		String query = "SELECT count(*) FROM `notif_" + UsernameLower +"` WHERE `is_read` = '0'";
		Cursor cursor = db.rawQuery(query, null);
		// count(*) always yields exactly one row, so moving to the first row is enough before
		// reading column 0.
		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}
	public int CountAllNotif(Context ctx, String UsernameLower){
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		int count = 0;
		// WHERE 1 matches every row, so this is the total whether read or not.
		String query = "SELECT count(*) FROM `notif_" + UsernameLower +"` WHERE 1";
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}
	public boolean isNotifEmpty(Context ctx, String UsernameLower){
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		int count = 0;
		String query = "SELECT count(*) FROM `notif_" + UsernameLower +"`";
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();
		db.close();
		// count(*) is never negative, so this is true only when the table has no rows.
		return count <= 0;
	}

	/**
	 * Returns the largest stored id, or 0 for an empty table; e.g. ids 1, 2 and 7 give 7.
	 */
	public int getlastidnotif(Context ctx, String UsernameLower)
	{
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		int count = 0;
		String query = "SELECT count(*) FROM `notif_" + UsernameLower +"`";
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		count = cursor.getInt(0);
		cursor.close();

		// Running the descending query only when a row exists means the cursor has a first row to
		// read.
		if(count>0) {
			query = "SELECT `id` FROM `notif_" + UsernameLower + "` WHERE 1 ORDER BY `id` DESC LIMIT 1;";
			Cursor idCursor = db.rawQuery(query, null);
			idCursor.moveToFirst();
			if (idCursor == null) {
				return 0;
			} else {
				int id = idCursor.getInt(0);
				idCursor.close();
				db.close();
				return id;
			}
		}else{
			db.close();
			return 0;
		}
	}
	/**
	 * Adds one unread row with the caller's id. Every value goes through String.valueOf and is
	 * bound as a parameter, so a null argument is stored as the text "null". A duplicate id or
	 * messageID makes execSQL throw, and finally still closes the file.
	 */
	public void InsertNotif(Context ctx, String UsernameLower, int noid, String title, String message, String isLink, String LinkURI, String messageID) throws Exception
	{
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		try {
			db.execSQL("INSERT INTO `notif_"+ UsernameLower +"` (`id`,`title`, `content`, `isLink`, `LinkURI`, `is_read`, `messageID`) VALUES (?,?,?,?,?,'0',?)",
					new Object[]{String.valueOf(noid), String.valueOf(title), String.valueOf(message), String.valueOf(isLink), String.valueOf(LinkURI), String.valueOf(messageID)});
		} finally {
			db.close();
		}
	}
	/**
	 * Newest rows first: LIMIT 0,n skips none and takes at most limitstart rows. Each array holds
	 * id, title, content, isLink, LinkURI, is_read and date as strings; messageID is left out.
	 */
	public List<String[]> readNotif(Context ctx, String UsernameLower, int limitstart)
	{
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery("SELECT * FROM `notif_"+ UsernameLower +"` WHERE 1 ORDER BY `id` DESC LIMIT 0,"+ limitstart +";", null);  //Limitation notif
		cursor.moveToFirst();
		List<String[]> data = new ArrayList<String[]>();

		// looping through all rows and adding to list
        cursor.moveToFirst();
			// On an empty result isAfterLast is true at once, so the list comes back empty.
			while (!cursor.isAfterLast()) {
                // Indices follow the column order of CreateNotifDb: 0 id, 1 messageID (not read),
                // 2 title up to 7 date.
                int id = cursor.getInt(0);
                String title = cursor.getString(2);
                String content = cursor.getString(3);
                int islink = cursor.getInt(4);
                String linkuri = cursor.getString(5);
                int isread = cursor.getInt(6);
                String date = cursor.getString(7);
                data.add(new String[]{Integer.toString(id), title, content, Integer.toString(islink), linkuri, Integer.toString(isread), date});

                cursor.moveToNext();
			}
		cursor.close();
		db.close();
		return data;

	}
	/**
	 * LIMIT limitend,limitstart skips limitend rows and takes limitstart, so limitstart is the
	 * page size and limitend the offset; e.g. (10, 20) returns the 21st to 30th newest rows.
	 */
	public List<String[]> nextNotif(Context ctx, String UsernameLower, int limitstart, int limitend)
	{
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		String query = "SELECT * FROM `notif_"+ UsernameLower +"` WHERE 1 ORDER BY `id` DESC LIMIT "+ limitend +","+ limitstart +";";
		Log.d("MIME",query);
		Cursor cursor = db.rawQuery(query,null);  //Limitation notif
		cursor.moveToFirst();
		List<String[]> data = new ArrayList<String[]>();

		// looping through all rows and adding to list
        cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
                int id = cursor.getInt(0);
                String title = cursor.getString(2);
                String content = cursor.getString(3);
                int islink = cursor.getInt(4);
                String linkuri = cursor.getString(5);
                int isread = cursor.getInt(6);
                String date = cursor.getString(7);
                data.add(new String[]{Integer.toString(id), title, content, Integer.toString(islink), linkuri, Integer.toString(isread), date});

                cursor.moveToNext();
			}
		cursor.close();
		db.close();
		return data;

	}

	/**
	 * Returns title, content, isLink and LinkURI of the row with this id, in that order; the id is
	 * expected to exist, since the first row is read without checking.
	 */
	public String[] loadnotif(Context ctx, String username, int id)
	{
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		String sql = "SELECT `title`,`content`,`isLink`,`LinkURI` FROM `notif_"+ username +"` WHERE `id` = "+ id;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		String[] values = { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3) } ;
		db.close();

		return values;
	}
	public void readednotif(Context ctx, String username, int id)
	{
		db =  ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		// Setting is_read to '1' drops the row from CountNotif while leaving it in CountAllNotif.
		String sql = "UPDATE `notif_"+ username +"` SET `is_read` = '1' WHERE `id` = " + id;
		db.execSQL(sql);
		db.close();
	}


	public static void setUser(String user) {
		// insertUser, insertCount and the fingerprint methods also lower-case, so lookups match
		// whatever case callers use.
		userid = user.toLowerCase();
	}
	/**
	 * Returns notifications whose target is userid or the empty string, ordered by the date text
	 * in descending string order.
	 */
	public Cursor getData() {
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		if (db == null){
			return null;
		}

		Log.e("userrrr",userid);
		Cursor cursor = db.rawQuery("SELECT * FROM notification WHERE target = ? OR target = '' ORDER BY date DESC", new String[] { String.valueOf(userid) });

		return cursor;
	}
	public Cursor getCount() {
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		if (db == null){
			return null;
		}
		// Count rows stored for the current userid; getCountNull below selects those saved with an
		// empty user.
		Cursor cursor = db.rawQuery("SELECT * FROM count WHERE user = ?", new String[] { String.valueOf(userid) });

		return cursor;
	}
	public Cursor getCountNull() {
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		if (db == null){
			return null;
		}
		Cursor cursor = db.rawQuery("SELECT * FROM count WHERE user = ''", null);

		return cursor;
	}
	public Cursor getUser() {
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		if (db == null){
			return null;
		}
		// Matches the lower-cased name that insertUser stored.
		Cursor cursor = db.rawQuery("SELECT * FROM user WHERE username = ?", new String[] { String.valueOf(userid) });

		return cursor;
	}
	public Cursor getAllUser() {
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		if (db == null){
			return null;
		}
		Cursor cursor = db.rawQuery("SELECT * FROM user", null);
		return cursor;
	}
	/**
	 * Copies one notification row into keys id, title, message, imageurl and date; with no
	 * matching _id the result is empty rather than null.
	 */
	public ContentValues get(long id) {
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		if (db == null) {
			return null;
		}

		ContentValues result = new ContentValues();
		Cursor cursor = db.rawQuery("select _id, title, NotifMessage, imgntf, date from notification where _id = ?", new String[] { String.valueOf(id) });
		// From before the first row, moveToNext lands on the first match and returns false when
		// there is none.
		if (cursor.moveToNext()) {
            result.put("id", cursor.getLong(0));
            result.put("title", cursor.getString(1));
            result.put("message", cursor.getString(2));
            result.put("imageurl", cursor.getString(3));
            result.put("date", cursor.getString(4));
		}
		cursor.close();
		db.close();
		return result;
	}

	public Cursor getUserFingerPrint(String user) {
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		if (db == null) {
			return null;
		}
		String sql = "SELECT * FROM fingerprint WHERE username=?";
		// Lower-cased to match what insertFingerprint stored.
		Cursor cursor = db.rawQuery(sql, new String[] { user.toLowerCase() });

		return cursor;
	}

	public long insertFingerprint(String username, String password, String status, String device) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		cv.put("username", username.toLowerCase());
		cv.put("password", password);
		cv.put("status", status);
		cv.put("device", device);
		// SQLiteDatabase.insert returns the new _id, or -1 if the row could not be written.
		long id = db.insert("fingerprint", null, cv);
		db.close();
		return id;
	}

	/**
	 * Changes only status on the row matching both _id and the lower-cased username; returns the
	 * number of rows changed, 0 when either does not match.
	 */
	public long updateFingerprint(int id, String username, String status){
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}
		ContentValues cv = new ContentValues();

		Log.e("status" ,status);
		cv.put("status", status);
		long result = db.update("fingerprint", cv, "_id="+id+" AND username=?", new String[] { username.toLowerCase() });
		db.close();
		return result;
	}

	public long insertData(String messageId, String target, String title, String body, String webbody, String isLink, String LinkURI, String type, String img, String message, String isread, String date) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		cv.put("messageId", messageId);
		cv.put("target", target);
		cv.put("title", title);
		cv.put("body", body);
		cv.put("webbody", webbody);
		cv.put("isLink", isLink);
		cv.put("LinkURI", LinkURI);
		cv.put("type", type);
		// SQLite column names ignore case, so imgNtf fills the imgntf column that get() reads.
		cv.put("imgNtf", img);
		cv.put("NotifMessage", message);
		// Stored as the given text; readnotification and readallnotification later overwrite it
		// the same way.
		cv.put("isRead", isread);
		cv.put("date", date);
		long result = db.insert("notification", null, cv);
		db.close();
		return result;
	}

	public long insertCount(Integer count , String user) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		cv.put("count", count);
		cv.put("user", user.toLowerCase());
		long result = db.insert("count", null, cv);
		db.close();
		return result;
	}
	public long insertUser(String user) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		cv.put("username", user.toLowerCase());
		long result = db.insert("user", null, cv);
		Log.e("userid",String.valueOf(result));
		db.close();
		return result;
	}

	/**
	 * Rewrites count on the row matching _id and user; _id and user are put back with the values
	 * they are matched on, so only count changes. Returns rows changed.
	 */
	public long updateCount(long id, long count, String user) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("count", count);
		cv.put("user", user.toLowerCase());
		long result = db.update("count", cv, "_id="+id+" AND user=?", new String[] { user.toLowerCase() });
		db.close();
		return result;
	}
	public Cursor loadnotification(long id) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return null;
		}
		// Row for one _id; the cursor and its database stay open for the caller.
		Cursor cursor = db.rawQuery("SELECT * FROM notification WHERE _id = '"+id+"'" , null);
		return cursor;
	}
	public long readnotification(long id, String isread) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		cv.put("isRead", isread);
		// _id is the primary key, so this returns 1 when the row exists and 0 otherwise.
		long result = db.update("notification", cv, "_id = ?", new String[] { String.valueOf(id) });
		db.close();
		return result;
	}

	public long readallnotification(String isread) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return 0;
		}
		ContentValues cv = new ContentValues();
		cv.put("isRead", isread);
		// A null where clause updates every notification row, whatever its target, and returns how
		// many changed.
		long result = db.update("notification", cv, null, null);
		db.close();
		return result;
	}

	public void delete(long id) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return;
		}
		db.delete("notification", "_id = ?", new String[] { String.valueOf(id) });

		db.close();
	}
	public void deleteAll() {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null) {
			return;
		}
		// A null where clause removes all rows but keeps the table.
		db.delete("notification", null, null);
		db.close();
	}

	/**
	 * Builds notification.db at version 1 with four tables, each keyed by an autoincrement _id;
	 * the tables are created only when the file is new.
	 */
	class SimpleSQLiteOpenHelper extends SQLiteOpenHelper {

		SimpleSQLiteOpenHelper(Context context) {
			super(context, "notification.db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table notification (_id integer primary key autoincrement, messageId text, target text, title text, body text, webbody text, isLink text, LinkURI text, type text, imgntf text, NotifMessage text, isRead text, date text)");
			db.execSQL("create table count (_id integer primary key autoincrement, count integer, user text)");
			db.execSQL("create table user (_id integer primary key autoincrement, username text)");
			db.execSQL("create table fingerprint (_id integer primary key autoincrement, username text, password text, status text, device text)");
            // As an inner class it can store the new database in the enclosing instance's dbase.
            dbase = db;
		}
		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

		}
	}
}
