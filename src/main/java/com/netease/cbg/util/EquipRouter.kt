package com.netease.cbg.util

import android.content.Context
import com.netease.cbg.activities.WebActivity
import com.netease.cbg.models.Equip

/**
 * Opens a list row that is not an item on sale (a link card): its page in the app's browser.
 */
object EquipRouter {
    fun open(context: Context, equip: Equip, from: String) {
        if (!equip.link_url.isNullOrEmpty()) {
            WebActivity.openUrl(context, equip.link_url, equip.equip_name)
        }
    }
}
