/*
 * Sends each JSONHttpRequest on a TaskThreaPool worker. request() queues a task that calls fetch()
 * for the raw body, parses it as a JSON object and hands it to onResponse, or hands the failure to
 * onException. The constructor installs the process-wide cookie manager when none is set, so every
 * HttpURLConnection after it stores and sends cookies, which AsyncHttp then reads.
 */
package com.netease.cbgbase.net;

import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.net.request.JSONHttpRequest;
import com.netease.cbgbase.utils.FileUtil;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Runs JSON requests over HttpURLConnection on the shared task pool; each answer reaches the
 * request's callbacks on that worker thread. Cookies that answers set are kept and sent back.
 */
public class HttpClient {
    public enum Method {GET, POST}

    private static final HttpClient sInstance = new HttpClient();

    private HttpClient() {
        // Keeps the cookies that answers set, for the requests after them (see AsyncHttp).
        if (CookieHandler.getDefault() == null) {
            // Only when no handler is set, so one installed elsewhere is kept; with a null store
            // the CookieManager keeps its own in-memory store.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    public static HttpClient getInstance() {
        return sInstance;
    }

    public void request(final JSONHttpRequest request) {
        TaskThreaPool.get().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject response;
                try {
                    // A network error, a non-200 status or a body that isn't a JSON object all end
                    // here in onException and skip onResponse.
                    response = new JSONObject(fetch(request));
                } catch (Exception e) {
                    request.onException(e);
                    return;
                }
                // Outside the try, so an exception thrown by onResponse itself is not passed to
                // onException.
                request.onResponse(response);
            }
        });
    }

    private static String fetch(JSONHttpRequest request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // A non-null body makes setDoOutput turn the request into a POST, even when the body
            // is empty; otherwise it stays a GET.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Any other status, e.g. 404, becomes an IOException reading "HTTP 404: " plus the
            // URL.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code + ": " + request.getUrl());
            }
            return FileUtil.readStreamString(connection.getInputStream());
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            connection.disconnect();
        }
    }
}
