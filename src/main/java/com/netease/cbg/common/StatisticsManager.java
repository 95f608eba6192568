package com.netease.cbg.common;

import android.app.Activity;
import android.app.Dialog;

import com.netease.cbg.tracker.action.Action;

import java.util.Map;

/**
 * The screens' statistics: pages shown and exceptions caught, sent through TrackerHelper.
 */
public class StatisticsManager {
    private static final StatisticsManager sInstance = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return sInstance;
    }

    /** Records that the page with this title was shown in the activity. */
    public void trackPage(Activity activity, String title) {
        TrackerHelper.get().trace(new Action("page_view", title, true).addParam("activity", activity.getClass().getSimpleName()));
    }

    public void send(Action event) {
        traceEvent(event);
    }

    /** The dialog shown, with the params of what it is about. */
    public void trackDialog(Dialog dialog, Map<String, String> params) {
        traceEvent(new Action("dialog_show", "弹窗", true).addAllParams(params));
    }

    /** Records a click event. */
    public void traceEvent(Action event) {
        TrackerHelper.get().trace(event);
    }

    /** Records a click event with the text of what was clicked (e.g. the tab's title). */
    public void traceEventWithValue(Action event, String value) {
        TrackerHelper.get().trace(event, value);
    }

    /** Records an event of that name with its value. */
    public void trackEvent(String name, String value) {
        TrackerHelper.get().trace(new Action(name, name, false), value);
    }

    public void trackException(Throwable throwable) {
        TrackerHelper.get().traceException(throwable);
    }

    /** The parameters every tracked event carries. */
    public Map<String, String> getCommonParams() {
        return TrackerHelper.get().getCommonParams();
    }
}
