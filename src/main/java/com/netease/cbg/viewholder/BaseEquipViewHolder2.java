package com.netease.cbg.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.models.Equip;
import com.netease.cbg.models.uimodels.EquipBean;

/**
 * A row bound from the item's display values (EquipBean) rather than the item itself.
 */
public abstract class BaseEquipViewHolder2 extends BaseEquipViewHolder {
    protected boolean defaultStyleEnabled = true;
    protected TextView tvDesc;

    public BaseEquipViewHolder2(View view) {
        super(view);
    }

    @Override
    public void setData(Equip equip, boolean isLast) {
        bind(new EquipBean(equip), isLast);
    }

    public abstract void bind(EquipBean bean, boolean isLast);

    /** Shows the item's short summary, in its marked-up form where it has one. */
    protected void setDescSumupText(String text, CharSequence textWithHtml) {
        tvDesc.setText(TextUtils.isEmpty(textWithHtml) ? text : textWithHtml);
    }
}
