package com.netease.cbg.common;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.Server;
import com.netease.cbg.setting.AccountSetting;
import com.netease.cbg.setting.LoginInfoSetting;

/**
 * The signed-in account: its URS, kept in LoginInfoSetting (empty when signed out), the role it
 * chose, and that account's own settings.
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

    public static void saveLogin(String urs) {
        LoginInfoSetting.getInstance().mUrs.setValue(urs);
    }

    public static void clearLogin() {
        LoginInfoSetting.getInstance().mUrs.setDefault();
    }

    public String getUrs() {
        return getLoginUrs();
    }

    /** The account name without its mail domain (a mobile account's number). */
    public String getRawUrs() {
        String urs = getLoginUrs();
        return urs.contains("@") ? urs.substring(0, urs.indexOf('@')) : urs;
    }

    /** The role the account chose to act as (kept as JSON in LoginInfoSetting), or null. */
    public LoginRole getLoginRole() {
        LoginRole loginRole = GsonFactory.getGson().fromJson(LoginInfoSetting.getInstance().mDefaultChoseRole.value(), LoginRole.class);
        return loginRole == null || loginRole.role == null ? null : loginRole;
    }

    /** A chosen role and its server. */
    public static class LoginRole {
        public Role role;
        public Server server;
    }

    public AccountSetting getAccountSetting() {
        return new AccountSetting(CbgApp.getContext(), getLoginUrs());
    }
}
