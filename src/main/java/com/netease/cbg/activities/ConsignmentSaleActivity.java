package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Role;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Consigns a role of the account (the one the sale agreement was accepted for, key_role): the
 * seller enters the price, the server puts the role on sale, and 我的物品 shows it.
 */
public class ConsignmentSaleActivity extends CbgBaseActivity {
    private Role mRole;

    public static void openPage(Activity activity, Role role) {
        activity.startActivity(new Intent(activity, ConsignmentSaleActivity.class).putExtra("key_role", role));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignment_sale);
        setupToolbar();
        setTitle("寄售角色");
        mRole = getIntent().getParcelableExtra("key_role");
        ((TextView) findViewById(R.id.txt_content)).setText(mRole.nickname + "（" + mRole.server_name + "）");
        findViewById(R.id.btn_confirm).setOnClickListener(v -> consign());
    }

    private void consign() {
        Map<String, String> params = new HashMap<>();
        params.put("roleid", mRole.roleid);
        params.put("serverid", String.valueOf(mRole.serverid));
        params.put("price", ((EditText) findViewById(R.id.et_price)).getText().toString().trim());
        mProductFactory.Http.request("user_trade.py?act=consign_role", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                ToastUtils.show(getContext(), "寄售成功");
                BroadcastUtil.sendBroadcast(getContext(), new Intent("local.onsale_changed"));
                startActivity(new Intent(getContext(), MyEquipActivity.class));
                finish();
            }
        });
    }
}
