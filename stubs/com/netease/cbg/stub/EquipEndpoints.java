package com.netease.cbg.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's item queries (the marketplace's server can't be had): the items it
 * holds for sale, searched ({@code query.py?act=search} and the other search acts), shown one by one
 * ({@code query.py?act=get_equip_detail}, by order number or eid) and listed by topic ({@code auto_topic.py?act=query_topic_equips}
 * and {@code center_topic_equip_query}). Queries filter on the fields they name (server, kind,
 * school, level and price ranges, keyword), sort by {@code orderby} ("field ASC|DESC") and page by
 * {@code page}/{@code num_per_page}.
 */
public class EquipEndpoints {
    private static final int PER_PAGE = 15;
    /** A topic: the kinds it lists. */
    private static final Map<String, int[]> TOPIC_KINDS = Map.of("hot_roles", new int[]{1}, "rare_equips", new int[]{2, 3});
    /** An overall search: the kind it searches (role, equip, pet). */
    private static final Map<String, int[]> SEARCH_KINDS = Map.of("overall_search_role", new int[]{1},
            "overall_search_equip", new int[]{2}, "overall_search_pet", new int[]{3});

    private static final Map<BackendServer, EquipEndpoints> sInstances = new java.util.WeakHashMap<>();
    private final List<JSONObject> mEquips = new ArrayList<>();

    public static synchronized EquipEndpoints of(BackendServer server) {
        return sInstances.get(server);
    }

    /** The item on sale with this id on the server, or null. */
    synchronized JSONObject find(int serverid, int equipid) {
        for (JSONObject equip : mEquips) {
            if (equip.optInt("serverid") == serverid && equip.optInt("equipid") == equipid) {
                return equip;
            }
        }
        return null;
    }

    /** The topics the item queries list by (as the homes recommend them) with items on the server (any for none or an id below 1). */
    synchronized JSONArray topics(String serverid) throws JSONException {
        JSONArray topics = new JSONArray();
        Map<String, String> server = serverid == null || Integer.parseInt(serverid) < 1 ? Map.of() : Map.of("serverid", serverid);
        for (JSONObject topic : new JSONObject[]{new JSONObject().put("topic_id", "hot_roles").put("title", "热门角色").put("sub_title", "为你挑选"),
                new JSONObject().put("topic_id", "rare_equips").put("title", "装备与神兽").put("sub_title", "低价捡漏")}) {
            if (!find(server, TOPIC_KINDS.get(topic.getString("topic_id"))).isEmpty()) {
                topics.put(topic);
            }
        }
        return topics;
    }

    /** The items on sale, in the order they were listed. */
    synchronized List<JSONObject> items() {
        return new ArrayList<>(mEquips);
    }

    static void register(BackendServer server) {
        EquipEndpoints endpoints = new EquipEndpoints();
        synchronized (EquipEndpoints.class) {
            sInstances.put(server, endpoints);
        }
        try {
            endpoints.addEquips();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (String act : Arrays.asList("search", "overall_search_role", "overall_search_equip", "overall_search_pet")) {
            server.addEndpoint("query.py?act=" + act, (user, params) -> endpoints.page(endpoints.find(params, SEARCH_KINDS.get(act)), params));
        }
        server.addEndpoint("query.py?act=get_equip_detail", (user, params) -> endpoints.detail(params));
        BackendServer.Endpoint topic = (user, params) -> endpoints.topic(params);
        server.addEndpoint("auto_topic.py?act=query_topic_equips", topic);
        server.addEndpoint("auto_topic.py?act=center_topic_equip_query", topic);
    }

    private void addEquips() throws JSONException {
        addEquip("e1", 1, "建邺城", "一区", "龙太子", "129级 化生寺", 1, 2, 129, 880000, 35);
        addEquip("e2", 1, "建邺城", "一区", "剑侠客", "109级 大唐官府", 1, 1, 109, 230000, 12);
        addEquip("e3", 2, "长安城", "一区", "骨精灵", "155级 方寸山", 1, 3, 155, 1560000, 80);
        addEquip("e4", 1, "建邺城", "一区", "无级别·屠龙刀", "160级 武器", 2, 0, 160, 520000, 60);
        addEquip("e5", 2, "长安城", "一区", "神兽·超级泡泡", "召唤兽", 3, 0, 0, 99900, 5);
    }

    /** The item with this ordersn, or null. */
    synchronized JSONObject find(String ordersn) {
        for (JSONObject equip : mEquips) {
            if (equip.optString("game_ordersn").equals(ordersn)) {
                return equip;
            }
        }
        return null;
    }

    /** Puts an item on sale (price in fen), now (its selling_time). */
    public synchronized void addEquip(String ordersn, int serverid, String serverName, String areaName, String name, String levelDesc,
                          int kindid, int school, int level, long price, int collectNum) throws JSONException {
        mEquips.add(new JSONObject().put("game_ordersn", ordersn).put("eid", "eid_" + ordersn).put("equipid", mEquips.size() + 1)
                .put("serverid", serverid).put("server_name", serverName).put("area_name", areaName)
                .put("equip_name", name).put("level_desc", levelDesc).put("kindid", kindid).put("school", school)
                .put("level", level).put("price", price).put("collect_num", collectNum).put("status", 2).put("selling_time", System.nanoTime())
                .put("pass_fair_show", 1).put("allow_urs_bargain", true).put("desc_sumup_short", levelDesc)
                .put("equip_desc", name + "，" + levelDesc + "，服务器：" + serverName));
    }

    private static boolean inRange(JSONObject equip, String field, Map<String, String> params) {
        String min = params.get(field + "_min");
        String max = params.get(field + "_max");
        int value = equip.optInt(field);
        return (min == null || min.isEmpty() || value >= Integer.parseInt(min))
                && (max == null || max.isEmpty() || value <= Integer.parseInt(max));
    }

    private static boolean oneOf(JSONObject equip, String field, String values) {
        return values == null || values.isEmpty()
                || Arrays.asList(values.split(",")).contains(String.valueOf(equip.opt(field)));
    }

    /** The items that match the query's filters (and the topic's kinds), sorted as it asks. */
    private List<JSONObject> find(Map<String, String> params, int[] kinds) {
        List<JSONObject> found = new ArrayList<>();
        String keyword = params.get("keyword");
        for (JSONObject equip : mEquips) {
            if ((kinds == null || Arrays.stream(kinds).anyMatch(k -> k == equip.optInt("kindid")))
                    && oneOf(equip, "serverid", params.get("serverid"))
                    && oneOf(equip, "kindid", params.get("kindid"))
                    && oneOf(equip, "school", params.get("school"))
                    && inRange(equip, "level", params) && inRange(equip, "price", params)
                    && (keyword == null || equip.optString("equip_name").contains(keyword))) {
                found.add(equip);
            }
        }
        String orderBy = params.get("orderby");
        if (orderBy != null && !orderBy.isEmpty()) {
            String[] order = orderBy.split(" ");
            Comparator<JSONObject> comparator = Comparator.comparingInt(e -> e.optInt(order[0]));
            found.sort(order.length > 1 && "DESC".equals(order[1]) ? comparator.reversed() : comparator);
        }
        return found;
    }

    static JSONObject page(List<JSONObject> found, Map<String, String> params) throws JSONException {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(params.getOrDefault("num_per_page", String.valueOf(PER_PAGE)));
        int from = Math.min((page - 1) * perPage, found.size());
        int to = Math.min(from + perPage, found.size());
        return new JSONObject().put("status", 1).put("equip_list", new JSONArray(found.subList(from, to)))
                .put("is_last_page", to >= found.size()).put("total", found.size());
    }

    /** The item with this ordersn (or eid) on the server, or null. */
    synchronized JSONObject find(String serverid, String ordersn, String eid) {
        for (JSONObject equip : mEquips) {
            if ((equip.optString("game_ordersn").equals(ordersn) || equip.optString("eid").equals(eid))
                    && String.valueOf(equip.optInt("serverid")).equals(serverid)) {
                return equip;
            }
        }
        return null;
    }

    private JSONObject detail(Map<String, String> params) throws JSONException {
        JSONObject equip = find(params.get("serverid"), params.get("ordersn"), params.get("eid"));
        if (equip == null) {
            return new JSONObject().put("status", 0).put("msg", "物品不存在");
        }
        // the buyer pays a cross-server fee of 2 % (at least 10 yuan), halved for a limited time
        long fee = Math.max(1000, equip.getLong("price") / 50);
        JSONObject fees = new JSONObject().put("key", "cross_server_poundage").put("name", "跨服费")
                .put("value", fee - fee / 2).put("original_value", fee).put("discount_value", fee / 2);
        return new JSONObject().put("status", 1).put("equip", new JSONObject(equip.toString())
                .put("is_login", true).put("buyer_fee_list", new JSONArray().put(fees)));
    }

    private JSONObject topic(Map<String, String> params) throws JSONException {
        int[] kinds = TOPIC_KINDS.get(params.get("topic_id"));
        if (kinds == null) {
            return new JSONObject().put("status", 0).put("msg", "专题不存在");
        }
        if (!params.containsKey("orderby")) {
            params.put("orderby", "price ASC");
        }
        String[] order = params.get("orderby").split(" ");
        JSONArray orderHeaders = new JSONArray()
                .put(new JSONObject().put("name", "价格").put("field", "price").put("direction", new JSONArray().put("ASC").put("DESC")))
                .put(new JSONObject().put("name", "人气").put("field", "collect_num").put("direction", new JSONArray().put("DESC")));
        JSONArray filterHeaders = new JSONArray().put(new JSONObject().put("label", "门派"));
        return page(find(params, kinds), params).put("order_headers", orderHeaders)
                .put("order_field", order[0]).put("order_direction", order[1])
                .put("filter_headers", filterHeaders).put("search_type", "overall_search_role");
    }
}
