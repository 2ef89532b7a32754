/*
 * Opens the app's SQLite file "klubslot.db" at schema version 1 and hands table creation and
 * upgrades to NotificationDb and then NavigationDb, passing each the same database and version
 * numbers.
 */
package idn.dewa.wlb2c.klubslot.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import idn.dewa.wlb2c.klubslot.storage.navigation.NavigationDb;
import idn.dewa.wlb2c.klubslot.storage.notification.NotificationDb;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "klubslot.db";
    /**
     * Passed to the base class as the schema version; raising it makes SQLiteOpenHelper call
     * onUpgrade with the stored and new numbers on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the file has no schema yet; notification tables are set up before
        // navigation tables.
        NotificationDb.onCreate(sqLiteDatabase);
        NavigationDb.onCreate(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        NotificationDb.onUpdate(sqLiteDatabase, oldVersion, newVersion);
        NavigationDb.onUpdate(sqLiteDatabase, oldVersion, newVersion);
    }

}
