/*
 * Supplies the static file manager with the settings of this app: its type, whether updates run,
 * which missing files to skip, how often to check, where to download from and which version to
 * report. The shared instance is built on first use of getDefault, from the application context.
 * When the static field thunder is set and ThunderUtil.canDrop agrees for a method's number, that
 * method returns ThunderUtil.drop's result instead of running its own body.
 */
package com.netease.cbg.config;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.common.AppType;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.CommApp;
import com.netease.cbgbase.staticfiles.StaticFileInfo;
import com.netease.cbgbase.staticfiles.StaticFileLoadConfig;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.Singleton;

import java.io.File;

/**
 * Static file loading settings for this app, shared through getDefault().
 */
public class CbgStaticFileLoadConfig extends StaticFileLoadConfig {
    /**
     * The Singleton's init runs on the first get, so the instance is built only when getDefault is
     * first called.
     */
    private static Singleton<CbgStaticFileLoadConfig> sInstance = new Singleton<CbgStaticFileLoadConfig>() {
        public static Thunder thunder;

        @Override
        protected CbgStaticFileLoadConfig init() {
            // With thunder set and canDrop agreeing, the object from drop is used as the instance.
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1639)) {
                return (CbgStaticFileLoadConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1639);
            }
            return new CbgStaticFileLoadConfig(CommApp.getContext());
        }
    };

    /**
     * Lazily creates the shared instance from CommApp.getContext().
     */
    public static CbgStaticFileLoadConfig getDefault() {
        // The same check as in each method below, here for the static method, so no instance is
        // passed.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1640)) {
            return (CbgStaticFileLoadConfig) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1640);
        }
        return sInstance.get();
    }


    /**
     * Set in the constructor and replaceable later through setVersionName.
     */
    private String versionName;

    public CbgStaticFileLoadConfig(Context context) {
        super(context);
        // Starts from the version of the installed app.
        versionName = AppUtil.getVersionName(context);
        // A non-empty test version setting replaces the app version, but only in non-release
        // builds.
        if (!TextUtils.isEmpty(DefaultSetting.getInstance().mStaticUpdateVersionTest.value())
                && !BuildCheck.isRelease()) {
            versionName = DefaultSetting.getInstance().mStaticUpdateVersionTest.value();
        }
    }

    @Override
    public String getAppType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1641)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1641);
        }
        // The static file set asked for is the one of the current app type.
        return AppType.getInstance().getName();
    }

    @Override
    public boolean canUpdate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1642)) {
            return (boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1642);
        }
        // Debug builds never update static files.
        return !BuildCheck.isDebug();
    }

    @Override
    public boolean checkStaticFileIgnore(StaticFileInfo file) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{file}, new Class[]{StaticFileInfo.class}, this, thunder, false, 1643)) {
            return (boolean) ThunderUtil.drop(new Object[]{file}, new Class[]{StaticFileInfo.class}, this, thunder, false, 1643);
        }
        // Files already on disk always go to the base check. Missing files whose names match one
        // of the patterns below are ignored instead of loaded.
        String fileName = file.fileName;
        // Looks up the local file that the entry's name stands for.
        File f = StaticFileManager.getInstance().getStaticFile(fileName);
        if (!f.exists()) {
            boolean debugFile = false;
            // For instance, a missing "fed_build" file is ignored, while the same file already on
            // disk goes to the base check.
            if (fileName.startsWith("image_ios")) {
                debugFile = true;
            } else if (fileName.contains("app_server_list_android")) {
                debugFile = true;
            } else if (fileName.contains("app_server_list_ios")) {
                debugFile = true;
            } else if (fileName.contains("index.bundle")) {
                debugFile = true;
            } else if (fileName.startsWith("fed_build")) {
                debugFile = true;
            } else if (fileName.contains("global_auto_ios")) {
                debugFile = true;
            }
            if (debugFile) {
                return true;
            }
        }
        // Any other file, or a matching file that exists, is decided by the base class.
        return super.checkStaticFileIgnore(file);
    }

    @Override
    public int getStaticUpdateIntervalMinutes() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1644)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1644);
        }
        // Minutes between update checks: 5 on the online build, 1 otherwise.
        return BuildCheck.isOnline() ? 5 : 1;
    }

    @Override
    public String getUpdateRootUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1645)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1645);
        }
        // The download root comes from GlobalConfig, so changing that setting changes where
        // updates are fetched from.
        return GlobalConfig.getInstance().mString_FileUpdateUrl.value();
    }

    /**
     * Overrides the version that getVersionName reports, including any test version chosen in the
     * constructor.
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    /**
     * Null unless assigned elsewhere, in which case every method runs its own body.
     */
    public static Thunder thunder;
}
