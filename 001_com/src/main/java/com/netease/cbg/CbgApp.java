package com.netease.cbg;

import com.netease.cbgbase.CommApp;

/**
 * The app's Application (named in the manifest): CommApp's start-up, as a debug or release build.
 */
public class CbgApp extends CommApp {
    @Override
    protected boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
