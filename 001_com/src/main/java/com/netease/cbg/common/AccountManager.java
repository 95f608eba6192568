package com.netease.cbg.common;

/**
 * The products the user opens (ProductFactory's products and its recent-games list) and the
 * signed-in account as the screens name it: conditions and the like are kept per account.
 */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();

    public static AccountManager getInstance() {
        return sInstance;
    }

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

    /** The signed-in account (its URS), or null when no one is signed in. */
    public String getCurrentAccount() {
        return LoginInformation.getLoginUrs();
    }
}
