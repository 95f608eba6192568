package com.netease.cbg.models;

import com.netease.cbg.util.PriceUtil;

/**
 * The prices (fen) a seller may change an item's price to.
 */
public class UserChangePriceRange {
    public long min;
    public long max;

    public String getMinYuan() {
        return PriceUtil.formatPrice(min, false);
    }

    public String getMaxYuan() {
        return PriceUtil.formatPrice(max, false);
    }
}
