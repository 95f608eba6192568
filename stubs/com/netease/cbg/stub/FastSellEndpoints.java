package com.netease.cbg.stub;

import static com.netease.cbg.stub.AccountEndpoints.error;
import static com.netease.cbg.stub.AccountEndpoints.ok;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's price change of an item on sale (user_trade.py; the marketplace's
 * server can't be had): the seller's information fee for a price ({@code act=get_poundage}: 5 % of
 * the price, at least 10 yuan) and the change itself ({@code act=change_price}), confirmed with a
 * code texted to the account's bound mobile: a request without it texts one and asks for it. The
 * new price must be within the item's range ({@code act=get_price_range}: half to twice its price).
 */
public class FastSellEndpoints {
    private final BackendServer mServer;

    private FastSellEndpoints(BackendServer server) {
        mServer = server;
    }

    static void register(BackendServer server) {
        FastSellEndpoints e = new FastSellEndpoints(server);
        server.addEndpoint("user_trade.py?act=get_poundage", (user, params) -> e.poundage(params));
        server.addEndpoint("user_trade.py?act=change_price", e::changePrice);
        server.addEndpoint("user_trade.py?act=get_price_range", (user, params) -> {
            JSONObject equip = e.equip(params);
            return equip == null ? error("物品不存在") : ok().put("price_range", range(equip));
        });
    }

    /** The item the request names, or null. */
    private JSONObject equip(Map<String, String> params) {
        try {
            return EquipEndpoints.of(mServer).find(Integer.parseInt(params.get("serverid")), Integer.parseInt(params.get("equipid")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The price in yuan, or null for what is not a whole price above 0. */
    static BigDecimal price(Map<String, String> params) {
        try {
            BigDecimal yuan = new BigDecimal(params.get("price"));
            return yuan.signum() > 0 && yuan.scale() <= 0 ? yuan : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The prices (fen, whole yuan) the item's price may change to. */
    private static JSONObject range(JSONObject equip) throws JSONException {
        long price = equip.getLong("price");
        return new JSONObject().put("min", (price / 2 + 99) / 100 * 100).put("max", price * 2);
    }

    private JSONObject poundage(Map<String, String> params) throws JSONException {
        BigDecimal yuan = price(params);
        if (equip(params) == null || yuan == null) {
            return error("物品或价格有误");
        }
        return ok().put("poundage", yuan.multiply(new BigDecimal("0.05")).max(BigDecimal.TEN).doubleValue()).put("special_poundage", 0);
    }

    private JSONObject changePrice(BackendServer.User user, Map<String, String> params) throws JSONException {
        JSONObject equip = equip(params);
        BigDecimal yuan = price(params);
        if (equip == null || yuan == null) {
            return error("物品或价格有误");
        }
        long fen = yuan.movePointRight(2).longValue();
        JSONObject range = range(equip);
        if (fen < range.getLong("min") || fen > range.getLong("max")) {
            return error("价格超出可改范围");
        }
        if (params.get("sms_code") == null) {
            String mobile = mServer.mobile.textBound(user, "change_price");
            return mobile == null ? error("请先绑定手机后再改价")
                    : error("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7)).put("need_sms_verify", true);
        }
        if (!mServer.mobile.checkBound(user, "change_price", params.get("sms_code"))) {
            return error("验证码错误");
        }
        synchronized (EquipEndpoints.of(mServer)) {
            equip.put("price", fen);
        }
        return ok();
    }
}
