/*
 * Rebuilds one text row per trade in setItems and marks as selected the row whose trade fid
 * matches the fid in equipData, so refresh after new item data moves the mark.
 */
package com.netease.cbg.viewholder.equipdetail.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.util.PoundageFormatter
import com.netease.xyqcbg.ivas.model.TradeHistoryItem

/** The item's trades as a timeline, the one shown picked; picking another hands it to the listener. */
class NormalTradeHistoryViewDelegate(private val container: ViewGroup) : BaseCardViewDelegate() {
    private var items: List<TradeHistoryItem> = emptyList()
    private var onItemSelected: ((TradeHistoryItem) -> Unit)? = null

    fun setOnItemSelected(listener: (TradeHistoryItem) -> Unit) {
        onItemSelected = listener
    }

    fun setItems(items: List<TradeHistoryItem>) {
        this.items = items
        container.removeAllViews()
        items.forEach { item ->
            val row = LayoutInflater.from(container.context).inflate(R.layout.item_trade_history, container, false) as TextView
            row.text = "${item.time}  ${item.status_desc}  ¥${PoundageFormatter.formatPrice(item.price)}"
            // Tapping the row already marked does nothing; any other row hands its trade to the
            // listener, read at tap time.
            row.setOnClickListener { if (!row.isSelected) onItemSelected?.invoke(item) }
            container.addView(row)
        }
        refresh()
    }

    override fun refresh() {
        val fid = equipData?.optString("fid")?.takeIf { it.isNotEmpty() }
        // Row i is the view built for item i, since setItems adds one row per item in order; a
        // missing or empty fid leaves no row selected.
        items.forEachIndexed { i, item -> container.getChildAt(i).isSelected = fid != null && item.fid == fid }
    }
}
