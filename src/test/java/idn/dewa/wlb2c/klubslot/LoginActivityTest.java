package idn.dewa.wlb2c.klubslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.livechatinc.inappchat.ChatWindowActivity;

import idn.dewa.wlb2c.klubslot.storage.KLBSDB;
import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The login screen as the launcher opens it, before the endpoint server has answered. */
    static LoginActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The login screen as the launcher opens it, with the endpoint server's answer in. */
    static LoginActivity start() {
        LoginActivity login = open();
        StandIn.settle();
        return login;
    }

    /** Types the user id and password, ticks remember-me if asked, taps sign in; gives what it started. */
    static Intent signIn(LoginActivity login, String userid, String password, boolean remember) {
        ((EditText) login.findViewById(R.id.edit_userid)).setText(userid);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        if (remember) {
            login.findViewById(R.id.checkbox_remember_me).performClick();
        }
        login.findViewById(R.id.btn_sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.settle();
        return shadowOf(login).getNextStartedActivity();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static String password(LoginActivity login) {
        return ((EditText) login.findViewById(R.id.edit_password)).getText().toString();
    }

    @Test
    public void goodAccountOpensBrowseWithLoginUrl() {
        Intent browse = signIn(start(), "player1", "secret1", false);

        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("http://backend.example/auth/masuk.php?id=758&user=player1", browse.getStringExtra("loginprompt"));
        assertEquals("player1", browse.getStringExtra("Username"));
        assertEquals("secret1", browse.getStringExtra("Password"));
        KLBSDB.setUser("player1");
        assertEquals(1, new KLBSDB(app).getUser().getCount());
    }

    @Test
    public void slowNetworkLeavesScreenAndSignInResponsive() {
        try (StandIn.SlowNetwork network = new StandIn.SlowNetwork()) {
            LoginActivity login = open();
            ((EditText) login.findViewById(R.id.edit_userid)).setText("player1");
            ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
            login.findViewById(R.id.btn_sign_in).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(0, network.passed.get());

            network.release();
            StandIn.settle();
            assertEquals("8758001", app.getSharedPreferences("live_chat", 0).getString("live_chat_license", null));
            assertEquals(BrowseActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serverAnswersGiveTheirDialogs() {
        LoginActivity login = start();
        assertNull(signIn(login, "player1", "wrong", false));
        assertEquals(app.getString(R.string.err_invalid_login).toUpperCase(), dialogMessage());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_login).getVisibility());

        assertNull(signIn(login, "lockeduser", "secret3", false));
        assertEquals(app.getString(R.string.err_blocked_id).toUpperCase(), dialogMessage());
    }

    @Test
    public void emptyFieldsGiveDialogsWithoutServer() throws Exception {
        LoginActivity login = start();
        int before = StandIn.requests().size();

        assertNull(signIn(login, "", "secret1", false));
        assertEquals(app.getString(R.string.err_username_empty).toUpperCase(), dialogMessage());
        assertNull(signIn(login, "player1", "", false));
        assertEquals(app.getString(R.string.err_password_empty).toUpperCase(), dialogMessage());
        assertEquals(before, StandIn.requests().size());
    }

    @Test
    public void rememberMeKeepsPasswordUntilDueDate() {
        Intent browse = signIn(start(), "player2", "secret2", true);
        Robolectric.buildActivity(BrowseActivity.class, browse).create();
        assertFalse(PreferenceConnector.readString(app, "SECURE_PASSWORD", "").contains("secret2"));

        LoginActivity again = start();
        assertEquals("player2", ((EditText) again.findViewById(R.id.edit_userid)).getText().toString());
        assertEquals("secret2", password(again));
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_remember_me)).isChecked());

        PreferenceConnector.writeString(app, "REMEMBER_DUE_DATE", "2020/01/01 00:00:00");
        assertEquals("", password(start()));
        assertEquals("", PreferenceConnector.readString(app, "REMEMBER_DUE_DATE", "none"));
    }

    @Test
    public void showPasswordToggles() {
        LoginActivity login = start();
        EditText password = login.findViewById(R.id.edit_password);
        login.findViewById(R.id.check_show_pass).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.check_show_pass).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordAndRegisterUseEndpointServer() {
        LoginActivity login = start();
        login.findViewById(R.id.txt_forget_password).performClick();
        Intent chat = shadowOf(login).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("8758001", chat.getStringExtra("KEY_LICENCE_NUMBER"));

        login.findViewById(R.id.txt_register).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(SingleBrowser.class.getName(), register.getComponent().getClassName());
        assertEquals("http://backend.example/register.php?id=758", register.getStringExtra("url"));
    }

    @Test
    public void fingerprintLinkBranchesAndReadSignsIn() {
        assertEquals(View.GONE, start().findViewById(R.id.txt_login_fingerprint).getVisibility());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        Robolectric.buildActivity(BrowseActivity.class, signIn(start(), "player1", "secret1", true)).create();

        LoginActivity login = start();
        TextView link = login.findViewById(R.id.txt_login_fingerprint);
        assertEquals(View.VISIBLE, link.getVisibility());
        ((EditText) login.findViewById(R.id.edit_userid)).setText("player2");
        link.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please login and activate"));
        ((EditText) login.findViewById(R.id.edit_userid)).setText("player1");
        link.performClick();
        assertEquals("Please activate fingerprint feature from account settings", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        PreferenceConnector.writeBoolean(app, "FINGERPRINT_ACTIVE", true);
        link.performClick();
        Intent reader = shadowOf(login).getNextStartedActivity();
        FingerPrintActivity fingerprint = Robolectric.buildActivity(FingerPrintActivity.class, reader).setup().get();
        fingerprints.authenticationFails();
        assertEquals("Fingerprint not recognized",
                ((TextView) fingerprint.findViewById(R.id.txt_fingerprint_status)).getText().toString());
        try (StandIn.SlowNetwork network = new StandIn.SlowNetwork()) {
            fingerprints.authenticationSucceeds();
            assertEquals(0, network.passed.get());
            network.release();
            StandIn.settle();
        }
        Intent browse = shadowOf(fingerprint).getNextStartedActivity();
        assertNotNull(browse);
        assertEquals("http://backend.example/auth/masuk.php?id=758&user=player1", browse.getStringExtra("loginprompt"));
        assertEquals("secret1", browse.getStringExtra("Password"));
    }
}
