package com.netease.cbg.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's home feed (the marketplace's server can't be had): the items it
 * recommends at each place of the app ({@code recommend/recommd_home}, by {@code view_loc}), paged
 * by {@code page}/{@code num_per_page}, newest first when {@code order_by} asks for it.
 */
class HomeEndpoints {
    private static final String[] NAMES = {"龙太子", "剑侠客", "骨精灵", "神兽·超级泡泡", "无级别·屠龙刀"};
    private final List<JSONObject> mRecommended = new ArrayList<>();

    static void register(BackendServer server) {
        HomeEndpoints endpoints = new HomeEndpoints();
        for (int i = 0; i < 20; i++) {
            try {
                endpoints.mRecommended.add(new JSONObject().put("game_ordersn", "home" + i).put("eid", "eid_home" + i)
                        .put("serverid", 1 + i % 2).put("server_name", i % 2 == 0 ? "建邺城" : "长安城").put("area_name", "一区")
                        .put("product", i % 3 == 0 ? "xyq" : "demo").put("kindid", 1 + i % 3)
                        .put("format_equip_name", NAMES[i % NAMES.length]).put("equip_name", NAMES[i % NAMES.length])
                        .put("price", 10000 * (i + 1)).put("selling_time", 1000 + i).put("equip_status", 2)
                        .put("highlights", new JSONArray().put("129级").put("化生寺")).put("tag", i % 4 == 0 ? "新品" : ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        server.addEndpoint("recommend/recommd_home", (user, params) -> endpoints.page(params));
    }

    private JSONObject page(Map<String, String> params) throws JSONException {
        List<JSONObject> found = new ArrayList<>("reco_newhome".equals(params.get("view_loc")) ? mRecommended : List.of());
        if ("selling_time DESC".equals(params.get("order_by"))) {
            found.sort((a, b) -> b.optInt("selling_time") - a.optInt("selling_time"));
        }
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(params.getOrDefault("num_per_page", "15"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            list.put(found.get(i));
        }
        return new JSONObject().put("status", 1).put("equip_list", list).put("page", page)
                .put("is_last_page", page * perPage >= found.size());
    }
}
