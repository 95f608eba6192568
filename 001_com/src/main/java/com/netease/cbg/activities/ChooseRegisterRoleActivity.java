package com.netease.cbg.activities;

import android.os.Bundle;

import com.netease.cbg.R;

/**
 * Chooses the role to register for sale, when the sale-process tip came with none.
 */
public class ChooseRegisterRoleActivity extends CbgBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        setupToolbar();
        setTitle("选择登记角色");
    }
}
