package com.netease.cbg.statis;

import android.os.SystemClock;

import com.netease.cbg.tracker.action.Action;

import java.util.Map;

import org.json.JSONObject;

/**
 * The trace event of one HTTP request ("net_request"): its URL and params, how it ended and how
 * long it took.
 */
public class NetRequestAction extends Action {
    private long mStartTime;

    public NetRequestAction() {
        super("net_request", "", true);
    }

    public void setUrl(String url) {
        addParam("url", url);
    }

    public void setRequestParams(Map<String, String> params) {
        addParam("params", new JSONObject(params).toString());
    }

    public void onStart() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * errorType -1 when the request got an answer (1 for an exception, 4 for a cancel), status -1
     * when there was no answer.
     */
    public void traceNet(int errorType, int status, String msg) {
        addParam("error_type", String.valueOf(errorType));
        addParam("status", String.valueOf(status));
        addParam("msg", msg);
        addParam("duration", String.valueOf(SystemClock.elapsedRealtime() - mStartTime));
    }
}
