package com.netease.cc.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that shows [progress] out of [maxProgress] as an arc from the top, clockwise.
 * Style 2 fills the arc as a sector; any other style draws it as a stroke.
 */
open class CircleProgressBar(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    var progressStyle = 1
    var maxProgress = 100f
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFC400.toInt() }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = resources.displayMetrics.density * 3
        paint.style = if (progressStyle == 2) Paint.Style.FILL else Paint.Style.STROKE
        paint.strokeWidth = stroke
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        val sweep = if (maxProgress > 0) 360f * progress.coerceIn(0f, maxProgress) / maxProgress else 0f
        canvas.drawArc(bounds, -90f, sweep, progressStyle == 2, paint)
    }
}
