package com.netease.cc.utils;

/**
 * Receives one result.
 */
public interface ResultCallback<T> {
    void call(T result);
}
