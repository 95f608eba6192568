package com.netease.xyqcbg.callback;

/**
 * Told when the login asked for has succeeded.
 */
public interface LoginCallback {
    void onLoginSuccess();
}
