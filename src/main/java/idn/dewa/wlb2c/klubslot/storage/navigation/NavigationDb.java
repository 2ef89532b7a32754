package idn.dewa.wlb2c.klubslot.storage.navigation;

import android.database.sqlite.SQLiteDatabase;

/**
 * The bottom navigation items table of klubslot.db.
 */
public class NavigationDb {
    public static final String TABLE_NAVIGATION = "navigation";

    private static final String CREATE_TABLE = "create table " + TABLE_NAVIGATION
            + " (_id integer primary key autoincrement, navi_key text not null, navi_item text not null)";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE);
    }

    public static void onUpdate(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("drop table if exists " + TABLE_NAVIGATION);
        onCreate(database);
    }
}
