package com.netease.epay.sdk.base.network;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;

/**
 * Stands in for the epay SDK's HTTP client (README, "Stand-ins"): the epay server can't be had
 * here, so a request is logged and no answer comes.
 */
public class HttpClient {
    public static void startRequest(String api, String body, boolean showLoading, FragmentActivity activity,
                                    NetCallback callback, boolean encrypt) {
        Log.i("epaysdk", "no epay server for " + api + ": " + body);
    }
}
