package com.netease.cbg.util;

import java.util.Locale;

/**
 * Fees as the screens show them: fen in yuan, without trailing zeros (1250 -> "12.5", 1200 -> "12").
 */
public class PoundageFormatter {
    public static String formatPrice(long fen) {
        String yuan = String.format(Locale.US, "%d.%02d", fen / 100, Math.abs(fen % 100));
        return yuan.replaceAll("\\.?0+$", "");
    }
}
