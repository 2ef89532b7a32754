/*
 * Lists the stored notifications of the current USERNAME inside the frame that BaseActivity
 * provides, with a back arrow that finishes the screen. onCreate inflates activity_notif into
 * frame_content. It then either fills the list through CustomListViewAdapter or, when setData
 * returns nothing, hides the list and shows the empty text.
 */
package idn.dewa.wlb2c.klubslot;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import idn.dewa.wlb2c.klubslot.adapter.CustomListViewAdapter;
import idn.dewa.wlb2c.klubslot.storage.notification.Notification;
import idn.dewa.wlb2c.klubslot.storage.notification.NotificationDataSource;
import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;

import java.util.ArrayList;

public class NotifActivity extends BaseActivity {
    private LinearLayout toolbar;
    private TextView txtHeaderTitle;
    private ImageView btnBack;
    private ListView listView;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContext(this);
        super.onCreate(savedInstanceState);
        // Records this class's simple name under ACTIVITY through the base class's
        // updateSharedPref.
        updateSharedPref("ACTIVITY", getClass().getSimpleName());

        FrameLayout contentFrameLayout = findViewById(R.id.frame_content);
        getLayoutInflater().inflate(R.layout.activity_notif, contentFrameLayout);

        //view toolbar
        toolbar = findViewById(R.id.toolbar_main);
        txtHeaderTitle = findViewById(R.id.txt_header_title);
        btnBack = findViewById(R.id.img_back);

        txtHeaderTitle.setText(getString(R.string.header_notification));

        //click listener
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //view listview
        listView = findViewById(R.id.listview);
        empty = findViewById(R.id.empty_text);

        //list array adapter
        if(setData().isEmpty()){
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            CustomListViewAdapter adapter = new CustomListViewAdapter(this, setData());
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Rebuilds the bottom navigation menu before super.onResume on every resume, not only on
        // first creation.
        super.setBottomNaviMenu();
        super.onResume();
    }

    @Override
    protected void updateWebview() {

    }

    @Override
    protected void logout() {

    }

    /**
     * Opens the data source, fetches every notification stored for USERNAME (an empty string when
     * the key is unset) and closes the source before returning.
     */
    private ArrayList<Notification> setData(){
        String username = PreferenceConnector.readString(getApplicationContext(), "USERNAME", "");
        NotificationDataSource datasource = new NotificationDataSource(getApplicationContext());
        datasource.open();
        ArrayList<Notification> result = datasource.getAllNotif(username);
        datasource.close();
        return result;
    }

}
