package com.netease.cbg.helper

import android.view.View
import com.netease.cbg.models.Advertise

/** A tile of a tools-and-services grid: its view, the advert it opens, and its place (sortNumber, ascending). */
class ToolsAndServerItem(val view: View, val sortNumber: Int, val advertise: Advertise, val isShow: Boolean)
