package com.netease.cbg.stub;

import static com.netease.cbg.stub.AccountEndpoints.error;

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
 * can't be registered again, nor can a role that isn't the account's.
 */
class RoleEndpoints {
    private static final String[] NAMES = {"逍遥生", "舞天姬", "巨魔王"};
    private final Map<String, Set<String>> mRegistered = new HashMap<>();

    static void register(BackendServer server) {
        RoleEndpoints roles = new RoleEndpoints();
        server.addEndpoint("register_role.py?act=get_roles", (user, params) -> roles.list(user.urs, false));
        server.addEndpoint("register_role.py?act=my_register", (user, params) -> roles.list(user.urs, true));
        server.addEndpoint("register_role.py?act=register", (user, params) -> {
            if (role(user.urs, params.get("roleid")) == null) {
                return error("角色不存在");
            }
            return roles.registered(user.urs).add(params.get("roleid")) ? new JSONObject().put("status", 1) : error("该角色已登记");
        });
    }

    private synchronized Set<String> registered(String urs) {
        return mRegistered.computeIfAbsent(urs, k -> new HashSet<>());
    }

    /** The account's game role with this id, or null. */
    static JSONObject role(String urs, String roleid) throws JSONException {
        for (int i = 0; i < NAMES.length; i++) {
            if ((urs + "_role" + i).equals(roleid)) {
                return new JSONObject().put("roleid", roleid).put("nickname", NAMES[i]).put("area_name", "一区")
                        .put("server_name", "建邺城").put("serverid", 1).put("user_level", 60 + i * 30)
                        .put("user_level_desc", (60 + i * 30) + "级");
            }
        }
        return null;
    }

    private JSONObject list(String urs, boolean registeredOnly) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < NAMES.length; i++) {
            String roleid = urs + "_role" + i;
            boolean registered = registered(urs).contains(roleid);
            if (registeredOnly && !registered) {
                continue;
            }
            list.put(role(urs, roleid).put("disabled", registered)
                    .put("disabled_reason", registered ? "已登记" : "").put("disabled_status_success", registered));
        }
        return new JSONObject().put("status", 1).put("roles", list);
    }
}
