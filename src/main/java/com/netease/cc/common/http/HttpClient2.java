package com.netease.cc.common.http;

/**
 * The live service's web requests: a GET to a URL, with its query parameters, run by
 * RequestHandle.
 */
public class HttpClient2 {
    private static final HttpClient2 sInstance = new HttpClient2();

    public static HttpClient2 getInstance() {
        return sInstance;
    }

    public RequestHandle.Builder get(String url) {
        return new RequestHandle.Builder(url);
    }
}
