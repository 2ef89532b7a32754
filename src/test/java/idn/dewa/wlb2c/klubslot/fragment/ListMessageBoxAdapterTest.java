package idn.dewa.wlb2c.klubslot.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import idn.dewa.wlb2c.klubslot.R;
import idn.dewa.wlb2c.klubslot.storage.DataModel;
import idn.dewa.wlb2c.klubslot.storage.KLBSDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListMessageBoxAdapterTest {

    @Test
    public void rowShowsMessageAndDeleteRemovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String fiveMinutesAgo = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 5 * 60 * 1000 - 500));
        KLBSDB db = new KLBSDB(activity);
        db.insertData("m1", "player1", "Weekend bonus", "body", "null", "false", "", "promotion", "", "Bonus 20%", "false", fiveMinutesAgo);
        KLBSDB.setUser("player1");

        ArrayList<DataModel> rows = new ArrayList<>();
        Cursor cursor = db.getData();
        while (cursor.moveToNext()) {
            rows.add(new DataModel(cursor.getLong(0), cursor.getString(3), cursor.getString(10),
                    cursor.getString(11), cursor.getString(12), cursor.getString(8)));
        }
        cursor.close();
        ListMessageBoxAdapter adapter = new ListMessageBoxAdapter(activity, rows);
        android.view.View row = adapter.getView(0, null, new FrameLayout(activity));

        assertEquals("Weekend bonus", ((TextView) row.findViewById(R.id.txtViewTitle)).getText().toString());
        assertEquals("Bonus 20%", ((TextView) row.findViewById(R.id.txtViewDescription)).getText().toString());
        assertEquals(Color.parseColor("#FFA9D7FB"), ((ColorDrawable) row.findViewById(R.id.notifBox).getBackground()).getColor());
        assertEquals("5 minutes ago", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        assertEquals(R.mipmap.promo_ic, shadowOf(((ImageView) row.findViewById(R.id.notic_pic)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.delete).performClick();
        assertEquals(0, adapter.getCount());
        assertEquals(0, db.getData().getCount());
    }
}
