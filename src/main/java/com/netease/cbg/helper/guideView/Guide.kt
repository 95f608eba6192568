package com.netease.cbg.helper.guideView

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** The outline drawn round a highlighted view. */
enum class Shape { CIRCLE, RECTANGLE }

/** Moves a running guide on, or ends it. */
interface GuideController {
    fun next()
    fun cancel()
}

interface GuideListener {
    fun onStart()
    fun onStepShow(step: GuideStep)
    fun onStepHide(step: GuideStep)
    fun onCancel(flow: GuideController)
    fun onFinish(flow: GuideController, userTriggered: Boolean)
}

/** The explanation shown below a highlighted view: a layout, placed by its top margin. */
abstract class RelativeGuide(val layoutId: Int) {
    class MarginInfo {
        var topMargin = 0
    }

    open fun onLayoutInflated(marginInfo: MarginInfo, viewGroup: ViewGroup, view: View) {}

    /** Binds the inflated layout; its buttons move the guide on through the controller. */
    open fun onViewCreated(view: View, controller: GuideController) {}
}

/** One view the step points at, with its shape and explanation. */
class Highlight private constructor(builder: Builder) {
    val target: View? = builder.target
    val shape: Shape = builder.shape
    val relativeGuide: RelativeGuide? = builder.relativeGuide

    class Builder {
        var target: View? = null
        var shape = Shape.RECTANGLE
        var autoAdjust = false
        var relativeGuide: RelativeGuide? = null
    }

    companion object {
        fun create(init: (Builder) -> Unit): Highlight = Highlight(Builder().also(init))
    }
}

/** One page of a guide; with a duration (ms) it moves on by itself. */
class GuideStep private constructor() {
    var tag: String? = null
    var duration = 0L
    val highlights = ArrayList<Highlight>()

    fun addHighlight(highlight: Highlight) {
        highlights.add(highlight)
    }

    companion object {
        fun create(init: (GuideStep) -> Unit): GuideStep = GuideStep().also(init)
    }
}

/**
 * Shows the steps one after another over the fragment's screen: each step's explanations below
 * the views they point at. A tap outside them ends the guide.
 */
class GuideFlow private constructor(private val fragment: Fragment, builder: Builder) : GuideController {
    private val steps = builder.steps
    private val listener = builder.listener
    private val handler = Handler(Looper.getMainLooper())
    private var overlay: FrameLayout? = null
    private var index = -1

    class Builder {
        val steps = ArrayList<GuideStep>()
        var listener: GuideListener? = null

        fun addSteps(list: List<GuideStep>) {
            steps.addAll(list)
        }
    }

    fun show() {
        val content = fragment.activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        val layer = FrameLayout(content.context)
        layer.setBackgroundColor(0x99000000.toInt())
        layer.setOnClickListener { cancel() }
        content.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay = layer
        listener?.onStart()
        next()
    }

    override fun next() {
        val layer = overlay ?: return
        handler.removeCallbacksAndMessages(null)
        if (index >= 0) {
            layer.removeAllViews()
            listener?.onStepHide(steps[index])
        }
        index++
        if (index >= steps.size) {
            end(true)
            return
        }
        val step = steps[index]
        for (highlight in step.highlights) {
            val guide = highlight.relativeGuide ?: continue
            val view = LayoutInflater.from(layer.context).inflate(guide.layoutId, layer, false)
            val location = IntArray(2)
            highlight.target?.getLocationInWindow(location)
            val margin = RelativeGuide.MarginInfo()
            margin.topMargin = location[1] + (highlight.target?.height ?: 0)
            guide.onLayoutInflated(margin, layer, view)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = margin.topMargin
            layer.addView(view, params)
            guide.onViewCreated(view, this)
        }
        listener?.onStepShow(step)
        if (step.duration > 0) {
            handler.postDelayed({ next() }, step.duration)
        }
    }

    override fun cancel() {
        if (overlay != null) {
            listener?.onCancel(this)
            end(true)
        }
    }

    private fun end(userTriggered: Boolean) {
        handler.removeCallbacksAndMessages(null)
        (overlay?.parent as? ViewGroup)?.removeView(overlay)
        overlay = null
        listener?.onFinish(this, userTriggered)
    }

    companion object {
        fun with(fragment: Fragment, init: (Builder) -> Unit): GuideFlow = GuideFlow(fragment, Builder().also(init))
    }
}
