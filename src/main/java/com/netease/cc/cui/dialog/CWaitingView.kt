/*
 * An image view that loads the c_animation_waiting animation once at construction, with a 1000 ms
 * duration and a stepped interpolator. It starts the animation when attached to a window and
 * clears it when detached.
 */
package com.netease.cc.cui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator

import androidx.appcompat.widget.AppCompatImageView

import com.netease.cc.cui.R

import kotlin.math.floor

class CWaitingView : AppCompatImageView {
    private val frameCount = 12
    private val duration = 1000

    private var animation: Animation? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * frameCount and duration are declared above this block, so they are already set when
     * initAnimation reads them.
     */
    init {
        initAnimation()
    }

    private fun initAnimation() {
        // The interpolator snaps progress down to a multiple of 1/frameCount. With 12 frames,
        // input 0.55 gives floor(6.6)/12 = 0.5, so the animation advances in twelve jumps instead
        // of smoothly.
        animation = AnimationUtils.loadAnimation(context, R.anim.c_animation_waiting)?.apply {
            duration = this@CWaitingView.duration.toLong()
            startTime
            //按帧数取整，使动画逐帧跳动
            interpolator = Interpolator { input ->
                floor(input * frameCount) / frameCount
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation(animation)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }
}
