package idn.dewa.wlb2c.klubslot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pro100svitlo.fingerprintAuthHelper.FahListener;
import com.pro100svitlo.fingerprintAuthHelper.FingerprintAuthHelper;

import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;
import idn.dewa.wlb2c.klubslot.utils.SecureHelper;

public class FingerPrintActivity extends AppCompatActivity implements FahListener {
    private FingerprintAuthHelper mFah;
    private TextView txtStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_activity);
        txtStatus = findViewById(R.id.txt_fingerprint_status);
        mFah = new FingerprintAuthHelper.Builder(this, this).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFah.startListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFah.stopListening();
    }

    @Override
    public void onFingerprintStatus(boolean isSuccess, int errorCode, CharSequence errText) {
        if (!isSuccess) {
            txtStatus.setText(errText);
            return;
        }
        // Sign in as LoginActivity does, with the saved user and the password SecureHelper keeps
        String username = PreferenceConnector.readString(this, "USERNAME", "");
        String password = new SecureHelper(this).getCredentials(username);
        String[] params = {MainActivity.PACKAGENUMBER, MainActivity.PACKAGENAME, MainActivity.PACKAGE, username, password, MainActivity.UID};
        new Connection().getConfiguration(params, new Connection.Listener() {
            @Override
            public void onConfiguration(String passResult) {
                if (passResult == null) {
                    txtStatus.setText(R.string.err_connection);
                } else if (passResult.equals("0")) {
                    txtStatus.setText(R.string.err_invalid_login);
                } else if (passResult.equals("1")) {
                    txtStatus.setText(R.string.err_conn_api_login);
                } else if (passResult.equals("3")) {
                    txtStatus.setText(R.string.err_maintainance_login);
                } else if (passResult.equals("15")) {
                    txtStatus.setText(R.string.err_blocked_id);
                } else {
                    Intent i = new Intent(FingerPrintActivity.this, BrowseActivity.class);
                    i.putExtra("loginprompt", passResult);
                    i.putExtra("Username", username);
                    i.putExtra("Password", password);
                    startActivity(i);
                    finishAffinity();
                }
            }
        });
    }

    @Override
    public void onFingerprintListening(boolean isListening, long secondsLeft) {
    }
}
