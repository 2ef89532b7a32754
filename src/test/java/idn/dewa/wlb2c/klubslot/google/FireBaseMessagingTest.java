package idn.dewa.wlb2c.klubslot.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import idn.dewa.wlb2c.klubslot.StandIn;
import idn.dewa.wlb2c.klubslot.storage.KLBSDB;
import idn.dewa.wlb2c.klubslot.storage.notification.Notification;
import idn.dewa.wlb2c.klubslot.storage.notification.NotificationDataSource;
import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FireBaseMessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> broadcasts = new ArrayList<>();

    private void listen(String action) {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
    }

    /** A push as FCM hands it to the app's messaging service. */
    private void push(String target, String messageId) {
        Bundle data = new Bundle();
        data.putString("target", target);
        data.putString("type", "promotion");
        data.putString("title", "Weekend bonus");
        data.putString("body", "Deposit now");
        data.putString("NotifMessage", "Bonus 20% all weekend");
        data.putString("messageID", messageId);
        data.putString("isLink", "true");
        data.putString("LinkURI", "http://backend.example/promotion");
        Robolectric.setupService(FireBaseMessaging.class).onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> stored(String user) {
        NotificationDataSource source = new NotificationDataSource(app);
        source.open();
        List<Notification> all = source.getAllNotif(user);
        source.close();
        return all;
    }

    private int posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void promotionForOneUserIsStoredNotifiedAndBroadcast() {
        listen("NewNotif");
        push("Player1", "m1");

        List<Notification> mine = stored("player1");
        assertEquals(1, mine.size());
        assertEquals("http://backend.example/promotion", mine.get(0).getLinkUri());
        KLBSDB.setUser("player1");
        KLBSDB db = new KLBSDB(app);
        Cursor rows = db.getData();
        assertEquals(1, rows.getCount());
        Cursor count = db.getCount();
        assertTrue(count.moveToFirst());
        assertEquals(1, count.getInt(1));
        assertEquals(1, posted());
        assertEquals(1, broadcasts.size());
        assertTrue(broadcasts.get(0).getBooleanExtra("isNew", false));

        push("player1", "m2");
        count = new KLBSDB(app).getCount();
        count.moveToFirst();
        assertEquals(2, count.getInt(1));
    }

    @Test
    public void promoFilterSilencesHandleNotif() {
        PreferenceConnector.writeBoolean(app, "FILTER_PROMO", true);
        push("player1", "m1");
        assertEquals(0, posted());
        assertEquals(1, stored("player1").size());
    }

    @Test
    public void emptyTargetIsStoredForEveryKnownUser() {
        push("player1", "m1");
        push("player2", "m2");
        KLBSDB db = new KLBSDB(app);
        db.insertUser("player1");
        db.insertUser("player2");

        push("", "all");
        for (String user : new String[]{"player1", "player2"}) {
            assertEquals(2, stored(user).size());
            KLBSDB.setUser(user);
            Cursor rows = new KLBSDB(app).getData();
            assertEquals(2, rows.getCount());
        }
    }

    @Test
    public void tokenRefreshSavesAndSendsToken() throws Exception {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "idn.dewa.wlb2c.klubslot.firebaseinitprovider");
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|758000000000|*", "{\"token\":\"tok-758\",\"appVersion\":\"1\",\"timestamp\":"
                        + System.currentTimeMillis() + "}").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        listen("registrationComplete");
        int before = StandIn.requests().size();

        Robolectric.setupService(FireBaseIDService.class).onTokenRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tok-758", app.getSharedPreferences("androidrace", 0).getString("regId", null));
        assertNotNull(StandIn.await(before,
                "POST\tapi.service.example\t/external/device.php", "\"token\":\"tok-758\"", "\"deviceid\":\"device-42\""));
        assertEquals("tok-758", broadcasts.get(0).getStringExtra("token"));
    }

    @Test
    public void bootCompletedStartsMessaging() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FireBaseMessaging.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
