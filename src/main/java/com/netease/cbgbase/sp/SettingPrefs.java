/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each put and remove
 * opens its own editor and calls apply(), so the new value is visible in memory at once and
 * written to disk in the background. Several changes can instead share one editor from edit().
 */
package com.netease.cbgbase.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * A named SharedPreferences file; the typed settings in sp.model read and write their keys here.
 * The one-argument getters give false, 0 or "" for a missing key.
 */
public class SettingPrefs {
    private final SharedPreferences mPrefs;

    public SettingPrefs(Context context, String name) {
        // Every instance opened with the same name in this app reads and writes the same
        // preferences.
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The caller must apply or commit the returned editor, or nothing changes.
     */
    public SharedPreferences.Editor edit() {
        return mPrefs.edit();
    }

    public boolean contains(String key) {
        return mPrefs.contains(key);
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    /**
     * A missing key gives "" here rather than null; the two-argument form with a null default
     * tells missing from empty.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * No one-argument form here: the caller chooses what a missing key gives, null included.
     */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return mPrefs.getStringSet(key, defValues);
    }

    public void putStringSet(String key, Set<String> values) {
        mPrefs.edit().putStringSet(key, values).apply();
    }
}
