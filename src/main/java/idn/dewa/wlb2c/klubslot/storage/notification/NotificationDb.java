package idn.dewa.wlb2c.klubslot.storage.notification;

import android.database.sqlite.SQLiteDatabase;

/**
 * The notification table of klubslot.db.
 */
public class NotificationDb {
    public static final String TABLE_NOTIFICATION = "notification";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_WEB_BODY = "web_body";
    public static final String COLUMN_IS_LINK = "is_link";
    public static final String COLUMN_LINK_URI = "link_uri";
    public static final String COLUMN_MESSAGE_ID = "message_id";
    public static final String COLUMN_NOTIF_MESSAGE = "notif_message";
    public static final String COLUMN_NOTIF_TYPE = "notif_type";
    public static final String COLUMN_NOTIF_IMAGE = "notif_image";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_IS_READ = "is_read";

    private static final String CREATE_TABLE = "create table " + TABLE_NOTIFICATION + " ("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_USERNAME + " text, "
            + COLUMN_TITLE + " text, "
            + COLUMN_BODY + " text, "
            + COLUMN_WEB_BODY + " text, "
            + COLUMN_IS_LINK + " integer, "
            + COLUMN_LINK_URI + " text, "
            + COLUMN_MESSAGE_ID + " text, "
            + COLUMN_NOTIF_MESSAGE + " text, "
            + COLUMN_NOTIF_TYPE + " text, "
            + COLUMN_NOTIF_IMAGE + " text, "
            + COLUMN_DATE + " text, "
            + COLUMN_IS_READ + " integer)";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE);
    }

    public static void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("drop table if exists " + TABLE_NOTIFICATION);
        onCreate(database);
    }
}
