/*
 * Shows up to two live entries from an equip's liveList side by side. Each entry goes through its
 * own CCLiveHolder, and the two holders are tagged with positions 1 and 2 at construction.
 */
package com.netease.cbg.viewholder

import android.view.View
import com.netease.cbg.R
import com.netease.cbg.models.Equip
import com.netease.xyqcbg.model.CCLiveInfo

class CCLiveCombineHolder(v: View) : BaseRichContentViewHolder(v) {

    private val layout1Holder: CCLiveHolder = CCLiveHolder(v.findViewById(R.id.layout1))
    private val layout2Holder: CCLiveHolder = CCLiveHolder(v.findViewById(R.id.layout2))

    private val exposureContainer = findViewById<View>(R.id.cc_live_item_exposure_container)

    val ccLiveExposureContainer: View
        get() = exposureContainer

    /**
     * A null or empty list returns without touching either slot. With exactly one entry, the
     * second slot becomes INVISIBLE, so it keeps its layout space.
     */
    private fun bindLiveList(keyword: String, list: List<CCLiveInfo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        layout1Holder.setKeyword(getKeyword())
        layout1Holder.bindData(list[0])
        if (list.size >= 2) {
            layout2Holder.setKeyword(getKeyword())
            layout2Holder.bindData(list[1])
            layout2Holder.mView.visibility = View.VISIBLE
        } else {
            layout2Holder.mView.visibility = View.INVISIBLE
        }
    }

    /**
     * Binding is driven by the equip, passing its list_item_id and liveList on to bindLiveList.
     */
    override fun bindEquip(equip: Equip) {
        val desc = equip.list_item_id
        bindLiveList(desc, equip.liveList)
    }

    init {
        layout1Holder.setPosition(1)
        layout2Holder.setPosition(2)
        // 容器自身消费点击
        v.setOnClickListener { }
    }

    /**
     * Generic objects are ignored; all binding goes through bindEquip.
     */
    override fun bindObject(obj: Any) {}
}
