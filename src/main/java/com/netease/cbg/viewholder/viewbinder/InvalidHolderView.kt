package com.netease.cbg.viewholder.viewbinder

import android.content.Context
import android.view.View

/** The empty, hidden row that stands where a view type could not be built. */
class InvalidHolderView(context: Context) : View(context) {
    init {
        visibility = GONE
    }
}
