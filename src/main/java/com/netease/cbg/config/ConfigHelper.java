package com.netease.cbg.config;

import com.netease.cbg.common.ProductFactory;

/**
 * Answers config questions about a product by its identifier.
 */
public class ConfigHelper {
    private static final ConfigHelper sInstance = new ConfigHelper();

    public static ConfigHelper get() {
        return sInstance;
    }

    /** Whether the product's suspended items may be put on sale from the publish sheet. */
    public boolean isPutOnSaleEnabled(String identifier) {
        ProductFactory product = ProductFactory.getProduct(identifier);
        return product != null && product.Config.mBoolean_PutOnSaleEnabled.isTrue();
    }
}
