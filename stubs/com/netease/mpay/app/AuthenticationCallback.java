package com.netease.mpay.app;

/**
 * Part of the sign-in SDK stand-in (see MpayApi). Told how a sign-in through the dialog ends.
 */
public interface AuthenticationCallback {
    void onGuestBindSuccess(User user);

    void onDialogFinish();

    void onLoginSuccess(User user);

    void onLogout(String message);
}
