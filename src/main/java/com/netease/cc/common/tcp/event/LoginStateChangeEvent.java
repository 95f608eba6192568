package com.netease.cc.common.tcp.event;

/** The live account signed in or out. */
public class LoginStateChangeEvent {
    public final boolean isLogin;

    public LoginStateChangeEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
