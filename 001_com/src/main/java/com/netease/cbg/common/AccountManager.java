package com.netease.cbg.common;

/**
 * The signed-in account as the screens name it: conditions and the like are kept per account.
 */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();

    public static AccountManager getInstance() {
        return sInstance;
    }

    /** The signed-in account (its URS), or null when no one is signed in. */
    public String getCurrentAccount() {
        return LoginInformation.getLoginUrs();
    }
}
