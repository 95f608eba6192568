package com.netease.cbg.viewholder

import android.view.ViewGroup

/**
 * A row that keeps a linked, hidden copy of itself (its twin), each told of the other.
 */
interface TwinViewHolder {
    fun createTwin(parent: ViewGroup): TwinViewHolder

    fun setTwin(twin: TwinViewHolder)

    fun setIsTwin(isTwin: Boolean)

    /** The view that holds the row. */
    fun container(): ViewGroup
}

/**
 * A row that wraps another (its inner holder) and shows it for a product.
 */
interface ProductContainerViewHolder {
    fun attachProductFactory(productFactory: com.netease.cbg.common.ProductFactory?)

    fun innerHolder(): com.netease.cbgbase.adapter.AbsViewHolder
}
