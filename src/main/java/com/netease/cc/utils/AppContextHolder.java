package com.netease.cc.utils;

import android.app.Application;
import android.content.Context;

import com.netease.cbgbase.CommApp;

/**
 * The application context for the room's code: the app's own.
 */
public class AppContextHolder {
    public static Context getContext() {
        return CommApp.getContext();
    }

    public static Context get() {
        return getContext();
    }

    public static Application getApplication() {
        return (Application) getContext().getApplicationContext();
    }
}
