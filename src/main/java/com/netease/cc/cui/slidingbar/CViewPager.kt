/*
 * A ViewPager whose swiping can be turned off at runtime; while scrollEnabled is false,
 * interception, touch handling and canScroll all return false.
 */
package com.netease.cc.cui.slidingbar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class CViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * When false, the pager neither intercepts nor handles touches, and canScroll reports false.
     */
    var scrollEnabled = true

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        return scrollEnabled && super.canScroll(v, checkV, dx, x, y)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            scrollEnabled && super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }

    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onTouchEvent(ev)
    }

}
