package com.netease.mpay.app;

/**
 * Part of the sign-in SDK stand-in (see MpayApi). Told whether a token was exchanged for a signed-in user.
 */
public interface ExchangeTokenCallback {
    void onSuccessed(User user);

    void onFailed(String message);
}
