package com.netease.cbg.autotracker.config;

import android.content.Context;

/**
 * Where and how the tracker sends its events: the trace URL, by POST or as a GET beacon.
 */
public abstract class TraceConfig {
    private volatile boolean mPost;

    public TraceConfig(Context context) {
    }

    public abstract String getTraceUrl();

    public boolean isPost() {
        return mPost;
    }

    public void setPost(boolean post) {
        mPost = post;
    }
}
