package com.netease.mpay.app;

/**
 * Part of the sign-in SDK stand-in (see MpayApi). Told the web ticket of the signed-in user, or why there is none.
 */
public interface UserTicketCallback {
    void onFailure(int code, String message);

    void onSuccess(String ticket);
}
