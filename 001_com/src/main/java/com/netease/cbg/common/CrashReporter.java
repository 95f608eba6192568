package com.netease.cbg.common;

import android.view.View;

import com.netease.cbg.tracker.action.Action;

/**
 * Reports the user's clicks with the app's tracker.
 */
public class CrashReporter {
    private static final CrashReporter sInstance = new CrashReporter();

    public static CrashReporter getInstance() {
        return sInstance;
    }

    /** A click with no view to name (e.g. a state of a button). */
    public void recordClick(Action action) {
        TrackerHelper.get().trace(action);
    }

    /** The click on view, with the view's class and id name added to the action's params. */
    public void traceClick(View view, Action action) {
        Action click = action.clone().addParam("view", view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            click.addParam("view_id", view.getResources().getResourceEntryName(view.getId()));
        }
        TrackerHelper.get().trace(click);
    }
}
