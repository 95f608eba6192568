/*
 * A ViewPager that decides on each touch event whether its parent may intercept, based on which
 * way the finger has moved since it went down. After a mostly horizontal gesture ends, it reports
 * onDragStateChanged(false) to mCallback. Every event still reaches the normal ViewPager handling.
 */
package com.netease.cc.roomplay.voice_gift

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import com.netease.cc.roomplay.voice_gift.VoiceGiftPagerCallback

class VoiceGiftViewPager : ViewPager {

	var mCallback: VoiceGiftPagerCallback? = null
	private var dragging = false
	private var touchStartX = 0
	private var touchStartY = 0

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		// Mostly horizontal moves keep the parent from intercepting the gesture
		when(ev.action){
			MotionEvent.ACTION_DOWN ->{
				// Claims the gesture at once, so the parent cannot take it before a direction is
				// known.
				parent.requestDisallowInterceptTouchEvent(true)
				touchStartX = ev.x.toInt()
				touchStartY = ev.y.toInt()
				dragging = false
			}
			MotionEvent.ACTION_MOVE ->{
				val x = ev.x.toInt()
				val y = ev.y.toInt()
				// Equal offsets count as horizontal: dx 10, dy 10 keeps the gesture, but dx 3, dy
				// 8 lets the parent take it.
				if (Math.abs(x - touchStartX) >= Math.abs(y - touchStartY)){
					parent.requestDisallowInterceptTouchEvent(true)
					dragging = true
				}else{
					parent.requestDisallowInterceptTouchEvent(false)
				}
			}
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
				// Once set, dragging stays true through later vertical moves until the gesture
				// ends.
				if (dragging){
					mCallback?.onDragStateChanged(false)
				}
				dragging = false
			}
		}
		return super.dispatchTouchEvent(ev)
	}

	override fun onTouchEvent(ev: MotionEvent?): Boolean {
		return super.onTouchEvent(ev)
	}

	override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
		return super.onInterceptTouchEvent(ev)
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
	}
}
