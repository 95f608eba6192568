/*
 * Formats a string resource with the given arguments through the app context rather than a
 * screen's.
 */
package com.netease.cc.common.utils;

import com.netease.cc.utils.AppContextHolder;

/**
 * The room's resources.
 */
public class ResourceUtil {
    public static String getString(int id, Object... args) {
        return AppContextHolder.getContext().getString(id, args);
    }
}
