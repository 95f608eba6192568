package com.netease.cc.common.config;

import org.json.JSONObject;

/**
 * The room's client config, from the room's data on entry; null when out of a room.
 */
public class ClientConfig {
    private static final ClientConfig sInstance = new ClientConfig();
    private JSONObject config;

    public static ClientConfig getInstance() {
        return sInstance;
    }

    public void update(JSONObject config) {
        this.config = config;
    }

    /** 3: this Android client. */
    public int getClientType() {
        return 3;
    }

    public JSONObject get() {
        return config;
    }
}
