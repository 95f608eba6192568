package com.netease.cbg;

import android.content.res.Configuration;

import com.netease.cbg.common.PatchHelper;
import com.netease.cbg.common.UseActionHelper;
import com.netease.cbg.config.CbgStaticFileLoadConfig;
import com.netease.cbg.mvi.ViewModels;
import com.netease.cbg.react.helper.FoldScreenHelper;
import com.netease.cbg.util.CbgGameCenterUpdateChecker;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.CommApp;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.cbgbase.staticfiles.StaticFileManager;

/**
 * The app's Application (named in the manifest): CommApp's start-up, as a debug or release build.
 */
public class CbgApp extends CommApp {
    private final FoldScreenHelper mFoldScreenHelper = new FoldScreenHelper();

    @Override
    protected void onInit() {
        super.onInit();
        // The static config files are put in place before any config is read.
        StaticFileManager.getInstance().setLoadConfig(CbgStaticFileLoadConfig.getDefault());
        StaticFileManager.getInstance().init();
        UseActionHelper.init(this);
        ActivityStack.getInstance();   // tracks the activities from the first one on
        PatchHelper.init(this);
        PatchHelper.checkAndApply();
        ViewModels.startViewModels(this);
        mFoldScreenHelper.init(this);
        CbgGameCenterUpdateChecker.updateGameCenterData(this);
    }

    /** The channel this build was made for. */
    public static String getChannel() {
        return BuildConfig.CHANNEL;
    }

    /** The channel the app was first installed from. */
    public static String getGameChannel() {
        return DefaultSetting.getInstance().mString_OriginChannel.value();
    }

    /** A fold or unfold that changes the screen's size by more than 10 % is told to the RN pages. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFoldScreenHelper.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
