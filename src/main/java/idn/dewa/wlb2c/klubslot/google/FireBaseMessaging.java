/*
 * Receives Firebase data messages and turns each into stored inbox records, optional system
 * notifications and an in-app "NewNotif" broadcast. onMessageReceived first passes the payload to
 * handleNotif, which saves a Notification through NotificationDataSource and may show a
 * promotion-group alert. It then saves a row per recipient in KLBSDB through saveDataToDb, which
 * also bumps an unread counter and the launcher badge. An empty "target" gives every stored user a
 * copy. The static status, set through notifStatus, gates non-promotion alerts, while the
 * FILTER_PROMO preference gates promotion ones.
 */
package idn.dewa.wlb2c.klubslot.google;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import idn.dewa.wlb2c.klubslot.MainActivity;
import idn.dewa.wlb2c.klubslot.R;
import idn.dewa.wlb2c.klubslot.enumCol.NotificationType;
import idn.dewa.wlb2c.klubslot.mime.CursorUtils;
import idn.dewa.wlb2c.klubslot.storage.KLBSDB;
import idn.dewa.wlb2c.klubslot.storage.notification.Notification;
import idn.dewa.wlb2c.klubslot.storage.notification.NotificationDataSource;
import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FireBaseMessaging extends FirebaseMessagingService {

    private static final String TAG = FireBaseMessaging.class.getSimpleName();

    private NotificationManager notificationManager;
    /**
     * Payload of the message being handled. It is reassigned on each onMessageReceived and read by
     * handleNotif, so handleNotif must run after the assignment.
     */
    private Map<String, String> data;
    /**
     * Process-wide static values written by setUser and setLastUser and shared by every instance
     * of this service.
     */
    static String lastuser;
    public static final String MESSAGING_ACTION ="MESSAGING_ACTION";
    Context context;
    private LocalBroadcastManager broadcaster;
    static String user;
    /**
     * Cursor field reused by onMessageReceived and saveDataToDb; each use closes it before the
     * next one opens.
     */
    Cursor c;
    /**
     * Unread total, reset to 0 per message and reloaded from the count table in saveDataToDb.
     */
    int count;
    /**
     * Process-wide alert switch written by notifStatus. Null is treated as "OFF" on the next
     * message, and only "OFF" lets non-promotion alerts show.
     */
    static String status;

    @Override
    public void onCreate() {
        // onMessageReceived always sends through the broadcaster, so it is obtained when the
        // service is created.
        broadcaster = LocalBroadcastManager.getInstance(this);
        createNotificationChannel();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        data = remoteMessage.getData();
        // context is read by saveDataToDb and isFilterActive, so it is set before either runs.
        context = FireBaseMessaging.this;
        count = 0;
        // A message with no data keys skips storage and alerts but still triggers the "NewNotif"
        // broadcast below.
        if (data.size() > 0) {
            // type must be present because getFilterType calls equals on it. Its result is only
            // "promotion" or "", both of which fromString resolves, so fromString cannot throw
            // here.
            String notifType = getFilterType(data.get("type"));

            boolean isSameType = isFilterActive(NotificationType.fromString(notifType));

            // handleNotif reads the data field set above and stores the Notification copy before
            // the KLBSDB rows are written.
            handleNotif(notifType, isSameType);

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Random gen = new Random();
            // Random id from 0 to 59,999, so separate messages usually post separate notifications
            // rather than replacing one another.
            int notificationId = gen.nextInt(60000);

            // target is lower-cased before it is stored as a username; a payload without it throws
            // here.
            String target = data.get("target").toLowerCase();
            String NotifImage = data.get("imgntf");

            String notif = data.get("NotifMessage");
            // Defaults status on first use so the equals check below has a value.
            if (status == null) {
                status = "OFF";
            }
            // For a broadcast message the user list is copied out of the cursor first. The cursor
            // and database are then closed before saveDataToDb opens its own connection for each
            // user. Neither this branch nor handleNotif posts a system alert for an empty target.
            if ("".equals(target)) {
                ArrayList<String> users = new ArrayList<>();
                KLBSDB db = new KLBSDB(context);
                db.openDatabase();
                c = db.getAllUser();
                if (c.getCount() > 0) {
                    for (Cursor row : CursorUtils.iterate(c)) {
                        // Column 1 of each user row is the name used as the stored target.
                        users.add(row.getString(1));

                    }
                }
                Log.e("userr", String.valueOf(users));
                c.close();
                db.close();
                for (String saveUsr : users) {
                    saveDataToDb(data,saveUsr,NotifImage,notif);
                }
            } else {

                Log.i(TAG, "onMessageReceived: target : " + target);
                // promotions are notified by handleNotif, per the promo filter
                if (status.equals("OFF") && !notifType.equals(NotificationType.PROMOTION.toString())) {
                    Log.i(TAG, "onMessageReceived: status : " + status);
                    //Creating notification
                    NotificationCompat.Builder builder =
                            buildNotif(data, pendingIntent);

                    //notifying to system that we are ready to show notif
                    notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Shown only while status is "OFF" and the type fell outside the promotion
                    // group. For example, type "news" with status "OFF" alerts here, while "bonus"
                    // is left to handleNotif.
                    notificationManager.notify(notificationId, builder.build());
                }

                // The record is saved for the target whether or not an alert was shown.
                saveDataToDb(data,target, NotifImage,notif);
            }
        }

        // Sent for every incoming message, including empty ones, so in-app listeners can refresh.
        Intent intent = new Intent("NewNotif");

        intent.putExtra("isNew", true);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Inserts one unread KLBSDB row for target, then bumps the counter. With no count row it
     * inserts 1 and leaves the badge alone. Otherwise it reads the first row's count from column
     * 1, adds one, writes it back under the row id from column 0 with this target, and sets the
     * launcher badge: a stored 4 becomes 5 and the badge shows 5. The broadcast path calls this
     * once per user, so each user adds one.
     */
    private void saveDataToDb(Map<String, String> data,String target, String NotifImage, String notif) {
        //reading data from fcm and saving it to db
        String title = data.get("title");
        String messageBody = data.get("body");
        // Without a "webbody" key the literal text "null" is stored, whereas setNotificationData
        // stores an empty string.
        String webBody = "null";
        if (data.containsKey("webbody")){
            webBody = data.get("webbody");
        }
        Log.e("web",webBody);
        String isLink = data.get("isLink");
        String LinkURI = data.get("LinkURI");
        String messageID = data.get("messageID");
        // Stored lower-cased, so the inbox adapter's exact icon checks see "bonus" for a payload
        // type of "Bonus".
        String NotifType = data.get("type").toLowerCase();

        KLBSDB db = new KLBSDB(context);

        db.openDatabase();
        // isRead is the text "false" and the date uses getCurrentDate's layout, matching what the
        // inbox adapter compares and parses.
        db.insertData(messageID,target,title,messageBody,webBody,isLink,LinkURI,NotifType,NotifImage,notif,"false", getCurrentDate());
        c = db.getCount();
        if (c.getCount() == 0) {
            db.insertCount(1,target);
        } else {
            if (c.moveToFirst()) {
                count = c.getInt(1);
                count += 1;
                Log.e("count",String.valueOf(count));
                db.updateCount(c.getInt(0), count,target);
                ShortcutBadger.applyCount(getApplicationContext(),count);
            }
        }
        c.close();
        db.close();
    }

    /**
     * Collapses bonus, info and promotion into the single "promotion" group and maps everything
     * else to "": "info" gives "promotion" and "news" gives "". The comparison is case-sensitive,
     * so "Bonus" lands in "".
     */
    private String getFilterType(String typeFromFirebase) {
        String type;
        if (typeFromFirebase.equals(NotificationType.BONUS.toString())
            || typeFromFirebase.equals(NotificationType.INFO.toString())
            || typeFromFirebase.equals(NotificationType.PROMOTION.toString())){

            type = NotificationType.PROMOTION.toString();
        }
        else {
            type = NotificationType.EMPTY.toString();
        }
        return type;
    }

    /**
     * True only for the promotion group when the FILTER_PROMO preference is set. The preference
     * defaults to false, and every other type returns false without reading it.
     */
    private boolean isFilterActive(NotificationType type) {
        boolean isSameType = false;
        switch (type) {
            case PROMOTION:
                isSameType = PreferenceConnector.readBoolean(context, "FILTER_PROMO", false);
                break;
        }

        return isSameType;
    }

    /**
     * Saves the payload as a Notification in NotificationDataSource. An empty username (empty
     * target) inserts it once per known user by reassigning the username on the same object.
     * Otherwise it is inserted once, after an alert is posted if the message is in the promotion
     * group and the promo filter is off. The data source is closed in both branches.
     */
    private void handleNotif(String notifType, boolean isSameType) {

        //reading data from fcm and saving it to db
        NotificationDataSource notifDataSource;

        Notification notification = setNotificationData(data);
        Random gen = new Random();
        int notificationId = gen.nextInt(60000);

        notifDataSource = new NotificationDataSource(this);
        notifDataSource.open();

        //creating pending intent to open app when clicking notif
        Intent clickIntent = new Intent(getApplicationContext(),MainActivity.class);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra "IsCliked" holding the text "true" marks launches that come from this alert.
        clickIntent.putExtra("IsCliked","true");
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if ("".equalsIgnoreCase(notification.getUsername())) {
            ArrayList<String> users = notifDataSource.getAllUser();
            for (String usr: users){
                notification.setUsername(usr);
                notifDataSource.insertNotification(notification);
            }
            notifDataSource.close();
        } else {

            //notifying if the promo filter is not active
            if(!isSameType && notifType.equals(NotificationType.PROMOTION.toString())) {
                //building notification
                NotificationCompat.Builder builder =
                        buildNotif(notification, pendingIntent);
                //notifying to system that we are ready to show notif
                notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // This alert id is random from 0 to 59,999 and independent of the id drawn in
                // onMessageReceived.
                notificationManager.notify(notificationId, builder.build());
            }
            notifDataSource.insertNotification(notification);
            notifDataSource.close();
        }
    }

    /**
     * Builds an alert from the raw payload with the app's package name as channel id. The image
     * download runs synchronously, so the caller waits for it. Without a decodable image the large
     * icon is null and no big-picture style is added, leaving a plain text alert.
     */
    private NotificationCompat.Builder buildNotif(Map<String, String> data, PendingIntent intent){

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this,getApplicationContext().getPackageName());

        String image = data.get("imgntf");
        Bitmap remote_picture = getBitmapfromUrl(image);

        mBuilder.setSmallIcon(R.drawable.notification_icon);
        mBuilder.setLargeIcon(remote_picture);
        mBuilder.setContentTitle(data.get("title"));
        mBuilder.setContentText(data.get("NotifMessage"));
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(0xFF264361);
        // Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        mBuilder.setVibrate(new long[] { 0, 100, 200, 300 });
        mBuilder.setNumber(1);
        // The sound comes from the raw resource addressed by package name and resource id.
        mBuilder.setSound(Uri.parse("android.resource://idn.dewa.wlb2c.klubslot/"+R.raw.notif_sound));
        mBuilder.setContentIntent(intent);
        if (remote_picture != null) {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(data.get("NotifMessage")).bigPicture(remote_picture));
        }
        return mBuilder;
    }

    /**
     * Same layout as the map-based builder, but it reads the parsed Notification, uses a different
     * small icon and posts on channel "1", the channel createNotificationChannel registers.
     */
    private NotificationCompat.Builder buildNotif(Notification notifData, PendingIntent intent){

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this,"1");

        String image = notifData.getNotifImage();
        Bitmap remote_picture = getBitmapfromUrl(image);

        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setLargeIcon(remote_picture);
        mBuilder.setContentTitle(notifData.getTitle());
        mBuilder.setContentText(notifData.getNotifMessage());
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(0xFF264361);
        mBuilder.setVibrate(new long[] { 0, 100, 200, 300 });
        mBuilder.setNumber(1);
        mBuilder.setSound(Uri.parse("android.resource://idn.dewa.wlb2c.klubslot/"+R.raw.notif_sound));
        mBuilder.setContentIntent(intent);
        if (remote_picture != null) {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(notifData.getNotifMessage()).bigPicture(remote_picture));
        }
        return mBuilder;
    }

    /**
     * Reads a JSON string array stored under key. When the key is absent, the empty default makes
     * Gson return null rather than an empty list.
     */
    private ArrayList<String> getPredictFilter(String key){
        String json = PreferenceConnector.readString(context, key, "");
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
    }

    /**
     * On API 26 and later, alerts built with channel id "1" need this channel to exist;
     * registering it again with the same id does not create a duplicate.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("1", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns the RUNNING value from the preferences file named "true", or "0" when it is unset.
     */
    private String checkRunning() {
        SharedPreferences preferences = getSharedPreferences("true", Context.MODE_PRIVATE);
        return preferences.getString("RUNNING", "0");
    }

    /**
     * Downloads and decodes imageUrl on the calling thread. Any exception, including a null or
     * malformed URL or a network failure, is logged and yields null, and decodeStream also returns
     * null for data it cannot decode.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the static switch that onMessageReceived compares against "OFF" for non-promotion
     * alerts; the value lasts until it is changed or the process ends.
     */
    public static void notifStatus(String notifStat) {
        status = notifStat;
    }

    public static void setUser(String username) {
        user = username;
    }

    public static void setLastUser(String usr) {
        lastuser = usr;
    }

    /**
     * Local time in "yyyy/MM/dd HH:mm:ss", the layout the inbox adapter parses to compute each
     * row's age.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar time = Calendar.getInstance();
        return sdf.format(time.getTime());
    }

    /**
     * Maps payload keys onto a new unread Notification, with target and type lower-cased, so both
     * must be present. isLink is true only when the text is "true" in any case; a missing value
     * gives false.
     */
    private Notification setNotificationData(Map<String, String> data) {
        Notification notification = new Notification();
        notification.setUsername(data.get("target").toLowerCase());
        notification.setTitle(data.get("title"));
        notification.setBody(data.get("body"));
        if (data.containsKey("webbody")) {
            notification.setWebBody(data.get("webbody"));
        } else {
            notification.setWebBody("");
        }
        notification.setIsLink(Boolean.valueOf(data.get("isLink")));
        notification.setLinkUri(data.get("LinkURI"));
        notification.setMessageId(data.get("messageID"));
        notification.setNotifMessage(data.get("NotifMessage"));
        notification.setNotifType(data.get("type").toLowerCase());
        notification.setNotifImage(data.get("imgntf"));
        notification.setDate(getCurrentDate());
        notification.setIsRead(false);

        return notification;
    }
}
