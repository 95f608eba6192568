/*
 * Holds the views of the buyer fee layout, found by id once when bind is called, so callers reach
 * them as fields rather than by repeated lookups.
 */
package com.netease.cbg.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.RoundLinearLayout;

/**
 * Binding of layout_buyer_fee_info: the fee line and its discount tag.
 */
public final class LayoutBuyerFeeInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvFeeDesc;
    @NonNull
    public final RoundLinearLayout layoutFeeDiscount;
    @NonNull
    public final TextView tvDiscountTag;
    @NonNull
    public final TextView tvDiscountDesc;

    /**
     * Each view is looked up by its id inside this root, so only views of this layout are bound.
     */
    private LayoutBuyerFeeInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        tvFeeDesc = rootView.findViewById(R.id.tv_fee_desc);
        layoutFeeDiscount = rootView.findViewById(R.id.layout_fee_discount);
        tvDiscountTag = rootView.findViewById(R.id.tv_discount_tag);
        tvDiscountDesc = rootView.findViewById(R.id.tv_discount_desc);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBuyerFeeInfoBinding bind(@NonNull View rootView) {
        // The root must be the layout's LinearLayout; any other view type makes the cast throw a
        // ClassCastException.
        return new LayoutBuyerFeeInfoBinding((LinearLayout) rootView);
    }
}
