/*
 * Reuses HomeEquipNewStyleHolder's binding for a list row, then sets the
 * content_background_gray_6dp drawable after each bind and passes the parent's result through. The
 * tag is hidden at construction and shouldShowTag returns false, onRecycled does nothing, and the
 * highlight line limit comes from the constructor, -1 when not given. When the thunder hook is set
 * and ThunderUtil.canDrop accepts, bindEquip returns ThunderUtil.drop's result instead.
 */
package com.netease.cbg.viewholder.newhome

import android.view.View
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.HomeEquip

class HomeEquipNewStyleListViewHolder(view: View, private val highLightMaxLine: Int = -1) :
    HomeEquipNewStyleHolder(view) {

    override fun bindEquip(equip: HomeEquip, showCompensation: Boolean, page: Int): Boolean {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(HomeEquip::class.java, Boolean::class.java, Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equip, showCompensation, page), cs, this, thunder, false, 15129)) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(
                        equip,
                        showCompensation,
                        page
                    ), cs, this, thunder, false, 15129
                ) as Boolean
            }
        }
        val result = super.bindEquip(equip, showCompensation, page)
        // Set after super.bindEquip, so this background is applied after whatever the parent
        // binding did.
        setBackgroundRes(R.drawable.content_background_gray_6dp)
        return result
    }

    /**
     * Empty override: the parent's recycle step does not run for this row type.
     */
    override fun onRecycled() {

    }

    override fun shouldShowTag(): Boolean {
        return false
    }

    override fun getHighLightMaxLine(): Int {
        return highLightMaxLine
    }

    init {
        setTagVisible(false)
    }

    companion object {
        // Patch hook: when set, each method may hand its call over to a patch.
        @JvmField
        var thunder: Thunder? = null
    }
}
