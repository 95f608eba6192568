package com.netease.cc.utils;

import android.app.Activity;
import android.view.View;

/** The content view a room dialog shows: its own view as it is. */
public class ContentViewWrapper {
    public static View wrap(Activity activity, View content) {
        return content;
    }
}
