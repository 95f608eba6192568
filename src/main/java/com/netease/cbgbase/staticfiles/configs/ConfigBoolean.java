package com.netease.cbgbase.staticfiles.configs;

import com.netease.cbgbase.common.JsonConfig;

import org.json.JSONObject;

/**
 * A boolean read by key from a config's loaded data, false (or the given default) when missing.
 */
public class ConfigBoolean {
    private final String mKey;
    private final JsonConfig mConfig;
    private final boolean mDefault;

    public ConfigBoolean(String key, JsonConfig config) {
        this(key, config, false);
    }

    public ConfigBoolean(String key, JsonConfig config, boolean defaultValue) {
        mKey = key;
        mConfig = config;
        mDefault = defaultValue;
    }

    public boolean isTrue() {
        JSONObject data = mConfig.getData();
        return data == null ? mDefault : data.optBoolean(mKey, mDefault);
    }
}
