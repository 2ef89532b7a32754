package idn.dewa.wlb2c.klubslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.livechatinc.inappchat.ChatWindowActivity;

import idn.dewa.wlb2c.klubslot.enumCol.BottomNaviKey;
import idn.dewa.wlb2c.klubslot.google.FireBaseMessaging;
import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {
    private static final String HOME = "http://backend.example/indexv2.php?id=758";
    private static final String LOGIN_URL = "http://backend.example/auth/masuk.php?id=758&user=player1";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The browse screen as a good sign-in opens it. */
    private ActivityController<BrowseActivity> signedIn() {
        Intent browse = LoginActivityTest.signIn(LoginActivityTest.start(), "player1", "secret1", false);
        ActivityController<BrowseActivity> controller = Robolectric.buildActivity(BrowseActivity.class, browse).setup();
        StandIn.settle();
        return controller;
    }

    private static WebView webView(BrowseActivity browse) {
        return browse.findViewById(R.id.webView);
    }

    private static String lastUrl(BrowseActivity browse) {
        return shadowOf(webView(browse)).getLastLoadedUrl();
    }

    private static boolean route(BrowseActivity browse, String url) {
        WebViewClient client = shadowOf(webView(browse)).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView(browse), url);
    }

    private static void alert(BrowseActivity browse, String message) {
        WebChromeClient chrome = shadowOf(webView(browse)).getWebChromeClient();
        chrome.onJsAlert(webView(browse), lastUrl(browse), message, new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        }));
    }

    private static void pressYes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInLoadsSiteAndStartsMessaging() throws Exception {
        int before = StandIn.requests().size();
        Intent intent = LoginActivityTest.signIn(LoginActivityTest.start(), "player1", "secret1", false);
        BrowseActivity browse;
        try (StandIn.SlowNetwork network = new StandIn.SlowNetwork()) {
            // the screen opens while the backend has yet to answer
            browse = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
            assertEquals(0, network.passed.get());
            network.release();
            StandIn.settle();
        }

        assertNotNull(StandIn.await(before, "GET\tbackend.example\t/auth/login_conf.php?id=758"));
        assertEquals(HOME, lastUrl(browse));
        assertEquals("player1", PreferenceConnector.readString(app, "USERNAME", ""));
        assertEquals(FireBaseMessaging.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // signed in on the site, each page of another host that has loaded gets the site's login JS
        alert(browse, "loginsuccessapk");
        webView(browse).loadUrl("http://pay.backend.example/");
        shadowOf(webView(browse)).getWebChromeClient().onProgressChanged(webView(browse), 100);
        assertTrue(lastUrl(browse).startsWith("javascript:") && lastUrl(browse).contains("loginsuccessapk"));
    }

    @Test
    public void backendDownShowsConnectionError() {
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            Intent intent = new Intent(app, BrowseActivity.class).putExtra("Username", "player1");
            BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, intent).create().get();
            for (int attempt = 0; attempt < 6; attempt++) {
                StandIn.settle();
            }
            Intent error = shadowOf(browse).getNextStartedActivity();
            assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
            assertEquals("CONNECTION", error.getStringExtra("ERROR"));
            assertTrue(browse.isFinishing());
        } finally {
            ProxySelector.setDefault(system);
        }
    }

    @Test
    public void linksAreRoutedByHost() throws Exception {
        BrowseActivity browse = signedIn().get();

        assertTrue(route(browse, "http://gamehall-a.example/lobby"));
        assertEquals(View.GONE, browse.findViewById(R.id.toolbar_main).getVisibility());
        assertEquals(View.GONE, browse.findViewById(R.id.layout_bottom_navi).getVisibility());

        int before = StandIn.requests().size();
        webView(browse).loadUrl("http://backend.example/other.php");
        assertTrue(route(browse, "http://blocked.backend.example/page"));
        assertNotNull(StandIn.await(before, "POST\tbackend.example\t/report_web.php", "\"id\":\"758\""));
        assertEquals(HOME, lastUrl(browse));
        assertEquals(View.VISIBLE, browse.findViewById(R.id.toolbar_main).getVisibility());

        assertFalse(route(browse, "http://pay.backend.example/deposit"));

        assertTrue(route(browse, "http://pkv.poker.example/table"));
        Intent poker = shadowOf(browse).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, poker.getAction());
        assertEquals("http://pkv.poker.example/table", poker.getDataString());

        assertTrue(route(browse, "https://wa.me/628123"));
        assertEquals("market://details?id=com.whatsapp", shadowOf(browse).getNextStartedActivity().getDataString());

        assertTrue(route(browse, "https://secure.livechatinc.com/chat"));
        Intent chat = shadowOf(browse).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("8758001", chat.getStringExtra("KEY_LICENCE_NUMBER"));

        assertTrue(route(browse, "http://elsewhere.example/news"));
        Intent single = shadowOf(browse).getNextStartedActivity();
        assertEquals(SingleBrowser.class.getName(), single.getComponent().getClassName());
        assertEquals("http://elsewhere.example/news", single.getStringExtra("url"));
    }

    @Test
    public void siteAlertsDriveTheSession() {
        BrowseActivity browse = signedIn().get();
        alert(browse, "notloginapk");
        assertEquals(LOGIN_URL, lastUrl(browse));
        webView(browse).loadUrl(HOME);
        alert(browse, "notloginapk");
        assertEquals(HOME, lastUrl(browse));

        alert(browse, "logoutattempt");
        pressYes();
        assertEquals(LoginActivity.class.getName(), shadowOf(browse).getNextStartedActivity().getComponent().getClassName());
        assertTrue(browse.isFinishing());
    }

    @Test
    public void popupWindowGetsCloseButton() {
        BrowseActivity browse = signedIn().get();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = webView(browse).new WebViewTransport();
        assertTrue(shadowOf(webView(browse)).getWebChromeClient().onCreateWindow(webView(browse), false, true, message));
        View close = browse.findViewById(R.id.tutuphalaman);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(1, webView(browse).getChildCount());
        WebView popup = (WebView) webView(browse).getChildAt(0);
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "tel:0812345"));

        close.performClick();
        pressYes();
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(0, webView(browse).getChildCount());
    }

    @Test
    public void downloadIsQueuedAfterSnackbarYes() {
        BrowseActivity browse = signedIn().get();
        shadowOf(webView(browse)).getDownloadListener().onDownloadStart("http://backend.example/files/app.apk",
                "agent", "attachment; filename=app.apk", "application/vnd.android.package-archive", 10);
        shadowOf(Looper.getMainLooper()).idle();
        browse.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://backend.example/files/app.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void backLogsOutBeforeSignInAndLeavesLobbyAfter() {
        BrowseActivity browse = signedIn().get();
        alert(browse, "loginsuccessapk");
        webView(browse).loadUrl("http://gamehall-b.example/room");
        browse.onBackPressed();
        assertEquals(HOME, lastUrl(browse));

        BrowseActivity fresh = signedIn().get();
        fresh.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomNavigationAndToolbarOpenPages() {
        ActivityController<BrowseActivity> controller = signedIn();
        BrowseActivity browse = controller.get();
        BottomNavigationView navi = browse.findViewById(R.id.layout_bottom_navi);
        assertEquals(4, navi.getMenu().size());
        assertEquals("Deposit", navi.getMenu().getItem(1).getTitle().toString());
        navi.setSelectedItemId(BottomNaviKey.BOTTOM_TWO.ordinal());
        assertEquals("http://backend.example/deposit", lastUrl(browse));

        browse.findViewById(R.id.img_notification).performClick();
        Intent notif = shadowOf(browse).getNextStartedActivity();
        assertEquals(NotifActivity.class.getName(), notif.getComponent().getClassName());
        // paused and resumed without a stop (a dialog over it) before it goes to the background
        controller.pause().resume().pause().stop();
        NotifActivity notifActivity = Robolectric.buildActivity(NotifActivity.class, notif).setup().get();
        BottomNavigationView notifNavi = notifActivity.findViewById(R.id.layout_bottom_navi);
        notifNavi.setSelectedItemId(BottomNaviKey.BOTTOM_FOUR.ordinal());
        assertTrue(notifActivity.isFinishing());
        controller.restart().start().resume();
        assertEquals("http://backend.example/promotion", lastUrl(browse));
    }
}
