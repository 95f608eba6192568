package com.netease.cbgbase.advertise;

import android.content.Context;

import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.request.JSONHttpRequest;

import org.json.JSONObject;

/**
 * An advertising app's config, fetched from its URL in the background when the loader is made.
 */
public class AdvertiseLoader {
    private volatile JSONObject mConfig;

    public AdvertiseLoader(Context context, String advertiseAppId, String url) {
        HttpClient.getInstance().request(new JSONHttpRequest(url) {
            @Override
            public void onResponse(JSONObject response) {
                mConfig = response;
            }
        });
    }

    /** The fetched config, null until it has arrived. */
    public JSONObject load() {
        return mConfig;
    }
}
