package com.netease.cbg.util;

import java.math.BigDecimal;

/**
 * Prices as typed (yuan) and as kept (fen).
 */
public class PriceUtil {
    /** The typed yuan in fen; 0 for what is not a price. */
    public static long parseLong(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The fen in yuan, with the fen shown only when withFen is set and there are any. */
    public static String formatPrice(long fen, boolean withFen) {
        return withFen && fen % 100 != 0 ? BigDecimal.valueOf(fen, 2).toPlainString() : String.valueOf(fen / 100);
    }
}
