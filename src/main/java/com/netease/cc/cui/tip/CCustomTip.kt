/*
 * Shows a tip whose content comes from a layout resource the caller chooses. setupContent inflates
 * that layout into the content frame. If the frame then has a first child, it reports that child
 * together with the tip to the builder's listener, so the caller can bind its views.
 * CustomTipBuilder stores the layout id and the listener, and setCallback wraps a lambda as that
 * listener.
 */
package com.netease.cc.cui.tip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * Tip whose content is inflated from a caller-supplied layout.
 */
class CCustomTip(context: Context?, builder: CCustomTip.CustomTipBuilder) : CBaseTip<CCustomTip.CustomTipBuilder>(context, builder) {

    override fun setupContent(contentFrameLayout: FrameLayout) {
        val layoutResId = builder.layoutResId

        // With no layout id set, the content frame stays empty and the listener is never called.
        if (layoutResId != null) {
            // attachToRoot = true, so the returned view is the content frame itself
            val layout: FrameLayout = LayoutInflater.from(context)
                ?.inflate(layoutResId, contentFrameLayout, true) as FrameLayout

            // Only the child at index 0 is reported, and an empty frame skips the listener.
            layout.getChildAt(0)?.let { childView ->
                builder.customViewAddedListener?.onCustomViewAdded(this@CCustomTip, childView)
            }
        }
    }

    class CustomTipBuilder : Builder<CustomTipBuilder, CCustomTip>() {
        internal var layoutResId: Int? = null
            private set
        internal var customViewAddedListener: CustomViewAddedListener? = null
            private set

        fun setLayoutResId(layoutResId: Int): CustomTipBuilder {
            this.layoutResId = layoutResId
            return this
        }

        fun setCustomViewAddedListener(customViewAddedListener: CustomViewAddedListener): CustomTipBuilder {
            this.customViewAddedListener = customViewAddedListener
            return this
        }

        /**
         * This writes the same field as setCustomViewAddedListener, so whichever of the two is
         * called last wins.
         */
        fun setCallback(callback: (CCustomTip, View) -> Unit): CustomTipBuilder {
            return setCustomViewAddedListener(object : CustomViewAddedListener {
                override fun onCustomViewAdded(tip: CCustomTip, customView: View) {
                    callback(tip, customView)
                }
            })
        }

        override fun createTip(context: Context?): CCustomTip = CCustomTip(context, this)
    }

    fun interface CustomViewAddedListener {

        fun onCustomViewAdded(tip: CCustomTip, customView: View)
    }

}
