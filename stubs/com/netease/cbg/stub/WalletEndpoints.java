package com.netease.cbg.stub;

import static com.netease.cbg.stub.AccountEndpoints.error;
import static com.netease.cbg.stub.AccountEndpoints.ok;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's wallet (see BackendServer): each account's balance, bound bank cards,
 * payments and withdrawals; binding a card (wallet/sign_card, then the code texted to the card's
 * mobile, wallet/verify_sign_card); the pay info of orders (pay.py?act=get_epay_sdk_pay_info); paying
 * them from the wallet (wallet/apply_pay, then the texted code, wallet/verify_pay: the balance pays
 * only with money deposited into it; the bank is not here, so a card pay is refused, above the bank's
 * limit with error_type exceed_pay_limit) or handing WeChat and UnionPay their pay requests;
 * withdrawing to a card. Asking again for the same binding or pay re-texts its open step.
 */
public class WalletEndpoints {
    /** A card pays at most this much at a time (fen). */
    static final long CARD_PAY_LIMIT_FEN = 500000;
    private static final Map<BackendServer, WalletEndpoints> sInstances = new WeakHashMap<>();
    private static final String[][] CARD_TYPES = {
            {"1001", "招商银行", "debit", "储蓄卡"}, {"1001", "招商银行", "credit", "信用卡"}, {"1002", "工商银行", "debit", "储蓄卡"}};

    private static class Wallet {
        long balanceFen;
        final List<JSONObject> cards = new ArrayList<>();
        final JSONArray payments = new JSONArray();
        final JSONArray withdrawals = new JSONArray();
    }

    /** A code texted for a card binding or a pay, and what it confirms. */
    private static class Pending {
        String key;
        String code;
        JSONObject newCard;
        JSONObject card;
        String epayOrder;
        String payMethod;
    }

    private final Map<String, Wallet> mWallets = new HashMap<>();
    private final Map<String, Long> mOrderPrices = new HashMap<>();
    /** Pay-service order id to the orders it pays and its price; paid ones are removed. */
    private final Map<String, String[]> mEpayOrders = new HashMap<>();
    private final Map<String, Pending> mPending = new HashMap<>();
    private final Map<String, String> mLastSms = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final String mRootUrl;

    private WalletEndpoints(String rootUrl) {
        mRootUrl = rootUrl;
    }

    static void register(BackendServer server) {
        WalletEndpoints w = new WalletEndpoints(server.getUrl());
        synchronized (sInstances) {
            sInstances.put(server, w);
        }
        server.addEndpoint("wallet/info", (user, params) -> ok().put("balance_fen", w.wallet(user).balanceFen));
        server.addEndpoint("wallet/card_types", (user, params) -> w.cardTypes());
        server.addEndpoint("wallet/sign_card", (user, params) -> w.signCard(params));
        server.addEndpoint("wallet/verify_sign_card", (user, params) -> w.verifySignCard(w.wallet(user), params));
        server.addEndpoint("wallet/query_user_card", (user, params) -> w.cards(w.wallet(user), "1".equals(params.get("support_withdraw"))));
        server.addEndpoint("pay.py?act=get_epay_sdk_pay_info", (user, params) -> w.payInfo(w.wallet(user), params));
        server.addEndpoint("wallet/apply_pay", (user, params) -> w.applyPay(w.wallet(user), params));
        server.addEndpoint("wallet/verify_pay", (user, params) -> w.verifyPay(w.wallet(user), params));
        server.addEndpoint("wallet/withdraw", (user, params) -> w.withdraw(w.wallet(user), params));
        server.addEndpoint("wallet/withdraw_history", (user, params) -> ok().put("withdraw_history", w.wallet(user).withdrawals));
        server.addEndpoint("wallet/payments", (user, params) -> ok().put("payments", w.wallet(user).payments));
    }

    /** The wallet endpoints that the server answers with. */
    public static WalletEndpoints of(BackendServer server) {
        synchronized (sInstances) {
            return sInstances.get(server);
        }
    }

    /** Places an order of the given price (fen) that the pay info may be asked for. */
    public synchronized void addOrder(String orderid, long priceFen) {
        mOrderPrices.put(orderid, priceFen);
    }

    /** Pays money into the account's wallet (as a sale would). */
    public synchronized void deposit(String urs, long fen) {
        mWallets.computeIfAbsent(urs, k -> new Wallet()).balanceFen += fen;
    }

    public synchronized long getBalance(String urs) {
        return mWallets.computeIfAbsent(urs, k -> new Wallet()).balanceFen;
    }

    /** Whether the order is still unpaid. */
    public synchronized boolean isUnpaid(String orderid) {
        return mOrderPrices.containsKey(orderid);
    }

    /** The last text the number got. */
    public synchronized String getLastSms(String mobile) {
        return mLastSms.get(mobile);
    }

    private synchronized Wallet wallet(BackendServer.User user) {
        return mWallets.computeIfAbsent(user.urs, k -> new Wallet());
    }

    private JSONObject cardTypes() throws JSONException {
        JSONArray types = new JSONArray();
        for (String[] t : CARD_TYPES) {
            types.put(new JSONObject().put("bankId", t[0]).put("bankName", t[1]).put("bankStyleId", t[0])
                    .put("cardType", t[2]).put("cardTypeName", t[3]));
        }
        return ok().put("card_types", types);
    }

    private synchronized JSONObject cards(Wallet wallet, boolean withdrawOnly) throws JSONException {
        JSONArray cards = new JSONArray();
        for (JSONObject card : wallet.cards) {
            if (!withdrawOnly || card.getBoolean("supportWithdraw")) {
                cards.put(card);
            }
        }
        return ok().put("cards", cards);
    }

    /** The card the form describes, or null with the reason in why[0]. */
    private JSONObject checkCard(Map<String, String> p, String[] why) throws JSONException {
        String type = p.get("card_type");
        for (String[] t : CARD_TYPES) {
            if (!t[0].equals(p.get("bankId")) || !t[2].equals(type)) {
                continue;
            }
            String cardNo = String.valueOf(p.get("cardNo"));
            if (!cardNo.matches("\\d{12,19}")) {
                why[0] = "银行卡号有误";
            } else if (!String.valueOf(p.get("certNo")).matches("\\d{17}[\\dXx]")) {
                why[0] = "身份证号有误";
            } else if (!String.valueOf(p.get("mobilePhone")).matches("1\\d{10}")) {
                why[0] = "手机号格式有误";
            } else if ("credit".equals(type) && !(String.valueOf(p.get("cvv2")).matches("\\d{3}")
                    && String.valueOf(p.get("validDate")).compareTo(new SimpleDateFormat("yyyyMM", Locale.US).format(new Date())) >= 0)) {
                why[0] = "信用卡安全码或有效期有误";
            } else {
                return new JSONObject().put("bankId", t[0]).put("bankName", t[1]).put("bankStyleId", t[0])
                        .put("cardType", type).put("cardTypeName", t[3]).put("cardNoTail", cardNo.substring(cardNo.length() - 4))
                        .put("quickPayId", "qp" + (mRandom.nextInt(900000000) + 100000000)).put("supportWithdraw", "debit".equals(type))
                        .put("mobile", p.get("mobilePhone"));
            }
            return null;
        }
        why[0] = "不支持该卡类型";
        return null;
    }

    /** Texts a fresh code to the mobile for the step that key names, opened now or still open; the pending id. */
    private String text(String mobile, String key, Pending pending) {
        String id = null;
        for (Map.Entry<String, Pending> open : mPending.entrySet()) {
            if (open.getValue().key.equals(key)) {
                id = open.getKey();
                pending = open.getValue();
            }
        }
        if (id == null) {
            id = Long.toHexString(mRandom.nextLong());
            pending.key = key;
            mPending.put(id, pending);
        }
        pending.code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
        mLastSms.put(mobile, "您的验证码是" + pending.code);
        return id;
    }

    private synchronized JSONObject signCard(Map<String, String> params) throws JSONException {
        String[] why = new String[1];
        Pending pending = new Pending();
        pending.newCard = checkCard(params, why);
        if (pending.newCard == null) {
            return error(why[0]);
        }
        String key = "sign " + params.get("cardNo") + " " + params.get("card_type") + " " + params.get("mobilePhone");
        return ok().put("sign_data", new JSONObject().put("signId", text(params.get("mobilePhone"), key, pending)));
    }

    /** The pending step that the code confirms, or null. */
    private Pending confirm(String id, String authCode) {
        Pending pending = id == null ? null : mPending.get(id);
        return pending != null && pending.code.equals(authCode) ? pending : null;
    }

    private synchronized JSONObject verifySignCard(Wallet wallet, Map<String, String> params) throws JSONException {
        Pending pending = confirm(params.get("signId"), params.get("authCode"));
        if (pending == null || pending.newCard == null) {
            return error("验证码错误");
        }
        mPending.remove(params.get("signId"));
        wallet.cards.add(pending.newCard);
        return ok();
    }

    private synchronized JSONObject payInfo(Wallet wallet, Map<String, String> params) throws JSONException {
        long price = 0;
        String orders = String.valueOf(params.get("orderid_to_epay"));
        for (String orderid : orders.split(",")) {
            if (!mOrderPrices.containsKey(orderid)) {
                return error("订单不存在或已支付");
            }
            price += mOrderPrices.get(orderid);
        }
        String epayOrder = "ep" + Long.toHexString(mRandom.nextLong());
        mEpayOrders.put(epayOrder, new String[]{orders, String.valueOf(price)});
        JSONObject info = ok().put("orderid_from_epay", epayOrder).put("total_price_fen", price)
                .put("balance_fen", wallet.balanceFen).put("epay_url", mRootUrl + "epay/cashier?orderid=" + epayOrder);
        if (!wallet.cards.isEmpty()) {
            info.put("card_info", wallet.cards.get(0).toString());
        }
        return info;
    }

    private JSONObject findCard(Wallet wallet, String quickPayId) throws JSONException {
        for (JSONObject card : wallet.cards) {
            if (card.getString("quickPayId").equals(quickPayId)) {
                return card;
            }
        }
        return null;
    }

    private synchronized JSONObject applyPay(Wallet wallet, Map<String, String> params) throws JSONException {
        String epayOrder = params.get("orderid_from_epay");
        String[] order = epayOrder == null ? null : mEpayOrders.get(epayOrder);
        if (order == null) {
            return error("订单不存在或已支付");
        }
        Pending pending = new Pending();
        pending.epayOrder = epayOrder;
        pending.payMethod = String.valueOf(params.get("payMethod"));
        switch (pending.payMethod) {
            case "wechat":
                JSONObject req = new JSONObject().put("appid", "wx_cbg").put("partnerid", "cbg")
                        .put("prepayid", "wx" + epayOrder).put("package", "Sign=WXPay")
                        .put("noncestr", Long.toHexString(mRandom.nextLong())).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign here is a bare SHA-256 hex digest of the request's JSON text, with no
                // merchant key. WeChat Pay instead signs an app pay request over its sorted
                // key=value fields plus the merchant's API key.
                req.put("sign", sign(req.toString()));
                return ok().put("wxpay_pay_info", new JSONObject().put("sdk_pay_info", req.toString()));
            case "uppay":
                return ok().put("quick_pass_pay_info", new JSONObject().put("sdk_pay_info", "tn" + epayOrder));
            case "balance":
                if (wallet.balanceFen < Long.parseLong(order[1])) {
                    return error("余额不足");
                }
                pending.card = wallet.cards.isEmpty() ? null : wallet.cards.get(0);
                break;
            case "quick_pay":
                pending.card = findCard(wallet, params.get("quickPayId"));
                break;
            case "bind_card":
                String[] why = new String[1];
                pending.card = checkCard(params, why);
                if (pending.card == null) {
                    return error(why[0]);
                }
                break;
            default:
                return error("不支持该支付方式");
        }
        if (pending.card == null) {
            return error("请先绑定银行卡");
        }
        String key = "pay " + epayOrder + " " + pending.payMethod + " " + params.get("quickPayId") + " " + params.get("cardNo");
        return ok().put("pay_data", new JSONObject().put("payId", text(pending.card.getString("mobile"), key, pending)));
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JSONObject verifyPay(Wallet wallet, Map<String, String> params) throws JSONException {
        Pending pending = confirm(params.get("payId"), params.get("authCode"));
        String[] order = pending == null ? null : mEpayOrders.get(pending.epayOrder);
        if (order == null) {
            return error("验证码错误");
        }
        long price = Long.parseLong(order[1]);
        if (!"balance".equals(pending.payMethod)) {
            return price > CARD_PAY_LIMIT_FEN ? error("超出银行卡单笔支付限额").put("error_type", "exceed_pay_limit")
                    : error("银行拒绝了本次支付，订单未支付");
        }
        if (wallet.balanceFen < price) {
            return error("余额不足");
        }
        wallet.balanceFen -= price;
        mPending.remove(params.get("payId"));
        mEpayOrders.remove(pending.epayOrder);
        for (String orderid : order[0].split(",")) {
            mOrderPrices.remove(orderid);
        }
        wallet.payments.put(new JSONObject().put("desc", "订单支付").put("amount_fen", -price).put("time", now())
                .put("detail", "订单 " + order[0] + "，钱包余额支付"));
        return ok();
    }

    /** Pays fen out of the account's wallet for what desc names (e.g. game time); false when the balance is short. */
    public synchronized boolean pay(String urs, long fen, String desc, String detail) throws JSONException {
        Wallet wallet = mWallets.computeIfAbsent(urs, k -> new Wallet());
        if (fen <= 0 || wallet.balanceFen < fen) {
            return false;
        }
        wallet.balanceFen -= fen;
        wallet.payments.put(new JSONObject().put("desc", desc).put("amount_fen", -fen).put("time", now()).put("detail", detail));
        return true;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private synchronized JSONObject withdraw(Wallet wallet, Map<String, String> params) throws JSONException {
        JSONObject card = findCard(wallet, params.get("quickPayId"));
        if (card == null || !card.getBoolean("supportWithdraw")) {
            return error("该卡不支持提现");
        }
        String amount = String.valueOf(params.get("withdrawAmount"));
        long fen;
        try {
            fen = new BigDecimal(amount).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return error("金额有误");
        }
        if (fen <= 0 || fen > wallet.balanceFen) {
            return error(fen <= 0 ? "金额有误" : "余额不足");
        }
        wallet.balanceFen -= fen;
        String bank = card.getString("bankName");
        wallet.withdrawals.put(new JSONObject().put("withdrawBank", bank).put("bankAccount", "尾号" + card.getString("cardNoTail"))
                .put("withdrawAmount", amount).put("withdrawTime", now()).put("withdrawState", "处理中"));
        wallet.payments.put(new JSONObject().put("desc", "提现").put("amount_fen", -fen).put("time", now()).put("detail", "提现到" + bank));
        return ok();
    }
}
