package com.netease.cbg.common;

import android.app.Activity;
import android.view.View;

import com.netease.cbg.tracker.action.Action;
import com.netease.nis.bugrpt.CrashHandler;

/**
 * Reports the user's clicks and the pages shown with the app's tracker, and the errors the app
 * caught to the crash-reporting SDK.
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

    /** The click on view (if any), with the view's class and id name added to the action's params. */
    public void traceClick(View view, Action action) {
        Action click = action.clone();
        if (view != null) {
            click.addParam("view", view.getClass().getSimpleName());
        }
        if (view != null && view.getId() != View.NO_ID) {
            click.addParam("view_id", view.getResources().getResourceEntryName(view.getId()));
        }
        TrackerHelper.get().trace(click);
    }

    /** The click on view, with a label (e.g. the list position or the advert's id). */
    public void traceClickWithLabel(View view, Action action, String label) {
        traceClick(view, action.clone().setValue(label));
    }

    /** An error the app caught, to the crash-reporting SDK. */
    public void reportException(Throwable e) {
        CrashHandler.uploadCatchedException(e);
    }

    public void reportError(Throwable e) {
        reportException(e);
    }

    /** The page with this title was shown in the activity. */
    public void trackPage(Activity activity, String title) {
        StatisticsManager.getInstance().trackPage(activity, title);
    }
}
