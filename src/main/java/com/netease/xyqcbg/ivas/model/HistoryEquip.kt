package com.netease.xyqcbg.ivas.model

import com.netease.cbg.models.Equip

/** A sold item of a trade-history search: when it was paid for and how many days it took to sell. */
class HistoryEquip : Equip() {
    var pay_date: String? = null
    var sale_days: Int = 0
}
