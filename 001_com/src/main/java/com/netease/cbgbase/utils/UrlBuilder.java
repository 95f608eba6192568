package com.netease.cbgbase.utils;

import java.util.Locale;

/**
 * Values as the web pages take them.
 */
public class UrlBuilder {
    /** A price in fen as yuan with two decimals, e.g. 880050 -> "8800.50". */
    public static String formatPrice(long priceFen) {
        return String.format(Locale.US, "%d.%02d", priceFen / 100, priceFen % 100);
    }
}
