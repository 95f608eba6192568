package com.netease.xyqcbg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.models.Advertise
import com.netease.cbgbase.image.ImageLoader

/** A grid tile: an icon above its title. */
class VerticalItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /** The icon's address. */
    class IconUrl(val url: String?) {
        companion object {
            @JvmStatic
            fun getFromAdvertise(advertise: Advertise) = IconUrl(advertise.icon)
        }
    }

    private val ivIcon = ImageView(context)
    private val tvTitle = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = resources.getDimensionPixelSize(R.dimen.vertical_item_icon)
        addView(ivIcon, LayoutParams(size, size))
        tvTitle.setTextColor(resources.getColor(R.color.textColor))
        tvTitle.gravity = Gravity.CENTER
        addView(tvTitle)
    }

    /** Whether the tile follows the app's skin: the app has one skin, so there is nothing to follow. */
    fun setSupportChangeSkin(support: Boolean) {
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    fun setTitleTvEms(ems: Int) {
        tvTitle.setEms(ems)
    }

    fun setIconUrl(iconUrl: IconUrl) {
        ImageLoader.getInstance().display(ivIcon, iconUrl.url)
    }
}
