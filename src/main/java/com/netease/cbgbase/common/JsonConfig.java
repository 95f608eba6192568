package com.netease.cbgbase.common;

import org.json.JSONObject;

/**
 * A config backed by one JSON object, which subclasses read from mData.
 */
public class JsonConfig {
    protected JSONObject mData;

    public void setData(JSONObject data) {
        mData = data;
    }

    public JSONObject getData() {
        return mData;
    }
}
