package idn.dewa.wlb2c.klubslot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.google.android.material.snackbar.Snackbar;
import com.livechatinc.inappchat.ChatWindowActivity;

import idn.dewa.wlb2c.klubslot.enumCol.BottomNaviItem;
import idn.dewa.wlb2c.klubslot.google.FireBaseMessaging;
import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseActivity extends BaseActivity {
    private static final String TAG = "BrowseActivity";
    private OnScrollChangedCallback mOnScrollChangedCallback;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private int isLogin = 0, isLogout = 0, Menuopened = 0, Settingopened = 0;
    private int login_success = 0, LoginAttempt = 0, isLoading = 0, attempt = 0;
    private ObservableWebView observableWebView;
    private LinearLayout toolbar;
    private String loginprompt, configL, jsLogin, jsLogout, Username, Password, apkPoker;
    private RelativeLayout layoutLoading;
    private MessageReceiver messageReceiver;
    private PackageInfo packageInfo;
    Context context;
    private String[] allowedDomains;
    private String[] pokerDomains = {};
    private String[] lobbyDomains;
    private String item = "";
    static BrowseActivity instance;

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        instance = this;
        setContext(this);
        updateSharedPref("ACTIVITY", getClass().getSimpleName());

        getIntent().getStringExtra("IsCliked");

        packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        configL = null;
        new GetConfL().execute();

        SharedPreferences.Editor editor = getSharedPreferences("true", MODE_PRIVATE).edit();
        editor.putString("RUNNING", "true");
        editor.apply();

        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.frame_content);
        getLayoutInflater().inflate(R.layout.browse_activity, frameLayout);

        toolbar = findViewById(R.id.toolbar_main);

        layoutLoading = findViewById(R.id.layout_loading);
        layoutLoading.setVisibility(View.VISIBLE);

        observableWebView = findViewById(R.id.webView);
        isLogin = 0;
        isLogout = 0;

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loginprompt = extras.getString("loginprompt");
            Username = extras.getString("Username");
            Password = extras.getString("Password");
        }
        new getDomainApkPoker().execute();

        FireBaseMessaging.setUser(String.valueOf(Username));
        PreferenceConnector.writeString(mContext, "USERNAME", Username);
        messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MESSAGING_ACTION");
        registerReceiver(this.messageReceiver, intentFilter);
        Intent msgIntent = new Intent(this, FireBaseMessaging.class);
        startService(msgIntent);
        bindService(msgIntent, mServerConn, BIND_AUTO_CREATE);

        observableWebView = findViewById(R.id.webView);
        WebSettings webSettings = observableWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 12) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/101.0.4951.61 Mobile Safari/537.36");
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(observableWebView, true);
        }
        CookieManager.allowFileSchemeCookies();
        observableWebView.setClickable(false);

        myWebChromeClient myWebClient = new myWebChromeClient();
        observableWebView.setWebChromeClient(myWebClient);

        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        observableWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition
                    , final String mimetype, long contentLength) {
                verifyStoragePermissions(BrowseActivity.this);
                registerReceiver(onComplete,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                final String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                Snackbar snackbar = Snackbar.make(observableWebView, getString(R.string.toast_download_1) + " "
                        + filename, Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.toast_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        String cookie = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("Cookie", cookie);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        Snackbar.make(observableWebView, getString(R.string.toast_download) + " " + filename,
                                Snackbar.LENGTH_SHORT).show();
                    }
                });
                snackbar.show();
            }
        });

        String homeUrl = "http://backend.example/indexv2.php?id=" + MainActivity.PACKAGENUMBER;
        observableWebView.loadUrl(homeUrl);
        Uri uri = Uri.parse(homeUrl);
        final String id = uri.getQueryParameter("id");

        final String[] ref = {null};

        String blockedList = PreferenceConnector.readString(context, "BLOCKED_DOMAIN", "");
        blockedList = blockedList.replace("{\"", "");
        blockedList = blockedList.replace("\"}", "");
        final String[] blockedDomains = blockedList.split(",");
        String allowedList = PreferenceConnector.readString(context, "ALLOWED_DOMAIN", "");
        allowedList = allowedList.replace("{\"", "");
        allowedList = allowedList.replace("\"}", "");
        allowedDomains = allowedList.split(",");

        String lobbyList = "{\"gamehall-a.example,gamehall-b.example,hall1.rooms.example,hall2.rooms.example,hall3.rooms.example,hall4.rooms.example,hall5.rooms.example,hall6.rooms.example,pk.rooms.example";
        lobbyList = lobbyList.replace("{\"", "");
        lobbyList = lobbyList.replace("\"}", "");
        lobbyDomains = lobbyList.split(",");

        observableWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String seg = Uri.parse(url).getLastPathSegment();
                if (Arrays.asList(lobbyDomains).contains(Uri.parse(url).getHost())
                ) {
                    BrowseActivity.this.findViewById(R.id.toolbar_main).setVisibility(View.GONE);
                    BrowseActivity.this.findViewById(R.id.layout_bottom_navi).setVisibility(View.GONE);
                } else {
                    BrowseActivity.this.findViewById(R.id.toolbar_main).setVisibility(View.VISIBLE);
                    BrowseActivity.this.findViewById(R.id.layout_bottom_navi).setVisibility(View.VISIBLE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (Objects.equals(seg, "deposit")) {
                        webSettings.setSupportMultipleWindows(true);
                    } else {
                        webSettings.setSupportMultipleWindows(false);
                    }
                    if (Objects.equals(seg, "ajkdfnbakjbcjkabckj.php")) {
                        Uri uriRef = Uri.parse(url);
                        ref[0] = uriRef.getQueryParameter("ref");
                    }
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                } else if (seg != null) {
                    if (seg.equals("deposit")) {
                        webSettings.setSupportMultipleWindows(true);
                    } else {
                        webSettings.setSupportMultipleWindows(false);
                    }
                    if (seg.equals("ajkdfnbakjbcjkabckj.php")) {
                        Uri uriRef = Uri.parse(url);
                        ref[0] = uriRef.getQueryParameter("ref");
                    } else {
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true);
                    }
                }
                if (Arrays.asList(blockedDomains).contains(Uri.parse(url).getHost())) {
                    String webData = id + "," + ref[0];
                    new ReportWeb().execute(webData, "23", "23");
                    observableWebView.loadUrl(homeUrl);
                    return true;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!Objects.equals(Uri.parse(url).getHost(), "backend.example")) {
                        if (Arrays.asList(allowedDomains).contains(Uri.parse(url).getHost())) {
                            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                            return false;
                        } else if (Arrays.asList(pokerDomains).contains(Uri.parse(url).getHost())) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);

                            return true;
                        } else if ("secure.livechatinc.com".equals(Uri.parse(url).getHost())) {
                            SharedPreferences sharedPrefs = getSharedPreferences("live_chat", MODE_PRIVATE);
                            String licence = sharedPrefs.getString("live_chat_license", "");
                            // Launch the ChatWindowActivity with desired group id and licence number
                            Intent chatIntent = new Intent(BrowseActivity.this, ChatWindowActivity.class);
                            chatIntent.putExtra("KEY_GROUP_ID", "0");
                            chatIntent.putExtra("KEY_LICENCE_NUMBER", licence);
                            chatIntent.putExtra("KEY_VISITOR_NAME", Username);
                            chatIntent.putExtra("klubslot", "Android App");
                            startActivity(chatIntent);
                            return true;
                        } else if ("wa.me".equals(Uri.parse(url).getHost()) || "api.whatsapp.com".equals(Uri.parse(url).getHost())) {
                            callMessagerApps("com.whatsapp", url, "Whatsapp");
                            return true;
                        } else if ("line.me".equals(Uri.parse(url).getHost())) {
                            callMessagerApps("jp.naver.line.android", url, "LINE");
                            return true;
                        } else if ("t.me".equals(Uri.parse(url).getHost())) {
                            callMessagerApps("org.telegram.messenger", url,"Telegram");
                            return true;
                        } else {
                            if (!Arrays.asList(allowedDomains).contains(Uri.parse(url).getHost())) {
                                Intent intent = new Intent(BrowseActivity.this, SingleBrowser.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("url", url);
                                startActivity(intent);
                                return true;
                            }
                        }
                    }
                } else {
                    if (!Uri.parse(url).getHost().equals("backend.example")) {
                        if (Arrays.asList(allowedDomains).contains(Uri.parse(url).getHost())) {
                            if (Uri.parse(url).getHost().equals("secure.livechatinc.com")) {
                                Intent intent = new Intent(BrowseActivity.this, SingleBrowser.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                                return true;
                            } else {
                                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                                return false;
                            }
                        } else {
                            if (!Arrays.asList(allowedDomains).contains(Uri.parse(url).getHost())) {
                                Intent intent = new Intent(BrowseActivity.this, SingleBrowser.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("url", url);
                                startActivity(intent);
                                return true;
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

    private void callMessagerApps(String appsPackage, String url, String appsName) {
        try {
            context.getPackageManager().getPackageInfo(appsPackage, PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Download the " + appsName + " app first!", Toast.LENGTH_SHORT).show();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appsPackage));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appsPackage));
            startActivity(intent);
        }
    }

    protected ServiceConnection mServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d("SERVICE", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("SERVICE", "onServiceDisconnected");
        }
    };

    public class GetConfL extends AsyncTask<String, String, String> {
        public Exception exception;

        @Override
        public String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("https://backend.example/auth/login_conf.php?id=" + MainActivity.PACKAGENUMBER)
                    .get()
                    .addHeader("content-type", "text/xml")
                    .addHeader("cache-control", "no-cache")
                    .build();

            try (Response response = client.newCall(request).execute()) {
                return Objects.requireNonNull(response.body()).string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            configL = s;
            if (configL == null) {
                attempt++;
                if (attempt > 5) {
                    Intent intent = new Intent(BrowseActivity.this, ErrorActivity.class);
                    intent.putExtra("ERROR", "CONNECTION");
                    startActivity(intent);
                    finish();
                } else {
                    new GetConfL().execute();
                }
                return;
            }
            try {
                JSONObject jObj = new JSONObject(configL);
                jsLogin = jObj.getString("login");
                jsLogout = jObj.getString("logout");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class myWebChromeClient extends WebChromeClient {
        Button tutuphalaman;

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            observableWebView.removeAllViews();
            final WebView newView = new WebView(getApplicationContext());
            newView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            observableWebView.addView(newView);
            tutuphalaman = findViewById(R.id.tutuphalaman);
            tutuphalaman.setVisibility(View.VISIBLE);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newView);
            resultMsg.sendToTarget();

            newView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if ("secure.livechatinc.com".equals(Uri.parse(url).getHost())) {
                        observableWebView.removeView(newView);
                        tutuphalaman.setVisibility(View.GONE);
                        SharedPreferences sharedPrefs = getSharedPreferences("live_chat", MODE_PRIVATE);
                        String licence = sharedPrefs.getString("live_chat_license", "");
                        // Launch the ChatWindowActivity with desired group id and licence number
                        Intent chatIntent = new Intent(BrowseActivity.this, ChatWindowActivity.class);
                        chatIntent.putExtra("KEY_GROUP_ID", "0");
                        chatIntent.putExtra("KEY_LICENCE_NUMBER", licence);
                        chatIntent.putExtra("KEY_VISITOR_NAME", Username);
                        chatIntent.putExtra("klubslot", "Android App");
                        startActivity(chatIntent);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            newView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    super.onCloseWindow(window);
                    if (newView != null) {
                        observableWebView.removeView(newView);
                        tutuphalaman.setVisibility(View.GONE);
                    }
                }
            });

            tutuphalaman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BrowseActivity.this);
                    builder.setMessage("Tutup Halaman Ini?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            observableWebView.removeView(newView);
                            tutuphalaman.setVisibility(View.GONE);
                        }
                    });
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(BrowseActivity.this)
                    .create()
                    .show();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            WebSettings webSettings = observableWebView.getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutLoading.setVisibility(View.VISIBLE);
                if (Objects.equals(message, "loginsuccessapk")) {
                    isLogin = 1;
                    layoutLoading.setVisibility(View.GONE);
                    isLogout = 1;
                    login_success = 1;
                    webSettings.setJavaScriptEnabled(true);
                } else if (Objects.equals(message, "notloginapk")) {
                    layoutLoading.setVisibility(View.VISIBLE);
                    if (isLogout == 1) {
                        logout();
                        webSettings.setJavaScriptEnabled(true);
                    } else if (isLogin == 0) {
                        if (LoginAttempt == 0) {
                            observableWebView.loadUrl(loginprompt);
                            LoginAttempt = 1;
                        }
                    } else {
                        layoutLoading.setVisibility(View.GONE);
                    }

                } else if (Objects.equals(message, "logoutattempt")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BrowseActivity.this);
                    builder.setMessage("Yakin ingin keluar?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            logout();
                            SharedPreferences.Editor editor = getSharedPreferences("true", MODE_PRIVATE).edit();
                            editor.putString("RUNNING", "false");
                            editor.apply();
                            FireBaseMessaging.setLastUser(Username);
                        }
                    });
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (message.contains("user anda terkunci")) {
                    Toast.makeText(BrowseActivity.this, "Coba Lagi dalam 1 Menit", Toast.LENGTH_LONG).show();
                    logout();
                }
            } else {
                if (message.equals("loginsuccessapk")) {
                    isLogin = 1;
                    layoutLoading.setVisibility(View.GONE);
                    isLogout = 1;
                    login_success = 1;
                    webSettings.setJavaScriptEnabled(true);
                } else if (message.equals("notloginapk")) {
                    layoutLoading.setVisibility(View.VISIBLE);
                    if (isLogout == 1) {
                        logout();
                        webSettings.setJavaScriptEnabled(true);
                    } else if (isLogin == 0) {
                        if (LoginAttempt == 0) {
                            observableWebView.loadUrl(loginprompt);
                            LoginAttempt = 1;
                        }
                    } else {
                        layoutLoading.setVisibility(View.GONE);
                    }

                } else if (message.equals("logoutattempt")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BrowseActivity.this);
                    builder.setMessage("Yakin ingin keluar?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            logout();
                            SharedPreferences.Editor editor = getSharedPreferences("true", MODE_PRIVATE).edit();
                            editor.putString("RUNNING", "false");
                            editor.apply();
                        }
                    });
                    builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (message.contains("user anda terkunci")) {
                    Toast.makeText(BrowseActivity.this, "Coba Lagi dalam 1 Menit", Toast.LENGTH_LONG).show();
                    logout();
                }
            }
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            String url = observableWebView.getUrl();
            if (progress != 100) {
                if (isLoading == 0) {
                    layoutLoading.setVisibility(View.VISIBLE);
                    isLoading = 1;
                    observableWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                }
            } else {
                if (isLoading == 1) {
                    layoutLoading.setVisibility(View.GONE);
                    isLoading = 0;
                    observableWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }

            }
            if (observableWebView.getUrl() != null) {
                Uri uri = Uri.parse(url);
                String seg = uri.getLastPathSegment();
                String frag = uri.getFragment();
                List<String> segments = uri.getPathSegments();
                String host = uri.getHost();
                invalidateOptionsMenu();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!Objects.equals(Uri.parse(observableWebView.getUrl()).getHost(), "backend.example")) {
                        if (Arrays.asList(allowedDomains).contains(Uri.parse(observableWebView.getUrl()).getHost())) {
                            // Do Nothing
                        }
                    }
                } else {
                    if (observableWebView.getUrl() != null) {
                        if (!Uri.parse(observableWebView.getUrl()).getHost().equals("backend.example")) {
                            if (Arrays.asList(allowedDomains).contains(Uri.parse(observableWebView.getUrl()).getHost())) {
                                // Do Nothing
                            }
                        }
                    }
                }

                if (Uri.parse(url).getHost() != null) {
                    if (!Uri.parse(url).getHost().equals("backend.example")) {
                        if (progress == 100) {
                            if (isLogin == 0) {
                                observableWebView.loadUrl(jsLogin);
                                observableWebView.loadUrl(jsLogout);
                                String scr = PreferenceConnector.readString(mContext, "JAVA_SCRIPT", "");
                                observableWebView.loadUrl(scr);
                            } else {
                                observableWebView.loadUrl(jsLogin);
                            }
                        } else {
                            if (isLogin != 0) {
                                String scr = PreferenceConnector.readString(mContext, "JAVA_SCRIPT", "");
                                observableWebView.loadUrl(scr);
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (Objects.equals(uri.getLastPathSegment(), "no_active.php")) {
                                layoutLoading.setVisibility(View.GONE);
                            }
                        } else {
                            if (uri.getLastPathSegment().equals("no_active.php")) {
                                layoutLoading.setVisibility(View.GONE);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (login_success == 1) {
            String page = Uri.parse(observableWebView.getUrl()).getLastPathSegment();
            if (page == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BrowseActivity.this);
                builder.setMessage("Yakin ingin keluar?");
                builder.setCancelable(true);
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        logout();
                    }
                });
                builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else if (Uri.parse(observableWebView.getUrl()).getLastPathSegment().equals("masuk2.php")
                    || Uri.parse(observableWebView.getUrl()).getLastPathSegment().equals("home.php")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BrowseActivity.this);
                builder.setMessage("Yakin ingin keluar?");
                builder.setCancelable(true);
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        logout();
                    }
                });
                builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else if (Arrays.asList(lobbyDomains).contains(Uri.parse(observableWebView.getUrl()).getHost())) {
                String homeUrl = "http://backend.example/indexv2.php?id=" + MainActivity.PACKAGENUMBER;
                observableWebView.loadUrl(homeUrl);
            } else {
                observableWebView.goBack();
            }
        } else {
            if (observableWebView.canGoBack()) {
                observableWebView.goBack();
            } else {
                logout();
            }

        }
    }

    @Override
    protected void onStop() {
        SharedPreferences.Editor editor = getSharedPreferences("true", MODE_PRIVATE).edit();
        editor.putString("RUNNING", "false");
        editor.apply();
        unregisterReceiver(messageReceiver);
        super.onStop();
    }

    @Override
    protected void onResume() {
        updateSharedPref("ACTIVITY", getClass().getSimpleName());
        updateWebview();
        updateSharedPref("CURRENT_PAGE", BottomNaviItem.EMPTY.toString());
        super.setBottomNaviMenu();
        super.onResume();
    }

    public void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(this.messageReceiver, new IntentFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mServerConn != null) unbindService(mServerConn);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void updateWebview() {
        //set to last page
        String url = PreferenceConnector.readString(this.mContext, "CURRENT_PAGE", "");
        URL currentUrl = null;
        try {
            currentUrl = new URL(observableWebView.getUrl());
            currentUrl = new URL(currentUrl.getProtocol(), currentUrl.getHost(), url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        if (!"".equalsIgnoreCase(url) && (currentUrl != null)) {
            observableWebView.loadUrl(currentUrl.toString());
        }
    }

    @Override
    protected void logout() {
        CookieManager.getInstance().removeSessionCookie();
        CookieManager.getInstance().removeAllCookie();
        observableWebView.clearView();
        observableWebView.clearCache(true);

        isLogin = 0;
        isLogout = 0;
        LoginAttempt = 0;

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override

        public void onReceive(Context context, Intent intent) {
        }
    }

    private class ReportWeb extends AsyncTask<String, String, String> {
        public Exception exception;
        @Override
        public String doInBackground(String... params) {
            trigger(params[0]);
            return "success";
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
        private void trigger(String webData) {
            try {
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                JSONObject jObj = new JSONObject();
                String[] parts = webData.split(",");
                String id = parts[0];
                String ref = parts[1];
                jObj.put("id", id);
                jObj.put("ref", ref);
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(String.valueOf(jObj), mediaType);
                Request request = new Request.Builder()
                        .url("http://backend.example/report_web.php")
                        .post(body)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .addHeader("cache-control", "no-cache")
                        .build();

                Response response = client.newCall(request).execute();
                response.close();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            Snackbar snackbar = Snackbar.make(observableWebView,getString(R.string.toast_download_2), Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.toast_yes), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                }
            });
            snackbar.show();
            unregisterReceiver(onComplete);
        }
    };
    private class getDomainApkPoker extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://poker.backend.example/apk_poker.php")
                    .get()
                    .addHeader("content-type", "text/xml")
                    .addHeader("cache-control", "no-cache")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            apkPoker = result;
            String pokerList = String.valueOf(apkPoker);
            pokerList = pokerList.replace("[\"", "");
            pokerList = pokerList.replace("\"]", "");
            pokerList = pokerList.replace("[", "");
            pokerList = pokerList.replace("]", "");
            pokerList = pokerList.replace("\",\"", ",");
            pokerDomains = pokerList.split(",");
        }
    }

}
