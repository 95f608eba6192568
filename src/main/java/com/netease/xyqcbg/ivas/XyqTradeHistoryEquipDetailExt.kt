/*
 * Loads an equipment's trade history into EquipInfoActivity and then shows the detail of one
 * traded item from it. loadData asks TradeHistoryHelper for the history list, copies the first
 * entry's fid, server and eid into the activity, and requests that item's detail through
 * CommonEquipDetailExt; the private onSuccess stores that detail, keeps the history array as extra
 * data and wires up the timeline delegate. Picking another timeline entry repeats the detail
 * request for that entry and refreshes every registered delegate. All state is shared through
 * fields of the activity, and page tracking runs from onCreate, after the first detail load, and
 * in onPause.
 */
package com.netease.xyqcbg.ivas

import android.os.Bundle
import android.view.View
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.equipdetail.delegate.BaseCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.NormalTradeHistoryViewDelegate
import com.netease.cbgbase.utils.JsonUtil
import com.netease.cbg.activities.EquipInfoActivity
import com.netease.xyqcbg.helper.CommonEquipDetailExt
import com.netease.xyqcbg.helper.EquipDetailExt
import com.netease.xyqcbg.ivas.model.TradeHistoryItem
import com.netease.xyqcbg.net.CbgResponseCallback
import com.netease.cbg.viewholder.equipdetail.delegate.ViewDelegateRegistry
import org.json.JSONObject
import com.netease.cbg.util.ErrorReporter

class XyqTradeHistoryEquipDetailExt(private val equipDetailActivity: EquipInfoActivity) :
    EquipDetailExt() {
    /**
     * Stays null until the first detail load succeeds and initHistoryViewDelegate runs.
     */
    private var historyViewDelegate: NormalTradeHistoryViewDelegate? = null
    /**
     * Assigned only in loadData.
     */
    private lateinit var mTradeHistoryHelper: TradeHistoryHelper
    private val commonEquipDetailExt = CommonEquipDetailExt(equipDetailActivity)

    // Sale days are only requested for items that are not on sale
    private fun enableShowHistoryDays(isOnSaleEquip: Boolean) {
        // Writes into whatever equipData the activity holds now, so it must run after
        // updateEquipData, which replaces that object; called earlier, the flag would be lost.
        if (!isOnSaleEquip) {
            equipDetailActivity.equipData.put("need_sale_days", true)
        } else {
            equipDetailActivity.equipData.put("need_sale_days", false)
        }
    }

    private fun initHistoryViewDelegate() {
        // If the registry has no entry for this key, the cast of null throws; on the initial path
        // that lands in onSuccess's catch and shows the format-error toast.
        this.historyViewDelegate =
            ViewDelegateRegistry.instance.delegates()["normal_equip_trade_history_time_line_view"] as NormalTradeHistoryViewDelegate
        // Runs again on every successful selection, so the handler is installed anew each time
        // this method is called.
        this.historyViewDelegate?.setOnItemSelected { item: TradeHistoryItem ->
            // Status 1 and 2 count as an item still on sale
            val isOnSaleEquip = item.status == 1 || item.status == 2
            equipDetailActivity.binding.tradeHistoryLayout.visibility = if (isOnSaleEquip) View.VISIBLE else View.GONE

            equipDetailActivity.fid = item.fid
            equipDetailActivity.tradeEid = item.eid
            equipDetailActivity.serverId = item.server_id
            val extraParams = Bundle().apply {
                // The request flag is an int, unlike the boolean in equipData: a status of 3 gives
                // 1, and a status of 1 gives 0.
                putInt("need_sale_days", if (isOnSaleEquip) 0 else 1)
            }
            commonEquipDetailExt.loadWithExtra(extraParams, object :
                CbgResponseCallback(equipDetailActivity, true) {
                override fun onSuccess(result: JSONObject) {
                    try {
                        // A missing "equip" object passes null into a non-null parameter; the
                        // resulting exception is caught below and shown as the toast.
                        updateEquipData(result.optJSONObject("equip"))
                        enableShowHistoryDays(isOnSaleEquip)
                        // Refreshes all delegates, whereas the initial load refreshes only the
                        // status info card.
                        ViewDelegateRegistry.instance.refresh(equipDetailActivity.equipData)
                    } catch (e: Exception) {
                        equipDetailActivity.showToast(
                            "物品数据格式错误"
                        )
                    }
                }
            })
        }
    }

    private fun onSuccess(
        result: JSONObject?,
        extraData: HashMap<String, Any>,
        isOnSaleEquip: Boolean
    ) {
        try {
            // Both the !! and getJSONObject throw when the result or its "equip" key is missing,
            // which ends in the toast.
            updateEquipData(result!!.getJSONObject("equip"))
            enableShowHistoryDays(isOnSaleEquip)
            // The history extra is stored before the timeline delegate is set up.
            this.equipDetailActivity.setHistoryExtra(extraData)
            initHistoryViewDelegate()
            // The nullable cast lets a missing status card be skipped without an error.
            val viewDelegate = ViewDelegateRegistry.instance.delegates().get(
                "normal_equip_status_info_view"
            ) as BaseCardViewDelegate?
            if (viewDelegate != null) {
                viewDelegate.refresh()
            }
            // Page-enter tracking fires only on the first load, not when a timeline entry is
            // selected.
            trackPageEnter()
        } catch (e: Exception) {
            e.printStackTrace()
            equipDetailActivity.showToast(
                "物品数据格式错误"
            )
        }
    }

    private fun trackPageEnter() {
        CrashReporter.getInstance().trackPage(
            equipDetailActivity,
            "成交查询_查询结果页", true, mapOf<String, String>(
                "fid" to equipDetailActivity.fid,
                "kindid" to equipDetailActivity.equip.kindid.toString(),
                "equip_status" to equipDetailActivity.equip.status.toString()
            )
        )
    }

    private fun trackPageExit() {
        CrashReporter.getInstance().trackPageLeave(equipDetailActivity)
    }

    private fun updateEquipData(equipData: JSONObject) {
        // Every stored detail has has_trade_history forced to false.
        equipData.put("has_trade_history", false)
        equipDetailActivity.equipData = equipData.also {
            val roleLimit = it.optJSONObject("role_limit_attention")
            if (roleLimit != null) {
                // When role_limit_attention is absent, hasGradeLimit keeps its earlier value.
                equipDetailActivity.hasGradeLimit = roleLimit.optBoolean("has_grade_limit", false)
            }
        }
        equipDetailActivity.equip = Equip.parse(equipDetailActivity.equipData)
        // Replaces the fid set from the history item with the one parsed from the detail.
        equipDetailActivity.fid = equipDetailActivity.equip.fid
        equipDetailActivity.needReload = false
        equipDetailActivity.refreshViews()
        equipDetailActivity.refreshFooter()
    }

    override fun loadData() {
        mTradeHistoryHelper =
            TradeHistoryHelper(equipDetailActivity.nonNullProductFactory, equipDetailActivity)
        // Tells the history request whether the page was opened from a search list.
        val source =
            if (equipDetailActivity.isSearchList) "query_search_list" else "equip_detail"
        mTradeHistoryHelper.getEquipTradeHistory(
            equipDetailActivity.fid,
            equipDetailActivity.eid,
            equipDetailActivity.serverId,
            source,
            equipDetailActivity.mScanAction.viewLoc(),
            object : CbgResponseCallback(equipDetailActivity) {
                override fun onSuccess(response: JSONObject) {
                    try {
                        // A missing list makes array.toString() throw, and an empty list makes
                        // items[0] throw; either way the error is only reported and no detail is
                        // requested.
                        val array = response.optJSONArray("history_trade_list")
                        val map = hashMapOf<String, Any>(
                            "key_history_data" to array
                        )
                        val items: List<TradeHistoryItem> =
                            JsonUtil.parseList(array.toString(), Array<TradeHistoryItem>::class.java)
                        equipDetailActivity.fid = items[0].fid
                        equipDetailActivity.serverId = items[0].server_id
                        equipDetailActivity.tradeEid = items[0].eid
                        // Only the first history entry decides the initial on-sale state and which
                        // item is loaded.
                        val isOnSaleEquip = items[0].status == 1
                                || items[0].status == 2
                        equipDetailActivity.binding.tradeHistoryLayout.visibility = if (isOnSaleEquip) View.VISIBLE else View.GONE
                        val extraParam = Bundle().apply {
                            putInt("need_sale_days", if (isOnSaleEquip) 0 else 1)
                        }

                        commonEquipDetailExt.loadWithExtra(extraParam, object :
                            CbgResponseCallback(equipDetailActivity, true) {
                            override fun onSuccess(result: JSONObject) {
                                this@XyqTradeHistoryEquipDetailExt.onSuccess(
                                    result,
                                    map,
                                    isOnSaleEquip
                                )
                            }
                        })
                    } catch (e: java.lang.Exception) {
                        // Failures here are reported silently, unlike the toast shown for
                        // detail-parsing failures.
                        ErrorReporter.report(e)
                    }
                }
            })
    }

    override fun onCreate() {
        CrashReporter.getInstance().trackPageCreate(
            equipDetailActivity, false
        )
    }

    override fun onCreateOptionsMenu() {
        equipDetailActivity.mMenuHelper.build()
    }


    /**
     * Leave tracking runs on every pause, even when the enter event never fired because loading
     * failed.
     */
    override fun onPause() {
        trackPageExit()
    }
}
