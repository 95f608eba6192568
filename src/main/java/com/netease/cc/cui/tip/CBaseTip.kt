/*
 * Shows a tip bubble in a PopupWindow next to an anchor view or rect, with an optional arrow and
 * close button. A subclass supplies a Builder whose chained setters collect options. create()
 * builds the tip: it inflates the content and wires the listeners, but shows nothing yet.
 * triggerPreDraw() then runs a one-shot pre-draw listener, which lays out the arrow, measures the
 * content, computes coordinates with computePosition, may flip once, shows the window and
 * schedules auto-dismiss. dismiss() removes every registration and hides the window, and the
 * anchor detaching from its window also calls it.
 */
package com.netease.cc.cui.tip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.cc.cui.R
import com.netease.cc.cui.util.CL

/**
 * B is the concrete builder type. The tip reads all of its options from this builder, and the
 * auto-flip path changes the builder's position, marginY and isAutoFlip while the tip is being
 * placed.
 */
abstract class CBaseTip<B : CBaseTip.Builder<B, *>>(val context: Context?, protected open val builder: B) :
    LifecycleObserver {

    /**
     * Stays null when context is null, so every popupWindow?. call then does nothing and the tip
     * is never shown.
     */
    private var popupWindow: PopupWindow? = null
    private var lifecycle: Lifecycle? = null
    private var handler: Handler? = null
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    /**
     * Starts true so that a tip without attach tracking can still be shown; the attach listener
     * updates it later.
     */
    private var attached = true
    /**
     * Kept so that triggerPreDraw can register the same listener again after dismiss has removed
     * it.
     */
    private var attachListener: View.OnAttachStateChangeListener? = null
    /**
     * True while attachListener is registered on the anchor; it keeps add and remove balanced
     * between dismiss and triggerPreDraw.
     */
    private var attachTracked = false
    /**
     * Set to null when the arrow is hidden, so that translateView and the rotation calls do
     * nothing.
     */
    private var arrowView: ImageView? = null // 箭头

    /**
     * Self-typed builder: every setter returns this cast to B, so chained calls keep the subclass
     * type.
     */
    abstract class Builder<B : Builder<B, *>, T : CBaseTip<B>> {
        var anchorView: View? = null  // popupWindow 的anchor View
            private set
        var anchorRect: Rect? = null // popupWindow 的 anchor Rect
            private set
        /**
         * computePosition also handles 2 (top edge aligned with the anchor's top) and any other
         * value (bottom edge aligned with the anchor's bottom).
         */
        var position = 0  // popupWindow显示的方向（0：anchor上方，1：anchor下方）
            private set
        /**
         * 1 aligns left edges, 2 aligns right edges, 3 centres on the screen; any other value
         * centres on the anchor.
         */
        var horizontalAlign = 0
            private set
        var isRespectPadding = false  // anchor的对齐是否考虑padding
            private set
        /**
         * Moves the window by this amount, while the arrow is moved back by the same amount so it
         * keeps pointing at the anchor.
         */
        var arrowOffset = 0
            private set
        var marginX = 0
            private set
        var marginY = 0  //Y轴
            private set

        var delay = 0L    // popupWindow自动隐藏延时
            private set

        var showListener: OnTipShowListener? = null
            private set
        var dismissListener: OnTipDismissListener? = null
            private set

        var isArrowVisible = true
            private set
        var isCloseVisible = false
            private set
        var closeListener: OnTipClickListener = DefaultClickListener()
            private set

        var isTouchable = true
            private set
        var isOutsideTouchable = true
            private set
        var isFocusable = false
            private set
        var tipClickListener: OnTipClickListener? = null
            private set

        var isClipToScreen = true  // popupWindow 是否限制在屏幕内
            private set
        var isAutoFlip = false   // popupWindow 是否自动翻转
            private set

        var animationStyle = R.style.CFadeInOut
            private set

        var width = ViewGroup.LayoutParams.WRAP_CONTENT
            private set
        var height = ViewGroup.LayoutParams.WRAP_CONTENT
            private set

        var isBackgroundCleared = false  // 背景显示透明，只显示内容
            private set
        var background: Drawable? = null // 背景
            private set

        // PopupWindow 的背景
        val popupBackground: Drawable = ColorDrawable(0x00000000)

        // 是否监听anchorView的attach状态
        var isTrackAttach = true
            private set

        class DefaultClickListener : OnTipClickListener {
            override fun onTipClick(tip: CBaseTip<*>, view: View) {
                tip.dismiss()
            }

        }

        /**
         * The tip's context comes from anchorView, so building with no anchor view gives a tip
         * that has no PopupWindow.
         */
        fun create(): T {
            return createTip(anchorView?.context).build() as T
        }

        protected abstract fun createTip(context: Context?): T

        @JvmOverloads
        fun anchorView(anchorView: View?, isTrackAttach: Boolean = true): B {
            this.anchorView = anchorView
            this.isTrackAttach = isTrackAttach
            return this as B
        }

        fun setPosition(position: Int): B {
            this.position = position
            return this as B
        }

        fun setArrowVisible(arrowVisible: Boolean): B {
            isArrowVisible = arrowVisible
            return this as B
        }

        fun setFocusable(focusable: Boolean): B {
            isFocusable = focusable
            return this as B
        }

        fun setOutsideTouchable(isOutsideTouchable: Boolean): B {
            this.isOutsideTouchable = isOutsideTouchable
            return this as B
        }

        fun setHorizontalAlign(horizontalAlign: Int): B {
            this.horizontalAlign = horizontalAlign
            return this as B
        }

        fun setArrowOffset(arrowOffset: Int): B {
            this.arrowOffset = arrowOffset
            return this as B
        }

        fun setAnimationStyle(animationStyle: Int): B {
            this.animationStyle = animationStyle
            return this as B
        }

        fun setBackground(background: Drawable?): B {
            this.background = background
            // Passing null marks the background as cleared, so createContentView then sets the
            // content background to null and only the content shows.
            isBackgroundCleared = (background == null)
            return this as B
        }

        fun setMarginY(yDiff: Int): B {
            marginY = yDiff
            return this as B
        }

        fun setClipToScreen(clipToScreen: Boolean): B {
            isClipToScreen = clipToScreen
            return this as B
        }

        @JvmOverloads
        fun allowOutScreen(isAllow: Boolean = true): B {
            // Reverses the flag: allowing off-screen placement turns clipping off.
            return setClipToScreen(!isAllow)
        }

        fun setAutoFlip(autoFlip: Boolean): B {
            isAutoFlip = autoFlip
            return this as B
        }

        fun setDelay(delay: Long): B {
            this.delay = delay
            return this as B
        }

        fun setLifecycleOwner(owner: LifecycleOwner?): B {
            owner?.lifecycle
            return this as B
        }

    }

    private fun scheduleAutoDismiss() {
        if (builder.delay > 0) {
            // Posted on the main-looper handler; dismiss clears it with
            // removeCallbacksAndMessages.
            handler?.postDelayed({ dismiss() }, builder.delay)
        }
    }

    /**
     * Returns (x, y) for showAtLocation and moves the arrow so it still points at the anchor.
     * Example: anchor left 100, width 40, content width 120 gives centred left = 100 - (120 - 40)
     * / 2 = 60. With align 1, left becomes 100 and the arrow is translated by 60 - 100 = -40.
     */
    protected open fun computePosition(anchorRect: Rect): Pair<Int, Int> {
        // The arrow's translation is reset first because every adjustment below adds to
        // translationX; a second pass, such as after a flip, would otherwise stack offsets.
        arrowView?.translationX = 0.0f
        // 处理锚View的padding
        if (builder.isRespectPadding) {
            // Changes the rect it was given. That is harmless for the fresh Rect from
            // resolveAnchorPosition, but it alters a builder-supplied anchorRect on every call.
            anchorRect.left += builder.anchorView!!.paddingStart
            anchorRect.right -= builder.anchorView!!.paddingEnd
        }
        var left: Int = anchorRect.left - (popupWindow!!.contentView!!.measuredWidth - anchorRect.width()) / 2
        val top: Int = when (builder.position) {
            0 -> anchorRect.top - popupWindow!!.contentView!!.measuredHeight
            1 -> anchorRect.bottom
            2 -> anchorRect.top
            else -> anchorRect.bottom - popupWindow!!.contentView!!.measuredHeight

        }
        // 横向偏移
        when (builder.horizontalAlign) {
            // 与anchor左边对齐
            1 -> {
                val newLeft = anchorRect.left
                translateView(arrowView, (left - newLeft).toFloat())
                left = newLeft
            }
            // 与anchor右边对齐
            2 -> {
                val newLeft: Int = anchorRect.right - popupWindow!!.contentView!!.measuredWidth
                translateView(arrowView, (left - newLeft).toFloat())
                left = newLeft
            }
            // 屏幕居中
            3 -> {
                context?.resources?.displayMetrics?.let { metrics ->
                    val screenWidth = metrics.widthPixels
                    // For screen 1080 and content 300, offset is 390, and the arrow moves by the
                    // distance the window moved.
                    val offset = (screenWidth - popupWindow!!.contentView!!.measuredWidth) / 2
                    translateView(arrowView, (left - offset).toFloat())
                    left = offset
                }
            }
        }
        left += builder.marginX
        val offset = top + builder.marginY
        left += builder.arrowOffset
        // 箭头反向偏移，保持指向anchor
        translateView(arrowView, (-builder.arrowOffset).toFloat())
        // 限制在屏幕内时，修正箭头位置
        context?.resources?.displayMetrics?.let { metrics ->
            if (builder.isClipToScreen) {
                // With clipping on, the window overhangs by left pixels (for example -20), and the
                // arrow is translated by that overhang.
                if (left < 0) {
                    translateView(arrowView, left.toFloat())
                } else if (left + popupWindow!!.contentView!!.measuredWidth > metrics.widthPixels) {
                    translateView(
                        arrowView,
                        (left + popupWindow!!.contentView!!.measuredWidth - metrics.widthPixels).toFloat()
                    )
                }
            }
        }
        return Pair(left, offset)
    }

    protected fun build(): CBaseTip<B> {
        CL.check()
        // A null context leaves popupWindow null; the attach tracking below is still set up.
        popupWindow = if (context == null) null else PopupWindow(context)
        if (builder.isTrackAttach) {
            val listener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    attached = true
                }

                // dismiss removes this listener and clears attachTracked; attached then stays
                // false until triggerPreDraw re-checks the anchor.
                override fun onViewDetachedFromWindow(v: View) {
                    Log.i("CBaseTip", "detach")
                    dismiss()
                    attached = false
                }

            }
            attachListener = listener
            builder.anchorView?.addOnAttachStateChangeListener(listener)
            attachTracked = true
        }
        popupWindow?.run {
            // createContentView can be overridden, but the arrow layout code below casts the root
            // to ConstraintLayout and uses the ids arrow, tipContent and close.
            contentView = createContentView()
            isTouchable = builder.isTouchable
            isOutsideTouchable = builder.isOutsideTouchable
            isFocusable = builder.isFocusable
            isClippingEnabled = builder.isClipToScreen
            animationStyle = builder.animationStyle
            // This fires only when a showing window is dismissed; dismiss() calls the listener
            // itself when the window was not showing, so it runs once either way.
            setOnDismissListener { builder.dismissListener?.onTipDismiss(this@CBaseTip) }
            setBackgroundDrawable(builder.popupBackground)
            contentView.setOnClickListener { v ->
                builder.tipClickListener?.onTipClick(this@CBaseTip, v)
            }
            arrowView = contentView!!.findViewById<View>(R.id.arrow) as ImageView?
            if (!builder.isArrowVisible) {
                arrowView?.visibility = View.GONE
                arrowView = null
            }

            handler = Handler(Looper.getMainLooper())
            // Removes itself first, so each triggerPreDraw leads to at most one placement attempt.
            preDrawListener = ViewTreeObserver.OnPreDrawListener {
                builder.anchorView?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
                // Positions 0 and 3 put the arrow below the content; every other position puts it
                // above.
                if (builder.position != 0 && builder.position != 3) {
                    applyArrowDownLayout()
                } else {
                    applyArrowUpLayout()
                }
                val contentView = contentView!!
                // Measures the content to its real size before placing, because computePosition
                // uses the measured width and height.
                val widthResult = toMeasureSpec(builder.width)
                val widthHeight = toMeasureSpec(builder.height)
                contentView.measure(widthResult, widthHeight)
                width = contentView.measuredWidth
                height = contentView.measuredHeight
                // A null result means the anchor rect is empty (for example, the anchor is not
                // visible); the tip is then neither shown nor given an auto-dismiss.
                resolveAnchorPosition()?.let { pair ->
                    if (builder.isAutoFlip) {
                        var flip = false
                        if (builder.position == 1) {
                            val metrics = context?.resources?.displayMetrics
                            // Below the anchor, a bottom edge past the screen height flips the tip
                            // above; above the anchor, a negative y flips it below.
                            if (metrics != null && pair.second + contentView.measuredHeight > metrics.heightPixels) {
                                builder.setPosition(0)
                                flip = true
                            }
                        } else if (builder.position == 0 && pair.second < 0) {
                            builder.setPosition(1)
                            flip = true
                        }
                        if (flip) {
                            // The Y margin is negated so it still points away from the anchor.
                            // Auto-flip is turned off so the second pass cannot flip back, and the
                            // listener is re-run to redo the layout, measurement and position.
                            builder.setMarginY(-builder.marginY)
                            builder.setAutoFlip(false)
                            preDrawListener?.onPreDraw()
                            return@OnPreDrawListener true
                        }
                    }
                    // The window is shown only while the anchor is attached and has a window
                    // token; otherwise no show callback runs.
                    if (attached && builder.anchorView?.windowToken != null) {
                        popupWindow?.showAtLocation(
                            builder.anchorView, Gravity.NO_GRAVITY, pair.first, pair.second
                        )
                        builder.showListener?.onTipShow(this@CBaseTip, pair)
                    }
                    // Runs even when the window was not shown, so a delayed dismiss still clears
                    // the registrations.
                    scheduleAutoDismiss()
                }
                true
            }
        }
        return this
    }

    // 处理anchor，求出Tip的坐标
    private fun resolveAnchorPosition(): Pair<Int, Int>? {
        // An explicit anchorRect takes precedence over the anchor view's visible area on screen.
        var anchorRect: Rect? = builder.anchorRect
        if (anchorRect == null) {
            anchorRect = Rect()
            builder.anchorView?.getGlobalVisibleRect(anchorRect)
        }
        return if (anchorRect!!.isEmpty) {
            null
        } else computePosition(anchorRect)
    }

    // 箭头在内容上方
    private fun applyArrowDownLayout() {
        arrowView?.rotation = 0F
        ConstraintSet().run {
            // Clones the current constraints, so only the edges cleared or connected here change.
            clone(popupWindow?.contentView as ConstraintLayout)
            clear(R.id.tipContent, ConstraintSet.BOTTOM)
            connect(R.id.arrow, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(R.id.tipContent, ConstraintSet.TOP, R.id.arrow, ConstraintSet.BOTTOM)
            connect(R.id.close, ConstraintSet.TOP, R.id.arrow, ConstraintSet.BOTTOM)
            applyTo(popupWindow?.contentView as ConstraintLayout)
        }

    }

    // 箭头在内容下方
    private fun applyArrowUpLayout() {
        arrowView?.rotation = 180F
        ConstraintSet().run {
            clone(popupWindow?.contentView as ConstraintLayout)
            clear(R.id.arrow, ConstraintSet.BOTTOM)
            connect(R.id.tipContent, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(R.id.arrow, ConstraintSet.TOP, R.id.tipContent, ConstraintSet.BOTTOM)
            connect(R.id.close, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            applyTo(popupWindow?.contentView as ConstraintLayout)
        }
    }

    @SuppressLint("InflateParams")
    protected open fun createContentView(): View {
        val layout: View = LayoutInflater.from(context).inflate(R.layout.c_tip_base, null)
        // The LayoutParams come from the layout's own width and height at inflation time.
        layout.layoutParams = FrameLayout.LayoutParams(layout.width, layout.height)
        val close: ImageView = layout.findViewById(R.id.close)
        close.setOnClickListener {
            // The default listener dismisses the tip.
            builder.closeListener.onTipClick(this, it)
        }
        close.visibility = if (builder.isCloseVisible) View.VISIBLE else View.GONE
        layout.findViewById<View>(R.id.contentBackground).run {
            // The layout's own background is kept unless a background was set or cleared through
            // setBackground.
            if (builder.isBackgroundCleared || builder.background != null) {
                background = builder.background
            }
        }
        setupContent(layout.findViewById(R.id.tipContent))

        return layout
    }

    private fun translateView(view: View?, offset: Float) {
        view?.run {
            translationX += offset
        }
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED so the content takes its natural size; any other value is
     * used as an exact size, so 200 gives EXACTLY 200.
     */
    private fun toMeasureSpec(size: Int): Int {
        val specSize = View.MeasureSpec.getSize(size)
        val mode = if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(specSize, mode)
    }

    protected abstract fun setupContent(container: FrameLayout)

    interface OnTipShowListener {
        fun onTipShow(tip: CBaseTip<*>, pos: Pair<Int, Int>)
    }

    interface OnTipDismissListener {
        fun onTipDismiss(tip: CBaseTip<*>)
    }

    interface OnTipClickListener {
        fun onTipClick(tip: CBaseTip<*>, view: View)
    }

    fun dismiss() {
        // Cancels any pending auto-dismiss so it cannot fire after this call.
        handler?.removeCallbacksAndMessages(null)
        builder.anchorView?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
        lifecycle?.removeObserver(this)
        if (attachTracked) {
            attachListener?.let { builder.anchorView?.removeOnAttachStateChangeListener(it) }
            attachTracked = false
        }
        // The showing state is read before dismissing, because PopupWindow.dismiss triggers the
        // listener set in build() only when the window was showing.
        val showing = popupWindow?.isShowing == true
        popupWindow?.dismiss()
        if (!showing) {
            builder.dismissListener?.onTipDismiss(this)
        }
    }

    /**
     * Safe to call again after dismiss: it re-registers the attach listener and re-reads the
     * anchor's attach state before it tries to place the tip.
     */
    fun triggerPreDraw() {
        val listener = attachListener
        if (listener != null && !attachTracked) {
            attached = builder.anchorView?.isAttachedToWindow == true
            builder.anchorView?.addOnAttachStateChangeListener(listener)
            attachTracked = true
        }
        // A detached anchor (or one seen as detached by the listener) leads to no placement and no
        // listener registration.
        if (!attached) return
        builder.anchorView?.run {
            // An anchor that has already been measured is placed at once; otherwise placement
            // waits for the anchor's next pre-draw.
            if (measuredHeight > 0 && measuredWidth > 0) {
                preDrawListener?.onPreDraw()
            } else {
                builder.anchorView?.viewTreeObserver?.addOnPreDrawListener(preDrawListener)
            }
        }
    }
}
