/*
 * String-set preference stored under mKey; members are changed on the set that value() returns,
 * and save() writes it back.
 */
package com.netease.cbgbase.sp.model;

import com.netease.cbgbase.sp.SettingPrefs;

import java.util.HashSet;
import java.util.Set;

public class SettingStringSet extends Setting<Set<String>> {
    public SettingStringSet(String name, SettingPrefs prefs) {
        // Passing a new empty HashSet makes mDefault non-null for this constructor.
        this(name, prefs, new HashSet<String>());
    }

    public SettingStringSet(String name, SettingPrefs prefs, Set<String> defaultValue) {
        super(name, prefs, defaultValue);
    }

    @Override
    public Set<String> value() {
        // When no default exists, a fresh empty HashSet is the fallback, so value() does not
        // return null from this branch.
        return mDefault == null ? mSettingPrefs.getStringSet(mKey, new HashSet<String>())
                : mSettingPrefs.getStringSet(mKey, mDefault);
    }

    @Override
    public void setValue(Set<String> obj) {
        mSettingPrefs.putStringSet(mKey, obj);
    }

    public void add(String uid) {
        // Changes the set this value() call returns and writes nothing to prefs; save() writes
        // whatever value() returns when it runs.
        value().add(uid);
    }

    public void save() {
        mSettingPrefs.putStringSet(mKey, value());
    }

    public void remove(String uid) {
        value().remove(uid);
    }
}
