package com.netease.cc.login;

import com.netease.cc.utils.AppContextHolder;

import android.content.res.Configuration;

/**
 * The live account's login state changed: signed in, refused (with the service's code), or signed
 * out by the service (code 2: the account was kicked out).
 */
public class LoginEvent {
    public enum Type {
        LOGIN_SUCCESS, LOGIN_FAILURE
    }

    public Type type;
    public int code;

    public LoginEvent(Type type, int code) {
        this.type = type;
        this.code = code;
    }

    public boolean isLandscape() {
        return AppContextHolder.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
