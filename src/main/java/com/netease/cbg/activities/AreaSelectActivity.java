package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The server picker: the product's ("product", else the current one) servers by area; a tap
 * answers RESULT_OK with area_id, area_name, server_id, server_name and selected_servers (the
 * picked server as a JSON list), and with key_update_current_server also makes it the product's
 * current server. With key_can_finish false, back doesn't leave without a pick.
 */
public class AreaSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final List<Server> mServers = new ArrayList<>();
    private ProductFactory mProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        setupToolbar();
        setTitle("选择服务器");
        String product = getIntent().getStringExtra("product");
        mProduct = product == null ? mProductFactory : ProductFactory.getProduct(product);
        List<String> names = new ArrayList<>();
        for (ServerArea area : mProduct.getServerListDataConfig().serverData) {
            for (Server server : area.servers) {
                mServers.add(server);
                names.add(area.area_name + " " + server.server_name);
            }
        }
        ListView listView = findViewById(R.id.lv_servers);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Server server = mServers.get(position);
        if (getIntent().getBooleanExtra("key_update_current_server", false)) {
            mProduct.Session.setAreaId(server.areaid).setAreaName(server.area_name)
                    .setServerId(server.serverid).setServerName(server.server_name).save();
        }
        setResult(RESULT_OK, new Intent().putExtra("area_id", server.areaid).putExtra("area_name", server.area_name)
                .putExtra("server_id", server.serverid).putExtra("server_name", server.server_name)
                .putExtra("selected_servers", GsonFactory.getGson().toJson(Collections.singletonList(server))));
        finish();
    }

    /** No server: none given, or the "all servers" placeholder (an id below 1). */
    public static boolean checkEmptyServer(Server server) {
        return server == null || server.serverid <= 0;
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("key_can_finish", true)) {
            super.onBackPressed();
        }
    }
}
