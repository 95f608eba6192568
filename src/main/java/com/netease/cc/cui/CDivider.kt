/*
 * Draws a plain line view whose colour and thickness come from XML attributes, with resource
 * defaults. Orientation decides which measured dimension the thickness replaces.
 */
package com.netease.cc.cui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat

class CDivider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 1 means horizontal and 2 vertical. It defaults to 1, and any other value makes the
     * constructor throw IllegalArgumentException.
     */
    private val orientation: Int
    private val lineColor: Int
    private val lineWidth: Int

    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.CDivider, 0, 0
        ).apply {
            orientation = getInt(
                R.styleable.CDivider_cDividerOrientation, 1
            )
            require(orientation == 1 || orientation == 2) { "方向不正确" }
            val lineColorRes = R.color.c_divider
            lineColor = getColor(R.styleable.CDivider_cDivideLineColor,
                ResourcesCompat.getColor(resources, lineColorRes, null))
            val defaultLineWidth = resources.getDimension(R.dimen.c_divide_line_width)
            // The dimension is truncated, so a thickness of 1.5px measures as 1px.
            lineWidth = getDimension(R.styleable.CDivider_cDivideLineWidth, defaultLineWidth).toInt()
            // The line is only the background colour, filling whatever size onMeasure settles on.
            setBackgroundColor(lineColor)
            recycle()
        }
    }

    private fun isHorizontal(): Boolean {
        return orientation == 1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Horizontal keeps the given width and forces the height to lineWidth; vertical does the
        // reverse.
        if (isHorizontal()) {
            setMeasuredDimension(measuredWidth, lineWidth)
        } else {
            setMeasuredDimension(lineWidth, measuredHeight)
        }
    }

}
