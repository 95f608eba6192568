package com.netease.cbgbase.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Values as the web pages take them.
 */
public class UrlBuilder {
    /** A price in fen as yuan with two decimals, e.g. 880050 -> "8800.50". */
    public static String formatPrice(long priceFen) {
        return String.format(Locale.US, "%d.%02d", priceFen / 100, priceFen % 100);
    }

    /** The url with the params added to its query, url-encoded. */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /** Turns one item into its text. */
    public interface Filter<T> {
        String filter(T item);
    }

    /** The items' texts joined with sep, e.g. ids 101 and 102 with "," give "101,102". */
    public static <T> String join(List<T> items, String sep, Filter<T> filter) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(filter.filter(item));
        }
        return String.join(sep, texts);
    }
}
