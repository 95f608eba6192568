package com.netease.cbg.autoissue;

/**
 * Waits on the steps of an auto issue: the global callback, set while one runs, hears the results
 * that the host screens get for its steps.
 */
public class IssueWaiter {
    private static OnActivityResultCallback sGlobalCallBack;

    public static void setGlobalCallBack(OnActivityResultCallback callBack) {
        sGlobalCallBack = callBack;
    }

    public static OnActivityResultCallback getGlobalCallBack() {
        return sGlobalCallBack;
    }
}
