package com.netease.cbg.stub;

import static com.netease.cbg.stub.AccountEndpoints.error;
import static com.netease.cbg.stub.AccountEndpoints.ok;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buying game time on the backend stand-in (see BackendServer), and the game-time pay platform
 * that the time-card desk reaches through its test-pay setting (it can't be had here):
 * <ul>
 * <li>the backend's {@code ecard.py}: the mobile of the wallet's first bound card, a code texted to
 * it, and a game-time buy paid from the wallet with that code ({@code do_buy_ecard});</li>
 * <li>{@code get_ecard_signature(_publish)}: signs what the desk is about to send to the platform;</li>
 * <li>the platform ({@code script/...}, no session): the special accounts it sells time for, bills
 * made from signed requests, and trades on a bill for a pay channel. No one pays a bill here: the
 * pay SDK stand-ins hand the trade to PayApps, which makes no pay, so every bill stays unpaid.</li>
 * </ul>
 */
public class TimeCardEndpoints {
    private static final Map<BackendServer, TimeCardEndpoints> sInstances = new WeakHashMap<>();
    private static final JSONArray ALL_TYPES = new JSONArray().put("normal").put("consign").put("special");
    private final SecureRandom mRandom = new SecureRandom();
    private final byte[] mSignKey = new byte[32];
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, String> mLastSms = new HashMap<>();
    /** The special accounts sold, by identifier. */
    private final Map<String, String> mSpecialAccounts = new LinkedHashMap<>();
    /** The bills made, by id: the account, amount, type and the trades on them. */
    private final Map<String, JSONObject> mBills = new LinkedHashMap<>();

    static void register(BackendServer server) {
        TimeCardEndpoints t = new TimeCardEndpoints();
        synchronized (sInstances) {
            sInstances.put(server, t);
        }
        t.mRandom.nextBytes(t.mSignKey);
        t.mSpecialAccounts.put("sp_game", "合作游戏");
        server.addEndpoint("ecard.py?act=query_buy_ecard_info", (user, params) -> ok().put("mobile", mobile(server, user)));
        server.addEndpoint("ecard.py?act=send_buy_ecard_verify_sms", (user, params) -> t.sendCode(mobile(server, user), user));
        server.addEndpoint("ecard.py?act=do_buy_ecard", (user, params) -> t.buy(server, user, params));
        server.addEndpoint("get_ecard_signature", (user, params) -> ok().put("signature", t.sign(params.get("signature_raw"))));
        server.addEndpoint("get_ecard_signature_publish", (user, params) -> ok().put("signature", t.sign(params.get("signature_raw"))));
        server.addOpenEndpoint("script/special_ac_list", (user, params) -> t.specialAccounts());
        server.addOpenEndpoint("script/interface/new_bill", (user, params) -> t.newBill(params));
        // the wallet's balance in the user's data, and the buying page's and the pay ways' adverts in the app config
        BackendServer.Endpoint userData = server.getEndpoint("user_info.py?act=get_user_data");
        server.addEndpoint("user_info.py?act=get_user_data", (user, params) -> userData.answer(user, params).put("wallet_data",
                new JSONObject().put("balance", WalletEndpoints.of(server).getBalance(user.urs)).put("free_balance", WalletEndpoints.of(server).getBalance(user.urs))));
        BackendServer.Endpoint appConfig = server.getEndpoint("ad/app_config");
        server.addEndpoint("ad/app_config", (user, params) -> appConfig.answer(user, params)
                .put("time_card_advertise", new JSONArray().put(advert("time_card", new JSONObject()
                        .put("time_card_tip", "点卡将充值到所填账号").put("help_url", server.getUrl() + "help/time_card")
                        .put("pay_method_ad", "网易支付、云闪付").put("point_ad", new JSONObject().put("point_ad_1000_normal", "推荐")))))
                .put("pay_type_advertise", new JSONArray().put(advert("epay", new JSONObject().put("time_card_avail", ALL_TYPES)))
                        .put(advert("up_pay", new JSONObject().put("time_card_avail", ALL_TYPES)))
                        .put(advert("weixin", new JSONObject().put("time_card_avail", ALL_TYPES)))));
        for (String channel : new String[]{"epaysdk", "union", "weixin", "alipay"}) {
            server.addOpenEndpoint("script/game_quick_pay/add_" + channel + "_trade", (user, params) -> t.trade(channel, params));
        }
    }

    private static JSONObject advert(String label, JSONObject extraConfig) throws JSONException {
        return new JSONObject().put("type", "donothing").put("label", label).put("extra_config", extraConfig);
    }

    public static TimeCardEndpoints of(BackendServer server) {
        synchronized (sInstances) {
            return sInstances.get(server);
        }
    }

    /** The last text the number got. */
    public synchronized String getLastSms(String mobile) {
        return mLastSms.get(mobile);
    }

    /** The bills made so far, oldest first, each with its "paid" state and its trades. */
    public synchronized List<JSONObject> getBills() {
        return new ArrayList<>(mBills.values());
    }

    private static String mobile(BackendServer server, BackendServer.User user) throws JSONException {
        JSONArray cards = server.call("wallet/query_user_card", user, new HashMap<>()).getJSONArray("cards");
        return cards.length() == 0 ? "" : cards.getJSONObject(0).getString("mobile");
    }

    private synchronized JSONObject sendCode(String mobile, BackendServer.User user) throws JSONException {
        if (mobile.isEmpty()) {
            return error("请先绑定银行卡");
        }
        String code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
        mCodes.put(user.urs, code);
        mLastSms.put(mobile, "您的验证码是" + code);
        return ok();
    }

    private synchronized JSONObject buy(BackendServer server, BackendServer.User user, Map<String, String> params) throws JSONException {
        String code = mCodes.get(user.urs);
        if (code == null || !code.equals(params.get("sms_code"))) {
            return error("验证码错误").put("is_sms_err", true);
        }
        int amount;
        try {
            amount = Integer.parseInt(String.valueOf(params.get("ecard_amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return error("购买数量有误");
        }
        // ten points to the yuan: the price in fen is ten times the points
        if (!WalletEndpoints.of(server).pay(user.urs, amount * 10L, "购买点卡", amount + "点")) {
            return error("钱包余额不足");
        }
        mCodes.remove(user.urs);
        return ok();
    }

    private String sign(String raw) throws JSONException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mSignKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(String.valueOf(raw).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
    }

    private synchronized JSONObject specialAccounts() throws JSONException {
        return new JSONObject().put("status", 200).put("data", new JSONObject(mSpecialAccounts));
    }

    private synchronized JSONObject newBill(Map<String, String> p) throws JSONException {
        String urs = p.getOrDefault("", "");
        String special = p.getOrDefault("special_ac", "");
        String raw = p.get("amount") + p.get("product_type") + p.get("reason") + special + urs;
        if (!sign(raw).equals(p.get("signature"))) {
            return new JSONObject().put("status", 403).put("msg", "签名错误");
        }
        if (urs.isEmpty() || (!special.isEmpty() && !mSpecialAccounts.containsKey(special))) {
            return new JSONObject().put("status", 314).put("msg", "该账号不存在");
        }
        String billId = "b" + Long.toHexString(mRandom.nextLong());
        mBills.put(billId, new JSONObject().put("bill_id", billId).put("urs", urs).put("amount", p.get("amount"))
                .put("type", p.get("reason")).put("special_ac", special).put("paid", false).put("trades", new JSONArray()));
        return new JSONObject().put("status", 200).put("bill_id", billId);
    }

    private synchronized JSONObject trade(String channel, Map<String, String> p) throws JSONException {
        JSONObject bill = mBills.get(String.valueOf(p.get("bill_id")));
        if (bill == null || !sign(bill.getString("bill_id")).equals(p.get("signature"))) {
            return new JSONObject().put("status", 403).put("msg", "签名错误");
        }
        String tradeId = channel + Long.toHexString(mRandom.nextLong());
        bill.getJSONArray("trades").put(tradeId);
        JSONObject trade = new JSONObject().put("status", 200).put("trade_id", tradeId).put("pay_info", tradeId);
        if ("epaysdk".equals(channel)) {
            trade.put("login_token_json", new JSONObject().put("loginToken", p.get("login_token")).put("loginId", p.get("login_id")).toString());
        }
        return trade;
    }
}
