/*
 * Identifies a list view type by its view name alone. Equality and hash code ignore productName,
 * productModel, extra and listener, so two infos with the same name are interchangeable as keys.
 */
package com.netease.cbg.viewholder.viewbinder

import android.view.ViewGroup
import com.netease.cbg.common.ProductFactory

class ViewTypeInfo(val viewName: String) {
    var productName: String? = null
        private set
    var productModel: ProductFactory? = null
        private set
    var listener: ViewTypeListener? = null

    var extra: Any? = null
        private set

    interface ViewTypeListener {
        fun onViewCreated(view: ViewGroup) {
        }

        fun onViewBound(view: ViewGroup) {
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is ViewTypeInfo) {
            return this.viewName == other.viewName
        } else if (other is BaseNoDataItemViewBinder) {
            // A binder matches when its viewInfo has the same name; a binder with no viewInfo
            // never matches.
            return this.viewName == other.viewInfo?.viewName
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return viewName.hashCode()
    }
}
