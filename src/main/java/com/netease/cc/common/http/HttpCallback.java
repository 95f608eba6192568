package com.netease.cc.common.http;

import org.json.JSONObject;

/**
 * The answer to one web request of the live service, or its failure.
 */
public abstract class HttpCallback {
    public abstract void onSuccess(JSONObject object, int flag);

    public abstract void onFailure(Exception e, int flag);
}
