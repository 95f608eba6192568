/*
 * Adds a tag icon beside the title to CRedPointTitleTab, using its own layout and binding the icon
 * after the parent's views. setImgTag maps the name "new" or "hot" to an icon and shows it,
 * pushing the title left by a 15 dp right margin. Any other name, or null, hides the icon and
 * removes the margin.
 */
package com.netease.cc.cui.slidingbar

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.netease.cc.cui.R

/**
 * 功能描述：通用tab
 *
 */
class CTagTitleTab @JvmOverloads constructor(context: Context) : CRedPointTitleTab(context) {

    private var tagImage: ImageView? = null

    private fun setTvHotVisible(visible: Boolean) {
        // Toggles the tag icon and gives the title a 15 dp right margin while the icon is shown.
        // The params are assigned back so that the title is laid out again.
        val params: FrameLayout.LayoutParams = cInnerTitleTab?.layoutParams as FrameLayout.LayoutParams
        if (visible) {
            tagImage?.visibility = View.VISIBLE
            params.rightMargin = dpToPx(15f)
        } else {
            tagImage?.visibility = View.GONE
            params.rightMargin = 0
        }
        cInnerTitleTab?.layoutParams = params
    }

    override fun bindViews() {
        super.bindViews()
        tagImage = findViewById(R.id.tabTag)
    }

    /**
     * Gives the title 4 dp of top padding and the red point 3 dp, one dp less.
     */
    override fun adjustTextPadding() {
        cInnerTitleTab?.setPadding(0, dpToPx(4f), 0, 0)
        cRedPoint?.setPadding(0, dpToPx(4f) - dpToPx(1f), 0, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.c_tag_title_tab
    }

    /**
     * Matching is exact and case-sensitive; only "new" and "hot" show an icon.
     */
    fun setImgTag(tag: String?) {
        if (tag != null) {
            when (tag) {
                "new" -> {
                    setImgTag(R.drawable.c_icon_new)
                    return
                }
                "hot" -> {
                    setImgTag(R.drawable.c_icon_hot)
                    return
                }
            }
        }
        setTvHotVisible(false)
    }

    private fun setImgTag(@DrawableRes iconRes: Int) {
        setTvHotVisible(true)
        tagImage?.setImageResource(iconRes)
    }
}
