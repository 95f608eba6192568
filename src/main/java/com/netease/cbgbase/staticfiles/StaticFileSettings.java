/*
 * Lazily makes one instance of the "static_file_settings" preferences file, holding four string
 * settings. StaticFileUpdater writes staticVersion from the remote list's "version" field after a
 * successful download.
 */
package com.netease.cbgbase.staticfiles;

import com.netease.cbgbase.CommApp;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

/**
 * What the static files last did: the flag of the last asset copy, and the downloaded and the
 * installed static-file versions.
 */
public class StaticFileSettings extends SettingPrefs {
    /**
     * init() runs on the first getInstance(), which needs CommApp.getContext() to be ready.
     */
    private static final Singleton<StaticFileSettings> sSingleton = new Singleton<StaticFileSettings>() {
        @Override
        protected StaticFileSettings init() {
            return new StaticFileSettings();
        }
    };

    public final SettingString copyFlag = new SettingString("copy_flag", this);
    public final SettingString lastCopyFlag = new SettingString("last_copy_flag", this);
    /**
     * Holds "" when the remote list has no version, since optString gives "" for a missing key.
     */
    public final SettingString staticVersion = new SettingString("static_version", this);
    public final SettingString installedVersion = new SettingString("installed_version", this);

    public static StaticFileSettings getInstance() {
        return sSingleton.get();
    }

    private StaticFileSettings() {
        super(CommApp.getContext(), "static_file_settings");
    }
}
