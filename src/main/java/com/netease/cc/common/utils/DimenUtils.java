/*
 * Looks resources up through the app context: dimensions as whole pixels and strings formatted
 * with arguments.
 */
package com.netease.cc.common.utils;

import com.netease.cc.utils.AppContextHolder;

/**
 * The room's dimensions in pixels.
 */
public class DimenUtils {
    /**
     * A nonzero size rounds to at least 1 px.
     */
    public static int getPixelSize(int dimenId) {
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static String getString(int stringId, Object... args) {
        return AppContextHolder.getContext().getString(stringId, args);
    }
}
