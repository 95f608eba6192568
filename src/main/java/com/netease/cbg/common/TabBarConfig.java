package com.netease.cbg.common;

import com.netease.cbgbase.staticfiles.configs.ConfigBoolean;

/**
 * Whether a product's pages show their bottom tab bar: the product config's "tab_bar_enabled", on
 * unless the config turns it off.
 */
public class TabBarConfig {
    private static final TabBarConfig sInstance = new TabBarConfig();

    public static TabBarConfig getInstance() {
        return sInstance;
    }

    public boolean isTabBarEnabled(ProductFactory product) {
        return product != null && new ConfigBoolean("tab_bar_enabled", product.Config, true).isTrue();
    }
}
