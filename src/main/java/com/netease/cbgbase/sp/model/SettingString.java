/*
 * Typed string preference backed by SettingPrefs under mKey, with read fallback, write and an
 * emptiness check.
 */
package com.netease.cbgbase.sp.model;

import android.text.TextUtils;

import com.netease.cbgbase.sp.SettingPrefs;

public class SettingString extends Setting<String> {
    public SettingString(String name, SettingPrefs prefs) {
        super(name, prefs);
    }

    public SettingString(String name, SettingPrefs prefs, String defaultValue) {
        super(name, prefs, defaultValue);
    }

    @Override
    public String value() {
        // A null mDefault selects the getString call without a fallback; otherwise mDefault is the
        // fallback.
        return mDefault == null ? mSettingPrefs.getString(mKey) : mSettingPrefs.getString(mKey, mDefault);
    }

    @Override
    public void setValue(String obj) {
        mSettingPrefs.putString(mKey, obj);
    }

    public boolean isEmpty() {
        // True for both a null and a "" stored value.
        return TextUtils.isEmpty(value());
    }

}
