package com.netease.epay.sdk.base.util;

import android.content.Context;

import java.io.File;

/** Stands in for the epay SDK's file helper (README, "Stand-ins"): a folder of the app's files. */
public class FileUtil {
    public static String getFilePath(Context context, String folder) {
        return new File(context.getFilesDir(), folder).getPath();
    }
}
