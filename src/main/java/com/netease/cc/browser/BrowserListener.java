package com.netease.cc.browser;

import org.json.JSONObject;

/** The host of a room web page: told of its close, margins, title and back button; answers its data requests. */
public interface BrowserListener {
    void onClose();

    void onMargins(int marginRight, int marginTop, int marginBottom, int marginLeft);

    void onTitle(String title);

    void onBackVisible(boolean visible);

    JSONObject handleRequest(JSONObject tag);

    JSONObject getExtraData();
}
