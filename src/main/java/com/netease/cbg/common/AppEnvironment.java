package com.netease.cbg.common;

import com.netease.cbg.config.GlobalConfig;

/**
 * Which environment the app runs against: the test servers when the global config says
 * is_test_server, else the published ones. This app has no overseas build.
 */
public class AppEnvironment {
    public static boolean isTestEnv() {
        return GlobalConfig.getInstance().mBoolean_isTestServer.isTrue();
    }

    public static boolean isPublishEnv() {
        return !isTestEnv();
    }

    public static boolean isOverseasEnv() {
        return false;
    }
}
