/*
 * Lists the current product's message categories from message.py?act=msg_category. The request
 * runs again on every onResume, so counts are current after coming back from a category. Each
 * category becomes a row map: type and name go to MessageListActivity on a tap, while title and
 * desc are what the two-line rows show. mCategories is the adapter's backing list and is cleared
 * and refilled on each response.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.netease.cbg.R;
import com.netease.cbg.common.ActivityLauncher;
import com.netease.cbg.common.ProductFactory;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's message categories (e.g. 系统消息, 还价消息), each with its unread count and latest
 * subject; a tap lists that category's messages.
 */
public class MessageCategoryActivity extends BaseActivity {
    /**
     * Row maps keyed type, name, title and desc; the adapter reads only title and desc.
     */
    private final List<Map<String, String>> mCategories = new ArrayList<>();
    private SimpleAdapter mAdapter;

    public static void openMessageCategoryActivity(Context context) {
        ActivityLauncher.start(context, new Intent(context, MessageCategoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar();
        setTitle("消息");
        ListView listView = findViewById(R.id.list_view);
        // title goes to the first text line and desc to the second.
        mAdapter = new SimpleAdapter(this, mCategories, android.R.layout.simple_list_item_2,
                new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, MessageListActivity.class);
            // Passes the bare name as the list title, not the title that carries the count.
            intent.putExtra(MessageListActivity.KEY_MSG_TYPE, mCategories.get(position).get("type"));
            intent.putExtra(MessageListActivity.KEY_TITLE, mCategories.get(position).get("name"));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProductFactory.getCurrent().Http.request("message.py?act=msg_category", new HashMap<>(), new ResponseCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                // Cleared before refilling, so repeated resumes don't stack duplicate rows.
                mCategories.clear();
                JSONArray categories = result.optJSONArray("categories");
                // A missing categories array leaves the list empty.
                for (int i = 0; categories != null && i < categories.length(); i++) {
                    JSONObject category = categories.optJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    row.put("type", category.optString("type"));
                    row.put("name", category.optString("name"));
                    int unread = category.optInt("unread_count");
                    // Name 系统消息 with unread 3 gives 系统消息（3）; with 0 unread only the name shows.
                    row.put("title", unread > 0 ? category.optString("name") + "（" + unread + "）" : category.optString("name"));
                    // Shows 暂无消息 when the category has no last_subject.
                    row.put("desc", category.optString("last_subject", "暂无消息"));
                    mCategories.add(row);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
