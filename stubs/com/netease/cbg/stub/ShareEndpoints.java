package com.netease.cbg.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's share endpoints: an item's share info (with the shares of it to the game's
 * moments feed so far), sharing an item to that feed, and each account's authorisation settings
 * (any parameter sent as "true" or "false" is one).
 */
class ShareEndpoints {
    /** "serverid/eid" to the shares of that item to the moments feed: urs and msg_type. */
    private final Map<String, List<String[]>> mPyqShares = new HashMap<>();
    /** urs to its authorisation settings. */
    private final Map<String, JSONObject> mAuthLists = new HashMap<>();

    static void register(BackendServer server) {
        ShareEndpoints share = new ShareEndpoints();
        server.addEndpoint("query.py?act=get_equip_share_info", share::shareInfo);
        server.addEndpoint("game_op.py?act=share_to_game_pyq", share::shareToPyq);
        server.addEndpoint("user_info.py?act=get_auth_config", share::authConfig);
        server.addEndpoint("user_info.py?act=set_auth_config", share::setAuthConfig);
    }

    private JSONObject shareInfo(BackendServer.User user, Map<String, String> params) throws JSONException {
        List<String[]> shares = mPyqShares.get(params.get("serverid") + "/" + params.get("eid"));
        JSONArray pyq = new JSONArray();
        if (shares != null) {
            for (String[] share : shares) {
                pyq.put(new JSONObject().put("urs", share[0]).put("msg_type", share[1]));
            }
        }
        JSONObject info = new JSONObject().put("serverid", params.get("serverid")).put("eid", params.get("eid"))
                .put("pyq_shares", pyq);
        return new JSONObject().put("status", 1).put("share_info", info);
    }

    private JSONObject shareToPyq(BackendServer.User user, Map<String, String> params) throws JSONException {
        mPyqShares.computeIfAbsent(params.get("serverid") + "/" + params.get("eid"), k -> new ArrayList<>())
                .add(new String[]{user.urs, params.get("msg_type")});
        return new JSONObject().put("status", 1);
    }

    private JSONObject authConfig(BackendServer.User user, Map<String, String> params) throws JSONException {
        return new JSONObject().put("status", 1).put("auth_list", authList(user));
    }

    private JSONObject setAuthConfig(BackendServer.User user, Map<String, String> params) throws JSONException {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if ("true".equals(param.getValue()) || "false".equals(param.getValue())) {
                authList(user).put(param.getKey(), param.getValue());
            }
        }
        return authConfig(user, params);
    }

    private JSONObject authList(BackendServer.User user) {
        return mAuthLists.computeIfAbsent(user.urs, k -> new JSONObject());
    }
}
