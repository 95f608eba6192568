/*
 * Shows the bless box countdown as a ring. Construction inflates the layout into this frame, looks
 * up the progress bar and fills it to 360. Callers then push new values through setProcess.
 * Through PriorityProvider it reports BLESS_BOX as its priority.
 */
package com.netease.cc.roomplay.blessbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.netease.cc.activity.channel.plugin.box.constants.Priority
import com.netease.cc.sdkwrapper.R
import com.netease.cc.activity.channel.plugin.box.PriorityProvider

/**
 * Countdown ring shown for the bless box.
 */
class BlessBoxCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), PriorityProvider {
    private var progressBar: BlessBoxCircleProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bless_box_count_down_view, this)
        progressBar = findViewById(R.id.bless_progress_bar)
        // Starts full, so the ring is complete before any countdown value arrives.
        resetProgress()
    }

    /** Fills the ring completely again. */
    fun resetProgress() {
        progressBar.progress = 360f
    }

    override fun getPriority(): Priority {
        return Priority.BLESS_BOX
    }


    /**
     * The value goes to the bar unchanged. With the bar's 360 range, 180 draws half a ring.
     */
    fun setProcess(process: Float) {
        progressBar.progress = process
    }

}
