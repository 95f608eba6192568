/*
 * Equipment card view holder that keeps the base binding but replaces the title with the equip's
 * level_desc. It supplies no hero JSON list, and every card it creates is an empty View that binds
 * nothing.
 */
package com.netease.cbg.product.f7;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.models.Equip;
import com.netease.cbg.models.uimodels.EquipBean;
import com.netease.cbg.viewholder.BaseCardEquipViewHolder2;

import java.util.List;

import org.json.JSONObject;

public class F7EquipViewHolder extends BaseCardEquipViewHolder2 {

    public F7EquipViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bind(EquipBean bean, boolean isLast) {
        super.bind(bean, isLast);
        // Runs after super.bind, so it overwrites any title the base class set.
        tvTitle.setText(bean.equip.level_desc);
    }

    @Override
    protected List<JSONObject> getHeroJsonList(Equip equip) {
        return null;
    }

    @Override
    protected BaseCardViewHolder createCardViewHolder(ViewGroup parent) {
        // Each card is a bare View whose bindHero ignores the card data.
        return new BaseCardViewHolder(new View(parent.getContext())) {
            @Override
            public void bindHero(JSONObject card, Equip equip) {
            }
        };
    }
}
