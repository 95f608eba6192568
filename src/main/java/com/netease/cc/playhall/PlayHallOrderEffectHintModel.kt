package com.netease.cc.playhall

import com.google.gson.annotations.SerializedName
import com.netease.cc.utils.JsonModel
import com.netease.cc.utils.StringUtil
import com.netease.cbgbase.utils.CollectionUtil

data class PlayHallOrderEffectHintModel(
    @SerializedName("area")
    val area: List<PlayHallOrderEffectItem> = listOf()
) : JsonModel() {

    /**
     * Joins the min costs and the names of the effects, limited to [hintCount], with " / "
     * and fills both parts into [template].
     */
    @JvmOverloads
    fun generateEffectHint(template: String, hintCount:Int = 3): String {
        // An empty area returns "" without using the template at all.
        if (area.isEmpty()) {
            return ""
        }

        var minStr = ""
        var nameStr = ""
        // Mins "10", "50" and names "A", "B" give "10 / 50" and "A / B".
        CollectionUtil.limit(area, hintCount).forEach {
            if (minStr.isNotEmpty()) {
                minStr += " / "
            }
            // A min that is not integer text makes toInt throw, and a null min adds "null".
            minStr += "${it.min?.toInt()}"

            if (nameStr.isNotEmpty()) {
                nameStr += " / "
            }
            nameStr += it.name
        }

        return StringUtil.format(template, minStr, nameStr)
    }

}
