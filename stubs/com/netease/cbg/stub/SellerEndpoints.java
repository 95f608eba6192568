package com.netease.cbg.stub;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the backend's keeping of each seller's own items (the marketplace's server can't
 * be had), keyed by the user's urs: an item is suspended (挂起, waiting to go on sale) or off sale
 * (下架). The user data ({@code user_info.py?act=get_user_data}) reports how many of each.
 */
public class SellerEndpoints {
    public static final String SUSPENDED = "prepare_equip_cnt";
    public static final String OFF_SALE = "offsale_equip_cnt";
    private static final Map<BackendServer, SellerEndpoints> sInstances = new WeakHashMap<>();

    /** Each user's items: ordersn to state. */
    private final Map<String, Map<String, String>> mItems = new HashMap<>();

    static void register(BackendServer server) {
        SellerEndpoints endpoints = new SellerEndpoints();
        sInstances.put(server, endpoints);
        BackendServer.Endpoint userData = server.getEndpoint("user_info.py?act=get_user_data");
        server.addEndpoint("user_info.py?act=get_user_data", (user, params) -> userData.answer(user, params)
                .put(SUSPENDED, endpoints.count(user.urs, SUSPENDED)).put(OFF_SALE, endpoints.count(user.urs, OFF_SALE)));
    }

    /** This server's store. */
    public static SellerEndpoints of(BackendServer server) {
        return sInstances.get(server);
    }

    /** Puts the user's item in a state (SUSPENDED or OFF_SALE). */
    public synchronized void putItem(String urs, String ordersn, String state) {
        mItems.computeIfAbsent(urs, k -> new HashMap<>()).put(ordersn, state);
    }

    private synchronized int count(String urs, String state) {
        return (int) mItems.getOrDefault(urs, Map.of()).values().stream().filter(state::equals).count();
    }
}
