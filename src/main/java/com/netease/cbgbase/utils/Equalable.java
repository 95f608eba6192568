package com.netease.cbgbase.utils;

/**
 * An item that says itself whether another stands for the same thing (CollectionUtil's lookups
 * go by it).
 */
public interface Equalable<T> {
    boolean isEqual(T another);
}
