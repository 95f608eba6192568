/*
 * Converts wallet request arguments between Bundles, String maps and JSON, for two endpoints: card
 * signing (wallet/sign_card) and payment (wallet/apply_pay). Each endpoint can be posted directly
 * through the global root HTTP client, or its URL and parameter map can be taken separately for
 * callers that send the request themselves. Going the other way, the parseVerify methods flatten a
 * JSON object into a Bundle of strings. CardTypeInfo and CardInfo parse card JSON strings and
 * return null instead of a partly filled object. Everything is static and keeps no state apart
 * from the thunder hooks.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.os.Bundle;

import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.mobilesecurity.interfacejni.SecruityInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds wallet requests that go through the global root HTTP client over HTTPS, plus parsers for
 * the card JSON.
 */
public class WalletHelper {
    /**
     * When set, each method first asks ThunderUtil.canDrop, passing its arguments and its own
     * number. If the answer is yes, the call goes to ThunderUtil.drop or dropVoid, and that result
     * replaces the body below.
     */
    public static Thunder thunder;

    /**
     * Only String values in the bundle are sent as they are. Bundle.getString gives null for a
     * value of any other type.
     */
    public static void applySignCard(Bundle bundle, CbgAsyncHttpResponseHandler responseHandler) {
        if (thunder != null) {
            // The parameter types are listed in the same order as the argument array. Static
            // methods pass null as the target and true as the flag.
            Class[] argClass = {Bundle.class, CbgAsyncHttpResponseHandler.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, responseHandler}, argClass, null, thunder, true, 1415)) {
                ThunderUtil.dropVoid(new Object[]{bundle, responseHandler}, argClass, null, thunder, true, 1415);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        // A null bundle fails here with a NullPointerException. Example: a bundle holding "amount"
        // → "100" and "count" → int 3 gives {"amount": "100", "count": null}, because getString
        // yields null for a non-String value and HashMap accepts the null.
        for (String key : bundle.keySet()) {
            params.put(key, bundle.getString(key));
        }
        // This path string must match the one in getApplySignCardUrl. Otherwise the two ways of
        // sending would reach different endpoints.
        GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/sign_card", params, responseHandler);
    }

    /**
     * Same path as applySignCard, for callers that send the request themselves.
     */
    public static String getApplySignCardUrl() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1416)) {
                return (String) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1416);
            }
        }
        return GlobalConfig.getInstance().mRootHttp.getHttpsUrl("wallet/sign_card");
    }

    /**
     * Same conversion as applySignCard, so a request built from this map matches what
     * applySignCard would post.
     */
    public static Map<String, String> getApplySignCardParams(Bundle bundle) {
        if (thunder != null) {
            Class[] argClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, argClass, null, thunder, true, 1417)) {
                return (Map) ThunderUtil.drop(new Object[]{bundle}, argClass, null, thunder, true, 1417);
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        // Keep this loop in step with applySignCard's loop, or the two request paths will send
        // different parameters.
        for (String key : bundle.keySet()) {
            params.put(key, bundle.getString(key));
        }
        return params;
    }

    /**
     * Flattens the top-level keys into String extras, converting non-string values with getString.
     * A failure on any key throws and no bundle is returned.
     */
    public static Bundle parseVerifySignArgs(JSONObject content) throws JSONException {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{content}, argClass, null, thunder, true, 1418)) {
                return (Bundle) ThunderUtil.drop(new Object[]{content}, argClass, null, thunder, true, 1418);
            }
        }
        Bundle mapBundle = new Bundle();
        // Only top-level keys are read. A nested object or array becomes one string holding its
        // JSON text.
        Iterator<String> keys = content.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString coerces any non-string value to text. Example: {"amount":100,"ok":true}
            // gives the extras "100" and "true".
            mapBundle.putString(key,content.getString(key));
        }
        return mapBundle;
    }

    /**
     * A plain holder that only parseJSON fills in. All fields are public and mutable.
     */
    public static class CardTypeInfo {
        public String bankId;
        public String bankName;
        public String bankStyleId;
        public String cardType;
        public String cardTypeName;

        public static Thunder thunder;

        /**
         * Returns null for null input, malformed JSON, or any of the five keys missing, so callers
         * never get a partly filled object.
         */
        public static CardTypeInfo parseJSON(String jsonString) {
            if (thunder != null) {
                Class[] argClass = {String.class};
                if (ThunderUtil.canDrop(new Object[]{jsonString}, argClass, null, thunder, true, 1414)) {
                    return (CardTypeInfo) ThunderUtil.drop(new Object[]{jsonString}, argClass, null, thunder, true, 1414);
                }
            }
            if (null == jsonString) {
                return null;
            }
            try {
                // Malformed text throws a JSONException here, which the catch below turns into
                // null.
                JSONObject jsonInfo = new JSONObject(jsonString);
                CardTypeInfo cardTypeInfo = new CardTypeInfo();
                // getString also accepts numbers and booleans and converts them to text, so a
                // numeric bankId such as 12 is stored as "12".
                cardTypeInfo.bankId = jsonInfo.getString("bankId");
                cardTypeInfo.bankName = jsonInfo.getString("bankName");
                cardTypeInfo.bankStyleId = jsonInfo.getString("bankStyleId");
                cardTypeInfo.cardType = jsonInfo.getString("cardType");
                cardTypeInfo.cardTypeName = jsonInfo.getString("cardTypeName");
                return cardTypeInfo;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Holds the same five bank fields as CardTypeInfo plus three card-specific ones. The two
     * parsers share no code, so a change to a common key must be made in both.
     */
    public static class CardInfo {
        public String bankId;
        public String bankName;
        public String bankStyleId;
        public String cardType;
        public String cardTypeName;
        public String cardNoTail;
        public String quickPayId;
        public boolean supportWithdraw;

        public static Thunder thunder;

        /**
         * All eight fields are required. Any parse failure gives null rather than a partial
         * CardInfo.
         */
        public static CardInfo parseJSON(String jsonString) {
            if (thunder != null) {
                Class[] argClass = {String.class};
                if (ThunderUtil.canDrop(new Object[]{jsonString}, argClass, null, thunder, true, 1413)) {
                    return (CardInfo) ThunderUtil.drop(new Object[]{jsonString}, argClass, null, thunder, true, 1413);
                }
            }
            if (null == jsonString) {
                return null;
            }
            try {
                JSONObject jsonInfo = new JSONObject(jsonString);
                CardInfo cardTypeInfo = new CardInfo();
                cardTypeInfo.bankId = jsonInfo.getString("bankId");
                cardTypeInfo.bankName = jsonInfo.getString("bankName");
                cardTypeInfo.bankStyleId = jsonInfo.getString("bankStyleId");
                cardTypeInfo.cardType = jsonInfo.getString("cardType");
                cardTypeInfo.cardTypeName = jsonInfo.getString("cardTypeName");
                cardTypeInfo.cardNoTail = jsonInfo.getString("cardNoTail");
                cardTypeInfo.quickPayId = jsonInfo.getString("quickPayId");
                // getBoolean accepts a JSON boolean or the strings "true" and "false" in any case.
                // A value such as 1 throws, and the whole result becomes null.
                cardTypeInfo.supportWithdraw = jsonInfo.getBoolean("supportWithdraw");
                return cardTypeInfo;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Same bundle-to-params conversion as applySignCard, but posted to wallet/apply_pay.
     */
    public static void applyPay(Bundle bundle, CbgAsyncHttpResponseHandler responseHandler) {
        if (thunder != null) {
            Class[] argClass = {Bundle.class, CbgAsyncHttpResponseHandler.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, responseHandler}, argClass, null, thunder, true, 1419)) {
                ThunderUtil.dropVoid(new Object[]{bundle, responseHandler}, argClass, null, thunder, true, 1419);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        // Keep this loop in step with applySignCard and getApplyPayParams, so every way of
        // building a pay request sends the same parameters.
        for (String key : bundle.keySet()) {
            params.put(key, bundle.getString(key));
        }
        // This path string must match the one in getApplyPayUrl, for the same reason as with
        // sign_card.
        GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/apply_pay", params, responseHandler);
    }

    /**
     * Same path as applyPay, for callers that send the request themselves.
     */
    public static String getApplyPayUrl() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1420)) {
                return (String) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1420);
            }
        }
        return GlobalConfig.getInstance().mRootHttp.getHttpsUrl("wallet/apply_pay");
    }

    /**
     * Same conversion as applyPay, so a request built from this map matches what applyPay would
     * post.
     */
    public static Map<String, String> getApplyPayParams(Bundle bundle) {
        if (thunder != null) {
            Class[] argClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, argClass, null, thunder, true, 1421)) {
                return (Map) ThunderUtil.drop(new Object[]{bundle}, argClass, null, thunder, true, 1421);
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            params.put(key, bundle.getString(key));
        }
        return params;
    }

    /**
     * Same flattening as parseVerifySignArgs. A failure on any key throws.
     */
    public static Bundle parseVerifyPayArgs(JSONObject content) throws JSONException {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{content}, argClass, null, thunder, true, 1422)) {
                return (Bundle) ThunderUtil.drop(new Object[]{content}, argClass, null, thunder, true, 1422);
            }
        }
        Bundle mapBundle = new Bundle();
        // Keep this identical to parseVerifySignArgs, so both verification results reach callers
        // in the same Bundle shape.
        Iterator<String> keys = content.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            mapBundle.putString(key, content.getString(key));
        }
        return mapBundle;
    }

    /**
     * A new SecruityInfo is created on every call. Nothing here caches the id.
     */
    public static String getWalletDeviceId(Context context) {
        if (thunder != null) {
            Class[] argClass = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argClass, null, thunder, true, 1423)) {
                return (String) ThunderUtil.drop(new Object[]{context}, argClass, null, thunder, true, 1423);
            }
        }
        // The context is handed straight to SecruityInfo, and this method does no further
        // checking.
        SecruityInfo info = new SecruityInfo(context);
        // Whatever getUUID returns goes straight to the caller with no null or empty check, so
        // callers must handle both.
        return info.getUUID(101);
    }
}
