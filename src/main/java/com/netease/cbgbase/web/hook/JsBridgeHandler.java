package com.netease.cbgbase.web.hook;

import com.netease.cbgbase.web.CustomWebView;

/**
 * Takes the calls that a page makes through its web view's bridge ({@code cbg.call(func, params)},
 * params a JSON text; WebHookDispatcher.addHandler). The page's "ready" call loads the address that
 * the UrlProvider gives into the page (a "javascript:" call there fills the page with its data); a
 * subclass takes the calls it knows first.
 */
public class JsBridgeHandler {
    /** The name under which the page reaches the bridge. */
    public static final String BRIDGE_NAME = "cbg";

    public interface UrlProvider {
        String getUrl();
    }

    private final UrlProvider mUrlProvider;
    protected CustomWebView mWebView;

    public JsBridgeHandler(UrlProvider urlProvider) {
        mUrlProvider = urlProvider;
    }

    void attach(CustomWebView webView) {
        mWebView = webView;
    }

    /** One call of the page (webView: the bridge's name); true when it was handled. */
    public boolean handle(String webView, String func, String paramStr) {
        if ("ready".equals(func)) {
            mWebView.loadPage(mUrlProvider.getUrl());
            return true;
        }
        return false;
    }
}
