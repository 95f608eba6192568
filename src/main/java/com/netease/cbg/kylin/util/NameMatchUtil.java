package com.netease.cbg.kylin.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the source names a patch is written against to the names in the shipped (obfuscated)
 * build. Patch entrances fill it; {@link com.netease.cbg.kylin.model.NameMatcher} reads it.
 * Keys: "class" for classes, "class:field" for fields, "class#method(fq.param,types)" and bare
 * "class#method" for methods. Method values are full shipped signatures "class#name(types)".
 */
public final class NameMatchUtil {
    private static final Map<String, String> sClassOriginalNames = new HashMap<>();
    private static final Map<String, String> sFieldRealNames = new HashMap<>();
    private static final Map<String, String> sMethodRealNames = new HashMap<>();
    /** Shipped full signature to source full signature, built from the full-signature keys. */
    private static final Map<String, String> sMethodSourceNames = new HashMap<>();
    private static final Map<String, Integer> sMethodCounts = new HashMap<>();

    private NameMatchUtil() {
    }

    /** Records that the class shipped as className is named originalName in the source. */
    public static synchronized void setClassOriginalName(String className, String originalName) {
        sClassOriginalNames.put(className, originalName);
    }

    public static synchronized void setFieldRealName(String key, String realName) {
        sFieldRealNames.put(key, realName);
    }

    public static synchronized void setMethodRealName(String key, String realSignature) {
        sMethodRealNames.put(key, realSignature);
        if (key.indexOf('(') >= 0) {
            sMethodSourceNames.put(realSignature, key);
        }
    }

    /** Records how many signatures share the bare key "class#method". */
    public static synchronized void setMethodCount(String key, int count) {
        sMethodCounts.put(key, count);
    }

    /** Returns the source name of a shipped class, or the name itself when none is registered. */
    public static synchronized String getClassOriginalName(String className) {
        String original = sClassOriginalNames.get(className);
        return original != null ? original : className;
    }

    /** Returns the shipped name of a field, or the source name when none is registered. */
    public static synchronized String getFieldRealName(String sourceClass, String field) {
        String real = sFieldRealNames.get(sourceClass + ":" + field);
        return real != null ? real : field;
    }

    /** Returns the shipped full signature for a method key, or null when none is registered. */
    public static synchronized String getMethodRealName(String key) {
        return sMethodRealNames.get(key);
    }

    /** Returns the source full signature of a shipped signature, or null when none is registered. */
    public static synchronized String getMethodSourceName(String realSignature) {
        return sMethodSourceNames.get(realSignature);
    }

    /** Returns how many signatures share a bare method key; 0 when none is registered. */
    public static synchronized int getMethodCount(String key) {
        Integer count = sMethodCounts.get(key);
        return count != null ? count : 0;
    }
}
