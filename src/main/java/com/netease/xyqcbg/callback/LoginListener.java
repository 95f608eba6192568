package com.netease.xyqcbg.callback;

/**
 * Told how a sign-in that a screen asked for ended.
 */
public interface LoginListener {
    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
