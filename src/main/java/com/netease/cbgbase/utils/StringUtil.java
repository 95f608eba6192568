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

    /** Turns an item into its text for join. */
    public interface StringFilter<T> {
        String filter(T item);
    }

    /** The items' texts, as the filter gives them, joined by separator. */
    public static <T> String join(Iterable<T> items, String separator, StringFilter<T> filter) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (T item : items) {
            texts.add(filter.filter(item));
        }
        return join(texts, separator);
    }

    /** "k1=v1&k2=v2" from the map, in its order. */
    public static String join(java.util.Map<String, String> map, String keyValueSeparator, String separator) {
        java.util.List<String> items = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
            items.add(entry.getKey() + keyValueSeparator + entry.getValue());
        }
        return join(items, separator);
    }

    /** The query of url as it is written (still encoded), in its order; empty when it has none. */
    public static java.util.Map<String, String> parseUrlParams(String url) {
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        int start = url.indexOf('?');
        if (start >= 0) {
            for (String pair : url.substring(start + 1).split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    /** Fen as yuan, e.g. 1234 gives "12.34": the app's currency formatting (CurrencyUtil). */
    public static String fen2yuan(long fen) {
        return com.netease.cbg.util.CurrencyUtil.fen2yuan(fen);
    }
}
