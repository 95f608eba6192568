/*
 * Checks single runtime permissions through ContextCompat and checks a permission request's
 * results.
 */
package com.netease.cbgbase.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when a result was given for every permission asked and each was granted. */
    public static boolean isAllGranted(String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty arrays, so it counts as not granted.
        if (grantResults.length < permissions.length) {
            return false;
        }
        // A single denial among the results fails the whole check.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasReadStoragePermission(Context context) {
        // Delegates to hasPermission with the storage read permission.
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
