package com.netease.cc.common.config;

import org.json.JSONObject;

/**
 * Switches the live service sets online: from the room's client config, else the default.
 */
public class OnlineAppConfig {
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        JSONObject config = ClientConfig.getInstance().get();
        return config == null ? defaultValue : config.optBoolean(key, defaultValue);
    }
}
