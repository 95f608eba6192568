/*
 * Queues trace events in memory and delivers them off the caller's thread. trace adds to mPending
 * under the list's own lock and calls sendAll once the queue holds BATCH_SIZE events; sendAll can
 * also be called directly to flush a smaller queue. sendAll reads mTraceConfig, so init must run
 * before the first flush.
 */
package com.netease.cbg.tracker;

import android.content.Context;
import android.net.Uri;

import com.netease.cbg.autotracker.config.TraceConfig;
import com.netease.cbg.tracker.action.TraceAction;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.TaskThreaPool;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's event tracker: queues traced actions and sends them in batches to the trace URL of its
 * TraceConfig, one HTTP request per event (form POST, or a GET beacon with the fields in the query).
 */
public class Tracker {
    /**
     * With 20, the twentieth trace call flushes; nineteen events stay queued until some caller
     * runs sendAll.
     */
    private static final int BATCH_SIZE = 20;
    private static final Tracker sInstance = new Tracker();
    private final List<TraceAction> mPending = new ArrayList<>();
    private TraceConfig mTraceConfig;

    public static Tracker get() {
        return sInstance;
    }

    public void init(Context context, TraceConfig traceConfig) {
        mTraceConfig = traceConfig;
    }

    public TraceConfig getTraceConfig() {
        return mTraceConfig;
    }

    public String getCurTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public void trace(TraceAction action) {
        int pending;
        synchronized (mPending) {
            mPending.add(action);
            // The size is read inside the lock, but sendAll runs outside it; two threads may both
            // pass the check, and the later one then finds an empty queue and returns.
            pending = mPending.size();
        }
        if (pending >= BATCH_SIZE) {
            sendAll();
        }
    }

    /**
     * Sends every queued event on the task pool; an event that fails to send is logged and dropped.
     */
    public void sendAll() {
        final List<TraceAction> batch;
        synchronized (mPending) {
            // Copy and clear happen under one lock, so an event added meanwhile goes into either
            // this batch or the next, never both.
            batch = new ArrayList<>(mPending);
            mPending.clear();
        }
        if (batch.isEmpty()) {
            return;
        }
        // Read on the calling thread, so the whole batch uses one URL and one method even if the
        // config changes before the task runs.
        final String traceUrl = mTraceConfig.getTraceUrl();
        final boolean post = mTraceConfig.isPost();
        TaskThreaPool.get().execute(new Runnable() {
            @Override
            public void run() {
                for (TraceAction action : batch) {
                    try {
                        send(traceUrl, post, action);
                    } catch (Exception e) {
                        LogHelper.e("trace failed: " + e);
                    }
                }
            }
        });
    }

    private static void send(String traceUrl, boolean post, TraceAction action) throws Exception {
        // Uri.Builder percent-encodes each field; a null title or param value is sent as an empty
        // string.
        Uri.Builder fields = new Uri.Builder()
                .appendQueryParameter("event", action.getEventName())
                .appendQueryParameter("text", action.getTitle() == null ? "" : action.getTitle());
        for (Map.Entry<String, String> param : action.getParams().entrySet()) {
            fields.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        String query = fields.build().getEncodedQuery();
        // For GET the fields go in the URL, joined with & when the trace URL already holds a
        // query, else with ?.
        HttpURLConnection conn = (HttpURLConnection) new URL(post ? traceUrl
                : traceUrl + (traceUrl.contains("?") ? "&" : "?") + query).openConnection();
        try {
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes("UTF-8"));
                }
            }
            // Reading the code completes the request; any other status is only logged, and the
            // event is not queued again.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogHelper.e("trace answered " + conn.getResponseCode());
            }
        } finally {
            conn.disconnect();
        }
    }
}
