package com.netease.httpdns;

import org.json.JSONObject;

/**
 * Stand-in for the HttpDNS SDK's query callback (see HttpDNSProxy for the codes).
 */
public interface HttpDnsCallBack {
    void onResult(int code, JSONObject result);
}
