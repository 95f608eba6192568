package com.netease.cbg.common;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.setting.AccountSetting;
import com.netease.cbg.setting.LoginInfoSetting;

/**
 * The signed-in account: its URS, kept in LoginInfoSetting (empty when signed out), and that
 * account's own settings.
 */
public class LoginInformation {
    private static final LoginInformation sInstance = new LoginInformation();

    public static LoginInformation getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return checkIsLogin();
    }

    public static String getLoginUrs() {
        return LoginInfoSetting.getInstance().mUrs.value();
    }

    public static boolean checkIsLogin() {
        return !TextUtils.isEmpty(getLoginUrs());
    }

    public static void clearLogin() {
        LoginInfoSetting.getInstance().mUrs.setDefault();
    }

    public String getUrs() {
        return getLoginUrs();
    }

    public AccountSetting getAccountSetting() {
        return new AccountSetting(CbgApp.getContext(), getLoginUrs());
    }
}
