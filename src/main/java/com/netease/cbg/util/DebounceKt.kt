package com.netease.cbg.util

import android.os.SystemClock
import android.view.View

/** Clicks that ignore the taps coming within half a second of the last one taken. */
object DebounceKt {
    private const val INTERVAL_MS = 500L

    fun setDebouncedClick(view: View, onClick: (View) -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= INTERVAL_MS) {
                last = now
                onClick(it)
            }
        }
    }
}
