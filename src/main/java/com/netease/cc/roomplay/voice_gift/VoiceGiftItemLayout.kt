/*
 * Shows one voice gift as an item with an icon, a count badge, a countdown over a mask, a progress
 * bar that counts down, and a send button. The constructor inflates the layout and binds the child
 * views. setData then stores the data and refreshes every part from it. Clicking send passes the
 * last stored data to mCallback.
 */
package com.netease.cc.roomplay.voice_gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.netease.cc.sdkwrapper.R

import com.netease.cc.utils.ImageLoadHelper

import com.netease.cc.roomplay.voice_gift.VoiceGiftCallback
import com.netease.cc.roomplay.voice_gift.VoiceGiftData

class VoiceGiftItemLayout : RelativeLayout {

	var mCallback: VoiceGiftCallback? = null
	/**
	 * Assigned only in setData and read when send is clicked, so setData must run before a click
	 * arrives.
	 */
	private lateinit var mVoiceGiftItemData: VoiceGiftData
	private var giftIcon: ImageView? = null
	private lateinit var progressBar: ProgressBar
	private var maskImage: ImageView? = null
	private var giftCountText: TextView? = null
	private var countDownText: TextView? = null
	private var sendButton: ImageView? = null

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		initViews()
	}

	/**
	 * The mask and the countdown always show or hide together, and they hide when send is true.
	 */
	private fun updateSendState(send: Boolean) {
		maskImage?.visibility = if (send) View.GONE else View.VISIBLE
		countDownText?.visibility = if (send) View.GONE else View.VISIBLE
	}

	private fun sendVoiceGift() {
		mCallback?.onSendVoiceGift(mVoiceGiftItemData)
	}

	private fun setCountDownText(percent: Int) {
		countDownText?.text = percent.toString()
		// A countdown of zero or below enables sending: 3 shows "3" with the mask, while 0 hides
		// both.
		updateSendState(percent <= 0)
	}

	private fun setGiftCountText(num: Int) {
		// Counts above 99 show "99+". A count of zero or below hides the badge.
		if (num > 99) {
			giftCountText?.text = "99+"
		} else {
			giftCountText?.text = num.toString()
		}
		giftCountText?.visibility = if (num <= 0) View.GONE else View.VISIBLE
	}

	private fun setIcon(url: String?) {
		ImageLoadHelper.loadImage(context, giftIcon, url,0,R.drawable.ccgroomsdk__default_icon_square)
	}

	private fun setVoiceTimeProgress(progress: Int) {
		progressBar.visibility = View.VISIBLE
		val max = progressBar.max
		// The bar empties as time plays: a max of 100 with 30 played gives 70. Played time above
		// max, or a max of zero, gives 0.
		if (max > 0 && max >= progress) {
			progressBar.progress = max - progress
		} else {
			progressBar.progress = 0
		}
	}

	fun initViews() {
		LayoutInflater.from(context).inflate(R.layout.cc_layout_voice_gift_item_layout, this).apply {
			giftIcon = findViewById(R.id.iv_vg_gift_icon)
			progressBar = findViewById(R.id.pb_voice_gift)
			maskImage = findViewById(R.id.iv_vg_gift_mask)
			giftCountText = findViewById(R.id.tv_vg_gift_count)
			countDownText = findViewById(R.id.tv_vg_count_down)
			sendButton = findViewById(R.id.iv_vg_send)
			sendButton?.setOnClickListener { sendVoiceGift() }
		}
		// The item starts in the sendable state, with the mask and countdown hidden.
		updateSendState(true)
	}

	fun setData(voiceGiftData: VoiceGiftData) {
		mVoiceGiftItemData = voiceGiftData
		setIcon(voiceGiftData.iconUrl)
		setGiftCountText(voiceGiftData.count)
		setCountDownText(voiceGiftData.countDown)
		setVoiceTimeProgress(voiceGiftData.playedTime)
	}

	companion object

}
