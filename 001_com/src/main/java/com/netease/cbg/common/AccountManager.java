package com.netease.cbg.common;

import com.netease.cbg.setting.ProductSetting;
import com.netease.cbgbase.sp.model.SettingLong;

/**
 * The account as the screens see it: which product it is in, whether it is signed in, and when
 * each product was last opened (kept in that product's settings).
 */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();
    private static String sIdentifier;

    public static AccountManager getInstance() {
        return sInstance;
    }

    public static void init(String identifier) {
        sIdentifier = identifier;
    }

    public static void saveLaunchTime(String identifier, long time) {
        new SettingLong("launch_time", new ProductSetting(identifier)).setValue(time);
    }

    public boolean isLogin() {
        return LoginInformation.checkIsLogin();
    }

    /** A restricted account is one whose user data says so (the server limits what it is shown). */
    public boolean isRestricted() {
        return UserData.get().getJsonUserData() != null && UserData.get().getJsonUserData().optBoolean("is_restricted");
    }
}
