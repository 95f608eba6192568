package com.netease.cbg.web;

import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.web.hook.WebHookDispatcher;

/**
 * The app's hooks on a web view that shows its pages.
 */
public class WebHookHelper {
    public static final WebHookHelper instance = new WebHookHelper();

    public static WebHookDispatcher createDispatcher(CustomWebView webView) {
        return new WebHookDispatcher(webView, new WebLifecycleHook());
    }
}
