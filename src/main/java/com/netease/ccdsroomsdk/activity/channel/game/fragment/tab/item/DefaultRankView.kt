/*
 * A small rank label styled in code: centered white 11sp text on a fixed background, 6 dp side
 * padding and 2 dp before compound drawables.
 */
package com.netease.ccdsroomsdk.activity.channel.game.fragment.tab.item

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.netease.cc.sdkwrapper.R
import com.netease.cc.utils.ScreenUtils

class DefaultRankView @JvmOverloads constructor(context: Context, attributedSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attributedSet, defStyleAttr) {

    init {
        this.setBackgroundResource(R.drawable.bg_default_rank_entry)
        this.gravity = Gravity.CENTER
        this.setTextSize(11f)
        this.setTextColor(Color.WHITE)
        // Drops extra font padding so the text stays centered in the fixed height.
        this.includeFontPadding = false
        this.compoundDrawablePadding = ScreenUtils.dp2px(2)
        this.setPadding(ScreenUtils.dp2px(6), 0, ScreenUtils.dp2px(6), 0)
        // Width wraps the text and height is fixed at 19 dp. A parent that adds the view with its
        // own params replaces these.
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(19))
    }
}
