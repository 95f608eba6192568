/*
 * Converts between yuan strings and whole fen amounts by moving the decimal point in text, with no
 * floating-point arithmetic. The long overload handles the sign and passes digits to the string
 * overload.
 */
package com.netease.cbg.util;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class CurrencyUtil {
    public static Thunder thunder;

    public static long yuanToFen(String yuan) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{yuan}, cs, null, thunder, true, 2432)) {
                return (Long) ThunderUtil.drop(new Object[]{yuan}, cs, null, thunder, true, 2432);
            }
        }
        // Only the dot is removed, so the input is expected to have exactly two decimals; for
        // example, "12.50" gives 1250. Non-numeric text throws NumberFormatException.
        long fen = Long.parseLong(yuan.contains(".") ? yuan.replace(".", "") : yuan);
        return fen;
    }

    public static String fen2yuan(String fen) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{fen}, cs, null, thunder, true, 2433)) {
                return (String) ThunderUtil.drop(new Object[]{fen}, cs, null, thunder, true, 2433);
            }
        }
        StringBuffer sb = new StringBuffer(fen);
        // Pads to at least two fraction digits: "5" becomes "0.05", "50" becomes "0.50" and "1250"
        // becomes "12.50". An empty string stays empty.
        if (sb.length() == 1) {
            sb.insert(0, "0.0");
        } else if (sb.length() == 2) {
            sb.insert(0, "0.");
        } else if (sb.length() > 2) {
            sb.insert(sb.length() - 2, ".");
        }
        return sb.toString();
    }

    public static String fen2yuan(long fenDecimal) {
        if (thunder != null) {
            Class[] cs = {long.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(fenDecimal)}, cs, null, thunder, true, 2434)) {
                return (String) ThunderUtil.drop(new Object[]{new Long(fenDecimal)}, cs, null, thunder, true, 2434);
            }
        }
        // The sign is handled here so the string version sees only digits; for example, -305
        // becomes "-3.05".
        if (fenDecimal >= 0) {
            return fen2yuan(String.valueOf(fenDecimal));
        } else {
            return "-" + fen2yuan(String.valueOf(Math.abs(fenDecimal)));
        }
    }
}
