package com.netease.cbg.activities;

import android.os.Bundle;

/**
 * The account's own items, opened on the tab that KEY_SHOW_TAB names (e.g. the off-sale items).
 */
public class MyEquipActivity extends CbgBaseActivity {
    public static final String KEY_SHOW_TAB = "key_show_tab";
    public static final int TAB_OFF_SALE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的物品");
    }
}
