/*
 * Holds one order effect entry that Gson reads through the SerializedName keys. min and max stay
 * strings, with "0" as their Kotlin default.
 */
package com.netease.cc.playhall

import com.google.gson.annotations.SerializedName
import com.netease.cc.utils.JsonModel

data class PlayHallOrderEffectItem(
    @SerializedName("max")
    val max: String? = "0",
    @SerializedName("min")
    val min: String? = "0",
    @SerializedName("mobile_mp4")
    val mobileMp4: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("pc_webp")
    val pcWebp: String? = ""
) : JsonModel()
