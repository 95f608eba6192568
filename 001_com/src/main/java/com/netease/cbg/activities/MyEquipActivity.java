package com.netease.cbg.activities;

import android.os.Bundle;

import com.netease.cbg.R;

/**
 * The account's own items (those on sale and those sold).
 */
public class MyEquipActivity extends CbgBaseActivity {
    public static final String KEY_SHOW_TAB = "key_show_tab";
    public static final int TAB_OFF_SALE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        setupToolbar();
        setTitle("我的物品");
    }
}
