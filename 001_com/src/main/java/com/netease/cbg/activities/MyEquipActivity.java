package com.netease.cbg.activities;

import android.os.Bundle;

import com.netease.cbg.R;

/**
 * The account's own items (those on sale and those sold).
 */
public class MyEquipActivity extends CbgBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        setupToolbar();
        setTitle("我的物品");
    }
}
