/*
 * Typed long preference backed by SettingPrefs under mKey, with read fallback, write and
 * step-by-one helpers.
 */
package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

public class SettingLong extends Setting<Long> {
    public SettingLong(String name, SettingPrefs prefs) {
        super(name, prefs);
    }

    public SettingLong(String name, SettingPrefs prefs, Long defaultValue) {
        super(name, prefs, defaultValue);
    }

    @Override
    public Long value() {
        // A null mDefault selects the getLong call without a fallback; otherwise mDefault is the
        // fallback.
        return mDefault == null ? mSettingPrefs.getLong(mKey) : mSettingPrefs.getLong(mKey, mDefault);
    }

    @Override
    public void setValue(Long obj) {
        mSettingPrefs.putLong(mKey, obj);
    }

    public void decrement() {
        // Separate read then write; Long.MIN_VALUE - 1 wraps to Long.MAX_VALUE.
        setValue(value() - 1L);
    }

    public void increment() {
        setValue(value() + 1L);
    }
}
