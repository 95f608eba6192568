package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Role;

/**
 * Confirms registering the role the sale-process tip was shown for (key_role) as the one to sell;
 * once registered, 我的登记 opens.
 */
public class RegisterRoleConfirmActivity extends CbgBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_role_confirm);
        setupToolbar();
        setTitle("确认登记角色");
        final Role role = getIntent().getParcelableExtra("key_role");
        ((TextView) findViewById(R.id.txt_content)).setText(role.nickname + "（" + role.server_name + "）");
        findViewById(R.id.btn_confirm).setOnClickListener(v -> ChooseRegisterRoleActivity.register(this, role));
    }
}
