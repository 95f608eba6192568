package com.netease.cbg.common;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.models.Server;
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

    public static String getLoginUrs() {
        return LoginInfoSetting.getInstance().mUrs.value();
    }

    public static boolean checkIsLogin() {
        return !TextUtils.isEmpty(getLoginUrs());
    }

    public boolean isLogin() {
        return checkIsLogin();
    }

    public static void clearLogin() {
        LoginInfoSetting.getInstance().mUrs.setDefault();
    }

    public String getUrs() {
        return getLoginUrs();
    }

    /** The role the account chose to act as (kept as JSON in LoginInfoSetting), or null. */
    public LoginRole getLoginRole() {
        LoginRole loginRole = GsonFactory.getGson().fromJson(LoginInfoSetting.getInstance().mDefaultChoseRole.value(), LoginRole.class);
        return loginRole == null || loginRole.server == null ? null : loginRole;
    }

    /** A chosen role's server. */
    public static class LoginRole {
        public Server server;
    }

    public AccountSetting getAccountSetting() {
        return new AccountSetting(CbgApp.getContext(), getLoginUrs());
    }
}
