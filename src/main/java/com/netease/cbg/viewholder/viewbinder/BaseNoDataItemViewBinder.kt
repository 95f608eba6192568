/*
 * Turns a ViewTypeInfo into a RecyclerView view holder. The holder is looked up by view name
 * through ViewHolderCreator. It is then given the product factory, its twin and the lifecycle
 * owner, announced to the type's listener, and wrapped in the nested ViewHolder. When there is no
 * type info, or no holder matches the name, a placeholder built on InvalidHolderView is returned
 * instead. Call setLifecycleOwner before createViewHolder so the owner reaches the new holder.
 */
package com.netease.cbg.viewholder.viewbinder

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.ViewHolderCreator
import com.netease.cbg.viewholder.ProductContainerViewHolder
import com.netease.cbg.viewholder.TwinViewHolder
import com.netease.cbg.viewholder.common.ProductFactoryAbsViewHolder
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.common.LogHelper

class BaseNoDataItemViewBinder {

    val viewInfo: ViewTypeInfo?
    var productModel: ProductFactory?
    private val data: Any?

    constructor(viewInfo: ViewTypeInfo?, data: Any?) {
        this.viewInfo = viewInfo
        this.data = data
        productModel = viewInfo?.productModel
    }

    private var lifecycleOwner: LifecycleOwner? = null


    private var currentHolder: AbsViewHolder? = null

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
    }

    private fun createInvalidHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(AbsViewHolder(InvalidHolderView(parent.context)))
    }

    fun createViewHolder(parent: ViewGroup): ViewHolder {
        viewInfo?.let {
            val holder = ViewHolderCreator.create(it.viewName, productModel, parent, data)

            currentHolder = holder
            if (holder != null) {
                // For a container holder the product factory is attached to the outer holder,
                // while the twin check below looks at its inner holder.
                val vh = if (holder is ProductContainerViewHolder) {
                    holder.attachProductFactory(productModel)
                    holder.innerHolder()
                } else {
                    holder
                }
                if (vh is TwinViewHolder) {
                    // a linked copy of the holder is created and kept hidden
                    vh.createTwin(parent).also { innerViewHolder ->
                        innerViewHolder.setTwin(vh)
                        innerViewHolder.setIsTwin(true)
                        vh.setTwin(innerViewHolder)
                        val container = innerViewHolder.container()
                        container.visibility = View.GONE
                        // The hidden copy's container goes to the listener's onViewBound right
                        // away, at creation time rather than at bind time.
                        it.listener?.onViewBound(container)
                    }

                }
                // The lifecycle owner and setupProductFactory apply to the outer holder, not to a
                // container's inner holder.
                holder.setLifecycleOwner(lifecycleOwner)
                if (holder is ProductFactoryAbsViewHolder) {
                    holder.setupProductFactory(productModel)
                }
                // The cast requires the holder's root view to be a ViewGroup; any other view type
                // throws ClassCastException here.
                it.listener?.onViewCreated(holder.mView as ViewGroup)
                return ViewHolder(viewHolder = holder)
            } else {
                LogHelper.log("illegal view type info, could not find viewName:${it.viewName} and productName:${it.productName}")
            }
        }
        // Reached when viewInfo is null or no holder exists for the view name.
        return createInvalidHolder(parent)
    }


    class ViewHolder(private val viewHolder: AbsViewHolder) : RecyclerView.ViewHolder(viewHolder.mView) {
        fun bind(position: Int) {
            viewHolder.onBindViewHolder(position)
        }
    }
}
