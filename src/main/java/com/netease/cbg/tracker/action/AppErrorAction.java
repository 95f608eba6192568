package com.netease.cbg.tracker.action;

/**
 * An app error event ("app_error"): a title and the error's log text.
 */
public class AppErrorAction extends Action {
    public AppErrorAction(String title, String log) {
        super("app_error", title, true);
        addParam("log", log);
    }
}
