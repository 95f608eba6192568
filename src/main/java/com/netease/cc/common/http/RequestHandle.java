/*
 * Builds a GET address by appending query parameters to a parsed URL, then runs it on the app's
 * HttpClient as a JSON request. Its answer or its error goes to the HttpCallback with flag 0,
 * unless cancel has set the flag first. Cancelling does not stop the request; it only stops the
 * callback.
 */
package com.netease.cc.common.http;

import android.net.Uri;

import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.request.JSONHttpRequest;

import org.json.JSONObject;

/**
 * One web request of the live service, run on the app's HttpClient; its answer reaches the callback
 * on the worker thread, unless it was cancelled first.
 */
public class RequestHandle {
    private final String url;
    /**
     * Written by cancel and read where the answer arrives, which may be another thread; volatile
     * makes the write seen there.
     */
    private volatile boolean cancelled;

    RequestHandle(String url) {
        this.url = url;
    }

    public static class Builder {
        private final Uri.Builder uri;

        Builder(String url) {
            // Query parameters already in the URL stay; added ones follow them, so "a?x=1" with
            // addIntParam("y", 2) gives "a?x=1&y=2".
            uri = Uri.parse(url).buildUpon();
        }

        public Builder addParam(String key, String value) {
            uri.appendQueryParameter(key, value);
            return this;
        }

        public Builder addIntParam(String key, int value) {
            return addParam(key, String.valueOf(value));
        }

        public RequestHandle build() {
            return new RequestHandle(uri.build().toString());
        }
    }

    public void enqueue(final HttpCallback callback) {
        HttpClient.getInstance().request(new JSONHttpRequest(url) {
            @Override
            public void onResponse(JSONObject response) {
                if (!cancelled) {
                    callback.onSuccess(response, 0);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (!cancelled) {
                    // A Throwable that is not an Exception is wrapped in one, as the callback
                    // takes only Exceptions.
                    callback.onFailure(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable), 0);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
