package com.netease.cc.utils;

/** The address a room web page loads: with https:// when it names no scheme. */
public class UrlUtils {
    public static String buildUrl(String url) {
        String trimmed = url.trim();
        return trimmed.contains("://") ? trimmed : "https://" + trimmed;
    }
}
