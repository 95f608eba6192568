package com.netease.nis.bugrpt.user;

/** Stand-in for the crash-reporting SDK's callback for uncaught Java exceptions. */
public interface IExceptionCallback {
    void uncaughtException(Thread thread, Throwable ex);
}
