package com.netease.httpdns.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the HttpDNS SDK's request: URL, body, method, headers and query parameters.
 */
public class NetRequest {
    final String mUrl;
    final String mBody;
    final String mMethod;
    final Map<String, Object> mHeaders;
    Map<String, Object> mParams;

    public NetRequest(String url, String body, String method, Map<String, Object> headers, Map<String, Object> params) {
        mUrl = url;
        mBody = body;
        mMethod = method;
        mHeaders = headers == null ? new HashMap<String, Object>() : headers;
        mParams = params;
    }

    public void setmParams(Map<String, Object> params) {
        mParams = params;
    }
}
