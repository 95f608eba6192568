package com.netease.cbgbase.net;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

/**
 * The cookies that the app's HTTP requests keep (HttpClient's cookie jar), read by URL and name.
 */
public class AsyncHttp {
    private static final AsyncHttp sInstance = new AsyncHttp();

    public static AsyncHttp getInstance(Context context) {
        return sInstance;
    }

    /** The value of the named cookie sent to url, or null. */
    public String getCookie(String url, String name) {
        CookieHandler handler = CookieHandler.getDefault();
        if (handler instanceof CookieManager) {
            for (HttpCookie cookie : ((CookieManager) handler).getCookieStore().get(URI.create(url))) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
