package com.netease.cc.roomplay.voice_gift

/** Told when the user sends the voice gift of an item. */
interface VoiceGiftCallback {
    fun onSendVoiceGift(data: VoiceGiftData)
}

/** Told when a drag of the voice-gift pager starts or ends. */
interface VoiceGiftPagerCallback {
    fun onDragStateChanged(dragging: Boolean)
}

/**
 * One voice gift: its icon, how many the user holds, the seconds left before it can be sent again
 * and the seconds of its voice already played.
 */
data class VoiceGiftData(
    val giftId: Int,
    val iconUrl: String?,
    val count: Int,
    val countDown: Int,
    val playedTime: Int
)
