package idn.dewa.wlb2c.klubslot;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_activity);
        String error = getIntent().getStringExtra("ERROR");
        TextView txtError = findViewById(R.id.txt_error);
        txtError.setText("CONNECTION".equals(error) ? getString(R.string.err_connection) : error);
    }
}
