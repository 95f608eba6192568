package com.netease.cbgbase.web;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's WebView as the pages' native side calls it: it runs the page's script callbacks.
 */
public class BaseWebView extends CustomWebView {
    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs a "javascript:..." call in the page. */
    public void loadJavascript(String script) {
        evaluateJavascript(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script, null);
    }
}
