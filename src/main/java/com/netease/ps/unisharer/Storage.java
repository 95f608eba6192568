package com.netease.ps.unisharer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When each share target was last used (ms), kept across starts; 0 for one never used.
 */
public class Storage {
    private final SharedPreferences mPrefs;

    private Storage(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("ntes_ps_unisharer__access_times", Context.MODE_PRIVATE);
    }

    public static Storage getInst(Context context) {
        return new Storage(context);
    }

    public long getAccessTime(String targetId) {
        return mPrefs.getLong(targetId, 0);
    }

    public void setAccessTime(String targetId) {
        mPrefs.edit().putLong(targetId, System.currentTimeMillis()).apply();
    }
}
