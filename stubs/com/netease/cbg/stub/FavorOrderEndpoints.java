package com.netease.cbg.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's keeping of each user's favourites and orders (the marketplace's
 * server can't be had), keyed by the user's urs: favourites
 * added ({@code user_info.py?act=add_collect}, from the items the server holds) are listed
 * ({@code act=collect}, by collect_type) until deleted ({@code act=del_collect}), count in the item's
 * collect_num and show in its detail as is_collect; orders placed are listed ({@code act=my_orders},
 * by state, recent days and page), an unpaid one counting in the user data's unpaid orders.
 */
public class FavorOrderEndpoints {
    private static final int PER_PAGE = 15;
    private static final Map<BackendServer, FavorOrderEndpoints> sInstances = new WeakHashMap<>();

    private final BackendServer mServer;
    private final Map<String, Map<String, JSONObject>> mFavorites = new HashMap<>();
    private final Map<String, List<JSONObject>> mOrders = new HashMap<>();

    private FavorOrderEndpoints(BackendServer server) {
        mServer = server;
    }

    static void register(BackendServer server) {
        FavorOrderEndpoints endpoints = new FavorOrderEndpoints(server);
        sInstances.put(server, endpoints);
        server.addEndpoint("user_info.py?act=add_collect", endpoints::addCollect);
        server.addEndpoint("user_info.py?act=collect", endpoints::collect);
        server.addEndpoint("user_info.py?act=del_collect", endpoints::deleteCollect);
        BackendServer.Endpoint detail = server.getEndpoint("query.py?act=get_equip_detail");
        server.addEndpoint("query.py?act=get_equip_detail", (user, params) -> {
            JSONObject answer = detail.answer(user, params);
            if (answer.has("equip")) {
                answer.getJSONObject("equip").put("is_collect", user != null && endpoints.mFavorites.getOrDefault(user.urs, Map.of())
                        .containsKey(key(params.get("serverid"), params.get("ordersn"))));
            }
            return answer;
        });
    }

    /** This server's store. */
    public static FavorOrderEndpoints of(BackendServer server) {
        return sInstances.get(server);
    }

    private static String key(String serverid, String ordersn) {
        return serverid + "_" + ordersn;
    }

    private JSONObject addCollect(BackendServer.User user, Map<String, String> params) throws JSONException {
        Map<String, String> query = new HashMap<>();
        query.put("serverid", params.get("serverid"));
        query.put("ordersn", params.get("game_ordersn"));
        JSONObject detail = mServer.getEndpoint("query.py?act=get_equip_detail").answer(user, query);
        if (detail.optInt("status") != 1) {
            return detail;
        }
        JSONObject equip = new JSONObject(detail.getJSONObject("equip").toString()).put("collect_time", System.nanoTime());
        if (mFavorites.computeIfAbsent(user.urs, k -> new LinkedHashMap<>()).put(key(params.get("serverid"), params.get("game_ordersn")), equip) == null) {
            countCollect(equip, 1);
        }
        return new JSONObject().put("status", 1);
    }

    /** collect_type: 0 all, 1 price down, 2 no longer on sale, 3 back on sale; each item as the server holds it now. */
    private JSONObject collect(BackendServer.User user, Map<String, String> params) throws JSONException {
        String type = params.getOrDefault("collect_type", "0");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject favorite : mFavorites.getOrDefault(user.urs, new LinkedHashMap<>()).values()) {
            JSONObject held = EquipEndpoints.of(mServer).find(favorite.optString("serverid"), favorite.optString("game_ordersn"), null);
            JSONObject equip = held == null ? favorite : new JSONObject(held.toString()).put("collect_time", favorite.get("collect_time"));
            boolean onSale = equip.optInt("status") == 2;
            if ("0".equals(type) || ("1".equals(type) && equip.optBoolean("price_down"))
                    || ("2".equals(type) && !onSale) || ("3".equals(type) && onSale && equip.optBoolean("back_on_sale"))) {
                found.add(equip);
            }
        }
        return page(found, params, "collect");
    }

    /** game_ordersn: one or more, comma separated; with serverid, only that server's item. */
    private JSONObject deleteCollect(BackendServer.User user, Map<String, String> params) throws JSONException {
        Map<String, JSONObject> favorites = mFavorites.getOrDefault(user.urs, new LinkedHashMap<>());
        List<String> ordersns = Arrays.asList(params.getOrDefault("game_ordersn", "").split(","));
        for (Iterator<JSONObject> it = favorites.values().iterator(); it.hasNext(); ) {
            JSONObject equip = it.next();
            if (ordersns.contains(equip.optString("game_ordersn"))
                    && (params.get("serverid") == null || params.get("serverid").equals(equip.optString("serverid")))) {
                it.remove();
                countCollect(equip, -1);
            }
        }
        return new JSONObject().put("status", 1);
    }

    /** One user more (or fewer) keeps the item in their favourites. */
    private void countCollect(JSONObject equip, int change) throws JSONException {
        JSONObject held = EquipEndpoints.of(mServer).find(equip.optString("serverid"), equip.optString("game_ordersn"), null);
        if (held != null) {
            held.put("collect_num", held.optInt("collect_num") + change);
        }
    }

    private static JSONObject page(List<JSONObject> found, Map<String, String> params, String listKey) throws JSONException {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * PER_PAGE, found.size());
        int to = Math.min(from + PER_PAGE, found.size());
        return new JSONObject().put("status", 1).put(listKey, new JSONArray(found.subList(from, to)))
                .put("is_last_page", to >= found.size()).put("total", found.size());
    }

    /** Places an order for the user: state 1 待支付, 2 待取回 (paid), 3 已完成; created now. */
    public JSONObject addOrder(BackendServer.User user, String orderid, int status, String statusDesc, long priceFen,
                               JSONObject equip) throws JSONException {
        JSONObject order = new JSONObject().put("orderid", orderid).put("status", status).put("status_desc", statusDesc)
                .put("price", priceFen).put("price_total", priceFen).put("equip", equip)
                .put("create_time", System.currentTimeMillis());
        mOrders.computeIfAbsent(user.urs, k -> new ArrayList<>()).add(0, order);
        if (status == 1) {
            user.addUnpaidOrder(orderid, 15 * 60);
        }
        return order;
    }

    /** The newest orders of every account, newest first, at most max. */
    synchronized List<JSONObject> latestOrders(int max) {
        List<JSONObject> all = new ArrayList<>();
        mOrders.values().forEach(all::addAll);
        all.sort((a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
        return all.subList(0, Math.min(max, all.size()));
    }

    /** The user's orders that match the query (status, wait_fetch, recent_time in days), a page of them. */
    JSONObject listOrders(BackendServer.User user, Map<String, String> params, JSONObject answer) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        long since = params.containsKey("recent_time")
                ? System.currentTimeMillis() - Long.parseLong(params.get("recent_time")) * 24 * 3600 * 1000 : 0;
        for (JSONObject order : mOrders.getOrDefault(user.urs, new ArrayList<>())) {
            if ((!params.containsKey("status") || params.get("status").equals(order.optString("status")))
                    && (!"1".equals(params.get("wait_fetch")) || order.optInt("status") == 2)
                    && order.optLong("create_time") >= since) {
                found.add(order);
            }
        }
        JSONObject page = page(found, params, "orders");
        return answer.put("orders", page.get("orders")).put("is_last_page", page.get("is_last_page"));
    }
}
