package com.netease.cbg.stub;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's role registration (the marketplace's server can't be had): each
 * account has three game roles; a registered role is listed in the account's registrations and
 * can't be registered again.
 */
class RoleEndpoints {
    private static final String[] NAMES = {"逍遥生", "舞天姬", "巨魔王"};
    private final Map<String, Set<String>> mRegistered = new HashMap<>();

    static void register(BackendServer server) {
        RoleEndpoints roles = new RoleEndpoints();
        server.addEndpoint("register_role.py?act=get_roles", (user, params) -> roles.list(user.urs, false));
        server.addEndpoint("register_role.py?act=my_register", (user, params) -> roles.list(user.urs, true));
        server.addEndpoint("register_role.py?act=register", (user, params) -> {
            roles.registered(user.urs).add(params.get("roleid"));
            return new JSONObject().put("status", 1);
        });
    }

    private synchronized Set<String> registered(String urs) {
        return mRegistered.computeIfAbsent(urs, k -> new HashSet<>());
    }

    private JSONObject list(String urs, boolean registeredOnly) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < NAMES.length; i++) {
            String roleid = urs + "_role" + i;
            boolean registered = registered(urs).contains(roleid);
            if (registeredOnly && !registered) {
                continue;
            }
            list.put(new JSONObject().put("roleid", roleid).put("nickname", NAMES[i]).put("area_name", "一区")
                    .put("server_name", "建邺城").put("serverid", 1).put("user_level", 60 + i * 30)
                    .put("user_level_desc", (60 + i * 30) + "级").put("disabled", registered)
                    .put("disabled_reason", registered ? "已登记" : "").put("disabled_status_success", registered));
        }
        return new JSONObject().put("status", 1).put("roles", list);
    }
}
