package idn.dewa.wlb2c.klubslot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import idn.dewa.wlb2c.klubslot.R;
import idn.dewa.wlb2c.klubslot.storage.notification.Notification;

import java.util.ArrayList;

public class CustomListViewAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Notification> notifications;

    public CustomListViewAdapter(Context context, ArrayList<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_notification, parent, false);
        }
        Notification notification = notifications.get(position);
        ((TextView) convertView.findViewById(R.id.txt_notif_title)).setText(notification.getTitle());
        ((TextView) convertView.findViewById(R.id.txt_notif_message)).setText(notification.getNotifMessage());
        ((TextView) convertView.findViewById(R.id.txt_notif_date)).setText(notification.getDate());
        return convertView;
    }
}
