package com.netease.cbg.stub;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's home header (the marketplace's server can't be had), served to
 * guests too: the latest trades ({@code index_common}: the newest orders placed on this server),
 * the recommended topics ({@code auto_topic/get_auto_topic}, EquipEndpoints', with items on the server
 * sent) and, for guests, the recommended items of the home feed, the item searches, details and topic
 * lists, and the adverts ({@code ad/app_config}).
 */
class HomeTopEndpoints {
    private final BackendServer mServer;

    private HomeTopEndpoints(BackendServer server) {
        mServer = server;
    }

    static void register(BackendServer server) {
        HomeTopEndpoints endpoints = new HomeTopEndpoints(server);
        server.addOpenEndpoint("index_common", endpoints::latestTrades);
        server.addOpenEndpoint("auto_topic/get_auto_topic", (user, params) ->
                new JSONObject().put("status", 1).put("topic_info", new JSONObject().put("topics_rec", EquipEndpoints.of(server).topics(params.get("serverid")))));
        server.addOpenEndpoint("recommend/recommd_home", server.getEndpoint("recommend/recommd_home"));
        for (String open : new String[]{"ad/app_config", "query.py?act=search", "query.py?act=overall_search_role",
                "query.py?act=overall_search_equip", "query.py?act=overall_search_pet", "query.py?act=null", "query.py?act=get_equip_detail",
                "auto_topic.py?act=query_topic_equips", "auto_topic.py?act=center_topic_equip_query"}) {
            server.addOpenEndpoint(open, (user, params) -> server.call(open, user, params));
        }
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
