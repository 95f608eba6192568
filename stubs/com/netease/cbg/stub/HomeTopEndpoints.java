package com.netease.cbg.stub;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's home header (the marketplace's server can't be had), served to
 * guests too: the latest trades ({@code index_common}: the newest orders placed on this server),
 * the recommended topics ({@code auto_topic/get_auto_topic}) and, for guests, the recommended
 * items of the home feed.
 */
class HomeTopEndpoints {
    private final BackendServer mServer;
    private final JSONArray mTopics = new JSONArray();

    private HomeTopEndpoints(BackendServer server) {
        mServer = server;
    }

    static void register(BackendServer server) {
        HomeTopEndpoints endpoints = new HomeTopEndpoints(server);
        try {
            endpoints.mTopics.put(new JSONObject().put("topic_id", "home_t1").put("title", "129级角色推荐").put("sub_title", "新区必备"))
                    .put(new JSONObject().put("topic_id", "home_t2").put("title", "神兽专场").put("sub_title", "低价捡漏"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.addOpenEndpoint("index_common", endpoints::latestTrades);
        server.addOpenEndpoint("auto_topic/get_auto_topic", (user, params) ->
                new JSONObject().put("status", 1).put("topic_info", new JSONObject().put("topics_rec", endpoints.mTopics)));
        server.addOpenEndpoint("recommend/recommd_home", server.getEndpoint("recommend/recommd_home"));
    }

    private JSONObject latestTrades(BackendServer.User user, Map<String, String> params) throws JSONException {
        JSONArray trades = new JSONArray();
        for (JSONObject order : FavorOrderEndpoints.of(mServer).latestOrders(10)) {
            JSONObject equip = order.optJSONObject("equip");
            trades.put(new JSONObject().put("product", equip == null ? "" : equip.optString("server_name"))
                    .put("content", (equip == null ? "" : equip.optString("equip_name")) + " 以" + order.optLong("price") / 100 + "元成交"));
        }
        return new JSONObject().put("status", 1).put("latest_trade", trades);
    }
}
