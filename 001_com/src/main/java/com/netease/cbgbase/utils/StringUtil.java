package com.netease.cbgbase.utils;

import android.text.TextUtils;

/**
 * String helpers for building request URLs.
 */
public class StringUtil {
    /**
     * Appends an encoded query ("a=1&b=2") to url, after "?" or, when url has a query already, "&".
     */
    public static String appendUrlParams(String url, String params) {
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    /** Appends the params, their values URL-encoded, as the query of url. */
    public static String appendUrlParams(String url, java.util.Map<String, String> params) {
        android.net.Uri.Builder query = new android.net.Uri.Builder();
        for (java.util.Map.Entry<String, String> param : params.entrySet()) {
            query.appendQueryParameter(param.getKey(), param.getValue());
        }
        return appendUrlParams(url, query.build().getEncodedQuery());
    }

    public static boolean checkEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static String join(Iterable<String> items, String separator) {
        return TextUtils.join(separator, items);
    }
}
