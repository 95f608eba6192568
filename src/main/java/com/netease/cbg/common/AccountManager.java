package com.netease.cbg.common;

import android.text.TextUtils;

/**
 * The signed-in account as the screens ask for it (kept in LoginInformation), and the products it
 * works in (ProductFactory).
 */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();

    public static AccountManager getInstance() {
        return sInstance;
    }

    public static String getLoginUrs() {
        return LoginInformation.getLoginUrs();
    }

    public static String currentUrs() {
        return getLoginUrs();
    }

    public static String getCurrentUrs() {
        return getLoginUrs();
    }

    /** The key under which the signed-in account's own data is kept. */
    public String getCurrentAccount() {
        return getLoginUrs();
    }

    public boolean isLogin() {
        return LoginInformation.checkIsLogin();
    }

    public boolean isLogin(ProductFactory product) {
        return product != null && isLogin();
    }

    public boolean isLoginForProduct(String product) {
        return !TextUtils.isEmpty(product) && isLogin();
    }

    public LoginInformation.LoginRole getLoginRole() {
        return LoginInformation.getInstance().getLoginRole();
    }

    /** The account works in this product from now on (it becomes the current product). */
    public static void init(String identifier) {
        SettingData.setCurrentIdentifier(identifier).save();
    }

    /** A restricted account is one whose user data says so (the server limits what it is shown). */
    public boolean isRestricted() {
        return UserData.get().getJsonUserData() != null && UserData.get().getJsonUserData().optBoolean("is_restricted");
    }

    public static ProductFactory create(String identifier) {
        return ProductFactory.getProduct(identifier);
    }

    /** The product chosen last, or "xyq" before any was chosen. */
    public static ProductFactory createDefault() {
        ProductFactory product = ProductFactory.getCurrent();
        return product != null ? product : ProductFactory.getProduct("xyq");
    }

    /** Records when the product was last opened (its place in the recent games). */
    public static void recordOpenTime(String identifier, long time) {
        ProductFactory.setRecentLoginGame(identifier, time);
    }

    public static void saveLaunchTime(String identifier, long time) {
        recordOpenTime(identifier, time);
    }
}
