package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

/**
 * One typed value kept under mKey in a SettingPrefs file, with an optional default.
 */
public abstract class Setting<T> {
    protected final String mKey;
    protected final SettingPrefs mSettingPrefs;
    protected final T mDefault;

    public Setting(String name, SettingPrefs prefs) {
        this(name, prefs, null);
    }

    public Setting(String name, SettingPrefs prefs, T defaultValue) {
        mKey = name;
        mSettingPrefs = prefs;
        mDefault = defaultValue;
    }

    public abstract T value();

    public abstract void setValue(T obj);

    /** The same as value(), under the name some callers use. */
    public T getValue() {
        return value();
    }

    /** The same as setDefault(), under the name some callers use. */
    public void reset() {
        setDefault();
    }

    /** Removes the stored value, so value() gives the default again. */
    public void setDefault() {
        mSettingPrefs.remove(mKey);
    }
}
