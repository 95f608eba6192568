package com.netease.mpay.app;

/**
 * Part of the sign-in SDK stand-in (see MpayApi): a signed-in account, its device id and token.
 */
public class User {
    public String uid;
    public String token;
    public String devId;

    User(String uid, String token, String devId) {
        this.uid = uid;
        this.token = token;
        this.devId = devId;
    }
}
