/*
 * Shows a tip whose content is one button. setupContent inflates the button layout into the
 * content frame it is given and applies the builder's text and click listener. ButtonTipBuilder
 * collects those values, and createTip passes the builder itself to the new tip, so they should be
 * set before the tip is created.
 */
package com.netease.cc.cui.tip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.netease.cc.cui.R

/**
 * Tip with a single action button; the button stays invisible when no text is set.
 */
class CButtonTip(context: Context?, builder: CButtonTip.ButtonTipBuilder) : CBaseTip<CButtonTip.ButtonTipBuilder>(context, builder) {

    override fun setupContent(contentFrameLayout: FrameLayout) {
        LayoutInflater.from(context)
            .inflate(R.layout.c_tip_button, contentFrameLayout, true)
            .findViewById<TextView>(R.id.tipButton)
            .run {
                // Blank text, including the default empty string, hides the button and gives it no
                // click listener. INVISIBLE rather than GONE keeps its space in the layout.
                if (builder.buttonText.isNotBlank()) {
                    text = builder.buttonText
                    setOnClickListener {
                        // The listener gets the tip itself and the button TextView that run is
                        // working on.
                        builder.clickListener?.onTipClick(this@CButtonTip, this)
                    }
                } else {
                    visibility = View.INVISIBLE
                }
            }
    }

    class ButtonTipBuilder : Builder<ButtonTipBuilder, CButtonTip>() {
        var clickListener: OnTipClickListener? = null
            private set
        var buttonText: String = ""
            private set

        fun buttonText(text: String): ButtonTipBuilder = apply { buttonText = text }

        fun clickListener(listener: OnTipClickListener?): ButtonTipBuilder = apply { clickListener = listener }

        override fun createTip(context: Context?): CButtonTip = CButtonTip(context, this)
    }

}
