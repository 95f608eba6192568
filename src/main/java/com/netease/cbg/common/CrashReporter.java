package com.netease.cbg.common;

import android.app.Activity;
import android.view.View;

import java.util.Map;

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

    public void trackClick(View view, Action action) {
        traceClick(view, action);
    }

    public void trackEvent(Action action) {
        TrackerHelper.get().trace(action);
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

    /** Crash reports from now on name this page (of the activity) as the user's scene. */
    public void setPage(Activity activity, String pageId) {
        CrashHandler.setUserScene(activity.getClass().getSimpleName() + "/" + pageId);
    }

    /** The page is made (reported once it is shown, with trackPage). */
    public void trackPageCreate(Activity activity, boolean isShown) {
        TrackerHelper.get().trace(new Action("page_create", activity.getClass().getSimpleName(), false));
    }

    /** The page with this title was shown in the activity, about what the params name. */
    public void trackPage(Activity activity, String title, boolean isEnter, Map<String, String> params) {
        TrackerHelper.get().trace(new Action(isEnter ? "page_enter" : "page_view", title, true).addAllParams(params)
                .addParam("activity", activity.getClass().getSimpleName()));
    }

    public void trackPageLeave(Activity activity) {
        TrackerHelper.get().trace(new Action("page_leave", activity.getClass().getSimpleName(), false));
    }

    /** The page with this title was shown in the activity. */
    public void trackPage(Activity activity, String title) {
        StatisticsManager.getInstance().trackPage(activity, title);
    }
}
