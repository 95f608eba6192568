package com.netease.cbg.common;

/**
 * App-wide values that requests and pages carry: the product the app shows now, kept in
 * SettingData.
 */
public class AppConfig {
    /** The identifier of the current product (e.g. "xyq"). */
    public static String getProduct() {
        return ProductFactory.getCurrent().getIdentifier();
    }

    public static void setCurrentProduct(String identifier) {
        SettingData.setCurrentIdentifier(identifier).save();
    }
}
