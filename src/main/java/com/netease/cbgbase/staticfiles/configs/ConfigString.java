package com.netease.cbgbase.staticfiles.configs;

import android.text.TextUtils;

import com.netease.cbgbase.common.JsonConfig;

import org.json.JSONObject;

/**
 * A string read by key from a config's loaded data, with a default for a missing key or data.
 */
public class ConfigString {
    private final String mKey;
    private final JsonConfig mConfig;
    private final String mDefault;

    public ConfigString(String key, JsonConfig config) {
        this(key, config, null);
    }

    public ConfigString(String key, JsonConfig config, String defaultValue) {
        mKey = key;
        mConfig = config;
        mDefault = defaultValue;
    }

    public String value() {
        JSONObject data = mConfig.getData();
        return data == null ? mDefault : data.optString(mKey, mDefault);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(value());
    }
}
