package com.netease.cbg.common;

import android.app.Application;

import com.netease.cbgbase.CommApp;

/**
 * Makes sure the app-wide helpers run before a screen that another app (the game centre) may open
 * first.
 */
public class AppInitializer {
    public static void init() {
        ApplicationHelper.init((Application) CommApp.getContext());
    }
}
