/*
 * Shows a list of used records in a RecyclerView, each row drawn by a NewEquipHolder plus a
 * consume-time label. Callers fill the list returned by getRecordList, then notify the adapter.
 * Tapping a row opens the equipment detail screen with flags taken from that record. Each
 * overridden method first checks the adapter's companion thunder hook and, if ThunderUtil.canDrop
 * accepts its index, returns ThunderUtil's result instead of running its own body.
 */
package com.netease.xyqcbg.ivas.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.common.EquipDetailLauncher
import com.netease.xyqcbg.ivas.model.UsedRecord
import com.netease.cbg.statis.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder

class UsedRecordAdapter : RecyclerView.Adapter<UsedRecordAdapter.ViewHolder>() {

    /**
     * Backing store for every row; position indexes straight into it, so its size must match what
     * getItemCount reports.
     */
    private val recordList = ArrayList<UsedRecord>()

    override fun getItemCount(): Int {
        // Hot-patch hook: a registered patch may replace this method's result
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 18803)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 18803) as Int
        }
        return recordList.size
    }

    /**
     * Returns the live list, not a copy, so changes show up only after the caller calls a notify
     * method on this adapter.
     */
    fun getRecordList(): ArrayList<UsedRecord> {
        return recordList
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (thunder != null) {
            // Parameter types travel with the arguments, and the position is declared as primitive
            // int to match this method's signature.
            val classes = arrayOf<Class<*>?>(ViewHolder::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any>(holder, position), classes, this, thunder, false, 18802)) {
                ThunderUtil.dropVoid(arrayOf<Any>(holder, position), classes, this, thunder, false, 18802)
                return
            }
        }
        val record = recordList[position]
        holder.newEquipHolder.setEquip(record)
        holder.newEquipHolder.setDesc(record.desc_sumup_short)
        holder.newEquipHolder.setSubTitle(record.level_desc)
        // Hides the price and like views that NewEquipHolder would otherwise show.
        holder.newEquipHolder.txtPriceDesc.visibility = View.GONE
        holder.newEquipHolder.tvLike.visibility = View.GONE
        // Appends a fixed suffix to the record's consume_time text.
        holder.tvConsumeTime.text = record.consume_time + "使用"

        holder.itemView.setOnClickListener {
            if (thunder != null) {
                val classes = arrayOf<Class<*>?>(UsedRecord::class.java, ViewHolder::class.java, View::class.java)
                // The hook gets a null instance and receives the captured record, holder and
                // clicked view as its arguments.
                if (ThunderUtil.canDrop(arrayOf<Any?>(record, holder, it), classes, null, thunder, true, 18804)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(record, holder, it), classes, null, thunder, true, 18804)
                    return@setOnClickListener
                }
            }
            // Only status 2 shows the control bar; for example, status 1 or 3 gives false.
            val isShowControlBar = record.status == 2
            val bundle = Bundle()
            bundle.putBoolean("is_from_history_list", true)
            bundle.putBoolean("key_is_show_control_bar", isShowControlBar)
            EquipDetailLauncher.showEquipDetail(holder.itemView.context, record, ScanAction.USED_RECORD.clone(), bundle)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(ViewGroup::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any>(parent, viewType), classes, this, thunder, false, 18801)) {
                return ThunderUtil.drop(arrayOf<Any>(parent, viewType), classes, this, thunder, false, 18801) as ViewHolder
            }
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_used_record, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvConsumeTime: TextView = view.findViewById(R.id.tv_consume_time)
        val newEquipHolder: NewEquipHolder = NewEquipHolder.createEquipViewHolder(itemView.findViewById<View>(R.id.equip_container))

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
