package com.netease.xyqcbg.ivas.model

/** One trade of an item: its listing (fid, eid, server), state (1, 2: on sale), price (fen) and time. */
class TradeHistoryItem {
    var fid: String = ""
    var eid: String = ""
    var server_id: Int = 0
    var status: Int = 0
    var status_desc: String = ""
    var price: Long = 0
    var time: String = ""
}
