package com.netease.cbg.widget

import android.view.View
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.guideView.GuideController
import com.netease.cbg.helper.guideView.GuideStep
import com.netease.cbg.helper.guideView.RelativeGuide
import com.netease.cbg.setting.SettingManager

/**
 * The home guide's explanation: a title and a button to the next step (hidden when no step
 * follows). Says which of the home guide's steps are still to be shown.
 */
open class BottomRelativeGuide(private val step: GuideStep) : RelativeGuide(R.layout.layout_bottom_relative_guide) {
    var title: String? = null
    var buttonText: String? = null
    var nextVisible = true

    override fun onViewCreated(view: View, controller: GuideController) {
        view.findViewById<TextView>(R.id.tv_guide_title)!!.text = title
        val button = view.findViewById<TextView>(R.id.btn_guide_next)!!
        button.text = buttonText
        button.visibility = if (nextVisible) View.VISIBLE else View.GONE
        button.setOnClickListener { controller.next() }
    }

    companion object {
        @JvmStatic
        fun shouldShowAllKindGuide(productFactory: ProductFactory): Boolean =
            !productFactory.mProductSetting.allKindGuideShown.isTrue

        @JvmStatic
        fun shouldShowChangeGameGuide(): Boolean = !SettingManager.getInstance().changeGameGuideShown.isTrue

        @JvmStatic
        fun getAllKindGuideTitle(productFactory: ProductFactory): String = "点击此处搜索" + productFactory.gameName + "的商品"
    }
}
