package com.netease.cbg.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's counter-offers (the marketplace's server can't be had): the check
 * before an offer ({@code message.py?act=pre_bargain}: the offer range, 65 % to 100 % of the
 * price, and the remaining offers per day and per item), offers sent ({@code bargain_by_eid}) and
 * their SMS-feedback choice ({@code bargain_change_accept_sms}), an item's offers as messages
 * ({@code bargain.py?act=equip_bargain_msg_list}, by status) and their deletion
 * ({@code bargain.py?act=delete}). Items come from the item endpoints' detail.
 */
public class BargainEndpoints {
    static final int DAILY_LIMIT = 10;
    static final int EQUIP_DAILY_LIMIT = 3;
    private static final int PER_PAGE = 15;

    private final BackendServer mServer;
    /** The items checked before an offer, by eid. */
    private final Map<String, JSONObject> mEquips = new HashMap<>();
    private final List<JSONObject> mBargains = new ArrayList<>();
    private int mLastBargainId;

    private BargainEndpoints(BackendServer server) {
        mServer = server;
    }

    static void register(BackendServer server) {
        BargainEndpoints endpoints = new BargainEndpoints(server);
        server.addEndpoint("message.py?act=pre_bargain", endpoints::preBargain);
        server.addEndpoint("message.py?act=bargain_by_eid", endpoints::bargain);
        server.addEndpoint("message.py?act=bargain_change_accept_sms", endpoints::changeAcceptSms);
        server.addEndpoint("bargain.py?act=equip_bargain_msg_list", (user, params) -> endpoints.list(params));
        server.addEndpoint("bargain.py?act=delete", (user, params) -> endpoints.delete(params));
    }

    private static JSONObject error(String msg) throws JSONException {
        return new JSONObject().put("status", 0).put("msg", msg);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The user's offers sent today, on one item (eid) or on all when eid is null. */
    private int countToday(String urs, String eid) {
        int count = 0;
        for (JSONObject bargain : mBargains) {
            if (bargain.optString("urs").equals(urs) && bargain.optString("send_time").startsWith(today())
                    && (eid == null || bargain.optString("eid").equals(eid))) {
                count++;
            }
        }
        return count;
    }

    private JSONObject preBargain(BackendServer.User user, Map<String, String> params) throws JSONException {
        JSONObject detail = mServer.call("query.py?act=get_equip_detail", user, params);
        JSONObject equip = detail.optJSONObject("equip");
        if (equip == null) {
            return detail;
        }
        String eid = equip.getString("eid");
        mEquips.put(eid, equip);
        int onEquip = 0;
        int mine = 0;
        for (JSONObject bargain : mBargains) {
            if (bargain.optString("eid").equals(eid)) {
                onEquip++;
                mine += bargain.optString("urs").equals(user.urs) ? 1 : 0;
            }
        }
        long price = equip.getLong("price");
        return new JSONObject().put("status", 1)
                .put("today_remain_bargain_count", DAILY_LIMIT - countToday(user.urs, null))
                .put("daily_bargain_limit", DAILY_LIMIT)
                .put("equip_today_remain_bargain_count", EQUIP_DAILY_LIMIT - countToday(user.urs, eid))
                .put("equip_daily_bargain_limit", EQUIP_DAILY_LIMIT)
                .put("range_desc", new JSONArray().put((price * 65 + 9999) / 10000).put(price / 100))
                .put("bargain_count", onEquip).put("bargain_times", mine)
                .put("has_last_bargain_price_limit", false);
    }

    private JSONObject bargain(BackendServer.User user, Map<String, String> params) throws JSONException {
        JSONObject equip = mEquips.get(params.get("eid"));
        if (equip == null) {
            return error("物品不存在");
        }
        if (countToday(user.urs, null) >= DAILY_LIMIT || countToday(user.urs, equip.getString("eid")) >= EQUIP_DAILY_LIMIT) {
            return error("还价次数已达上限");
        }
        long offer = Math.round(Double.parseDouble(params.get("price")) * 100);
        long price = equip.getLong("price");
        if (offer * 100 < price * 65 || offer >= price) {
            return error("不符合还价区间");
        }
        boolean first = countToday(user.urs, equip.getString("eid")) == 0;
        JSONObject bargain = new JSONObject().put("bargainid", ++mLastBargainId).put("urs", user.urs)
                .put("eid", equip.getString("eid")).put("price", offer).put("status", 0)
                .put("accept_text_message", "1".equals(params.get("accept_text_message")))
                .put("send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        mBargains.add(bargain);
        MessageEndpoints.post(mServer, user, "bargain", "xyq", "还价已发出", "您对" + equip.optString("equip_name") + "的还价" + offer / 100 + "元已发出，等待卖家回应",
                new JSONObject().put("component_type", 3).put("value", equip));
        return new JSONObject().put("status", 1).put("bargainid", mLastBargainId).put("is_first_bargain", first);
    }

    private JSONObject changeAcceptSms(BackendServer.User user, Map<String, String> params) throws JSONException {
        for (JSONObject bargain : mBargains) {
            if (String.valueOf(bargain.getInt("bargainid")).equals(params.get("bargainid")) && bargain.optString("urs").equals(user.urs)) {
                bargain.put("accept_text_message", "1".equals(params.get("accept_text_message")));
                return new JSONObject().put("status", 1);
            }
        }
        return error("还价不存在");
    }

    /** The offers on one item as messages, newest first, of one status when asked. */
    private JSONObject list(Map<String, String> params) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = mBargains.size() - 1; i >= 0; i--) {
            JSONObject bargain = mBargains.get(i);
            JSONObject equip = mEquips.get(bargain.getString("eid"));
            if (equip.getString("game_ordersn").equals(params.get("game_ordersn"))
                    && String.valueOf(equip.getInt("serverid")).equals(params.get("serverid"))
                    && (params.get("status") == null || params.get("status").equals(String.valueOf(bargain.getInt("status"))))) {
                found.add(message(bargain, equip));
            }
        }
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * PER_PAGE, found.size());
        int to = Math.min(from + PER_PAGE, found.size());
        return new JSONObject().put("status", 1).put("result", new JSONArray(found.subList(from, to)))
                .put("is_last_page", to >= found.size());
    }

    private static JSONObject message(JSONObject bargain, JSONObject equip) throws JSONException {
        long price = bargain.getLong("price");
        String yuan = price / 100 + "." + String.format(Locale.US, "%02d", price % 100);
        return new JSONObject().put("msgid", String.valueOf(bargain.getInt("bargainid")))
                .put("msg_sn", "bargain_" + bargain.getInt("bargainid")).put("serverid", String.valueOf(equip.getInt("serverid")))
                .put("product", "xyq").put("server_name", equip.optString("server_name"))
                .put("subject", "买家还价" + yuan + "元").put("message", "买家对" + equip.optString("equip_name") + "还价" + yuan + "元")
                .put("send_time", bargain.getString("send_time"))
                .put("bargain", new JSONObject().put("bargainid", bargain.getInt("bargainid")).put("status", bargain.getInt("status"))
                        .put("auto_resp", false).put("price", price).put("equip_name", equip.optString("equip_name"))
                        .put("icon", equip.optString("icon")));
    }

    private JSONObject delete(Map<String, String> params) throws JSONException {
        List<String> ids = Arrays.asList(params.getOrDefault("bargainid", "").split(","));
        mBargains.removeIf(bargain -> ids.contains(String.valueOf(bargain.optInt("bargainid"))) && bargain.optInt("status") != 0);
        return new JSONObject().put("status", 1);
    }
}
