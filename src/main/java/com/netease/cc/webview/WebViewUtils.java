package com.netease.cc.webview;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/** Sets room web views up for their pages, and loads them. */
public class WebViewUtils {
    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
