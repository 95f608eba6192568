/*
 * Yys variant of the card-style equipment row: it titles the card with the equip's level
 * description, and fills the hero strip with YysHeroViewHolder2 cards built from the top_heros
 * entry of the equip's otherInfo.
 */
package com.netease.cbg.product.yys

import android.view.View
import android.view.ViewGroup
import com.netease.cbg.models.Equip
import com.netease.cbg.models.uimodels.EquipBean
import com.netease.cbg.viewholder.BaseCardEquipViewHolder2
import com.netease.cbg.viewholder.YysHeroViewHolder2
import org.json.JSONObject

class YysEquipViewHolder2 : BaseCardEquipViewHolder2 {
    constructor(parent: ViewGroup) : super(parent)
    constructor(view: View) : super(view)

    override fun bind(bean: EquipBean?, isLast: Boolean) {
        super.bind(bean, isLast)
        // The title is set after the base bind has filled the shared row, using the equip's
        // level_desc.
        tvTitle.text = bean!!.equip.level_desc
    }

    override fun createCardViewHolder(parent: ViewGroup): BaseCardEquipViewHolder2.BaseCardViewHolder {
        return YysHeroViewHolder2.createYysHeroViewHolder(layoutGridHero)
    }

    override fun getHeroJsonList(equip: Equip): List<JSONObject> {
        // Missing otherInfo yields an empty list, which makes the base class hide the whole hero
        // strip.
        return if (equip.otherInfo != null) parseJsonObjects(equip.otherInfo.top_heros) else ArrayList()
    }
}
