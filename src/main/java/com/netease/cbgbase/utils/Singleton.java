package com.netease.cbgbase.utils;

/**
 * Lazily creates one instance through init() on the first get().
 */
public abstract class Singleton<T> {
    private volatile T mInstance;

    protected abstract T init();

    public T get() {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = init();
                }
            }
        }
        return mInstance;
    }

    /** Drops the instance; the next get() creates a new one. */
    public synchronized void release() {
        mInstance = null;
    }
}
