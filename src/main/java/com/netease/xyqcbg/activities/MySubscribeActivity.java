/*
 * Shows the user's subscriptions as a plain text list. onCreate sets up an empty adapter with an
 * empty-state view, asks SubscribeApi for the list, and adds one row per subscription, in the
 * server's order, when the answer arrives.
 */
package com.netease.xyqcbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.http.cbgapi.SubscribeApi;
import com.netease.xyqcbg.net.CbgResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's subscriptions as the server lists them, each by its name (未命名订阅 while it has none).
 */
public class MySubscribeActivity extends BaseActivity {

    /**
     * Takes no extras, so all the screen shows comes from the server request.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, MySubscribeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
        setupToolbar();
        setTitle(R.string.my_subscribe);
        ListView listView = findViewById(R.id.list_subscribe);
        // The empty view stays up while the request runs, and after it when the answer adds no
        // rows.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        SubscribeApi.instance.list(mProductFactory, new CbgResponseCallback(this, true) {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray subscriptions = result.optJSONArray("subscriptions");
                // An answer without a subscriptions array is read as an empty list and adds no
                // row.
                for (int i = 0; subscriptions != null && i < subscriptions.length(); i++) {
                    String name = subscriptions.optJSONObject(i).optString("name");
                    // optString gives an empty string for a missing or empty name, so such a
                    // subscription shows the unnamed label.
                    adapter.add(name.isEmpty() ? getString(R.string.subscribe_unnamed) : name);
                }
            }
        });
    }
}
