package com.netease.xyqcbg.ivas

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** A page root that offers each touch to its intercept first: a touch it takes goes no further. */
class InterceptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var intercept: (() -> Boolean)? = null

    fun setIntercept(intercept: () -> Boolean) {
        this.intercept = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        (ev.action == MotionEvent.ACTION_DOWN && intercept?.invoke() == true) || super.onInterceptTouchEvent(ev)
}
