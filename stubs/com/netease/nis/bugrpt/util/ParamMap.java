package com.netease.nis.bugrpt.util;

import java.util.LinkedHashMap;

/** Stand-in for the crash-reporting SDK's map of user parameters, kept in the order they were added. */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {
}
