package com.netease.cbg.viewholder;

import com.netease.cbg.pay.PayType;
import com.netease.cbg.widget.HorizontalItem;

/**
 * One way to pay at the time-card desk: its row and its pay type.
 */
public class PayTypeViewHolder {
    public final HorizontalItem item;
    public PayType payType;

    public PayTypeViewHolder(HorizontalItem item) {
        this.item = item;
    }
}
