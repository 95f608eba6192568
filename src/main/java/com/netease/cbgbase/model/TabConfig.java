package com.netease.cbgbase.model;

import org.json.JSONObject;

/**
 * One tab's look from the config: its key ("tab_home", "tab_kind", "tab_cart", "tab_me"), icon
 * URLs, text colours, and for the tab bar its background.
 */
public class TabConfig {
    public String key;
    public String backgroundUrl;
    public String selectedIconUrl;
    public String normalIconUrl;
    public String selectedTextColor;
    public String normalTextColor;

    public static TabConfig parse(JSONObject json) {
        TabConfig tab = new TabConfig();
        tab.key = json.optString("key");
        tab.backgroundUrl = json.optString("background_url");
        tab.selectedIconUrl = json.optString("selected_icon_url");
        tab.normalIconUrl = json.optString("normal_icon_url");
        tab.selectedTextColor = json.optString("selected_text_color");
        tab.normalTextColor = json.optString("normal_text_color");
        return tab;
    }
}
