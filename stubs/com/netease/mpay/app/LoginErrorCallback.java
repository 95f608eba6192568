package com.netease.mpay.app;

/**
 * Part of the sign-in SDK stand-in (see MpayApi). Told the code of a failed sign-in.
 */
public interface LoginErrorCallback {
    void onLoginError(int code);
}
