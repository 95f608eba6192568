package com.netease.xyqcbg.helper

import android.os.Bundle
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.cbg.util.BundleArgsHelper
import com.netease.xyqcbg.net.CbgResponseCallback

/** The item detail's own loading: the detail of the listing the screen shows (server, fid, eid). */
class CommonEquipDetailExt(private val activity: EquipInfoActivity) : EquipDetailExt() {
    override fun loadData() = activity.refresh()

    fun loadWithExtra(extra: Bundle, callback: CbgResponseCallback) {
        val params = HashMap(BundleArgsHelper.toMap(extra))
        params["serverid"] = activity.serverId.toString()
        params["fid"] = activity.fid
        activity.tradeEid?.let { params["eid"] = it }
        activity.nonNullProductFactory.Http.request("query.py?act=get_equip_detail", params, callback)
    }
}
