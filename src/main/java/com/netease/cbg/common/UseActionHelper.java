/*
 * Sends an activation event once each time the app becomes visible, using activity lifecycle
 * callbacks that init registers. A static flag records whether the current visible period has
 * already been traced: a resume traces if the flag is unset, and a stop that leaves the app
 * invisible clears it so the next resume traces again.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.cbg.tracker.action.Action;
import com.netease.cbgbase.common.ActivityLifecycleHandler;
import com.netease.cbgbase.staticfiles.StaticFileManager;

import java.util.HashMap;

public class UseActionHelper {
    private static boolean activateTraced = false;

    public static void traceActivate() {
        // Until static files are initialized nothing is traced and the flag is left as it is, so a
        // resume before that point is not counted and a later resume can still trace.
        if (!StaticFileManager.getInstance().checkInitialized()) {
            return;
        }
        if (ActivityLifecycleHandler.getInstance().isApplicationVisible()) {
            if (!activateTraced) {
                Action action = new Action("app_use", "激活", true);
                action.addParam("use_action", "activate");
                action.addAllParams(new HashMap<String, String>());
                TrackerHelper.get().traceRawAction(action);
                TrackerHelper.get().sendAll();
            }
            // The flag is set after the first trace in a visible period, so further resumes while
            // visible send nothing.
            activateTraced = true;
        } else {
            activateTraced = false;
        }
    }


    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                traceActivate();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // This stop check is what resets the flag once the app is no longer visible;
                // without it activation would be sent only once per process.
                traceActivate();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
