package com.netease.cbg.viewholder

import android.view.View
import com.netease.cbg.models.Equip
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * A row of the home feed's rich content, bound from an item of the list under a search keyword.
 */
abstract class BaseRichContentViewHolder(v: View) : AbsViewHolder(v) {
    private var keyword: String? = null

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun getKeyword(): String? = keyword

    abstract fun bindEquip(equip: Equip)

    abstract fun bindObject(obj: Any)
}
