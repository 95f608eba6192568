package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;

import java.util.ArrayList;
import java.util.List;

/**
 * The area picker: the game's servers, area by area. Picking one makes it the current server
 * (key_update_current_server) and closes the picker; with key_can_finish false, back does not
 * leave it before a server is picked.
 */
public class AreaSelectActivity extends BaseActivity {
    private final List<Server> mServers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        List<String> names = new ArrayList<>();
        for (ServerArea area : productInfo.getServerListDataConfig().serverData) {
            for (Server server : area.servers) {
                mServers.add(server);
                names.add(area.area_name + " " + server.server_name);
            }
        }
        ListView list = findViewById(R.id.lv_servers);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Server server = mServers.get(position);
            if (getIntent().getBooleanExtra("key_update_current_server", false)) {
                productInfo.Session.setAreaId(server.areaid).setAreaName(server.area_name)
                        .setServerId(server.serverid).setServerName(server.server_name).save();
            }
            finish();
        });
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
