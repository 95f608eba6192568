package com.netease.cbgbase.net.request;

import org.json.JSONObject;

/**
 * A request sent for its effect alone (e.g. an advert's click report); its answer is not read.
 */
public class HttpRequest extends JSONHttpRequest {
    public HttpRequest(String url) {
        super(url);
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
