package idn.dewa.wlb2c.klubslot;

import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the sign-in of LoginActivity to the login endpoint; the answer is an error code or the login URL,
 * handed to the listener on the main thread (null when the server can't be reached).
 */
public class Connection {
    private static final String LOGIN_URL = "https://backend.example/auth/login.php";
    // package number, package name, package, user id, password, uid
    private static final String[] FIELDS = {"id", "package_name", "package", "userid", "password", "uid"};

    public interface Listener {
        void onConfiguration(String passResult);
    }

    public void getConfiguration(String[] params, Listener listener) {
        new PostLogin(listener).execute(params);
    }

    private static class PostLogin extends AsyncTask<String, String, String> {
        private final Listener listener;

        PostLogin(Listener listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... params) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < FIELDS.length; i++) {
                form.add(FIELDS[i], String.valueOf(params[i]));
            }
            Request request = new Request.Builder()
                    .url(LOGIN_URL)
                    .post(form.build())
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return response.body().string().trim();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String passResult) {
            listener.onConfiguration(passResult);
        }
    }
}
