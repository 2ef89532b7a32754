/*
 * Runs the sign-in screen. onCreate wires the views, restores the remember-me state and any stored
 * password, and shows the fingerprint label only when the device and helper allow it. It also
 * starts getUrl to fetch the chat licence and the register link. The button and the enter key both
 * check the two fields, swap the form for a loading view and call LoginFunc after two seconds.
 * LoginFunc asks Connection for a result string: codes 0, 1, 3 and 15 bring the form back with an
 * error dialog, and any other string records the user, applies remember-me and replaces this
 * screen with BrowseActivity.
 */
package idn.dewa.wlb2c.klubslot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.pro100svitlo.fingerprintAuthHelper.FahListener;
import com.pro100svitlo.fingerprintAuthHelper.FingerprintAuthHelper;

import idn.dewa.wlb2c.klubslot.storage.KLBSDB;
import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;
import idn.dewa.wlb2c.klubslot.utils.SecureHelper;

import java.io.IOException;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the sign-in button, the remember-me checkbox and the fingerprint
 * label, all routed through onClick. It also passes itself to FingerprintAuthHelper, which is why
 * the two FahListener callbacks are implemented.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, FahListener {
    private Context mContext;
    /**
     * Set only by getUrl.onPostExecute. It stays null until that request succeeds, so the chat
     * intent sent from the forget-password label carries null if the label is tapped earlier.
     */
    private String liveChatLicense;
    /**
     * Set by getUrl and passed as the "url" extra to SingleBrowser from the register label. It is
     * null before the fetch completes.
     */
    private String registerUrl;
    private String forgetPassUrl;
    private Button btnSignIn;
    private EditText edtPassword;
    private EditText edtUserid;
    private TextView txtForgetPassword;
    private TextView txtRegister;
    private TextView txtFingerprint;
    private TextView txtVersion;
    private TextView txtConnectServer;
    private AppCompatCheckBox checkRememberMe;
    private CheckBox checkShowPass;
    private PackageInfo packageInfo;
    private FingerprintAuthHelper mFah;
    private ProgressBar loadingLogin;
    private ConstraintLayout layoutLogin;
    /**
     * Holds the last stored USERNAME, read in onCreate. It prefills the user field and is sent as
     * the visitor name to the chat window.
     */
    private String username;
    /**
     * Static copy of the chat licence written at the end of getUrl, so other classes can read it
     * without this instance. It is empty until the first fetch finishes and is then assigned even
     * when the fetch failed and liveChatLicense is null.
     */
    public static String livechat_license = "";
    private SecureHelper secureHelper;
    private String urlinpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_activity);
        mContext = this;
        secureHelper = new SecureHelper(this);
        // The launching intent may carry no extras, so the urlinpos read is guarded.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            urlinpos = bundle.getString("urlinpos");
        }
        // get package info
        packageInfo = null;
        try {
            // Looks up this app's own package. The catch only logs, which leaves packageInfo null.
            packageInfo = getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //View
        layoutLogin = findViewById(R.id.layout_login);
        loadingLogin = findViewById(R.id.loading_login);
        txtConnectServer = findViewById(R.id.txt_connect_server);
        txtFingerprint = findViewById(R.id.txt_login_fingerprint);
        txtForgetPassword = findViewById(R.id.txt_forget_password);
        txtRegister = findViewById(R.id.txt_register);
        txtVersion = findViewById(R.id.txt_version);
        edtPassword = findViewById(R.id.edit_password);
        edtUserid = findViewById(R.id.edit_userid);
        btnSignIn = findViewById(R.id.btn_sign_in);
        checkRememberMe = findViewById(R.id.checkbox_remember_me);
        checkShowPass = findViewById(R.id.check_show_pass);

        //Render Text
        String fingerprintLabel = getString(R.string.login_with_fingerprint);
        String forgetPasswordLabel = getString(R.string.login_forget_password);
        String registerLabel = getString(R.string.login_register);

        // Set Text
        txtFingerprint.setText(Html.fromHtml(fingerprintLabel));
        txtForgetPassword.setText(Html.fromHtml(forgetPasswordLabel));
        txtRegister.setText(Html.fromHtml(registerLabel));

        //render Layout
        layoutLogin.setVisibility(View.VISIBLE);
        loadingLogin.setVisibility(View.GONE);
        txtConnectServer.setVisibility(View.GONE);

        // set version info
        txtVersion.setText(getString(R.string.splash_version, packageInfo.versionName));

        //validate sharedPreference for remember me
        validateRememberMe();
        if(PreferenceConnector.readBoolean(this, "REMEMBER_ME", false)){
            // The password is looked up in SecureHelper under the stored username. The user field
            // is filled further down from the same USERNAME key, so the pair matches.
            String username = PreferenceConnector.readString(this, "USERNAME", "");
            String password = secureHelper.getCredentials(username);
            edtPassword.setText(password);
        }

        //Detect & check status for FP
        FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(getApplicationContext());
        // The label is shown only when the hardware is detected and the helper reports it enabled
        // and usable by the user; every other case hides it. Without hardware, mFah is never built
        // and stays null.
        if (fingerprintManagerCompat.isHardwareDetected()) {

            mFah = new FingerprintAuthHelper.Builder(mContext, this)
                    .build();
            if(mFah.isHardwareEnable() && mFah.canListenByUser()){
                txtFingerprint.setVisibility(View.VISIBLE);
            }else{
                txtFingerprint.setVisibility(View.GONE);
            }
        }else{
            txtFingerprint.setVisibility(View.GONE);
        }

        //Prefill username
        username = getUserName();
        edtUserid.setText(username);

        // Submit login on enter key
        edtPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        if( Objects.equals(edtUserid.getText().toString(), "")) {
                            loginResponseDialog(getResources().getString(R.string.err_username_empty));
                        } else {
                            if (Objects.equals(edtPassword.getText().toString(), "")) {
                                loginResponseDialog(getResources().getString(R.string.err_password_empty));
                            } else {
                                // Hides the form and shows the loading views so the user cannot
                                // submit again while the delayed login is pending.
                                loadingLogin.setVisibility(View.VISIBLE);
                                txtConnectServer.setVisibility(View.VISIBLE);
                                layoutLogin.setVisibility(View.GONE);
                                View view = getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                // Handler posts to the main thread, so LoginFunc runs 2000 ms
                                // later on the UI thread and reads the field values at that
                                // moment.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoginFunc();
                                    }
                                }, 2000);
                            }
                        }
                    } else {
                        if (edtUserid.getText().toString().equals("")) {
                            loginResponseDialog(getResources().getString(R.string.err_username_empty));
                        } else {
                            if (edtPassword.getText().toString().equals("")) {
                                loginResponseDialog(getResources().getString(R.string.err_password_empty));
                            } else {
                                loadingLogin.setVisibility(View.VISIBLE);
                                txtConnectServer.setVisibility(View.VISIBLE);
                                layoutLogin.setVisibility(View.GONE);
                                View view = getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoginFunc();
                                    }
                                }, 2000);
                            }
                        }
                    }
                    // Returning true consumes enter so it never reaches the field. Every other key
                    // returns false, so normal typing still works.
                    return true;
                }
                return false;
            }
        });

        // Get data from special api end point
        new getUrl().execute();

        // Click Listener (Forget pass & register)
        txtForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat window with group "0", the licence fetched by getUrl and the
                // stored username as the visitor name.
                Intent mIntentChat = new Intent(LoginActivity.this,ChatWindowActivity.class);
                mIntentChat.putExtra("KEY_GROUP_ID", "0");
                mIntentChat.putExtra("KEY_LICENCE_NUMBER",liveChatLicense);
                mIntentChat.putExtra("KEY_VISITOR_NAME", username);
                mIntentChat.putExtra("klubslot", "Android App");
                startActivity(mIntentChat);
            }
        });

        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntentRegister = new Intent(LoginActivity.this,SingleBrowser.class);
                mIntentRegister.putExtra("url",registerUrl);
                // Opens whatever registerUrl holds at tap time in SingleBrowser, using request
                // code 0.
                startActivityForResult(mIntentRegister,0);
            }
        });

        // Click Listener
        btnSignIn.setOnClickListener(this);
        checkRememberMe.setOnClickListener(this);
        txtFingerprint.setOnClickListener(this);

        // Password show hidden
        checkShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again.
                if(isChecked) {
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private String getUserName(){
        return PreferenceConnector.readString(LoginActivity.this,"USERNAME","");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hides the keyboard and reads both fields once. It then packs them with the MainActivity
     * package constants and UID into params, which the listener reuses unchanged for every retry.
     */
    private void LoginFunc(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String UserID = edtUserid.getText().toString();
        final String Password = edtPassword.getText().toString();
        loadingLogin.setVisibility(View.VISIBLE);
        txtConnectServer.setVisibility(View.VISIBLE);
        Connection connection = new Connection ();
        String params[] = {MainActivity.PACKAGENUMBER,MainActivity.PACKAGENAME,MainActivity.PACKAGE,UserID,Password,MainActivity.UID};

        // Retry until the server returns a result
        connection.getConfiguration(params, new Connection.Listener() {
            @Override
            public void onConfiguration(String passResult) {
                // A null answer reissues getConfiguration with the same params and this same
                // listener. The loading views stay up, and this code puts no limit on the number
                // of attempts.
                if (passResult == null) {
                    connection.getConfiguration(params, this);
                    return;
                }
                Log.d("CONFIGURATION",passResult);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Each known code restores the form, hides the loading views and shows its own
                    // message: "0" invalid login, "1" API connection error, "3" maintenance and
                    // "15" blocked ID.
                    if (Objects.equals(passResult, "0")) {
                        layoutLogin.setVisibility(View.VISIBLE);
                        loadingLogin.setVisibility(View.GONE);
                        txtConnectServer.setVisibility(View.GONE);
                        loginResponseDialog(getResources().getString(R.string.err_invalid_login));
                    } else if (Objects.equals(passResult, "1")) {
                        layoutLogin.setVisibility(View.VISIBLE);
                        loadingLogin.setVisibility(View.GONE);
                        txtConnectServer.setVisibility(View.GONE);
                        loginResponseDialog(getResources().getString(R.string.err_conn_api_login));
                    } else if (Objects.equals(passResult, "3")) {
                        layoutLogin.setVisibility(View.VISIBLE);
                        loadingLogin.setVisibility(View.GONE);
                        txtConnectServer.setVisibility(View.GONE);
                        loginResponseDialog(getResources().getString(R.string.err_maintainance_login));
                    } else if (Objects.equals(passResult, "15")) {
                        layoutLogin.setVisibility(View.VISIBLE);
                        loadingLogin.setVisibility(View.GONE);
                        txtConnectServer.setVisibility(View.GONE);
                        loginResponseDialog(getResources().getString(R.string.err_blocked_id));
                    } else {
                        // Any other non-null string counts as success and is passed to
                        // BrowseActivity as "loginprompt", together with the typed credentials.
                        final Intent i = new Intent(LoginActivity.this,BrowseActivity.class);
                        i.putExtra("loginprompt",passResult);
                        i.putExtra("Username",UserID);
                        i.putExtra("Password",Password);
                        // LoginAct runs before finish, so the user row and the RUNNING flag are
                        // written while this activity is still alive.
                        LoginAct(UserID);
                        // A checked box stores or refreshes the credentials through rememberMe.
                        if(checkRememberMe.isChecked()){
                            rememberMe(UserID, Password);
                        } else {
                            // With fingerprint active, only the remember-me prefs are reset
                            // through updateRememberPref, not deleteData. That keeps whatever
                            // SecureHelper data deleteData would remove; without fingerprint,
                            // deleteData is called.
                            if(PreferenceConnector.readBoolean(mContext, "FINGERPRINT_ACTIVE", false)){
                                secureHelper.updateRememberPref(false, "", 0);
                            } else {
                                secureHelper.deleteData();
                            }
                        }
                        // Finishing first removes the login screen, so back from BrowseActivity
                        // does not return here.
                        finish();
                        startActivityForResult(i,0);
                        // Passing 0 for both animations switches off the transition between the
                        // two screens.
                        overridePendingTransition(0,0);
                    }
                } else {
                    // Reached below API 19. passResult is non-null here because the null case
                    // returned above, so calling equals on it cannot throw.
                    if (passResult.equals("0")) {
                        layoutLogin.setVisibility(View.VISIBLE);
                        loadingLogin.setVisibility(View.GONE);
                        txtConnectServer.setVisibility(View.GONE);
                        loginResponseDialog(getResources().getString(R.string.err_invalid_login));
                    } else if (passResult.equals("1")) {
                        layoutLogin.setVisibility(View.VISIBLE);
                        loadingLogin.setVisibility(View.GONE);
                        txtConnectServer.setVisibility(View.GONE);
                        loginResponseDialog(getResources().getString(R.string.err_conn_api_login));
                    } else if (passResult.equals("3")) {
                        layoutLogin.setVisibility(View.VISIBLE);
                        loadingLogin.setVisibility(View.GONE);
                        txtConnectServer.setVisibility(View.GONE);
                        loginResponseDialog(getResources().getString(R.string.err_maintainance_login));
                    } else if (passResult.equals("15")) {
                        layoutLogin.setVisibility(View.VISIBLE);
                        loadingLogin.setVisibility(View.GONE);
                        txtConnectServer.setVisibility(View.GONE);
                        loginResponseDialog(getResources().getString(R.string.err_blocked_id));
                    } else {
                        final Intent i = new Intent(LoginActivity.this,BrowseActivity.class);
                        i.putExtra("loginprompt",passResult);
                        i.putExtra("Username",UserID);
                        i.putExtra("Password",Password);
                        LoginAct(UserID);
                        if(checkRememberMe.isChecked()){
                            rememberMe(UserID, Password);
                        } else {
                            if(PreferenceConnector.readBoolean(mContext, "FINGERPRINT_ACTIVE", false)){
                                secureHelper.updateRememberPref(false, "", 0);
                            } else {
                                secureHelper.deleteData();
                            }
                        }
                        finish();
                        startActivityForResult(i,0);
                        overridePendingTransition(0,0);
                    }
                }
            }
        });
    }

    /**
     * Shows desc in upper case, using the default locale, in a dialog that cannot be cancelled by
     * back or by an outside tap. Only OK closes it.
     */
    private void loginResponseDialog(String desc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(desc.toUpperCase())
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Marks the app as not running, points KLBSDB at this user and inserts a row only when getUser
     * yields no rows. A login whose row already exists inserts nothing.
     */
    private void LoginAct(String userid) {
        // This is the same preferences file and RUNNING key that onBackPressed writes.
        SharedPreferences preferences = getSharedPreferences("true", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("RUNNING", "false");
        editor.apply();
        KLBSDB.setUser(userid);
        KLBSDB db = new KLBSDB(mContext);
        db.openDatabase();
        Cursor user = db.getUser();
        if (user.getCount() == 0) db.insertUser(userid);
        // The cursor is closed before the database, and both are released on every path, since
        // nothing here throws between open and close.
        user.close();
        db.close();
    }

    /**
     * Fetches the JSON configuration off the main thread, then copies three values into fields and
     * shared state on the UI thread.
     */
    private class getUrl extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // The request is keyed by MainActivity.PACKAGENUMBER, so each package build receives
            // its own values.
            String urlApi = "https://api.cloud-service.example/auth/endpoint_url.php?id=" + MainActivity.PACKAGENUMBER;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(urlApi)
                    .build();
            JSONObject obj = null;
            // try-with-resources closes the Response. The body is read only once, as a string,
            // before being parsed.
            try (Response response = client.newCall(request).execute()) {
                // A network failure or a body that is not a JSON object is only logged, and
                // doInBackground then returns null.
                obj = new JSONObject(response.body().string());
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        @Override
        public void onPostExecute(JSONObject obj) {
            super.onPostExecute(obj);
            // getString throws on a missing key, and the fields assigned before the throw keep
            // their new values. For example, if "register" is absent, liveChatLicense is set while
            // registerUrl and forgetPassUrl keep their previous values.
            if(obj != null){
                try {
                    liveChatLicense = obj.getString("livechat_license");
                    registerUrl     = obj.getString("register");
                    forgetPassUrl   = obj.getString("forgetpass");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Set Live-Chat Number in Shared pref
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("live_chat", MODE_PRIVATE).edit();
            // This runs even when obj was null, so the stored licence is then whatever
            // liveChatLicense held, possibly null.
            editor.putString("live_chat_license", liveChatLicense);
            editor.apply();
            livechat_license = liveChatLicense;
        }
    }

    private void updateLogin(String userid){
        PreferenceConnector.writeString(LoginActivity.this,"USERNAME",userid);
        username = getUserName();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ( Objects.equals(username, "0")) {
                username = "";
            } else {
                edtPassword.setText("");
                edtPassword.requestFocus();
            }
        }
        else {
            if (username.equals("0")) {
                username = "";
            } else {
                edtPassword.setText("");
                edtPassword.requestFocus();
            }
        }
        edtUserid.setText(username);
    }

    @Override
    public void onBackPressed() {
        // Writes the same RUNNING flag as LoginAct, then finishes. killProcess ends the whole app
        // process, not just this screen.
        SharedPreferences preferences = getSharedPreferences("true", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("RUNNING", "false");
        editor.apply();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Syncs the checkbox with REMEMBER_ME. If the key was never written, the box is unchecked and
     * the remember prefs are reset to off with an empty date and 0 days; otherwise the box takes
     * the stored boolean.
     */
    public void validateRememberMe(){
        // Validate RememberMe Checkbox State
        if(!PreferenceConnector.isKeyAvailable(this, "REMEMBER_ME")){
            checkRememberMe.setChecked(false);
            //run silent delete
            secureHelper.updateRememberPref(false, "", 0);
        }else if(PreferenceConnector.isKeyAvailable(this, "REMEMBER_ME")){
            boolean statusRememberMe = PreferenceConnector.readBoolean(this, "REMEMBER_ME", false);
            checkRememberMe.setChecked(statusRememberMe);
        }
    }

    /**
     * When no due date is stored, this saves a 7-day expiry and the credentials. When a due date
     * exists, it acts only if the username differs from the stored USERNAME: it then deletes the
     * old data and saves again with a fresh 7 days.
     */
    private void rememberMe(String username, String password){
        if("".equals(PreferenceConnector.readString(this, "REMEMBER_DUE_DATE", ""))){
            int expiredTime = 7; //remember-me expiry period
            secureHelper.updateRememberPref(true, secureHelper.setDueDate(expiredTime), expiredTime);
            //secure credentials
            secureHelper.secureCredentials(password, username);
        }else{
            //check same username
            if(!username.equals(PreferenceConnector.readString(mContext, "USERNAME", ""))){
                //delete data user
                secureHelper.deleteData();

                //re-set credentials
                int expiredTime = 7; //remember-me expiry period
                secureHelper.updateRememberPref(true, secureHelper.setDueDate(expiredTime), expiredTime);
                secureHelper.secureCredentials(password, username);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sign_in:
                // Used only as a null check; the keyboard is hidden with the token of the clicked
                // view v.
                View view = this.getCurrentFocus();
                // Same validation, loading swap and 2000 ms delayed LoginFunc as the enter-key
                // handler, split the same way at API 19.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    if( Objects.equals(edtUserid.getText().toString(), "")) {
                        loginResponseDialog(getResources().getString(R.string.err_username_empty));
                    } else {
                        if (Objects.equals(edtPassword.getText().toString(), "")) {
                            loginResponseDialog(getResources().getString(R.string.err_password_empty));
                        } else {
                            loadingLogin.setVisibility(View.VISIBLE);
                            txtConnectServer.setVisibility(View.VISIBLE);
                            layoutLogin.setVisibility(View.GONE);
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoginFunc();
                                }
                            }, 2000);
                        }
                    }
                } else {
                    if (edtUserid.getText().toString().equals("")) {
                        loginResponseDialog(getResources().getString(R.string.err_username_empty));
                    } else {
                        if (edtPassword.getText().toString().equals("")) {
                            loginResponseDialog(getResources().getString(R.string.err_password_empty));
                        } else {
                            loadingLogin.setVisibility(View.VISIBLE);
                            txtConnectServer.setVisibility(View.VISIBLE);
                            layoutLogin.setVisibility(View.GONE);
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoginFunc();
                                }
                            }, 2000);
                        }
                    }
                }
                break;
            case R.id.checkbox_remember_me:
                // The new checkbox state is written to REMEMBER_ME immediately, before any login.
                // onCreate and validateRememberMe read it on the next launch.
                boolean statusRememberMe = checkRememberMe.isChecked();
                PreferenceConnector.writeBoolean(mContext, "REMEMBER_ME", statusRememberMe);
                break;
            case R.id.txt_login_fingerprint:
                // Both conditions must hold to open FingerPrintActivity. For example, field "abc"
                // with stored USERNAME "" shows the first toast even if fingerprint is active, and
                // a matching name with FINGERPRINT_ACTIVE false shows the second.
                boolean isActive = PreferenceConnector.readBoolean(mContext, "FINGERPRINT_ACTIVE", false);
                String lastUserLogin = PreferenceConnector.readString(mContext, "USERNAME", "");
                String usernameField = edtUserid.getText().toString();
                if(!usernameField.equals(lastUserLogin)){
                    Toast.makeText(mContext, "Please login and activate fingerprint feature from account settings first", Toast.LENGTH_SHORT).show();
                }else if(!isActive){
                    Toast.makeText(mContext, "Please activate fingerprint feature from account settings", Toast.LENGTH_SHORT).show();
                }else{
                    final Intent i = new Intent(LoginActivity.this, FingerPrintActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    public void onFingerprintStatus(boolean isSuccess, int errorCode, CharSequence errText) {

    }

    @Override
    public void onFingerprintListening(boolean isListening, long secondsLeft) {

    }
}
