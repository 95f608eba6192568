/*
 * Typed boolean preference backed by SettingPrefs under mKey, with read fallback, write and
 * true/false shortcuts.
 */
package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

public class SettingBoolean extends Setting<Boolean> {

    public SettingBoolean(String name, SettingPrefs prefs, Boolean defaultValue) {
        super(name, prefs, defaultValue);
    }

    public SettingBoolean(String name, SettingPrefs prefs) {
        super(name, prefs);
    }

    @Override
    public Boolean value() {
        // When mDefault is null the read passes no fallback; otherwise mDefault is given as the
        // fallback value.
        return mDefault == null ? mSettingPrefs.getBoolean(mKey) : mSettingPrefs.getBoolean(mKey, mDefault);
    }

    @Override
    public void setValue(Boolean obj) {
        mSettingPrefs.putBoolean(mKey, obj);
    }

    public boolean isTrue() {
        // Unboxes the Boolean from value(), so a null result would throw NullPointerException.
        return value();
    }

    public boolean isEnabled() {
        return isTrue();
    }

    public void setTrue() {
        setValue(true);
    }

    public void setFalse() {
        setValue(false);
    }
}
