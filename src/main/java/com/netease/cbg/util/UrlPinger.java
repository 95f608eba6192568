package com.netease.cbg.util;

import android.content.Context;

import com.netease.cbgbase.common.TaskThreaPool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests a URL in the background and drops the answer, so the host's name is resolved and a
 * connection is warm before the screens need it.
 */
public class UrlPinger {
    public static void ping(Context context, final String url) {
        TaskThreaPool.get().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    // unreachable now: the screens' own requests report it
                }
            }
        });
    }
}
