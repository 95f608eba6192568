package com.netease.xyqcbg.ivas.model

import com.netease.cbg.models.Equip

/** An item whose trade history was queried, and when (a query time used on it). */
class UsedRecord : Equip() {
    var consume_time: String? = null
}
