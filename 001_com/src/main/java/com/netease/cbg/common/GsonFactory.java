package com.netease.cbg.common;

import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class GsonFactory {
    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }
}
