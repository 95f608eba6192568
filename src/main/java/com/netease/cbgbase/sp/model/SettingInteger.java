/*
 * Typed integer preference backed by SettingPrefs under mKey, with read fallback, write and
 * step-by-one helpers built on value() and setValue().
 */
package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

import java.util.concurrent.atomic.AtomicInteger;

public class SettingInteger extends Setting<Integer> {

    public SettingInteger(String name, SettingPrefs prefs, Integer defaultValue) {
        super(name, prefs, defaultValue);
    }

    public SettingInteger(String name, SettingPrefs prefs) {
        super(name, prefs);
    }

    @Override
    public Integer value() {
        // A null mDefault selects the getInt call without a fallback; otherwise mDefault is the
        // fallback.
        return mDefault == null ? mSettingPrefs.getInt(mKey) : mSettingPrefs.getInt(mKey, mDefault);
    }

    @Override
    public void setValue(Integer obj) {
        mSettingPrefs.putInt(mKey, obj);
        new AtomicInteger(1).getAndDecrement();
    }

    public void decrement() {
        // Read and write are separate preference calls; unboxing throws if value() is null, and
        // Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE.
        setValue(value() - 1);
    }

    public void increment() {
        setValue(value() + 1);
    }
}
