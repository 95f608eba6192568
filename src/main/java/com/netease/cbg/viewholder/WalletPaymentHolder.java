/*
 * Binds one wallet entry in setView and shows or hides its detail with setExpand; the two calls
 * are independent, so the detail text is set even while hidden.
 */
package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.WalletPaymentItem;
import com.netease.cbg.util.CurrencyUtil;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * A row of the wallet's payments; expanded, it shows the entry's details too.
 */
public class WalletPaymentHolder extends AbsViewHolder {
    private final TextView mDesc;
    private final TextView mAmount;
    private final TextView mDetail;

    public WalletPaymentHolder(View view) {
        super(view);
        mDesc = findViewById(R.id.txt_desc);
        mAmount = findViewById(R.id.txt_amount);
        mDetail = findViewById(R.id.txt_detail);
    }

    public void setExpand(boolean expand) {
        mDetail.setVisibility(expand ? View.VISIBLE : View.GONE);
    }

    public void setView(int position, WalletPaymentItem item) {
        mDesc.setText(item.desc + "  " + item.time);
        // Only amounts above zero get a "+" prefix; zero and negative amounts get no added sign,
        // and "元" follows the converted fen.
        mAmount.setText((item.amount_fen > 0 ? "+" : "") + CurrencyUtil.fen2yuan(item.amount_fen) + "元");
        mDetail.setText(item.detail);
    }
}
