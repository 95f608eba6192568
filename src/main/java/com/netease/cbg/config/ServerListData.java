/*
 * Loads a per-game server list from a JSON config and answers lookups over it. The constructor
 * picks the config path from the key. loadConfig parses each top-level value of the loaded JSON
 * into a ServerArea, copies the area's name and id onto each of its servers, and publishes the
 * list in serverData. The lookup methods then scan serverData area by area and server by server,
 * returning the first match. Each method first asks ThunderUtil whether the call can be handled
 * through the static thunder field under its own id; if so it returns that result and skips its
 * own body.
 */
package com.netease.cbg.config;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;
import com.netease.cbgbase.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class ServerListData extends BaseStaticConfig {
    /**
     * Stays null until loadConfig completes, and is assigned only once the whole new list is
     * built, so it never holds a partly filled list.
     */
    public List<ServerArea> serverData;
    /**
     * When null, every method runs its own body; when set, ThunderUtil.canDrop decides for each
     * call.
     */
    public static Thunder thunder;

    public ServerListData(String key) {
        // Key "stzb" maps to "stzb/config/app_game_compete_server_list.json"; any other key k maps
        // to "k/config/app_server_list.json".
        super(key + ("stzb".equals(key) ? "/config/app_game_compete_server_list.json" : "/config/app_server_list.json"));
        // 初始化
        init();
    }

    @Override
    public void loadConfig() throws IOException, JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1679)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1679);
            return;
        }
        super.loadConfig();
        List<ServerArea> data = new ArrayList<>();
        // Each value in mData is a JSON string encoding one area; the keys are used only to fetch
        // that string.
        for (Iterator<String> iter = mData.keys(); iter.hasNext(); ) {
            String playform_key = iter.next();
            ServerArea area = JsonUtil.parse(mData.getString(playform_key), ServerArea.class);
            // Copying the area fields onto each server lets a Server returned by the lookups
            // report its area without a link back to the ServerArea.
            for (Server s : area.servers) {
                s.area_name = area.area_name;
                s.areaid = area.areaid;
            }
            data.add(area);
        }
        serverData = data;
    }

    public Server getServerById(int serverid) {
        if (thunder != null) {
            Class[] clsArr = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverid)}, clsArr, this, thunder, false, 1680)) {
                return (Server) ThunderUtil.drop(new Object[]{new Integer(serverid)}, clsArr, this, thunder, false, 1680);
            }
        }
        // Returns null both when no data has been loaded and when no server has this id; with
        // duplicate ids, the one in the earliest area wins.
        if (serverData != null) {
            for (ServerArea area : serverData) {
                for (Server server : area.servers) {
                    if (serverid == server.serverid) {
                        return server;
                    }
                }
            }
            return null;
        }
        return null;
    }

    public Server getServerByBirthPlace(int serverid, int birthPlace) {
        if (thunder != null) {
            Class[] clsArr = {Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverid), new Integer(birthPlace)}, clsArr, this, thunder, false, 1681)) {
                return (Server) ThunderUtil.drop(new Object[]{new Integer(serverid), new Integer(birthPlace)}, clsArr, this, thunder, false, 1681);
            }
        }
        if (serverData != null) {
            for (ServerArea area : serverData) {
                for (Server server : area.servers) {
                    // Both the id and the birth place must match; a server with the right id but
                    // another birth place is skipped.
                    if (birthPlace == server.birth_place && server.serverid == serverid) {
                        return server;
                    }
                }
            }
            return null;
        }
        return null;
    }

    public List<ServerArea> getAllSelectedArea(List<Server> list) {
        if (thunder != null) {
            Class[] clsArr = {List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, clsArr, this, thunder, false, 1682)) {
                return (List) ThunderUtil.drop(new Object[]{list}, clsArr, this, thunder, false, 1682);
            }
        }
        // Returns each area whose servers all appear in the list, compared by id. Example: list
        // ids {1, 2}; an area with servers {1, 2} is included, an area with {2, 3} is not. A null
        // list gives an empty result, and with a non-null list an area with no servers is included
        // because nothing fails the check.
        Set<Integer> serveridMap = new HashSet<>();
        List<ServerArea> result = new ArrayList<>();
        if (list != null) {
            for (Server server : list) {
                serveridMap.add(server.serverid);
            }
            for (ServerArea area : serverData) {
                // Set to true as soon as one server of the area is missing from the list.
                boolean alg = false;
                for (Server s : area.servers) {
                    if (!serveridMap.contains(s.serverid)) {
                        alg = true;
                        break;
                    }
                }
                if (!alg) {
                    result.add(area);
                }
            }
        }
        return result;
    }

    public Server getMasterServerById(int serverId) {
        if (thunder != null) {
            Class[] clsArr = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverId)}, clsArr, this, thunder, false, 1683)) {
                return (Server) ThunderUtil.drop(new Object[]{new Integer(serverId)}, clsArr, this, thunder, false, 1683);
            }
        }
        for (ServerArea serverArea : this.serverData) {
            for (Server s : serverArea.servers) {
                // Only a server flagged is_master_name counts, so an id match alone returns
                // nothing.
                if (serverId == s.serverid && s.is_master_name) {
                    return s;
                }
            }
        }
        return null;
    }
}
