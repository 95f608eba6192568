/*
 * Counts null and an empty list alike as empty.
 */
package com.netease.cc.common.utils;

import java.util.List;

/**
 * List checks.
 */
public class ListUtils {
    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
