/*
 * A FrameLayout tab that inflates the layout from getLayoutId into itself during construction,
 * then binds an inner CTitleTab and a red-point image. updateStatus forwards selection progress to
 * the inner tab, and text reads and writes go to it as well. getLayoutId, bindViews and
 * adjustTextPadding are called from init, so a subclass override runs before that subclass's own
 * property initializers.
 */
package com.netease.cc.cui.slidingbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.netease.cc.cui.R

open class CRedPointTitleTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var cInnerTitleTab: CTitleTab? = null
    var cRedPoint: ImageView? = null

    /**
     * The value is null when the layout has no baseTitleTab view.
     */
    val text: CharSequence?
        get() = cInnerTitleTab?.text

    fun setText(charSequence: CharSequence) {
        cInnerTitleTab?.text = charSequence
    }

    init {
        View.inflate(context, getLayoutId(), this)
        bindViews()
    }


    /**
     * @param progress 0-1，1为完成100%
     */
    open fun updateStatus(progress: Float, status: CSlidingTabStatus) {
        cInnerTitleTab?.setProgressAndStatus(progress, status)
    }


    /**
     * Adding 0.5 rounds to the nearest pixel. For example, 1 dp at density 3.0 gives 3.5,
     * truncated to 3, and 1 dp at density 2.75 gives 3.25, truncated to 3.
     */
    protected fun dpToPx(value: Float): Int {
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    protected open fun bindViews() {
        // An id missing from the layout leaves the field null, and the safe calls then turn text,
        // padding and status updates into no-ops.
        cInnerTitleTab = findViewById(R.id.baseTitleTab)
        cRedPoint = findViewById(R.id.redPoint)
        adjustTextPadding()

    }


    open fun adjustTextPadding() {
        cInnerTitleTab?.setPadding(0, dpToPx(1f), 0, 0)
    }


    protected open fun getLayoutId(): Int {
        return R.layout.c_title_tab
    }
}
