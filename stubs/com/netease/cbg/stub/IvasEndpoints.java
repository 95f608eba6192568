package com.netease.cbg.stub;

import static com.netease.cbg.stub.AccountEndpoints.error;
import static com.netease.cbg.stub.AccountEndpoints.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the backend's trade-history queries (ivas.py; the marketplace's server can't be
 * had): each account's query times (free ones, given at the first visit and lapsing after 7 days,
 * used first; bought ones), the packs of times on sale ({@code act=sku_list}), an order for a pack
 * ({@code act=create_order}, handed to the wallet's pay as an unpaid order; its times are added once
 * the wallet reports it paid), the pay records and the used records (the items queried). A query
 * ({@code act=use_query}) uses a time on an item and opens its trades ({@code act=equip_trade_history}):
 * an earlier sale (at 90 % of the price, 30 days ago) and the listing on sale now, each a snapshot
 * that the item detail answers for its fid.
 */
public class IvasEndpoints {
    static final int FREE_TIMES = 3;
    static final long FREE_DAYS = 7;
    /** id, name, times, price (fen), original price (fen), promotion. */
    private static final Object[][] SKUS = {
            {"sku_1", "1次", 1, 100, 100, ""}, {"sku_5", "5次", 5, 400, 500, "限时8折"}, {"sku_10", "10次", 10, 700, 1000, "限时7折"}};

    private static class Account {
        /** Free times left, each with the time it lapses. */
        final List<Long> freeExpiry = new ArrayList<>();
        int boughtTimes;
        final List<JSONObject> orders = new ArrayList<>();
        final List<JSONObject> used = new ArrayList<>();
    }

    private static final Map<BackendServer, IvasEndpoints> sInstances = new WeakHashMap<>();
    private final BackendServer mServer;
    private final Map<String, Account> mAccounts = new HashMap<>();
    private int mLastOrder;
    /** Each queried item's trades (by eid), and their item snapshots (by fid). */
    private final Map<String, JSONArray> mTrades = new HashMap<>();
    private final Map<String, JSONObject> mSnapshots = new HashMap<>();

    private IvasEndpoints(BackendServer server) {
        mServer = server;
    }

    static void register(BackendServer server) {
        IvasEndpoints e = new IvasEndpoints(server);
        synchronized (sInstances) {
            sInstances.put(server, e);
        }
        server.addEndpoint("ivas.py?act=query_times", (user, params) -> e.queryTimes(e.account(user)));
        server.addEndpoint("ivas.py?act=sku_list", (user, params) -> e.skuList());
        server.addEndpoint("ivas.py?act=create_order", (user, params) -> e.createOrder(e.account(user), params.get("sku_id")));
        server.addEndpoint("ivas.py?act=pay_record_list", (user, params) -> ok().put("record_list", new JSONArray(e.account(user).orders)));
        server.addEndpoint("ivas.py?act=used_record_list", (user, params) -> ok().put("record_list", new JSONArray(e.account(user).used)));
        server.addEndpoint("ivas.py?act=use_query", e::useQuery);
        server.addEndpoint("ivas.py?act=equip_trade_history", (user, params) -> e.tradeHistory(e.account(user), params.get("eid")));
        BackendServer.Endpoint detail = server.getEndpoint("query.py?act=get_equip_detail");
        server.addEndpoint("query.py?act=get_equip_detail", (user, params) -> {
            JSONObject snapshot = e.snapshot(params.get("fid"));
            return snapshot == null ? detail.answer(user, params) : ok().put("equip", snapshot);
        });
    }

    /** The query endpoints that the server answers with. */
    public static IvasEndpoints of(BackendServer server) {
        synchronized (sInstances) {
            return sInstances.get(server);
        }
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** The account, with its lapsed free times dropped and the packs paid since added. */
    private synchronized Account account(BackendServer.User user) throws JSONException {
        Account account = mAccounts.get(user.urs);
        long now = System.currentTimeMillis();
        if (account == null) {
            account = new Account();
            for (int i = 0; i < FREE_TIMES; i++) {
                account.freeExpiry.add(now + TimeUnit.DAYS.toMillis(FREE_DAYS));
            }
            mAccounts.put(user.urs, account);
        }
        account.freeExpiry.removeIf(expiry -> expiry <= now);
        WalletEndpoints wallet = WalletEndpoints.of(mServer);
        for (JSONObject order : account.orders) {
            if (order.optInt("status") == 1 && !wallet.isUnpaid(order.optString("order_id"))) {
                order.put("status", 2).put("status_desc", "已支付");
                account.boughtTimes += order.optInt("times");
            }
        }
        return account;
    }

    private synchronized JSONObject queryTimes(Account account) throws JSONException {
        int free = account.freeExpiry.size();
        JSONObject result = ok().put("give_avail_times", String.valueOf(free)).put("normal_avail_times", String.valueOf(account.boughtTimes))
                .put("total_avail_times", free + account.boughtTimes).put("will_expire_times", free);
        if (free > 0) {
            result.put("expire_time_desc", format(account.freeExpiry.stream().min(Long::compare).get(), "yyyy-MM-dd HH:mm"));
        }
        return result;
    }

    private static JSONObject sku(Object[] sku) throws JSONException {
        return new JSONObject().put("id", sku[0]).put("name", sku[1]).put("times", sku[2]).put("price", String.valueOf(sku[3]))
                .put("original_price", String.valueOf(sku[4])).put("promotion_mode", ((String) sku[5]).isEmpty() ? "" : "discount")
                .put("promotion_mode_name", sku[5]);
    }

    private JSONObject skuList() throws JSONException {
        JSONArray list = new JSONArray();
        for (Object[] sku : SKUS) {
            list.put(sku(sku));
        }
        return ok().put("sku_list", list);
    }

    private synchronized JSONObject createOrder(Account account, String skuId) throws JSONException {
        for (Object[] sku : SKUS) {
            if (sku[0].equals(skuId)) {
                String orderId = "ivas" + (++mLastOrder);
                WalletEndpoints.of(mServer).addOrder(orderId, (Integer) sku[3]);
                JSONObject order = new JSONObject().put("order_id", orderId).put("biz_type", "ivas").put("sku_name", sku[1])
                        .put("times", sku[2]).put("price", sku[3]).put("status", 1).put("status_desc", "待支付")
                        .put("create_time", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                account.orders.add(0, order);
                return ok().put("order", order);
            }
        }
        return error("商品不存在");
    }

    /** Orders a pack, as the app does. */
    public JSONObject order(BackendServer.User user, String skuId) throws JSONException {
        return createOrder(account(user), skuId);
    }

    private synchronized JSONObject snapshot(String fid) {
        return fid == null ? null : mSnapshots.get(fid);
    }

    /** A trade of the item: its snapshot kept under its fid, and its entry in the item's timeline. */
    private JSONObject trade(JSONObject equip, String fid, int status, String statusDesc, long price, long time) throws JSONException {
        String date = format(time, "yyyy-MM-dd");
        JSONObject snapshot = new JSONObject(equip.toString()).put("fid", fid).put("status", status).put("status_desc", statusDesc)
                .put("price", price).put("pay_date", date).put("sale_days", status == 6 ? 3 : JSONObject.NULL);
        mSnapshots.put(fid, snapshot);
        return new JSONObject().put("fid", fid).put("eid", equip.optString("eid")).put("server_id", equip.optInt("serverid"))
                .put("status", status).put("status_desc", statusDesc).put("price", price).put("time", date);
    }

    private JSONObject useQuery(BackendServer.User user, Map<String, String> params) throws JSONException {
        JSONObject detail = mServer.call("query.py?act=get_equip_detail", user, params);
        if (detail.optInt("status") != 1) {
            return detail;
        }
        JSONObject equip = detail.getJSONObject("equip");
        synchronized (this) {
            if (!use(user, equip)) {
                return error("您的剩余查询次数不足");
            }
            String eid = equip.optString("eid");
            if (!mTrades.containsKey(eid)) {
                long now = System.currentTimeMillis();
                mTrades.put(eid, new JSONArray()
                        .put(trade(equip, eid + "_2", 2, "在售", equip.optLong("price"), now))
                        .put(trade(equip, eid + "_1", 6, "已售出", equip.optLong("price") * 9 / 10, now - TimeUnit.DAYS.toMillis(30))));
            }
        }
        return ok();
    }

    /** The item's trades, to a user who queried it. */
    private synchronized JSONObject tradeHistory(Account account, String eid) throws JSONException {
        for (JSONObject used : account.used) {
            if (used.optString("eid").equals(eid)) {
                return ok().put("history_trade_list", mTrades.get(eid));
            }
        }
        return error("请先使用查询次数查询该物品");
    }

    /** Uses one query time on the item (the free time that lapses first, else a bought one); false when none is left. */
    public synchronized boolean use(BackendServer.User user, JSONObject equip) throws JSONException {
        Account account = account(user);
        if (!account.freeExpiry.isEmpty()) {
            account.freeExpiry.remove(account.freeExpiry.stream().min(Long::compare).get());
        } else if (account.boughtTimes > 0) {
            account.boughtTimes--;
        } else {
            return false;
        }
        account.used.add(0, new JSONObject(equip.toString()).put("consume_time", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")));
        return true;
    }
}
