// Stand-in for the LiveChat in-app chat window (com.livechatinc:chat-window-android, served by no registry here):
// a plain screen that shows the licence, group and visitor name it was started with.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatWindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("LiveChat licence " + getIntent().getStringExtra("KEY_LICENCE_NUMBER")
                + ", group " + getIntent().getStringExtra("KEY_GROUP_ID")
                + ", visitor " + getIntent().getStringExtra("KEY_VISITOR_NAME"));
        setContentView(text);
    }
}
