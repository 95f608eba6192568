package com.netease.xyqcbg.ivas.model

/** A pack of query times on sale: prices in fen, the original one shown struck through on a promotion. */
class SkuPayInfo {
    var id: String = ""
    var name: String = ""
    var price: String = "0"
    var original_price: String = "0"
    var promotion_mode: String? = null
    var promotion_mode_name: String? = null
}
