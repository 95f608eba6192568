/*
 * Lists the roles returned by register_role.py?act=my_register in an anonymous holder adapter.
 * Each row is filled by the role-info holder and marked 已登记. The title comes from the title extra,
 * or from the register_product string without it. The confirm button is relabelled 登记角色 and opens
 * the role-choosing page. The list is fetched once, in onCreate.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.models.RegisterRoleViewHolder;
import com.netease.cbg.models.Role;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;
import com.netease.xyqcbg.net.ResponseCallback;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的登记: the roles the account has registered in the current game, with their status.
 */
public class MyRegisterActivity extends CbgBaseActivity {
    public static final String KEY_SHOW_REGISTER_TAB = "key_show_register_tab";
    public static final String KEY_REGISTER_FROM = "key_register_from";
    /** Opens the page that picks a role to register. */
    public static void forwardChooseRegisterRolePage(Activity activity) {
        activity.startActivity(new Intent(activity, ChooseRegisterRoleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the role-choosing layout for its list_view and btn_confirm.
        setContentView(R.layout.activity_choose_register_role);
        setupToolbar();
        setupTitleBar();
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : getString(R.string.register_product));
        final AbsHolderListAdapter<Role, RegisterRoleViewHolder> adapter = new AbsHolderListAdapter<Role, RegisterRoleViewHolder>(this) {
            @Override
            protected RegisterRoleViewHolder createViewHolder(int type, ViewGroup parent) {
                // Inflates against the parent without attaching, so the list's layout params apply
                // and the adapter returns the view.
                return new RegisterRoleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_register_role, parent, false));
            }

            @Override
            protected void setUpdateView(RegisterRoleViewHolder holder, int position) {
                holder.roleInfoHolder.setData(getItem(position));
                // Every row gets the same status, since this list holds only registered roles.
                holder.tvRegisterStatus.setText("已登记");
            }
        };
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> forwardChooseRegisterRolePage(this));
        ((android.widget.TextView) findViewById(R.id.btn_confirm)).setText("登记角色");
        mProductFactory.Http.request("register_role.py?act=my_register", new HashMap<>(), new ResponseCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                // Gson turns the roles array into a Role array, wrapped as a list, which becomes
                // the adapter's data.
                adapter.setDatas(Arrays.asList(GsonFactory.getGson().fromJson(result.optJSONArray("roles").toString(), Role[].class)));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
