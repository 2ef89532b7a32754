package idn.dewa.wlb2c.klubslot;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;

public class MainActivity extends AppCompatActivity {
    public static String PACKAGENUMBER = "758";
    public static String PACKAGENAME;
    public static String PACKAGE = "klbs";
    public static String UID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PACKAGENAME = getPackageName();
        UID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Link routing settings for BrowseActivity, seeded while unset
        if (!PreferenceConnector.isKeyAvailable(this, "BLOCKED_DOMAIN")) {
            PreferenceConnector.writeString(this, "BLOCKED_DOMAIN", getString(R.string.blocked_domain));
        }
        if (!PreferenceConnector.isKeyAvailable(this, "ALLOWED_DOMAIN")) {
            PreferenceConnector.writeString(this, "ALLOWED_DOMAIN", getString(R.string.allowed_domain));
        }

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
