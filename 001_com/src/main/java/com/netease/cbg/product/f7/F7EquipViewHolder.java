package com.netease.cbg.product.f7;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseCardEquipViewHolder;

import java.util.List;

import org.json.JSONObject;

public class F7EquipViewHolder extends BaseCardEquipViewHolder {

    public F7EquipViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void setData(Equip equip, boolean selected) {
        // The base class binds first, so the title it sets is then replaced by level_desc;
        // swapping these two calls would lose level_desc.
        super.setData(equip, selected);
        tvTitle.setText(equip.level_desc);
    }

    @Override
    protected List<JSONObject> getCardDataList(Equip equip) {
        return null;
    }

    @Override
    protected BaseCardViewHolder createCardView(ViewGroup parent) {
        // Each card is a bare View whose setData ignores the card data.
        return new BaseCardViewHolder(new View(parent.getContext())) {
            @Override
            protected void setData(JSONObject card) {
            }
        };
    }
}
