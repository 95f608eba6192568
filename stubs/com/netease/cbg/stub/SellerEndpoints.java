package com.netease.cbg.stub;

import static com.netease.cbg.stub.AccountEndpoints.error;
import static com.netease.cbg.stub.AccountEndpoints.ok;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's keeping of each seller's own items (the marketplace's server can't
 * be had), keyed by the user's urs: an item is on sale (在售), suspended (挂起, waiting to go on
 * sale) or off sale (下架). The user data ({@code user_info.py?act=get_user_data}) reports how many
 * of each; {@code user_trade.py?act=my_equips} lists those on sale or off sale ({@code type}
 * on_sale / off_sale) from the items the server holds; {@code act=consign_role} puts one of the
 * account's game roles on sale at the price asked (whole yuan above 0), once.
 */
public class SellerEndpoints {
    public static final String ON_SALE = "store_equip_cnt";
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
                .put(ON_SALE, endpoints.count(user.urs, ON_SALE)).put(SUSPENDED, endpoints.count(user.urs, SUSPENDED))
                .put(OFF_SALE, endpoints.count(user.urs, OFF_SALE)));
        server.addEndpoint("user_trade.py?act=my_equips", (user, params) -> endpoints.list(EquipEndpoints.of(server), user.urs, params));
        server.addEndpoint("user_trade.py?act=consign_role", (user, params) -> endpoints.consign(EquipEndpoints.of(server), user.urs, params));
    }

    /** This server's store. */
    public static SellerEndpoints of(BackendServer server) {
        return sInstances.get(server);
    }

    /** Puts the user's item in a state (ON_SALE, SUSPENDED or OFF_SALE). */
    public synchronized void putItem(String urs, String ordersn, String state) {
        mItems.computeIfAbsent(urs, k -> new HashMap<>()).put(ordersn, state);
    }

    private synchronized int count(String urs, String state) {
        return (int) mItems.getOrDefault(urs, Map.of()).values().stream().filter(state::equals).count();
    }

    private synchronized JSONObject list(EquipEndpoints equips, String urs, Map<String, String> params) throws JSONException {
        boolean onSale = "on_sale".equals(params.get("type"));
        List<JSONObject> found = new ArrayList<>();
        for (Map.Entry<String, String> item : mItems.getOrDefault(urs, Map.of()).entrySet()) {
            JSONObject equip = equips.find(item.getKey());
            if (equip != null && item.getValue().equals(onSale ? ON_SALE : OFF_SALE)) {
                found.add(new JSONObject(equip.toString()).put("status_desc", onSale ? "在售" : "已下架"));
            }
        }
        return EquipEndpoints.page(found, params);
    }

    private synchronized JSONObject consign(EquipEndpoints equips, String urs, Map<String, String> params) throws JSONException {
        JSONObject role = RoleEndpoints.role(urs, params.get("roleid"));
        BigDecimal yuan = FastSellEndpoints.price(params);
        if (role == null) {
            return error("角色不存在");
        }
        if (yuan == null) {
            return error("请输入正确的价格");
        }
        String ordersn = "role_" + role.getString("roleid");
        if (equips.find(ordersn) != null) {
            return error("该角色已在寄售");
        }
        equips.addEquip(ordersn, role.getInt("serverid"), role.getString("server_name"), role.getString("area_name"),
                role.getString("nickname"), role.getString("user_level_desc"), 1, 0, role.getInt("user_level"),
                yuan.movePointRight(2).longValue(), 0);
        putItem(urs, ordersn, ON_SALE);
        return ok();
    }
}
