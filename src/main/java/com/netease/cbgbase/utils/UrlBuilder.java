package com.netease.cbgbase.utils;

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

    /** The params, URL-encoded, as the query of url. */
    public static String appendParams(String url, Map<String, String> params) {
        return StringUtil.appendUrlParams(url, params);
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
