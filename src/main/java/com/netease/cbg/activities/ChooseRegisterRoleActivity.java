package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.adapter.ChooseRoleAdapter;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.models.Role;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 角色登记: the account's roles in the current game, one picked and registered for sale.
 */
public class ChooseRegisterRoleActivity extends CbgBaseActivity {
    private ChooseRoleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_register_role);
        setupToolbar();
        setupTitleBar();
        setTitle("选择登记角色");
        mAdapter = new ChooseRoleAdapter(this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> register(this, mAdapter.getSelectedItem()));
        mProductFactory.Http.request("register_role.py?act=get_roles", new HashMap<>(), new ResponseCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                Role[] roles = GsonFactory.getGson().fromJson(result.optJSONArray("roles").toString(), Role[].class);
                mAdapter.setDatas(new ArrayList<>(Arrays.asList(roles)));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Registers the role (none picked: asks for one), then opens 我的登记 in place of the screen. */
    static void register(CbgBaseActivity activity, Role role) {
        if (role == null) {
            ToastUtils.show(activity, "请选择要登记的角色");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("roleid", role.roleid);
        activity.mProductFactory.Http.request("register_role.py?act=register", params, new ResponseCallback(activity) {
            @Override
            public void onSuccess(JSONObject result) {
                activity.startActivity(new Intent(activity, MyRegisterActivity.class));
                activity.finish();
            }
        });
    }
}
