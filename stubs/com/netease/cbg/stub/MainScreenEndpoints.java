package com.netease.cbg.stub;

import org.json.JSONObject;

/**
 * Stands in for the backend's answers to the main screen: the user's orders, with the count of
 * those still unpaid (the orders themselves are FavorOrderEndpoints').
 */
class MainScreenEndpoints {
    static void register(BackendServer server) {
        server.addEndpoint("user_info.py?act=my_orders", (user, params) -> FavorOrderEndpoints.of(server).listOrders(user, params,
                new JSONObject().put("status", 1).put("unpaid_order_num", user.getUnpaidOrderCount())));
    }
}
