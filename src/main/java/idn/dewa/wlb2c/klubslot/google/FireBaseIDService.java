/*
 * Handles a refreshed Firebase instance token in three steps. The token is saved in private
 * SharedPreferences, posted as JSON to a remote device-registration endpoint on an AsyncTask
 * background thread, and announced in-process through a LocalBroadcastManager
 * "registrationComplete" intent that carries it under "token". The save uses commit, so the
 * preference is written before the upload is queued; the broadcast is sent without waiting for the
 * upload.
 */
package idn.dewa.wlb2c.klubslot.google;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = FireBaseIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        storeRegIdInPref(refreshedToken);

        // sending reg id to your server
        sendRegistrationToServer(refreshedToken);

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    public void sendRegistrationToServer(final String refreshedToken) {
        Log.e(TAG, "sendRegistrationToServer: " + refreshedToken);
        // Only the first argument is read by doInBackground. A new task instance is created for
        // each call, since an AsyncTask can be executed only once.
        new RegToken().execute(refreshedToken,"23","23");
    }

    /*
     save reg id to shared preference
     */
    private void storeRegIdInPref(String token) {
        // Stored in the "androidrace" preferences under "regId"; commit writes synchronously on
        // the calling thread.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("androidrace", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    /**
     * Runs the HTTP upload off the main thread. doInBackground reports "success" whatever trigger
     * did, and onPostExecute adds nothing to the default behaviour.
     */
    private class RegToken extends AsyncTask<String,String, String>{

        public Exception exception;
        @Override
        public String doInBackground(String... params) {
            trigger (params[0]);
            return "success";
        }

        @Override
        public void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
        }

        private  void trigger(String refreshedToken){
            try{
                final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                JSONObject jsonObj = new JSONObject();
                // Only the text before the first comma is sent; a token without commas is sent
                // whole.
                String token = refreshedToken.split(",")[0];
                // ANDROID_ID identifies the device alongside the token, and code and action are
                // fixed values sent with every registration.
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                jsonObj.put("token", token);
                jsonObj.put("deviceid", android_id);
                jsonObj.put("code", "klbs");
                jsonObj.put("action", "firebase");
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(String.valueOf(jsonObj), JSON);
                Request request = new Request.Builder()
                        .url("https://api.service.example/external/device.php")
                        .post(body)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .addHeader("cache-control", "no-cache")
                        .build();


                // The call blocks, which is why it runs inside the background task. The response
                // is closed without being read, so the reply body and status code do not affect
                // anything.
                client.newCall(request).execute().close();


            } catch (IOException e) {

            }catch (JSONException e){
                // JSON errors are only logged; an IOException from the request ends the attempt
                // with no logging or retry.
                e.printStackTrace();
            }
        }
    }
}
