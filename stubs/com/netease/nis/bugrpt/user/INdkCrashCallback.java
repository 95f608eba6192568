package com.netease.nis.bugrpt.user;

/** Stand-in for the crash-reporting SDK's callback for native crashes, given as a stack text. */
public interface INdkCrashCallback {
    void uncaughtException(String crashStack);
}
