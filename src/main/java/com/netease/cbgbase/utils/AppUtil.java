/*
 * Reads the running app's own package record from the package manager for its version code,
 * version name and manifest meta-data, and reads device model, product and OS release from Build.
 * Each call queries the package manager afresh, so nothing is cached between calls.
 */
package com.netease.cbgbase.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The installed package's version, read from the package manager, and the device's model and system.
 */
public class AppUtil {
    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for the basic record only, which already holds the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so version callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * A string from the manifest's application meta-data; null when the key is absent.
     */
    public static String getApplicationMeta(Context context, String key) {
        try {
            // Without GET_META_DATA the returned ApplicationInfo leaves metaData null.
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersionCode() {
        // The API level as decimal text, e.g. level 33 gives "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
