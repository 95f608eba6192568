package com.netease.cbg.compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.BaseActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Message;

/**
 * One message of the user's inbox in full: its subject, time and text under the caller's title.
 */
public class MessageDetailActivityCompat extends BaseActivity {
    public static final String KEY_MESSAGE = "key_message";

    public static class Launcher {
        /** Opens the message; extras (e.g. the list position) travel along for the result. */
        public static void start(Activity activity, ProductFactory product, Message message, String title,
                                 int requestCode, Bundle extras) {
            Intent intent = new Intent(activity, MessageDetailActivityCompat.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra("key_product", product.getIdentifier());
            intent.putExtra("key_title", title);
            intent.putExtra(KEY_MESSAGE, message);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setupToolbar();
        setTitle(getIntent().getStringExtra("key_title"));
        Message message = (Message) getIntent().getSerializableExtra(KEY_MESSAGE);
        ((TextView) findViewById(R.id.tv_subject)).setText(message.subject);
        ((TextView) findViewById(R.id.tv_time)).setText(message.send_time);
        ((TextView) findViewById(R.id.tv_content)).setText(message.message);
    }
}
