package com.netease.nis.bugrpt;

import android.content.Context;
import android.util.Log;

import com.netease.nis.bugrpt.user.UserStrategy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the crash-reporting SDK's entry point (the SDK itself can't be had). init installs
 * an uncaught-exception handler that logs the crash with the strategy's details and user params,
 * hands it to the strategy's callback, then to the handler that was there before. Caught
 * exceptions, breadcrumbs and user scenes are logged.
 */
public class CrashHandler {
    private static final String TAG = "bugrpt";
    private static final Map<String, String> sUserParams = new LinkedHashMap<>();
    private static UserStrategy sStrategy;

    public static synchronized void init(final Context context, UserStrategy strategy) {
        final boolean installed = sStrategy != null;
        sStrategy = strategy;
        if (installed) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e(TAG, "crash in " + sStrategy.getAppVersion(context) + " params " + sUserParams, ex);
                sStrategy.dealUserUncaughtExceptionCallback(thread, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static synchronized void addUserParam(String key, String value) {
        sUserParams.put(key, value);
    }

    /**
     * Reports an exception the app caught and carried on from: logged with the user params.
     */
    public static synchronized void uploadCatchedException(Throwable ex) {
        Log.w(TAG, "caught exception, params " + sUserParams, ex);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        Log.i(TAG, "breadcrumb " + breadcrumb);
    }

    public static void setUserScene(String scene) {
        Log.i(TAG, "user scene " + scene);
    }
}
