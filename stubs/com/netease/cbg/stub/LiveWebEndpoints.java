package com.netease.cbg.stub;

import org.json.JSONObject;

/**
 * Stand-in for the live service's web API, served by the backend stand-in (see BackendServer):
 * {@code webfirstrecharge/get_user_info} answers a user's recharge state. Recharging is billing,
 * which can't be had here, so every user is unpaid: still on the first recharge.
 */
class LiveWebEndpoints {
    static void register(BackendServer server) {
        server.addOpenEndpoint("webfirstrecharge/get_user_info", (user, params) -> new JSONObject().put("code", 0)
                .put("data", new JSONObject().put("uid", params.get("uid")).put("is_first_recharge", true)));
    }
}
