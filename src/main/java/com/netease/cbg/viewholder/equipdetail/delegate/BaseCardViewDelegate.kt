package com.netease.cbg.viewholder.equipdetail.delegate

import org.json.JSONObject

/** A card of the item detail that shows part of the item's data, again when the data changes. */
abstract class BaseCardViewDelegate {
    var equipData: JSONObject? = null

    abstract fun refresh()
}
