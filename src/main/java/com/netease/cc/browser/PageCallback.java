package com.netease.cc.browser;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

/** A web page's loading, as its web view clients see it. */
public interface PageCallback {
    void onLoadStart();

    void onPageFinished(WebView view, String url);

    void onProgressStart();

    void onProgressChanged(WebView view, int newProgress);

    void onLoadFailed();

    Activity getActivity();
}
