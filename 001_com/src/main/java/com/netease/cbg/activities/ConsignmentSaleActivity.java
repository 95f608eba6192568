package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Role;

/**
 * Consigns a role of the account (the one the sale agreement was accepted for, key_role); it shows the role to consign.
 */
public class ConsignmentSaleActivity extends CbgBaseActivity {

    public static void openPage(Activity activity, Role role) {
        activity.startActivity(new Intent(activity, ConsignmentSaleActivity.class).putExtra("key_role", role));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        setupToolbar();
        setTitle("寄售角色");
        Role role = getIntent().getParcelableExtra("key_role");
        if (role != null) {
            ((TextView) findViewById(R.id.txt_content)).setText(role.nickname + "（" + role.server_name + "）");
        }
    }
}
