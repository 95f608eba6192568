package com.netease.cc.common.utils;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the room keeps while it is open; cleared when its view goes.
 */
public class MemoryCache {
    private static final MemoryCache sInstance = new MemoryCache();
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static MemoryCache with(Context context) {
        return sInstance;
    }

    public void clear() {
        values.clear();
    }
}
