package com.netease.cbg.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Request arguments gathered in a Bundle, as the HTTP layer takes them.
 */
public class BundleArgsHelper {
    /** Each key with its value as text; a null value is left out. */
    public static Map<String, String> toMap(Bundle args) {
        Map<String, String> map = new HashMap<>();
        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                if (value != null) {
                    map.put(key, String.valueOf(value));
                }
            }
        }
        return map;
    }
}
