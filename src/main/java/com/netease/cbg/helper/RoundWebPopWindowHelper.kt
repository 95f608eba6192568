/*
 * Shows a web page in a RoundWebPopWindow over the given activity and keeps at most one such
 * window open, because showing a new one dismisses the previous one first. Both methods first
 * defer to the static thunder through ThunderUtil and skip their own body when canDrop accepts.
 */
package com.netease.cbg.helper

import androidx.fragment.app.FragmentActivity
import com.netease.cbgbase.utils.bundle
import com.netease.cbg.dialog.RoundWebPopWindow
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class RoundWebPopWindowHelper(private val activity: FragmentActivity) {

    /**
     * Holds the last window shown. It is null until the first show and is not cleared on dismiss.
     */
    private var popWindow: RoundWebPopWindow? = null


    fun showRoundWebDialog(targetUrl: String, height: Int, title: String) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(
                    targetUrl, height, title
                ), arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType, String::class.java), this, thunder, false, 13997
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any>(
                    targetUrl, height, title
                ), arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType, String::class.java), this, thunder, false, 13997
            )
            return
        }
        // The old window is dismissed before its reference is replaced, or it would stay open with
        // nothing left to close it.
        popWindow?.dismiss()
        popWindow = RoundWebPopWindow()
        // The values go in as fragment arguments before show, so they are in place when the dialog
        // is created.
        popWindow?.arguments = bundle {
            put("targetUrl", targetUrl)
            put("targetHeight", height)
            put("title", title)
        }
        popWindow?.show(
            activity.supportFragmentManager,
            "round_web"
        )
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    fun dismissPopWindow() {
        val thunder = thunder
        // The method takes no parameters, so it passes an empty argument array and null types.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any>(),
                null,
                this,
                thunder,
                false,
                13998
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any>(),
                null,
                this,
                thunder,
                false,
                13998
            )
            return
        }
        // When nothing has been shown, the safe call makes this a no-op.
        popWindow?.dismiss()
    }
}
