package idn.dewa.wlb2c.klubslot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import idn.dewa.wlb2c.klubslot.enumCol.BottomNaviItem;
import idn.dewa.wlb2c.klubslot.enumCol.BottomNaviKey;
import idn.dewa.wlb2c.klubslot.utils.PreferenceConnector;

import java.util.EnumMap;
import java.util.Map;

/**
 * The frame of the screens after sign-in: toolbar, content and bottom navigation.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        findViewById(R.id.img_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NotifActivity.class));
            }
        });
    }

    protected void setContext(Context context) {
        mContext = context;
    }

    protected void updateSharedPref(String key, String value) {
        PreferenceConnector.writeString(mContext, key, value);
    }

    protected void setBottomNaviMenu() {
        final Map<BottomNaviKey, BottomNaviItem> naviItems = new EnumMap<>(BottomNaviKey.class);
        naviItems.put(BottomNaviKey.BOTTOM_ONE, BottomNaviItem.HOME);
        naviItems.put(BottomNaviKey.BOTTOM_TWO, BottomNaviItem.DEPOSIT);
        naviItems.put(BottomNaviKey.BOTTOM_THREE, BottomNaviItem.WITHDRAW);
        naviItems.put(BottomNaviKey.BOTTOM_FOUR, BottomNaviItem.PROMO);

        String[] labels = getResources().getStringArray(R.array.bottom_navi_labels);
        BottomNavigationView bottomNavi = findViewById(R.id.layout_bottom_navi);
        Menu menu = bottomNavi.getMenu();
        menu.clear();
        for (BottomNaviKey key : BottomNaviKey.values()) {
            menu.add(Menu.NONE, key.ordinal(), key.ordinal(), labels[key.ordinal()]);
        }
        bottomNavi.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                BottomNaviItem naviItem = naviItems.get(BottomNaviKey.values()[item.getItemId()]);
                updateSharedPref("CURRENT_PAGE", "/" + naviItem.toString());
                if (BrowseActivity.class.getSimpleName().equals(PreferenceConnector.readString(mContext, "ACTIVITY", ""))) {
                    updateWebview();
                } else {
                    finish();
                }
                return true;
            }
        });
    }

    protected abstract void updateWebview();

    protected abstract void logout();
}
