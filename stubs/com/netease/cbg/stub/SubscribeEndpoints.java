package com.netease.cbg.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's keeping of each user's subscriptions (the marketplace's server
 * can't be had), keyed by the user's urs: {@code subscribe.py?act=<kind>} (role, equip, pet) with
 * makes a subscription of the kind from the search conditions sent, unless (with check_dup) the
 * user has one with the same conditions; {@code act=set_name} names it; {@code act=list} lists them.
 */
public class SubscribeEndpoints {
    /** The search conditions a subscription is made of (those the item search filters by). */
    private static final List<String> CONDITION_KEYS = Arrays.asList("serverid", "kindid", "school", "keyword",
            "level_min", "level_max", "price_min", "price_max");

    private final Map<String, List<JSONObject>> mSubscriptions = new HashMap<>();
    private int mLastId;

    static void register(BackendServer server) {
        SubscribeEndpoints endpoints = new SubscribeEndpoints();
        for (String kind : Arrays.asList("role", "equip", "pet")) {
            server.addEndpoint("subscribe.py?act=" + kind, (user, params) -> endpoints.create(user, kind, params));
        }
        server.addEndpoint("subscribe.py?act=set_name", endpoints::setName);
        server.addEndpoint("subscribe.py?act=list", (user, params) -> new JSONObject().put("status", 1)
                .put("subscriptions", new JSONArray(endpoints.mSubscriptions.getOrDefault(user.urs, new ArrayList<>()))));
    }

    private JSONObject create(BackendServer.User user, String kind, Map<String, String> params) throws JSONException {
        Map<String, String> conditions = new TreeMap<>();
        for (String key : CONDITION_KEYS) {
            if (params.get(key) != null && !params.get(key).isEmpty()) {
                conditions.put(key, params.get(key));
            }
        }
        JSONObject args = new JSONObject(conditions);
        List<JSONObject> subscriptions = mSubscriptions.computeIfAbsent(user.urs, k -> new ArrayList<>());
        for (JSONObject subscription : "1".equals(params.get("check_dup")) ? subscriptions : new ArrayList<JSONObject>()) {
            if (subscription.getString("type").equals(kind) && subscription.getJSONObject("args").toString().equals(args.toString())) {
                return new JSONObject().put("status", 1).put("is_already_exist", true);
            }
        }
        String id = String.valueOf(++mLastId);
        subscriptions.add(new JSONObject().put("subscription_id", id).put("type", kind).put("args", args).put("name", ""));
        return new JSONObject().put("status", 1).put("is_already_exist", false).put("subscription_id", id);
    }

    private JSONObject setName(BackendServer.User user, Map<String, String> params) throws JSONException {
        for (JSONObject subscription : mSubscriptions.getOrDefault(user.urs, new ArrayList<>())) {
            if (subscription.getString("subscription_id").equals(params.get("subscription_id"))) {
                subscription.put("name", params.getOrDefault("name", ""));
                return new JSONObject().put("status", 1);
            }
        }
        return new JSONObject().put("status", 0).put("msg", "订阅不存在");
    }
}
