/*
 * Empties Glide's in-memory images for the app; images cached on disk stay.
 */
package com.netease.cc.common.image;

import com.bumptech.glide.Glide;
import com.netease.cc.utils.AppContextHolder;

/** The images kept in memory. */
public class ImageCache {
    public static void clearCache() {
        Glide.get(AppContextHolder.getContext()).clearMemory();
    }
}
