package idn.dewa.wlb2c.klubslot.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KLBSDBTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final KLBSDB db = new KLBSDB(app);

    @Test
    public void perUserNotifTables() throws Exception {
        db.CreateNotifDb(app, "player1");
        assertTrue(db.isNotifEmpty(app, "player1"));
        for (int id = 1; id <= 3; id++) {
            db.InsertNotif(app, "player1", id, "Title " + id, "Content " + id, "1", "http://backend.example/" + id, "m" + id);
        }
        assertEquals(3, db.getlastidnotif(app, "player1"));
        assertEquals(3, db.CountNotif(app, "player1"));

        List<String[]> firstPage = db.readNotif(app, "player1", 2);
        assertEquals(2, firstPage.size());
        assertEquals("3", firstPage.get(0)[0]);
        assertEquals("Title 3", firstPage.get(0)[1]);
        List<String[]> nextPage = db.nextNotif(app, "player1", 2, 2);
        assertEquals(1, nextPage.size());
        assertEquals("1", nextPage.get(0)[0]);

        assertArrayEquals(new String[]{"Title 2", "Content 2", "1", "http://backend.example/2"}, db.loadnotif(app, "player1", 2));
        db.readednotif(app, "player1", 2);
        assertEquals(2, db.CountNotif(app, "player1"));
        assertEquals(3, db.CountAllNotif(app, "player1"));
        assertFalse(db.isNotifEmpty(app, "player1"));
    }

    @Test
    public void getReturnsThatRow() {
        db.insertData("m1", "player1", "First", "b", "null", "false", "", "info", "img-1", "First message", "false", "2026/12/01 10:00:00");
        long id = db.insertData("m2", "player1", "Second", "b", "null", "false", "", "info", "img-2", "Second message", "false", "2026/12/02 10:00:00");

        ContentValues row = db.get(id);
        assertEquals(id, (long) row.getAsLong("id"));
        assertEquals("Second", row.getAsString("title"));
        assertEquals("Second message", row.getAsString("message"));
        assertEquals("img-2", row.getAsString("imageurl"));
        assertEquals("2026/12/02 10:00:00", row.getAsString("date"));
    }

    @Test
    public void fingerprintRecords() {
        long id = db.insertFingerprint("Player1", "secret1", "active", "device-42");
        assertEquals(1, db.updateFingerprint((int) id, "player1", "inactive"));
        Cursor record = db.getUserFingerPrint("PLAYER1");
        assertTrue(record.moveToFirst());
        assertEquals("player1", record.getString(record.getColumnIndexOrThrow("username")));
        assertEquals("inactive", record.getString(record.getColumnIndexOrThrow("status")));
        assertEquals("device-42", record.getString(record.getColumnIndexOrThrow("device")));
    }
}
