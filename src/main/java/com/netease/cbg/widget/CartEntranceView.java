package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.cbgbase.common.CartManager;

/**
 * The floating cart entrance: "订单", with the number of items in the cart while it holds any.
 */
public class CartEntranceView extends AppCompatTextView implements CartManager.CartView {

    public CartEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("订单");
    }

    @Override
    public void showCart(int count, int minPrice, long remainMillis) {
        setText(count > 0 ? "订单(" + count + ")" : "订单");
    }
}
