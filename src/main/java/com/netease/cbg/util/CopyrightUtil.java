/*
 * Reads the year from the device clock on each call and pairs it with the app name from resources.
 */
package com.netease.cbg.util;

import android.content.Context;

import com.netease.cbg.R;

import java.util.Calendar;

/**
 * The copyright line of the About screen.
 */
public class CopyrightUtil {
    public static String getCopyright(Context context) {
        return String.format("Copyright © %d %s", Calendar.getInstance().get(Calendar.YEAR), context.getString(R.string.app_name));
    }
}
