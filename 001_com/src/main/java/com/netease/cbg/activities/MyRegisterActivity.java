package com.netease.cbg.activities;

import android.os.Bundle;

import com.netease.cbg.R;

/**
 * 我的登记: the roles and items the account has registered, opened on the tab that
 * KEY_SHOW_REGISTER_TAB names; KEY_REGISTER_FROM tells where it was opened from.
 */
public class MyRegisterActivity extends CbgBaseActivity {
    public static final String KEY_SHOW_REGISTER_TAB = "key_show_register_tab";
    public static final String KEY_REGISTER_FROM = "key_register_from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : getString(R.string.register_product));
    }
}
