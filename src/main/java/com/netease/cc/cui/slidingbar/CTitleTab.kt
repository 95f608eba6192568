/*
 * Draws a tab title whose text is split at a horizontal point into a chosen-style part and a
 * normal-style part, while the text size blends between the normal and chosen sizes. Callers drive
 * it through setProgressAndStatus: progress sets where the split falls and how far the size has
 * blended, and status picks which side is chosen. onDraw measures and centres the text, then calls
 * drawTextSegment twice with clip rectangles so each half keeps its own color and boldness. Every
 * style setter invalidates, so changes show on the next draw.
 */
package com.netease.cc.cui.slidingbar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView

/**
 * 颜色渐变的TextView
 */
class CTitleTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextView(context, attrs, defStyleAttr) {
    private var textNormalBoldFlag = false
    private var progress = 0f

    var textChooseSizeInSP: Int = 16
        set(value) {
            field = value
            this.invalidate()
        }

    var textChooseBold: Boolean = true
        set(value) {
            field = value
            this.invalidate()
        }

    var textChooseColor = 0xFF333333.toInt()
        set(value) {
            field = value
            this.invalidate()
        }

    var textNormalSizeInSP = 16
        set(value) {
            field = value
            this.invalidate()
        }

    var textNormalBold
        get() = textNormalBoldFlag
        set(value) {
            textNormalBoldFlag = value
            this.invalidate()
        }
    var textNormalColor = 0xFF666666.toInt()
        set(value) {
            field = value
            this.invalidate()
        }

    private var status: CSlidingTabStatus = CSlidingTabStatus.LEFT_CHOOSE_RIGHT_NORMAL

    private fun drawTextSegment(
        startX: Float,
        startClipX: Float,
        endClipX: Float,
        baseline: Float,
        color: Int,
        bold: Boolean,
        canvas: Canvas
    ) {
        // A zero-width segment, such as the left part at progress 0, is skipped before the paint
        // is touched.
        if (startX == endClipX) {
            return
        }
        paint.color = color
        this.paint.isFakeBoldText = bold
        canvas.save()
        // The clip spans one full font height ending at the baseline, and the text is lifted by
        // fontMetrics.bottom so its descenders stay inside the clip.
        val clipHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
        canvas.clipRect(startClipX, baseline - clipHeight, endClipX, baseline)
        val textStr = this.text.toString()
        canvas.drawText(textStr, startX, baseline - paint.fontMetrics.bottom, this.paint)
        canvas.restore()
    }

    /**
     * A null status keeps the previous direction and changes only the progress.
     */
    fun setProgressAndStatus(progress: Float, status: CSlidingTabStatus?) {
        this.progress = progress
        status?.let {
            this.status = it
        }
        invalidate()
    }

    init {
        this.setBackgroundResource(android.R.color.transparent)
    }

    override fun onDraw(canvas: Canvas) {
        // The size is interpolated by progress; for example normal 16, chosen 20 and progress 0.5
        // give 18.
        this.setTextSize(textNormalSizeInSP + (textChooseSizeInSP - textNormalSizeInSP) * progress)
        val textLength = paint.measureText(this.text.toString())
        val contentWidth = measuredWidth - paddingEnd - paddingStart
        val textHeight = measuredHeight - paddingBottom
        val startX = paddingStart + (contentWidth - textLength) / 2
        val baseLine = textHeight.toFloat()
        // For example, startX 10, text width 100 and progress 0.3 put the split at 40, so the
        // leftmost 30 px use the chosen style.
        val currentPoint = startX + textLength * progress

        if (status == CSlidingTabStatus.LEFT_CHOOSE_RIGHT_NORMAL) {
            //绘制左边的部分
            drawTextSegment(startX, startX, currentPoint, baseLine, textChooseColor, textChooseBold, canvas)
            //绘制右边的部分
            drawTextSegment(startX, currentPoint, startX + textLength, baseLine, textNormalColor, textNormalBold, canvas)
        } else if (status == CSlidingTabStatus.LEFT_NORMAL_RIGHT_CHOOSE) {
            // This mirrors the split, so with the same numbers it falls at 80 and only the
            // rightmost 30 px use the chosen style.
            val currentFixPoint = startX + (1 - progress) * textLength
            //绘制左边的部分
            drawTextSegment(startX, startX, currentFixPoint, baseLine, textNormalColor, textNormalBold, canvas)
            //绘制右边的部分
            drawTextSegment(startX, currentFixPoint, startX + textLength, baseLine, textChooseColor, textChooseBold, canvas)
        }
    }

}
