package com.netease.cc.common.tcp;

import org.json.JSONObject;

/**
 * A JSON body sent or received on the live channel.
 */
public class JsonData {
    public JSONObject mJsonData;

    public static JsonData obtain() {
        return new JsonData(null);
    }

    public JsonData(JSONObject json) {
        mJsonData = json != null ? json : new JSONObject();
    }
}
