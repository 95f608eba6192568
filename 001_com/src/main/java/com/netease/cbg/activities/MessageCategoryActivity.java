package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.R;
import com.netease.cbg.common.ActivityLauncher;

/**
 * The user's message centre. The messages the app shows are an item's counter-offers, reached
 * from the item (EquipBargainListActivity); no other kind of message is served, so the centre
 * shows that it holds none.
 */
public class MessageCategoryActivity extends BaseActivity {
    public static void openMessageCategoryActivity(Context context) {
        ActivityLauncher.start(context, new Intent(context, MessageCategoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_category);
        setupToolbar();
        setTitle("消息");
    }
}
