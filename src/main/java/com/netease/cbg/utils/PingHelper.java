package com.netease.cbg.utils;

import android.content.Context;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.TaskThreaPool;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pings the server (a plain GET whose answer is not read), off the main thread.
 */
public class PingHelper {
    public static void send(Context context, final String url) {
        TaskThreaPool.get().execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                LogHelper.d("ping", url + " " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                LogHelper.d("ping", url + " " + e);
            }
        });
    }
}
