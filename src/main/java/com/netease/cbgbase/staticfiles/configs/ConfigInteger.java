package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

import org.json.JSONObject;

/**
 * An int read by key from a config's loaded data, with a default for a missing key or data.
 */
public class ConfigInteger {
    private final String mKey;
    private final JsonConfig mConfig;
    private final int mDefault;

    public ConfigInteger(String key, JsonConfig config, int defaultValue) {
        mKey = key;
        mConfig = config;
        mDefault = defaultValue;
    }

    public int value() {
        JSONObject data = mConfig.getData();
        return data == null ? mDefault : data.optInt(mKey, mDefault);
    }
}
