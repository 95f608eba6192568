package com.netease.cc.common.http;

import com.netease.cbg.config.GlobalConfig;

/**
 * The live service's web addresses: a path below the app's centre CGI root (which the test-server
 * setting can point elsewhere).
 */
public class UrlBuilder {
    public static String buildUrl(String path) {
        return GlobalConfig.getInstance().getHttpUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }
}
