package com.netease.cbg.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Item descriptions handed to the description screen by key rather than in the intent (they may be
 * long); kept while the app runs.
 */
public class DescCacheUtil {
    private static final Map<String, String> sDescs = new HashMap<>();

    public static void put(String key, String desc) {
        sDescs.put(key, desc);
    }

    /** The description under the key, null for none. */
    public static String get(String key) {
        return sDescs.get(key);
    }
}
