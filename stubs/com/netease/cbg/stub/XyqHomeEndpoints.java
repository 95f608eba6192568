package com.netease.cbg.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's home feed: the items on sale it recommends (by kind and server, page by
 * page), the topics made for the user, the live rooms and the adverts of the advertising app
 * config. It starts with a few listings, adverts and topics; more can be listed.
 */
class XyqHomeEndpoints {
    private final List<JSONObject> mListings = new ArrayList<>();
    private final JSONArray mTopics = new JSONArray();
    private final JSONArray mLives = new JSONArray();
    private final JSONArray mBanners = new JSONArray();

    static void register(BackendServer server) throws JSONException {
        XyqHomeEndpoints home = new XyqHomeEndpoints();
        String[][] listings = {
                {"1", "1", "一服", "大唐官府 175级", "880000"},
                {"2", "1", "一服", "化生寺 160级", "320000"},
                {"3", "2", "一服", "神兽 超级泡泡", "99900"},
                {"4", "1", "一服", "龙宫 129级", "150000"},
        };
        for (String[] item : listings) {
            home.list(item[0], item[1], 1, item[2], item[3], Integer.parseInt(item[4]));
        }
        home.mTopics.put(new JSONObject().put("topic_id", "t1").put("title", "175级角色推荐").put("sub_title", "为你挑选"));
        home.mLives.put(new JSONObject().put("title", "鉴宝直播").put("nickname", "主播").put("cover", "").put("roomId", 1).put("channelid", 1));
        home.mBanners.put(new JSONObject().put("id", "b1").put("type", "webview").put("title", "新区开服").put("url", server.getUrl() + "ad/b1"));
        server.addEndpoint("recommend.py?act=recommd_home", (user, params) -> home.recommend(params));
        server.addEndpoint("query.py?act=auto_topic_list_v2", (user, params) -> ok().put("topic_info", home.mTopics));
        server.addEndpoint("cc_live.py?act=get_cc_lives", (user, params) ->
                ok().put("lives", home.mLives).put("aggregation_url", server.getUrl() + "cc/lives"));
        server.addEndpoint("query.py?act=get_cc_home_rec_adtxt", (user, params) ->
                ok().put("ad_txt", home.mLives.length() > 0 ? "直播中" : ""));
        server.addEndpoint("ad/app_config", (user, params) -> ok().put("banner_advertise", home.mBanners)
                .put("gold_hall_advertise", new JSONArray()).put("float_advertise", new JSONArray()));
    }

    private void list(String eid, String kindid, int serverid, String serverName, String name, int price) throws JSONException {
        mListings.add(new JSONObject().put("eid", eid).put("kindid", kindid).put("serverid", serverid)
                .put("server_name", serverName).put("equip_name", name).put("price", price));
    }

    /** The listings of the kind (all for none) on the server (all for an id below 1), newest first. */
    private JSONObject recommend(Map<String, String> params) throws JSONException {
        String kind = params.get("kindid");
        int serverId = params.containsKey("serverid") ? Integer.parseInt(params.get("serverid")) : 0;
        List<JSONObject> matching = new ArrayList<>();
        for (int i = mListings.size() - 1; i >= 0; i--) {
            JSONObject item = mListings.get(i);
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
