package idn.dewa.wlb2c.klubslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import idn.dewa.wlb2c.klubslot.storage.notification.Notification;
import idn.dewa.wlb2c.klubslot.storage.notification.NotificationDataSource;
import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void store(String user, String title, String date) {
        Notification notification = new Notification();
        notification.setUsername(user);
        notification.setTitle(title);
        notification.setNotifMessage(title + " message");
        notification.setDate(date);
        NotificationDataSource source = new NotificationDataSource(app);
        source.open();
        source.insertNotification(notification);
        source.close();
    }

    @Test
    public void listsTheUsersNotificationsNewestFirst() {
        PreferenceConnector.writeString(app, "USERNAME", "Player1");
        store("player1", "Older", "2026/12/01 10:00:00");
        store("player1", "Newer", "2026/12/02 10:00:00");
        store("player2", "Other user", "2026/12/03 10:00:00");

        NotifActivity notif = Robolectric.buildActivity(NotifActivity.class).setup().get();
        ListView list = notif.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Newer", ((Notification) list.getAdapter().getItem(0)).getTitle());
        assertEquals(View.GONE, notif.findViewById(R.id.empty_text).getVisibility());

        notif.findViewById(R.id.img_back).performClick();
        assertTrue(notif.isFinishing());
    }

    @Test
    public void showsEmptyTextWithoutNotifications() {
        PreferenceConnector.writeString(app, "USERNAME", "player1");
        NotifActivity notif = Robolectric.buildActivity(NotifActivity.class).setup().get();
        assertEquals(View.VISIBLE, notif.findViewById(R.id.empty_text).getVisibility());
        assertEquals(View.GONE, notif.findViewById(R.id.listview).getVisibility());
    }
}
