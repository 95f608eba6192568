/*
 * Shows a RecyclerView list of HistoryEquip records, each row holding the shared equipment card, a
 * sale-time line and a trade-history query button. Callers fill historyEquipList and may set
 * tradeHistoryHelper. onCreateViewHolder inflates each row and wraps it for exposure tracking.
 * onBindViewHolder fills the card, wires the query button to tradeHistoryHelper and the row click
 * to the equipment detail screen, then binds exposure data. Every method and click handler first
 * checks the static thunder hook: when it is set and ThunderUtil.canDrop accepts the call, the
 * arguments go to ThunderUtil.drop or dropVoid and the normal body is skipped.
 */
package com.netease.xyqcbg.ivas.adapter

import com.netease.cbg.statis.ClickActions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.config.GlobalConfig as AppConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.tracker.widget.ExposureView
import com.netease.cbg.util.AdTracker
import com.netease.xyqcbg.common.EquipDetailLauncher
import com.netease.xyqcbg.ivas.TradeHistoryHelper
import com.netease.xyqcbg.ivas.model.HistoryEquip
import com.netease.cbg.statis.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import com.netease.cbg.util.DebounceKt

class HistoryEquipListAdapter : RecyclerView.Adapter<HistoryEquipListAdapter.ViewHolder>() {
    /**
     * Backing data read by getItemCount and indexed by position during binding and exposure
     * tracking; callers that change it must also notify the adapter, because the RecyclerView only
     * learns of changes that way.
     */
    val historyEquipList = ArrayList<HistoryEquip>()

    /**
     * Optional; when it is null, the query button still records its click but starts no query.
     */
    var tradeHistoryHelper: TradeHistoryHelper? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Card views are looked up inside the equip_container child, and findViewById searches
         * descendants, so this still works after onCreateViewHolder wraps the inflated layout.
         */
        val newEquipHolder: NewEquipHolder =
            NewEquipHolder.createEquipViewHolder(itemView.findViewById(R.id.equip_container))

        val tvSaleTime: TextView = view.findViewById(R.id.tv_sale_time)
        val tvQueryHistory: TextView = view.findViewById(R.id.tv_query_history)

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Attaches tracking data for this row only when the row view is an ExposureView, which depends
     * on what AdTracker.wrapExposureView returned at creation; the check delay is read from the
     * global config on every bind and converted to Long.
     */
    private fun checkExposure(holder: ViewHolder, position: Int) {
        thunder?.let { thunder ->
            val argTypes = arrayOf<Class<*>>(ViewHolder::class.java, Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(holder, position), argTypes, this, thunder, false, 18790)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder, position), argTypes, this, thunder, false, 18790)
                return
            }
        }

        val exposureView = holder.itemView
        if (exposureView is ExposureView) {
            exposureView.bindExposureData(
                AdTracker.createExposureData(
                    historyEquipList[position],
                    position,
                    ScanAction.KEY_SCAN_EXPOSURE.viewLoc
                )
            )
            exposureView.isSimpleCheck = true
            exposureView.delayCheckTime = AppConfig.getInstance().mExposureDuration.value().toLong()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        thunder?.let { thunder ->
            val argTypes = arrayOf<Class<*>>(ViewGroup::class.java, Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(parent, viewType), argTypes, this, thunder, false, 18787)) {
                return ThunderUtil.drop(arrayOf<Any?>(parent, viewType), argTypes, this, thunder, false, 18787) as ViewHolder
            }
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_history_equip, parent, false)
        // The wrapper, not the inflated layout, becomes itemView; checkExposure relies on this to
        // find an ExposureView.
        return ViewHolder(AdTracker.wrapExposureView(view, null))
    }

    override fun getItemCount(): Int {
        thunder?.let { thunder ->
            if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 18789)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 18789) as Int
            }
        }

        return historyEquipList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        thunder?.let { thunder ->
            val argTypes = arrayOf<Class<*>>(ViewHolder::class.java, Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(holder, position), argTypes, this, thunder, false, 18788)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder, position), argTypes, this, thunder, false, 18788)
                return
            }
        }

        // position must be inside historyEquipList; an out-of-range index throws here and again in
        // checkExposure.
        val equip = historyEquipList[position]
        holder.newEquipHolder.equip = equip
        holder.newEquipHolder.desc = equip.desc_sumup_short
        // The price description and like views are hidden on every bind, so a recycled card never
        // shows them.
        holder.newEquipHolder.txtPriceDesc.visibility = View.GONE
        holder.newEquipHolder.tvLike.visibility = View.GONE
        // For sale_days 3 the text ends with （3天售出); pay_date is inserted exactly as stored.
        holder.tvSaleTime.text =
            "售出时间：${equip.pay_date}（${equip.sale_days}天售出)"

        // Listeners are replaced on each bind and the lambda captures this row's equip, so a
        // recycled holder acts on its new item rather than the old one.
        DebounceKt.setDebouncedClick(holder.tvQueryHistory) {
            thunder?.let { thunder ->
                val argTypes = arrayOf<Class<*>>(View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(it), argTypes, this, thunder, false, 18792)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(it), argTypes, this, thunder, false, 18792)
                    return@setDebouncedClick
                }
            }

            CrashReporter.getInstance().trackClick(
                it,
                ClickActions.QUERY_TRADE_HISTORY.clone()
                    .withTitle("成交查询")
                    .addParam("fid", equip.fid)
            )

            // Passes the equip plus its server, kind and status, with a fixed source tag and the
            // price-query view location.
            tradeHistoryHelper?.getEquipAvailService(
                equip,
                equip.serverid,
                equip.kindid,
                equip.status,
                "query_search_list",
                ScanAction.KEY_SACN_QUERY_PRICE.viewLoc
            )
        }

        checkExposure(holder, position)

        holder.itemView.setOnClickListener {
            thunder?.let { thunder ->
                val argTypes = arrayOf<Class<*>>(HistoryEquip::class.java, View::class.java)
                // Unlike the method-level hooks, this one passes null instead of the adapter and
                // true as the flag, with the equip and the clicked view as arguments.
                if (ThunderUtil.canDrop(arrayOf<Any?>(equip, it), argTypes, null, thunder, true, 18791)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(equip, it), argTypes, null, thunder, true, 18791)
                    return@setOnClickListener
                }
            }

            // The bundle marks the detail screen as opened from the history list and carries the
            // equip fid.
            val bundle = Bundle()
            bundle.putBoolean("is_from_history_list", true)
            bundle.putString("key_param_fid", equip.fid)
            EquipDetailLauncher.showEquipDetail(it.context, equip, ScanAction.KEY_SACN_QUERY_PRICE.clone(), bundle)
        }
    }

    companion object {
        // Patch hook checked at the start of each method
        @JvmField
        var thunder: Thunder? = null
    }

}
