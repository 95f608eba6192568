/*
 * Holds a request's URL and optional form body for HttpClient, which reads getUrl and getBody and
 * calls onResponse or onException from its worker thread. Subclasses supply onResponse; the
 * default onException only logs.
 */
package com.netease.cbgbase.net.request;

import com.netease.cbgbase.common.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * One request whose answer is a JSON object, run by HttpClient: a GET unless post() gives it a
 * form body.
 */
public abstract class JSONHttpRequest {
    private final String mUrl;
    private String mBody;
    private Object mTag;

    public JSONHttpRequest(String url) {
        mUrl = url;
    }

    public abstract void onResponse(JSONObject response);

    public void onException(Throwable throwable) {
        LogHelper.e("request failed: " + mUrl + ": " + throwable);
    }

    public void onCancel() {
    }

    /** Sends the params as a url-encoded form body. */
    public JSONHttpRequest post(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped, so {a="x y", b=null, c="1"} gives "a=x+y&c=1", in the map's
            // iteration order.
            if (entry.getValue() == null) {
                continue;
            }
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // An empty map leaves an empty but non-null body, which still makes HttpClient send a
        // POST; a second call replaces the first body.
        mBody = body.toString();
        return this;
    }

    public JSONHttpRequest tag(Object tag) {
        mTag = tag;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getBody() {
        return mBody;
    }
}
