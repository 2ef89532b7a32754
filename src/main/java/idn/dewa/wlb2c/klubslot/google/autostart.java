/*
 * Starts the FireBaseMessaging service whenever this receiver gets a broadcast; the incoming
 * intent's action is not checked.
 */
package idn.dewa.wlb2c.klubslot.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class autostart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent bootIntent)
    {
        Intent intent = new Intent(context, FireBaseMessaging.class);
        context.startService(intent);
        Log.i("Autostart", "started");
    }
}
