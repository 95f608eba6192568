package com.netease.cbg.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's home feed: the items on sale (EquipEndpoints') it recommends (by kind and
 * server, page by page), the topics of the item queries with items on the server, the live rooms
 * and the adverts of the advertising app config (the banners and the trade-history hub's free and
 * paid query tiles).
 */
class XyqHomeEndpoints {
    private final JSONArray mLives = new JSONArray();
    private final JSONArray mBanners = new JSONArray();
    private final JSONArray mFreeQueries = new JSONArray();
    private final JSONArray mPaidQueries = new JSONArray();

    static void register(BackendServer server) throws JSONException {
        XyqHomeEndpoints home = new XyqHomeEndpoints();
        home.mLives.put(new JSONObject().put("title", "鉴宝直播").put("nickname", "主播").put("cover", "").put("roomId", 1).put("channelid", 1));
        home.mBanners.put(new JSONObject().put("id", "b1").put("type", "webview").put("title", "新区开服").put("url", server.getUrl() + "ad/b1"));
        for (String[] query : new String[][]{{"role", "角色"}, {"equip", "装备"}, {"pet", "召唤兽"}}) {
            home.mFreeQueries.put(new JSONObject().put("id", "free_" + query[0]).put("type", "webview").put("title", query[1])
                    .put("url", server.getUrl() + "ad/free_query_" + query[0]));
        }
        home.mPaidQueries.put(new JSONObject().put("id", "paid_history").put("type", "webview").put("title", "历史成交查询")
                .put("url", server.getUrl() + "ad/paid_query"));
        server.addEndpoint("recommend.py?act=recommd_home", (user, params) -> home.recommend(EquipEndpoints.of(server).items(), params));
        server.addEndpoint("query.py?act=auto_topic_list_v2", (user, params) -> ok().put("topic_info", EquipEndpoints.of(server).topics(params.get("serverid"))));
        server.addEndpoint("cc_live.py?act=get_cc_lives", (user, params) ->
                ok().put("lives", home.mLives).put("aggregation_url", server.getUrl() + "cc/lives"));
        server.addEndpoint("query.py?act=get_cc_home_rec_adtxt", (user, params) ->
                ok().put("ad_txt", home.mLives.length() > 0 ? "直播中" : ""));
        server.addEndpoint("ad/app_config", (user, params) -> ok().put("banner_advertise", home.mBanners)
                .put("gold_hall_advertise", new JSONArray()).put("float_advertise", new JSONArray())
                .put("free_query_advertise", home.mFreeQueries).put("paid_query_advertise", home.mPaidQueries));
    }

    /** The listings of the kind (all for none) on the server (all for an id below 1), newest first. */
    private JSONObject recommend(List<JSONObject> listings, Map<String, String> params) throws JSONException {
        String kind = params.get("kindid");
        int serverId = params.containsKey("serverid") ? Integer.parseInt(params.get("serverid")) : 0;
        List<JSONObject> matching = new ArrayList<>();
        for (int i = listings.size() - 1; i >= 0; i--) {
            JSONObject item = listings.get(i);
            if ((kind == null || kind.equals(item.getString("kindid"))) && (serverId < 1 || serverId == item.getInt("serverid"))) {
                matching.add(item);
            }
        }
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 15;
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        JSONArray equips = new JSONArray();
        for (int i = (page - 1) * count; i < matching.size() && i < page * count; i++) {
            equips.put(matching.get(i));
        }
        return ok().put("equip_list", equips).put("is_last_page", page * count >= matching.size());
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 1);
    }
}
