/*
 * Shows one inbox message in full. Launcher.start packs the product's identifier, the title and
 * the serialized message into the intent, after any extras the caller passes. onCreate reads them
 * back, fills in the subject and time, then turns the message text and its components into JSON
 * parts for a MessageDetailAdapter list. The text always becomes the first part, as component_type
 * 1, and the components follow in their own order.
 */
package com.netease.cbg.compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.BaseActivity;
import com.netease.cbg.adapter.MessageDetailAdapter;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the user's inbox in full, under the caller's title: its subject and time, then its
 * text and the parts it carries (an item, an order), which open where they lead (MessageDetailAdapter).
 */
public class MessageDetailActivityCompat extends BaseActivity {
    public static final String KEY_MESSAGE = "key_message";

    public static class Launcher {
        /** Opens the message; extras (e.g. the list position) travel along for the result. */
        public static void start(Activity activity, ProductFactory product, Message message, String title,
                                 int requestCode, Bundle extras) {
            Intent intent = new Intent(activity, MessageDetailActivityCompat.class);
            // The caller's extras go in first, so the keys put below replace any extra of the same
            // name.
            if (extras != null) {
                intent.putExtras(extras);
            }
            // The product travels as its identifier string, so product must not be null here.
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
        // This is the same object Launcher.start put under KEY_MESSAGE, passed through the intent
        // by serialization.
        Message message = (Message) getIntent().getSerializableExtra(KEY_MESSAGE);
        ((TextView) findViewById(R.id.tv_subject)).setText(message.subject);
        ((TextView) findViewById(R.id.tv_time)).setText(message.send_time);
        List<JSONObject> parts = new ArrayList<>();
        try {
            // String.valueOf turns a null message body into the text "null" instead of failing on
            // it.
            parts.add(new JSONObject().put("component_type", 1)
                    .put("value", new JSONObject().put("text", String.valueOf(message.message))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (message.components != null) {
            // Each component map is wrapped unchanged as its own part, after the text part.
            for (Map<String, Object> part : message.components) {
                parts.add(new JSONObject(part));
            }
        }
        MessageDetailAdapter adapter = new MessageDetailAdapter(this);
        adapter.setDatas(parts);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
    }
}
