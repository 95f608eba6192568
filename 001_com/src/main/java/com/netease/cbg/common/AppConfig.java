package com.netease.cbg.common;

/**
 * App-wide choices: the current product, kept in SettingData.
 */
public class AppConfig {
    public static void setCurrentProduct(String identifier) {
        SettingData.setCurrentIdentifier(identifier).save();
    }
}
