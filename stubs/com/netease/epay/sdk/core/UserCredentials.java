package com.netease.epay.sdk.core;

/**
 * Stands in for the epay SDK's user credentials (README, "Stand-ins"): the signed-in account's
 * token, its id and key.
 */
public class UserCredentials {
    public final String token;
    public final String loginId;
    public final String key;

    private UserCredentials(String token, String loginId, String key) {
        this.token = token;
        this.loginId = loginId;
        this.key = key;
    }

    public static UserCredentials initWithToken(String token, String loginId, String key) {
        return new UserCredentials(token, loginId, key);
    }
}
