package com.netease.cbgbase.web.hook;

import android.app.Activity;
import android.graphics.Bitmap;

import com.netease.cbgbase.web.CustomWebView;

/**
 * One hook on a web view: told of the page loads and of its host activity by the view's
 * WebHookDispatcher.
 */
public class BaseWebHook {
    protected CustomWebView webView;
    protected Activity hostActivity;

    void attach(CustomWebView webView) {
        this.webView = webView;
    }

    public String currentUrl() {
        return webView.getUrl();
    }

    public void onLoadUrl(String url) {
    }

    public void onPageStarted(String url, Bitmap favicon) {
    }

    public void onActivityCreate(Activity activity) {
        hostActivity = activity;
    }

    public void onActivityDestroy() {
    }
}
