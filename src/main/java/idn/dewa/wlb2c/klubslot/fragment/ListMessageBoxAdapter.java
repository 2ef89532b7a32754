/*
 * Feeds a ListView with notification rows from a caller-supplied list of DataModel records. Each
 * row shows its id, title and message, a relative age such as "5 minutes ago", a read-state
 * background and a type icon. getView reuses recycled row views through ViewHolder and computes
 * the age from the stored date against the current clock. It also wires a delete button that
 * removes the record from KLBSDB and from the list before refreshing. The list reference is
 * assigned, not copied, so the caller sees the removals.
 */
package idn.dewa.wlb2c.klubslot.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import idn.dewa.wlb2c.klubslot.R;
import idn.dewa.wlb2c.klubslot.storage.DataModel;
import idn.dewa.wlb2c.klubslot.storage.KLBSDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ListMessageBoxAdapter extends BaseAdapter {

    public Activity context;
    public LayoutInflater inflater;
    ArrayList<DataModel> itemList;

    public ListMessageBoxAdapter(Activity context, ArrayList<DataModel> itemList) {
        super();
        this.context = context;
        this.itemList = itemList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once; the holder is stored as
        // the view's tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_box_layout, null);
            holder.notif_id = convertView.findViewById(R.id.notif_id);
            holder.Box = convertView.findViewById(R.id.notifBox);
            holder.txtViewTitle = convertView.findViewById(R.id.txtViewTitle);
            holder.txtViewDescription = convertView.findViewById(R.id.txtViewDescription);
            holder.duration = convertView.findViewById(R.id.duration);
            holder.imageNotif = convertView.findViewById(R.id.notic_pic);
            holder.delete = convertView.findViewById(R.id.delete);
            holder.mContext = convertView.getContext();
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        DataModel dataModelData = itemList.get(position);
        String dt_notify = String.valueOf(dataModelData.getNotifId());
        holder.notif_id.setText(dt_notify);
        holder.txtViewTitle.setText(dataModelData.getNotifTitle());
        holder.txtViewDescription.setText(dataModelData.getNotifMessage());
        String isRead = dataModelData.getIsRead();
        // isRead is stored as text. Only the exact string "false" marks an unread row and gives it
        // the tinted background; anything else is drawn white.
        if (isRead.equals("false")){
            holder.Box.setBackgroundColor(Color.parseColor("#FFA9D7FB"));
        }
        else {
            holder.Box.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        String currentDate;
        // The current time is formatted in the same slash layout that stored notification dates
        // use, then parsed by the same parser as the stored date, so both values go through one
        // path.
        String myFormat = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat mySDFFormat = new SimpleDateFormat(myFormat);
        Date current = new Date();
        currentDate = mySDFFormat.format(current);

        String notifDate = dataModelData.getNotifDate();
        // With "yy", SimpleDateFormat takes a year of more than two digits as written, so
        // four-digit years in both strings parse unchanged.
        String dateFormat = "yy/MM/dd HH:mm:ss";
        SimpleDateFormat dateParser = new SimpleDateFormat(dateFormat);
        Date now = null;
        Date sent = null;
        try {
            sent = dateParser.parse(notifDate);
            now = dateParser.parse(currentDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each unit below is truncated from the elapsed milliseconds. For example, 90,000,000 ms
        // gives 90,000 s, 1,500 min, 25 h and 1 day, which lands in the day branch as "1 day ago".
        long difference = now.getTime() - sent.getTime();
        long sec = TimeUnit.MILLISECONDS.toSeconds(difference);
        long min = TimeUnit.MILLISECONDS.toMinutes(difference);
        long hours = TimeUnit.MILLISECONDS.toHours(difference);
        long days = TimeUnit.MILLISECONDS.toDays(difference);
        String duration = null;
        // A gap under one second shows "Now". A negative difference of a second or more (a stored
        // date after the current clock) matches no branch and leaves the text null.
        if (sec == 0){
            duration = "Now";
        }

        // Branches are checked from the smallest unit upward, each with a singular form for
        // exactly 1.
        if (sec < 60 && sec >= 1){
            if (sec == 1){
                duration = sec + " second ago";
            }
            else {
                duration = sec + " seconds ago";
            }
        }
        else if (sec >= 60 && min < 60){
            if (min == 1){
                duration = min + " minute ago";
            }
            else {
                duration = min + " minutes ago";
            }
        }
        else if (min >= 60 && hours < 24){
          if(hours == 1){
              duration = hours + " hour ago";
          }
          else {
              duration = hours + " hours ago";
          }
        }
        else if (hours >= 24 && days <= 29){
            if (days == 1){
                duration = days + " day ago";
            }
            else {
                duration = days + " days ago";
            }
        }
        else if (days > 29 && days <= 355) {
            // Months are approximated as 30 days, so 75 days shows "2 months ago" and 355 days
            // shows "11 months ago".
            long months = days/30;
            if (months == 1){
                duration = months + " month ago";
            }
            else {
                duration = months + " months ago";
            }
        } else if (days > 355){
            // Past 355 days the count is in years of 356 days: 400 days gives "1 year ago" and 712
            // gives "2 years ago".
            long years = days/356;
            if (years == 1){
                duration = years + " year ago";
            }
            else {
                duration = years + " years ago";
            }
        }

        holder.duration.setText(duration);
        // Icons are chosen by exact, case-sensitive type. Any other type leaves the image view as
        // it was inflated or last bound.
        if(dataModelData.getType().equals("bonus")){
            holder.imageNotif.setImageDrawable(holder.mContext.getResources().getDrawable(R.mipmap.bonus_ic));
        }
        else if (dataModelData.getType().equals("news")){
            holder.imageNotif.setImageDrawable(holder.mContext.getResources().getDrawable(R.mipmap.news_ic));
        }
        else if (dataModelData.getType().equals("promotion")){
            holder.imageNotif.setImageDrawable(holder.mContext.getResources().getDrawable(R.mipmap.promo_ic));
        }
        else if (dataModelData.getType().equals("update")){
            holder.imageNotif.setImageDrawable(holder.mContext.getResources().getDrawable(R.mipmap.update_ic));
        }

        // The listener captures this bind's position and record; rebinding the view replaces it,
        // so a click acts on the row currently shown.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row is deleted first, by notification id. Then the in-memory entry
                // is removed by position, and the refresh redraws the list from the shortened
                // data.
                new KLBSDB(context).delete(dataModelData.getNotifId());
                itemList.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Caches one inflated row's child views and its Context, which getView uses to load the type
     * icons.
     */
    public static class ViewHolder{
        TextView txtViewTitle,txtViewDescription,notif_id,duration;
        RelativeLayout Box;
        ImageView imageNotif,delete;
        Context mContext;
    }
}
