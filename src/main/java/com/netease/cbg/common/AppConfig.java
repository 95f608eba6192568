package com.netease.cbg.common;

import com.netease.cbg.config.ProductConfig;
import com.netease.cbgbase.model.TabConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App-wide values: the product the app shows now (kept in SettingData), and the look of the
 * product the main screen was started for: the tab bar ("tab_bar") and the tabs' icons and
 * colours ("tab_configs") from that product's config.
 */
public class AppConfig {
    private static AppConfig sInstance = new AppConfig(null);
    private final JSONObject mData;

    private AppConfig(JSONObject data) {
        mData = data != null ? data : new JSONObject();
    }

    /** The identifier of the current product (e.g. "xyq"). */
    public static String getProduct() {
        return ProductFactory.getCurrent().getIdentifier();
    }

    public static void setCurrentProduct(String identifier) {
        SettingData.setCurrentIdentifier(identifier).save();
    }

    public static void init(String identifier) {
        ProductFactory product = ProductFactory.getProduct(identifier);
        ProductConfig config = product != null ? product.Config : null;
        sInstance = new AppConfig(config != null ? config.getData() : null);
    }

    public static AppConfig getInstance() {
        return sInstance;
    }

    public TabConfig getTabBarConfig() {
        JSONObject tabBar = mData.optJSONObject("tab_bar");
        return tabBar != null ? TabConfig.parse(tabBar) : null;
    }

    public List<TabConfig> getTabConfigs() {
        JSONArray tabs = mData.optJSONArray("tab_configs");
        List<TabConfig> result = new ArrayList<>();
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            result.add(TabConfig.parse(tabs.optJSONObject(i)));
        }
        return result;
    }
}
