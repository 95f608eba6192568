/*
 * Fetches message.py?act=msg_list once, in onCreate, and filters by type only when KEY_MSG_TYPE is
 * present. Parsed Message objects go into mMessages, and one row map for each message goes into
 * mRows for the two-line adapter. Both lists are filled in the same order, so a tap's position
 * picks the matching message. The title from KEY_TITLE, or 消息 without it, is passed on to the
 * detail screen.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.compat.MessageDetailActivityCompat;
import com.netease.cbg.models.Message;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One list of the user's messages: those of the category in KEY_MSG_TYPE, or all of them when it
 * is not given. A tap opens the message.
 */
public class MessageListActivity extends BaseActivity {
    /**
     * Extras that MessageCategoryActivity sets when a category is tapped.
     */
    public static final String KEY_MSG_TYPE = "key_msg_type";
    public static final String KEY_TITLE = "key_title";
    /**
     * Index-aligned with mRows: row i shows message i.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private final List<Map<String, String>> mRows = new ArrayList<>();
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar();
        String title = getIntent().getStringExtra(KEY_TITLE);
        setTitle(title == null ? "消息" : title);
        ListView listView = findViewById(R.id.list_view);
        mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2,
                new String[]{"subject", "desc"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> MessageDetailActivityCompat.Launcher.start(
                this, ProductFactory.getCurrent(), mMessages.get(position), getTitle().toString(), -1, null));
        Map<String, String> params = new HashMap<>();
        // Without the extra no type is sent, and the server's full list is shown.
        if (getIntent().hasExtra(KEY_MSG_TYPE)) {
            params.put("type", getIntent().getStringExtra(KEY_MSG_TYPE));
        }
        ProductFactory.getCurrent().Http.request("message.py?act=msg_list", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    mMessages.addAll(Message.parseList(result.getJSONArray("msgs")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (Message message : mMessages) {
                    Map<String, String> row = new HashMap<>();
                    row.put("subject", message.subject);
                    // Second line: sender, two spaces, then send time.
                    row.put("desc", message.from_info + "  " + message.send_time);
                    mRows.add(row);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
