package com.netease.cc.config;

import com.netease.cc.common.config.OnlineAppConfig;

/** Whether room web pages may take over the window (full-screen video): on unless switched off online. */
public class ConfigHelper {
    public static boolean isEnabled() {
        return OnlineAppConfig.getBooleanValue("enable_web_window_handler", true);
    }
}
