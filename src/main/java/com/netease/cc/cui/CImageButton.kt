/*
 * Shows an image that dims while pressed. On the first ACTION_DOWN with an image set, it copies
 * the c_bg_image_button background as a StateListDrawable. It then adds a half-transparent copy of
 * the image for the pressed state and the image itself for all others, and installs the result as
 * the image. dimmedDrawable marks that this was done; setting any other image clears it, so the
 * next touch rebuilds the states.
 */
package com.netease.cc.cui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.Log
import android.util.StateSet
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat

class CImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {


    private val defaultState = StateSet.WILD_CARD
    private val pressedState = intArrayOf(android.R.attr.state_pressed)

    /**
     * 0.5 × 255 = 127.5, truncated to 127.
     */
    private val dimAlpha = 0.5f.times(255).toInt()

    private var imageDrawable: Drawable? = null
    private var stateDrawable: StateListDrawable

    private var dimmedDrawable: Drawable? = null

    init {

        ViewCompat.setFocusedByDefault(this, true)
        AppCompatResources
            .getDrawable(context, R.drawable.c_bg_image_button)!!
            .constantState!!
            .newDrawable()
            .mutate()
            .also {
                // newDrawable plus mutate gives an instance whose state changes do not reach other
                // users of the same resource.
                stateDrawable = it as StateListDrawable
            }
    }

    private fun resetDimmedDrawable() {
        dimmedDrawable = null
    }

    private fun createStateDrawable(image: Drawable?): StateListDrawable? {
        image ?: return null
        // A fresh copy of the background is taken so that states from an earlier image are dropped.
        stateDrawable = AppCompatResources
            .getDrawable(context, R.drawable.c_bg_image_button)!!
            .constantState!!
            .newDrawable()
            .mutate() as StateListDrawable
        // Mutating the copy lets its alpha change without fading the original image, which shares
        // its constant state.
        var newDrawable = image.constantState!!.newDrawable().mutate()
        dimmedDrawable = newDrawable
        dimmedDrawable!!.alpha = dimAlpha
        // The pressed entry goes first because a StateListDrawable uses the first matching entry,
        // and the wildcard matches every state.
        stateDrawable.addState(pressedState, dimmedDrawable)
        stateDrawable.addState(defaultState, image)
        return stateDrawable
    }

    /**
     * Returns the last drawable passed to setImageDrawable, which after the first press is the
     * state drawable rather than the plain image.
     */
    override fun getDrawable(): Drawable? = imageDrawable

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && drawable != null
            && dimmedDrawable == null
        ) {
            createStateDrawable(drawable)
            setImageDrawable(stateDrawable)
            Log.v(TAG, "create background image")
        }
        return super.onTouchEvent(event)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        imageDrawable = drawable
        if (drawable != stateDrawable) {
            resetDimmedDrawable()
        }
    }


    companion object {
        private val TAG = CImageButton::class.java.simpleName
    }
}
