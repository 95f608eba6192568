package com.netease.cc.cui.slidingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * Builds the view of each tab of a [CSlidingTabStrip] and follows the pager's scroll on it.
 */
interface TabCreator {
    fun createTab(context: Context, position: Int, title: CharSequence): View?

    fun bindTab(tabView: View, position: Int, title: CharSequence)

    fun updateStatus(tabView: View, progress: Float, status: CSlidingTabStatus)
}

/** Draws the indicator under the current tab, centred on [centerX], ending at [bottom]. */
interface TabIndicatorDrawer {
    fun draw(canvas: Canvas, paint: Paint, centerX: Float, bottom: Float)
}

/** A rounded line of the given colour and size. */
class LineIndicatorDrawer(private val color: Int, private val width: Int, private val height: Int) : TabIndicatorDrawer {
    override fun draw(canvas: Canvas, paint: Paint, centerX: Float, bottom: Float) {
        paint.color = color
        val radius = height / 2f
        canvas.drawRoundRect(centerX - width / 2f, bottom - height, centerX + width / 2f, bottom, radius, radius, paint)
    }
}

/** Adapts a pager's items to tab data. */
interface TabDataAdapter

/** A pager adapter that hands each tab its data, passed on to the tab-click listener. */
interface TabDataProvider {
    fun getTabData(position: Int): Any?
}

/** A ViewPager2 adapter that names its pages. */
interface TabTitleProvider {
    fun getTabTitle(position: Int): CharSequence?
}
