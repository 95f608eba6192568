package com.netease.cbg.viewholder

import android.view.View
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbgbase.adapter.AbsViewHolder

/**
 * The home feed's question whether the personalised recommendations suit the user: either answer
 * hides it and is handed to the listener (true for yes).
 */
class PersonalizedViewHolder(view: View, private val productFactory: ProductFactory) : AbsViewHolder(view) {
    private var listener: ((Boolean) -> Unit)? = null

    init {
        findViewById<View>(R.id.btn_personalized_yes).setOnClickListener { answer(true) }
        findViewById<View>(R.id.btn_personalized_no).setOnClickListener { answer(false) }
    }

    fun setOnConfirmListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    private fun answer(confirmed: Boolean) {
        mView.visibility = View.GONE
        listener?.invoke(confirmed)
    }
}
