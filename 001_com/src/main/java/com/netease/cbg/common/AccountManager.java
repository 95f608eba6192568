package com.netease.cbg.common;

/**
 * The products the user opens: ProductFactory's products and its recent-games list.
 */
public class AccountManager {
    /** The product with that identifier, null when it has no data. */
    public static ProductFactory create(String identifier) {
        return ProductFactory.getProduct(identifier);
    }

    /** The product chosen last, or "xyq" before any was chosen. */
    public static ProductFactory createDefault() {
        ProductFactory product = ProductFactory.getCurrent();
        return product != null ? product : ProductFactory.getProduct("xyq");
    }

    public static void recordOpenTime(String identifier, long time) {
        ProductFactory.setRecentLoginGame(identifier, time);
    }
}
