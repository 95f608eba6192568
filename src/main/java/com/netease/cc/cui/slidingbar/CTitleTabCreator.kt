/*
 * Builds tab views for a sliding tab strip in two families: one makes CTitleTab views, the other
 * CRedPointTitleTab views. Subclasses keep their parent's bindTab and updateStatus and change only
 * the view that createTab makes. Those two methods cast the tab view to their family's type, so
 * each creator must get back only views its own createTab made.
 */
package com.netease.cc.cui.slidingbar

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View

/** Plain title tabs. */
open class CTitleTabCreator : TabCreator {
    /**
     * The title sits centred in the tab.
     */
    override fun createTab(context: Context, position: Int, title: CharSequence): View? =
        CTitleTab(context).apply { gravity = Gravity.CENTER }

    override fun bindTab(tabView: View, position: Int, title: CharSequence) {
        (tabView as CTitleTab).text = title
    }

    /**
     * Hands the scroll progress and which side is chosen to the tab, which draws them.
     */
    override fun updateStatus(tabView: View, progress: Float, status: CSlidingTabStatus) {
        (tabView as CTitleTab).setProgressAndStatus(progress, status)
    }
}

/** Title tabs inside a rounded rim. */
class CRimTitleTabCreator : CTitleTabCreator() {
    override fun createTab(context: Context, position: Int, title: CharSequence): View? =
        super.createTab(context, position, title)?.apply {
            background = GradientDrawable().apply {
                // A 12 dp corner radius: on a screen of density 2 that is 24 px.
                cornerRadius = resources.displayMetrics.density * 12
                // A 1 dp light-grey rim, cut to whole pixels: density 1.5 gives a 1 px stroke.
                setStroke(resources.displayMetrics.density.toInt(), 0xFFDDDDDD.toInt())
            }
        }
}

/** Second-level title tabs: smaller and not bold. */
class CSecondTitleTabCreator : CTitleTabCreator() {
    /**
     * The cast holds because the parent builds a CTitleTab; both sizes are 14 sp, so the title
     * keeps its size when chosen.
     */
    override fun createTab(context: Context, position: Int, title: CharSequence): View? =
        (super.createTab(context, position, title) as CTitleTab).apply {
            textChooseSizeInSP = 14
            textNormalSizeInSP = 14
            textChooseBold = false
        }
}

/** Title tabs with a red point. */
open class CRedPointTitleTabCreator : TabCreator {
    override fun createTab(context: Context, position: Int, title: CharSequence): View? = CRedPointTitleTab(context)

    override fun bindTab(tabView: View, position: Int, title: CharSequence) {
        (tabView as CRedPointTitleTab).setText(title)
    }

    override fun updateStatus(tabView: View, progress: Float, status: CSlidingTabStatus) {
        (tabView as CRedPointTitleTab).updateStatus(progress, status)
    }
}

/** Title tabs with a "new" / "hot" tag. */
class CTagTitleTabCreator : CRedPointTitleTabCreator() {
    /**
     * bindTab and updateStatus are inherited and cast to CRedPointTitleTab, so CTagTitleTab has to
     * be one.
     */
    override fun createTab(context: Context, position: Int, title: CharSequence): View? = CTagTitleTab(context)
}
