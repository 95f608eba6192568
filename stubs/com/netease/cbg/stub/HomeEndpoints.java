package com.netease.cbg.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's home feed (the marketplace's server can't be had): the items on sale
 * (EquipEndpoints') it recommends at each place of the app ({@code recommend/recommd_home}, by
 * {@code view_loc}), paged by {@code page}/{@code num_per_page}, newest first when {@code order_by}
 * asks for it. The items held are xyq's (their schools and kinds are); one put on sale within
 * the last day is tagged 新品.
 */
class HomeEndpoints {
    static void register(BackendServer server) {
        server.addEndpoint("recommend/recommd_home", (user, params) -> page(EquipEndpoints.of(server).items(), params));
    }

    private static JSONObject page(List<JSONObject> items, Map<String, String> params) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; "reco_newhome".equals(params.get("view_loc")) && i < items.size(); i++) {
            JSONObject equip = items.get(i);
            found.add(new JSONObject(equip.toString()).put("product", "xyq")
                    .put("format_equip_name", equip.getString("equip_name")).put("equip_status", 2)
                    .put("highlights", new JSONArray().put(equip.getString("level_desc")))
                    .put("tag", System.nanoTime() - equip.getLong("selling_time") < TimeUnit.DAYS.toNanos(1) ? "新品" : ""));
        }
        if ("selling_time DESC".equals(params.get("order_by"))) {
            found.sort((a, b) -> Long.compare(b.optLong("selling_time"), a.optLong("selling_time")));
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
