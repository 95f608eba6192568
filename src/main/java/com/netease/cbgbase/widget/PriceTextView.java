/*
 * Turns a fen amount into a yuan text with thousands separators, dropping the decimals when they
 * are zero: 123450 gives "¥1,234.50", 123400 gives "¥1,234".
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

/**
 * A price in yuan: "¥1,234" or, with fen, "¥1,234.50".
 */
public class PriceTextView extends AppCompatTextView {

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a price given in fen. */
    public void setPrice(long priceFen) {
        setPrice(String.valueOf(priceFen / 100), new DecimalFormat("#,###").format(priceFen / 100),
                String.format("%02d", priceFen % 100));
    }

    public void setPrice(String yuan, String yuanWithThousandSep, String fen) {
        // The fraction is left out only when fen is exactly "00".
        setText("¥" + yuanWithThousandSep + ("00".equals(fen) ? "" : "." + fen));
    }
}
