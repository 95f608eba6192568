package com.netease.cbgbase.callback;

/**
 * Holds the one callback that a screen leaves for the screen it opens; the fragment hosts clear
 * it when they come to the front.
 */
public class CallbackManager {
    private static final CallbackManager sInstance = new CallbackManager();
    private Object mCallback;

    public static CallbackManager getInstance() {
        return sInstance;
    }

    public void setCallback(Object callback) {
        mCallback = callback;
    }
}
