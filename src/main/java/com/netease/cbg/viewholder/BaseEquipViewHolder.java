package com.netease.cbg.viewholder;

import android.view.View;

import com.netease.cbg.models.Equip;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * A row of an item list: binds one item, shows it as sold where the list asks for that and dims it
 * once browsed where the list checks that.
 */
public abstract class BaseEquipViewHolder extends AbsViewHolder {
    protected boolean showSoldOut;
    protected boolean showBrowsedState;

    public BaseEquipViewHolder(View view) {
        super(view);
    }

    public void setShowSoldOut(boolean showSoldOut) {
        this.showSoldOut = showSoldOut;
    }

    public void setCheckBrowsed(boolean checkBrowsed) {
        showBrowsedState = checkBrowsed;
    }

    public abstract void setData(Equip equip, boolean isLast);

    /** Shows that price (in fen) in place of the item's, where the row shows one. */
    public void setPriceFen(long priceFen) {
    }
}
