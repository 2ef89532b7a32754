package idn.dewa.wlb2c.klubslot.storage.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import idn.dewa.wlb2c.klubslot.storage.DatabaseHelper;

import java.util.ArrayList;

import static idn.dewa.wlb2c.klubslot.storage.notification.NotificationDb.*;

/**
 * Reads and writes the notification table of klubslot.db.
 */
public class NotificationDataSource {
    private final DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public NotificationDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public long insertNotification(Notification notification) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, notification.getUsername());
        values.put(COLUMN_TITLE, notification.getTitle());
        values.put(COLUMN_BODY, notification.getBody());
        values.put(COLUMN_WEB_BODY, notification.getWebBody());
        values.put(COLUMN_IS_LINK, notification.getIsLink() ? 1 : 0);
        values.put(COLUMN_LINK_URI, notification.getLinkUri());
        values.put(COLUMN_MESSAGE_ID, notification.getMessageId());
        values.put(COLUMN_NOTIF_MESSAGE, notification.getNotifMessage());
        values.put(COLUMN_NOTIF_TYPE, notification.getNotifType());
        values.put(COLUMN_NOTIF_IMAGE, notification.getNotifImage());
        values.put(COLUMN_DATE, notification.getDate());
        values.put(COLUMN_IS_READ, notification.getIsRead() ? 1 : 0);
        return database.insert(TABLE_NOTIFICATION, null, values);
    }

    public ArrayList<Notification> getAllNotif(String username) {
        ArrayList<Notification> notifications = new ArrayList<>();
        Cursor cursor = database.query(TABLE_NOTIFICATION, null, COLUMN_USERNAME + " = ?", new String[]{username.toLowerCase()},
                null, null, COLUMN_DATE + " DESC, " + COLUMN_ID + " DESC");
        while (cursor.moveToNext()) {
            Notification notification = new Notification();
            notification.setUsername(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USERNAME)));
            notification.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE)));
            notification.setBody(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BODY)));
            notification.setWebBody(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_WEB_BODY)));
            notification.setIsLink(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_LINK)) == 1);
            notification.setLinkUri(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LINK_URI)));
            notification.setMessageId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MESSAGE_ID)));
            notification.setNotifMessage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTIF_MESSAGE)));
            notification.setNotifType(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTIF_TYPE)));
            notification.setNotifImage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTIF_IMAGE)));
            notification.setDate(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE)));
            notification.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_READ)) == 1);
            notifications.add(notification);
        }
        cursor.close();
        return notifications;
    }

    public ArrayList<String> getAllUser() {
        ArrayList<String> users = new ArrayList<>();
        Cursor cursor = database.query(true, TABLE_NOTIFICATION, new String[]{COLUMN_USERNAME},
                COLUMN_USERNAME + " != ''", null, null, null, null, null);
        while (cursor.moveToNext()) {
            users.add(cursor.getString(0));
        }
        cursor.close();
        return users;
    }
}
