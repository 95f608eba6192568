package com.netease.xyqcbg.helper;

import com.netease.cbg.common.ProductFactory;

/**
 * Reads the current game's filter and server-list configs when the main screen starts, so the
 * screens that need them find them loaded.
 */
public class DataPreloader {
    public static void preload() {
        ProductFactory product = ProductFactory.getCurrent();
        if (product != null) {
            product.getFilterConfig();
            product.getServerListDataConfig();
        }
    }
}
