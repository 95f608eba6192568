/*
 * Application base that, on create, runs init, registers the activity lifecycle handler, records
 * version changes and lets subclasses list classes to preload. init is static, so it can also be
 * called with any Context. It stores that context for getContext and starts the crash reporter
 * with the version code as a user parameter.
 */
package com.netease.cbgbase;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;

import com.netease.cbgbase.common.ActivityLifecycleHandler;
import com.netease.cbgbase.setting.CommSetting;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.widget.CircleImageView;
import com.netease.cbgbase.widget.CountDownTextView;
import com.netease.cbgbase.widget.ExpandGridView;
import com.netease.cbgbase.widget.ExpandListView;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.user.UserStrategy;

import java.util.HashSet;
import java.util.Set;

public class CommApp extends Application {
    private static Context appContext;

    public CommApp() {
        super();
    }

    public static Context getContext() {
        // Null until init has run.
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onInit();
    }

    protected void onInit() {
        init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(ActivityLifecycleHandler.getInstance());
        }
        syncVersionInfo();
        try {
            Set<Class<? extends Object>> preLoadClasses = new HashSet<>();
            // Errors from a subclass override are printed and do not stop startup.
            preLoadClass(preLoadClasses);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void preLoadClass(Set<Class<? extends Object>> preLoadClasses) {
        preLoadClasses.add(CustomWebView.class);
        preLoadClasses.add(CountDownTextView.class);
        preLoadClasses.add(FlowLayout.class);
        preLoadClasses.add(CircleImageView.class);
        preLoadClasses.add(ExpandListView.class);
        preLoadClasses.add(ExpandGridView.class);
        preLoadClasses.add(Toolbar.class);
    }

    public static void init(Context context) {
        appContext = context;
        UserStrategy strategy = new UserStrategy(context);
        // Only a CommApp supplies a version suffix; other contexts keep the strategy's default.
        if (context instanceof CommApp) {
            strategy.setVersionSuffix(((CommApp) context).getVersionSuffix());
        }
        CrashHandler.init(context, strategy);
        CrashHandler.addUserParam("versionCode", "" + AppUtil.getVersionCode(context));
    }

    private void syncVersionInfo() {
        // Runs only when the stored code differs from the installed one: stored 10 with installed
        // 12 moves 10 and its name into the old slots and stores 12 as current.
        if (CommSetting.get().mCurrentVersionCode.value() != AppUtil.getVersionCode(this)) {
            CommSetting.get().mOldVersionCode.setValue(CommSetting.get().mCurrentVersionCode.value());
            CommSetting.get().mOldVersionName.setValue(CommSetting.get().mCurrentVersionName.value());
            CommSetting.get().mCurrentVersionCode.setValue(AppUtil.getVersionCode(this));
            CommSetting.get().mCurrentVersionName.setValue(AppUtil.getVersionName(this));
        }
    }

    protected String getVersionSuffix() {
        // "debug" when isDebug is true; isDebug returns false here, so the suffix is empty unless
        // a subclass overrides it.
        return isDebug() ? "debug" : "";
    }

    protected boolean isDebug() {
        return false;
    }
}
