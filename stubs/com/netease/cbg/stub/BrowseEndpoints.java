package com.netease.cbg.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's items in their public-notice period (公示期, pass_fair_show 0): a
 * search that asks for them ({@code query.py?act=search} with pass_fair_show=0) lists those of the
 * kind it names, and their detail is served beside the other items'. Every other query goes on to
 * the items on sale (EquipEndpoints). A role's detail (kind 1) lists its description as pages
 * (info_type 2, desc_items: the product's local page that shows each).
 */
public class BrowseEndpoints {
    private final List<JSONObject> mEquips = new ArrayList<>();

    static void register(BackendServer server) {
        BrowseEndpoints endpoints = new BrowseEndpoints();
        try {
            endpoints.add("f1", 1, "逍遥生", 69, 180000);
            endpoints.add("f2", 2, "无级别·血刃", 150, 660000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        BackendServer.Endpoint search = server.getEndpoint("query.py?act=search");
        server.addEndpoint("query.py?act=search", (user, params) ->
                "0".equals(params.get("pass_fair_show")) ? endpoints.search(params) : search.answer(user, params));
        BackendServer.Endpoint detail = server.getEndpoint("query.py?act=get_equip_detail");
        server.addEndpoint("query.py?act=get_equip_detail", (user, params) -> {
            JSONObject equip = endpoints.find(params.get("ordersn"));
            JSONObject answer = equip == null ? detail.answer(user, params) : new JSONObject().put("status", 1).put("equip", new JSONObject(equip.toString()));
            JSONObject found = answer.optJSONObject("equip");
            if (found != null && found.optInt("kindid") == 1) {
                found.put("info_type", 2).put("create_time", "2026-01-01 10:00:00").put("desc_items", new JSONArray()
                        .put(new JSONObject().put("title", "人物属性").put("file", "desc.html"))
                        .put(new JSONObject().put("title", "技能修炼").put("file", "desc.html")));
            }
            return answer;
        });
    }

    private void add(String ordersn, int kindid, String name, int level, int price) throws JSONException {
        mEquips.add(new JSONObject().put("game_ordersn", ordersn).put("eid", "eid_" + ordersn).put("serverid", 1)
                .put("server_name", "建邺城").put("area_name", "一区").put("equip_name", name).put("kindid", kindid)
                .put("level", level).put("level_desc", level + "级").put("price", price).put("status", 2)
                .put("pass_fair_show", 0).put("fair_show_end_time", "2030-01-01 12:00:00")
                .put("equip_desc", name + "，" + level + "级，公示期"));
    }

    private JSONObject find(String ordersn) {
        for (JSONObject equip : mEquips) {
            if (equip.optString("game_ordersn").equals(ordersn)) {
                return equip;
            }
        }
        return null;
    }

    private JSONObject search(Map<String, String> params) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject equip : mEquips) {
            if (params.get("kindid") == null || params.get("kindid").equals(equip.optString("kindid"))) {
                found.put(equip);
            }
        }
        return new JSONObject().put("status", 1).put("equip_list", found).put("is_last_page", true).put("total", found.length());
    }
}
