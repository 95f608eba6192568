package com.netease.mpay.app;

/**
 * Part of the sign-in SDK stand-in (see MpayApi): the login ways offered (bit flags; 0 offers all).
 */
public class MpayConfig {
    int mLoginOptions;

    public void setLoginOptions(int loginOptions) {
        mLoginOptions = loginOptions;
    }
}
