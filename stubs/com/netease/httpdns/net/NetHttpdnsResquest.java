package com.netease.httpdns.net;

import java.util.Map;

/**
 * Stand-in for the HttpDNS SDK's request to its HttpDNS server (see NetProxy for where it goes).
 */
public class NetHttpdnsResquest extends NetRequest {
    public NetHttpdnsResquest(String url, String body, String method, Map<String, Object> headers, Map<String, Object> params) {
        super(url, body, method, headers, params);
    }
}
