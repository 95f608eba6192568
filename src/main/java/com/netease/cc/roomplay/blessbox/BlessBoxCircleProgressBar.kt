package com.netease.cc.roomplay.blessbox

import android.content.Context
import android.util.AttributeSet
import com.netease.cc.widget.CircleProgressBar

/**
 * Circle progress bar for the bless box countdown, using a full circle of 360 as its range.
 */
class BlessBoxCircleProgressBar(context: Context?, attrs: AttributeSet?) : CircleProgressBar(context, attrs) {

    companion object {}

    override fun onAttachedToWindow() {
        // Set before calling super, so these values are already in place when the base class's
        // attach logic runs.
        progressStyle = 2
        maxProgress = 360f
        super.onAttachedToWindow()
    }
}
