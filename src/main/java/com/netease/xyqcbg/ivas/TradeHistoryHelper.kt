/*
 * Wraps two ivas.py requests sent through the product's Http. use_query spends a query on an item
 * and, on success, posts an event and opens the item's detail with trade-history extras.
 * equip_trade_history fetches the trades and hands the response to the caller's callback. Both
 * send serverid, source and view_loc. The first identifies the item by game_ordersn, the second by
 * fid and eid.
 */
package com.netease.xyqcbg.ivas

import android.app.Activity
import android.os.Bundle
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.statis.ScanAction
import com.netease.xyqcbg.common.EquipDetailLauncher
import com.netease.xyqcbg.net.CbgResponseCallback
import org.json.JSONObject

/**
 * The trade-history query of an item: a query uses one of the user's query times on it and opens
 * its trade history on the item detail ("成交查询_查询结果页"), which lists its trades.
 */
class TradeHistoryHelper(private val productFactory: ProductFactory, private val activity: Activity) {

    fun getEquipAvailService(equip: Equip, serverId: Int, kindId: Int, status: Int, source: String, viewLoc: String) {
        // A null game_ordersn is sent as an empty string, as are a null fid or eid below.
        val params = hashMapOf("serverid" to serverId.toString(), "ordersn" to equip.game_ordersn.orEmpty(),
            "kindid" to kindId.toString(), "status" to status.toString(), "source" to source, "view_loc" to viewLoc)
        productFactory.Http.request("ivas.py?act=use_query", params, object : CbgResponseCallback(activity, true) {
            override fun onSuccess(result: JSONObject) {
                // The event is posted only after the server has accepted the query, and before the
                // detail opens.
                BikeHelper.post("trade_history_query_times_change")
                val extras = Bundle().apply {
                    putBoolean(KEY_TRADE_HISTORY, true)
                    // This is true only when source is exactly query_search_list.
                    putBoolean(KEY_IS_SEARCH_LIST, source == "query_search_list")
                }
                // A clone of the shared scan-action constant is passed, not the constant itself.
                EquipDetailLauncher.showEquipDetail(activity, equip, ScanAction.KEY_SACN_QUERY_PRICE.clone(), extras)
            }
        })
    }

    fun getEquipTradeHistory(fid: String?, eid: String?, serverId: Int, source: String, viewLoc: String, callback: CbgResponseCallback) {
        val params = hashMapOf("fid" to fid.orEmpty(), "eid" to eid.orEmpty(), "serverid" to serverId.toString(),
            "source" to source, "view_loc" to viewLoc)
        productFactory.Http.request("ivas.py?act=equip_trade_history", params, callback)
    }

    companion object {
        /** The item detail shows the item's trade history (XyqTradeHistoryEquipDetailExt). */
        const val KEY_TRADE_HISTORY = "key_trade_history"
        /**
         * getEquipAvailService sets this when the query came from the search list.
         */
        const val KEY_IS_SEARCH_LIST = "key_is_search_list"
    }
}
