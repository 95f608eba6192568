package com.netease.cbg.models;

/**
 * A model that tells whether another one stands for the same thing, by its own rule.
 */
public interface Equalable<T> {
    boolean isEqual(T another);
}
