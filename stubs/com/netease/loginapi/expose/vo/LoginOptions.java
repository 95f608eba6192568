package com.netease.loginapi.expose.vo;

/**
 * Stands in for the account SDK's login options (README, "Stand-ins"): the kinds of account.
 */
public class LoginOptions {
    public enum AccountType {
        MOBILE, EMAIL
    }
}
