package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

import org.json.JSONObject;

/**
 * A whole number read by key from a config's loaded data, the given default when missing.
 */
public class ConfigInt {
    private final String mKey;
    private final JsonConfig mConfig;
    private final int mDefault;

    public ConfigInt(String key, JsonConfig config, int defaultValue) {
        mKey = key;
        mConfig = config;
        mDefault = defaultValue;
    }

    public int value() {
        JSONObject data = mConfig.getData();
        return data == null ? mDefault : data.optInt(mKey, mDefault);
    }
}
