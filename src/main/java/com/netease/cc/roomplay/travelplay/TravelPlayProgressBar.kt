/*
 * Circular progress bar that sets its style and a maximum of 360 whenever it attaches.
 */
package com.netease.cc.roomplay.travelplay

import android.content.Context
import android.util.AttributeSet

import com.netease.cc.widget.CircleProgressBar

class TravelPlayProgressBar(context: Context?, attrs: AttributeSet?) : CircleProgressBar(context, attrs) {
    override fun onAttachedToWindow() {
        progressStyle = 2
        maxProgress = 360f
        // Both values are set before the base class's attach logic runs.
        super.onAttachedToWindow()
    }

    companion object
}
