package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Role;

/**
 * Confirms registering the role the sale-process tip was shown for (key_role) as the one to sell.
 */
public class RegisterRoleConfirmActivity extends CbgBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        setupToolbar();
        setTitle("确认登记角色");
        Role role = getIntent().getParcelableExtra("key_role");
        if (role != null) {
            ((TextView) findViewById(R.id.txt_content)).setText(role.nickname + "（" + role.server_name + "）");
        }
    }
}
