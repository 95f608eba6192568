/*
 * Shows the mobile number from the key_mobile extra and offers two entries. Unbinding passes that
 * same number on to UnBindMobile. Reporting the phone lost opens LostMobile with no extras.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;

/**
 * 手机服务: the account's bound mobile, with unbinding and reporting the phone lost.
 */
public class MobileServiceActivity extends CbgBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_service);
        setupToolbar();
        setTitle("手机服务");
        final String mobile = getIntent().getStringExtra("key_mobile");
        ((TextView) findViewById(R.id.tv_mobile)).setText(String.format("已绑定手机：%s", mobile));
        // The number reaches the unbind screen under UnBindMobile.KEY_MOBILE.
        findViewById(R.id.item_unbind).setOnClickListener(v ->
                startActivity(new Intent(this, UnBindMobile.class).putExtra(UnBindMobile.KEY_MOBILE, mobile)));
        findViewById(R.id.item_report_lost).setOnClickListener(v -> startActivity(new Intent(this, LostMobile.class)));
    }
}
