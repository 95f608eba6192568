package com.netease.xyqcbg.callback;

/**
 * A LoginListener for callers that act only once the user is signed in.
 */
public abstract class LoginCallback implements LoginListener {
    @Override
    public void onLoginFail() {
    }

    @Override
    public void onLoginCancel() {
    }
}
