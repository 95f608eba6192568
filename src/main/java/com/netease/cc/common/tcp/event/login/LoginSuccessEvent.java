package com.netease.cc.common.tcp.event.login;

/** The live account signed in. */
public class LoginSuccessEvent {
}
