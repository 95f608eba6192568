package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;

/**
 * The item list of a search. For now it shows the search's args (key_advance_search_params);
 * the list itself comes with the item-list work.
 */
public class EquipListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_list);
        Bundle args = getIntent().getBundleExtra("key_advance_search_params");
        StringBuilder text = new StringBuilder();
        for (String key : args != null ? args.keySet() : new Bundle().keySet()) {
            text.append(key).append('=').append(args.get(key)).append('\n');
        }
        ((TextView) findViewById(R.id.tv_args)).setText(text.toString().trim());
    }
}
