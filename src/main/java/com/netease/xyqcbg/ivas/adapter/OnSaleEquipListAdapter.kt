/*
 * Lists on-sale Equip items in a RecyclerView, rendering each one through the shared equipment
 * card with a layout chosen by searchType. Callers fill equipList and may set tradeHistoryHelper,
 * and onCreateViewHolder inflates each row and wraps it for exposure tracking. onBindViewHolder
 * picks between the qianyishoujue layout (query button shown, price hidden, divider pushed down)
 * and the default layout (collect button shown, query button hidden). It then wires the query
 * button, the exposure data and the row click to the detail screen. As in HistoryEquipListAdapter,
 * each method, setter and click handler first checks the static thunder hook and skips its body
 * when ThunderUtil.canDrop accepts the call.
 */
package com.netease.xyqcbg.ivas.adapter

import com.netease.cbg.statis.ClickActions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.common.CrashReporter
import com.netease.cbg.config.GlobalConfig as AppConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.tracker.widget.ExposureView
import com.netease.cbg.util.AdTracker
import com.netease.xyqcbg.common.EquipDetailLauncher
import com.netease.xyqcbg.ivas.TradeHistoryHelper
import com.netease.cbg.statis.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import com.netease.cbgbase.utils.DimenUtil

class OnSaleEquipListAdapter(searchType: String) :
    RecyclerView.Adapter<OnSaleEquipListAdapter.ViewHolder>() {

    /**
     * Read on every bind, so a new value only affects rows bound afterwards; the setter stores the
     * value unless the thunder hook takes the call.
     */
    var searchType: String = searchType
        set(value) {
            thunder?.let { thunder ->
                val argTypes = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(value), argTypes, this, thunder, false, 18793)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(value), argTypes, this, thunder, false, 18793)
                    return
                }
            }
            field = value
        }

    /**
     * Backing list for getItemCount, binding and exposure tracking; callers that change it must
     * notify the adapter so the RecyclerView sees the change.
     */
    val equipList = ArrayList<Equip>()

    /**
     * When null, the query button only records the click and starts no query.
     */
    var tradeHistoryHelper: TradeHistoryHelper? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The card is built over the whole row view, whereas HistoryEquipListAdapter builds it
         * over an inner container.
         */
        val newEquipHolder: NewEquipHolder =
            NewEquipHolder.createEquipViewHolder(view)

        val btnQuery: TextView = view.findViewById(R.id.tv_query_history)
        /**
         * Divider whose top margin adjustQianyishoujueType changes; its layout params must be
         * ConstraintLayout.LayoutParams, or the cast there throws.
         */
        val divider: View = view.findViewById(R.id.view_bottom_sale)

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    private fun adjustQianyishoujueType(holder: ViewHolder) {
        thunder?.let { thunder ->
            val argTypes = arrayOf<Class<*>>(ViewHolder::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(holder), argTypes, this, thunder, false, 18796)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder), argTypes, this, thunder, false, 18796)
                return
            }
        }

        // Mutates the divider's existing params and assigns them back so the view requests a new
        // layout; DimenUtil.dp converts 24 dp to pixels for the screen density.
        val layoutParams =
            holder.divider.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = DimenUtil.dp(24)
        holder.divider.layoutParams = layoutParams
    }

    /**
     * Same tracking setup as in HistoryEquipListAdapter, but indexed into equipList; nothing is
     * bound when itemView is not an ExposureView.
     */
    private fun checkExposure(holder: ViewHolder, position: Int) {
        thunder?.let { thunder ->
            val argTypes = arrayOf<Class<*>>(ViewHolder::class.java, Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(holder, position), argTypes, this, thunder, false, 18798)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder, position), argTypes, this, thunder, false, 18798)
                return
            }
        }

        val exposureView = holder.itemView
        if (exposureView is ExposureView) {
            exposureView.bindExposureData(
                AdTracker.createExposureData(
                    equipList[position],
                    position,
                    ScanAction.KEY_SCAN_EXPOSURE.viewLoc
                )
            )
            exposureView.isSimpleCheck = true
            exposureView.delayCheckTime = AppConfig.getInstance().mExposureDuration.value().toLong()
        }
    }

    override fun getItemCount(): Int {
        thunder?.let { thunder ->
            if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 18797)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 18797) as Int
            }
        }

        return equipList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        thunder?.let { thunder ->
            val argTypes = arrayOf<Class<*>>(ViewHolder::class.java, Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(holder, position), argTypes, this, thunder, false, 18795)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(holder, position), argTypes, this, thunder, false, 18795)
                return
            }
        }

        val equip = equipList[position]
        // Exact string match; any other searchType takes the default layout.
        if (searchType == "overall_qianyishoujue_search") {
            // Both branches set btnQuery visibility, so a recycled row never keeps the other
            // layout's button state.
            holder.btnQuery.visibility = View.VISIBLE
            holder.newEquipHolder.equip = equip
            adjustQianyishoujueType(holder)
            // In this layout the price is hidden through setPriceVisibility after the card has
            // been given its equip.
            holder.newEquipHolder.setPriceVisibility(View.GONE)
        } else {
            holder.btnQuery.visibility = View.GONE
            // The default layout shows the collect button but not the collect count, and hides
            // ivLike.
            holder.newEquipHolder.setShowCollectButton(true)
            holder.newEquipHolder.setShowCollectNumTxt(false)
            holder.newEquipHolder.equip = equip
            holder.newEquipHolder.ivLike.visibility = View.GONE
        }

        // The listener is attached in both branches, but a GONE view cannot be tapped, so only
        // qianyishoujue rows reach it.
        holder.btnQuery.setOnClickListener {
            thunder?.let { thunder ->
                val argTypes = arrayOf<Class<*>>(Equip::class.java, OnSaleEquipListAdapter::class.java, View::class.java)
                // This hook receives the equip, the adapter and the view, with null as the target
                // and true as the flag.
                if (ThunderUtil.canDrop(arrayOf<Any?>(equip, this, it), argTypes, null, thunder, true, 18799)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(equip, this, it), argTypes, null, thunder, true, 18799)
                    return@setOnClickListener
                }
            }

            CrashReporter.getInstance().trackClick(
                it,
                ClickActions.QUERY_TRADE_HISTORY.clone()
                    .withTitle("成交查询")
                    .addParam("fid", equip.fid)
            )

            // Same query call and arguments as in HistoryEquipListAdapter, guarded by the same
            // null check on the helper.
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
                val argTypes = arrayOf<Class<*>>(ViewHolder::class.java, Equip::class.java, Int::class.java, View::class.java)
                // This hook receives the holder, equip, position and clicked view, with null as
                // the target and true as the flag.
                if (ThunderUtil.canDrop(arrayOf<Any?>(holder, equip, position, it), argTypes, null, thunder, true, 18800)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(holder, equip, position, it), argTypes, null, thunder, true, 18800)
                    return@setOnClickListener
                }
            }

            // Compared with the history list, the bundle adds the control-bar and on-sale flags
            // but carries no fid.
            val bundle = Bundle()
            bundle.putBoolean("key_is_show_control_bar", true)
            bundle.putBoolean("is_from_history_list", true)
            bundle.putBoolean("is_from_on_sale_history_list", true)
            // The scan action is tagged with the position captured at bind time, so it can be
            // stale if items move without this row being rebound.
            EquipDetailLauncher.showEquipDetail(
                holder.itemView.context,
                equip,
                ScanAction.KEY_SACN_QUERY_PRICE.clone().withPosition(position),
                bundle
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        thunder?.let { thunder ->
            val argTypes = arrayOf<Class<*>>(ViewGroup::class.java, Int::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(parent, viewType), argTypes, this, thunder, false, 18794)) {
                return ThunderUtil.drop(arrayOf<Any?>(parent, viewType), argTypes, this, thunder, false, 18794) as ViewHolder
            }
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_onsale_equip, parent, false)
        // The wrapped view becomes itemView, which checkExposure later tests for ExposureView.
        return ViewHolder(AdTracker.wrapExposureView(view, null))
    }

    companion object {
        // Patch hook checked at the start of each method
        @JvmField
        var thunder: Thunder? = null
    }
}
