/*
 * Copies every cookie in the default java.net CookieManager's store into the WebView CookieManager
 * under the cookie's URI, then flushes so the WebView store keeps them.
 */
package com.netease.cbg.web;

import android.content.Context;
import android.webkit.CookieManager;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.net.CookieStore;

/**
 * After a login, the web pages get the login cookies that the app's HTTP requests hold.
 */
public class WebLoginHelper {
    public static void onLogin(Context context) {
        // If the default handler is unset or of another kind, no cookies are copied.
        if (!(CookieHandler.getDefault() instanceof java.net.CookieManager)) {
            return;
        }
        CookieStore store = ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore();
        CookieManager webCookies = CookieManager.getInstance();
        for (URI uri : store.getURIs()) {
            for (HttpCookie cookie : store.get(uri)) {
                webCookies.setCookie(uri.toString(), cookie.toString());
            }
        }
        webCookies.flush();
    }
}
