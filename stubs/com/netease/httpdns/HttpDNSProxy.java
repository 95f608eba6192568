package com.netease.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HttpDNS SDK's proxy, which can't be had: a query resolves the domain through
 * the JVM's resolver and hands the addresses to the callback on the calling thread.
 * Codes: 0 resolved ({"domain", "ips"}), 1 not resolved and 2 before init ({"domain", "error"}).
 */
public class HttpDNSProxy {
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_NOT_INIT = 2;

    private static final HttpDNSProxy sInstance = new HttpDNSProxy();
    private volatile Context mContext;

    public static HttpDNSProxy getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** param holds "domain" (and the SDK's "timeout", "oversea", "httpdnsonly", unused here). */
    public void httpdns(JSONObject param, HttpDnsCallBack callBack) {
        String domain = param.optString("domain");
        try {
            JSONObject result = new JSONObject().put("domain", domain);
            if (mContext == null) {
                callBack.onResult(CODE_NOT_INIT, result.put("error", "not initialised"));
                return;
            }
            JSONArray ips = new JSONArray();
            try {
                for (InetAddress address : InetAddress.getAllByName(domain)) {
                    ips.put(address.getHostAddress());
                }
            } catch (UnknownHostException e) {
                callBack.onResult(CODE_FAILED, result.put("error", e.toString()));
                return;
            }
            callBack.onResult(CODE_OK, result.put("ips", ips));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
