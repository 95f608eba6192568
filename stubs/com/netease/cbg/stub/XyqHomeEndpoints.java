package com.netease.cbg.stub;

import com.netease.cc.stub.LiveServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's home feed: the items on sale (EquipEndpoints') it recommends (by kind and
 * server, page by page), the topics of the item queries with items on the server, the live service's
 * open rooms (LiveServer's, page by page) and the adverts of the advertising app config (the banners,
 * with their images and the pages they open, and the trade-history hub's free and paid query tiles,
 * with the pages they open).
 */
class XyqHomeEndpoints {
    /** The banner advert's placeholder image (one solid shape), read from the stand-ins' folder. */
    private static final String BANNER_IMAGE = "stubs/com/netease/cbg/stub/ad_b1.png";
    private final JSONArray mBanners = new JSONArray();
    private final JSONArray mFreeQueries = new JSONArray();
    private final JSONArray mPaidQueries = new JSONArray();

    static void register(BackendServer server) throws JSONException {
        XyqHomeEndpoints home = new XyqHomeEndpoints();
        home.mBanners.put(new JSONObject().put("id", "b1").put("type", "webview").put("title", "新区开服").put("url", server.getUrl() + "ad/b1")
                .put("icon", server.getUrl() + "ad/b1.png"));
        server.addPage("ad/b1", params -> page("新区开服", "新服务器今日开放，新区的角色、装备与召唤兽上架后即可在本平台交易。"));
        server.addPage("ad/b1.png", params -> java.nio.file.Files.readAllBytes(new java.io.File(BANNER_IMAGE).toPath()));
        for (String[] query : new String[][]{{"role", "角色"}, {"equip", "装备"}, {"pet", "召唤兽"}}) {
            home.mFreeQueries.put(new JSONObject().put("id", "free_" + query[0]).put("type", "webview").put("title", query[1])
                    .put("url", server.getUrl() + "ad/free_query_" + query[0]));
            server.addPage("ad/free_query_" + query[0], params -> page(query[1] + "查询",
                    "免费查询一个" + query[1] + "的历史成交记录：选择" + query[1] + "，查看它过往的成交价格与时间。",
                    "每次查询先用免费次数，用完后用购买的查询次数。"));
        }
        home.mPaidQueries.put(new JSONObject().put("id", "paid_history").put("type", "webview").put("title", "历史成交查询")
                .put("url", server.getUrl() + "ad/paid_query"));
        server.addPage("ad/paid_query", params -> page("历史成交查询",
                "查询任一角色、装备或召唤兽的历史成交记录，每次用去一次购买的查询次数。",
                "查询次数可在“补充次数”中购买。"));
        server.addEndpoint("recommend.py?act=recommd_home", (user, params) -> home.recommend(EquipEndpoints.of(server).items(), params));
        server.addEndpoint("query.py?act=auto_topic_list_v2", (user, params) -> ok().put("topic_info", EquipEndpoints.of(server).topics(params.get("serverid"))));
        server.addEndpoint("cc_live.py?act=get_cc_lives", (user, params) ->
                lives(LiveServer.get().getRooms(), params).put("aggregation_url", server.getUrl() + "cc/lives"));
        server.addEndpoint("query.py?act=get_cc_home_rec_adtxt", (user, params) ->
                ok().put("ad_txt", LiveServer.get().getRooms().isEmpty() ? "" : "直播中"));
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
        return paged("equip_list", matching, params, 15);
    }

    /** The live service's open rooms, page by page (count a page, 12 for none). */
    private static JSONObject lives(List<JSONObject> rooms, Map<String, String> params) throws JSONException {
        for (JSONObject room : rooms) {
            room.put("nickname", "主播").put("cover", "");
        }
        return paged("lives", rooms, params, 12);
    }

    /** A page of the items (page, count a page, defaultCount for none) under the key. */
    private static JSONObject paged(String key, List<JSONObject> items, Map<String, String> params, int defaultCount) throws JSONException {
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : defaultCount;
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        JSONArray found = new JSONArray();
        for (int i = (page - 1) * count; i < items.size() && i < page * count; i++) {
            found.put(items.get(i));
        }
        return ok().put(key, found).put("is_last_page", page * count >= items.size());
    }

    /** A plain web page: its title, then a paragraph for each text. */
    private static byte[] page(String title, String... texts) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<h3>" + title + "</h3>\n");
        for (String text : texts) {
            html.append("<p>").append(text).append("</p>\n");
        }
        return html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 1);
    }
}
