package com.netease.cbgbase.utils

import com.netease.cbgbase.CommApp

/** This many dp in pixels, on the app's screen. */
val Int.dp: Int
    get() = DimenUtil.getDpSize(CommApp.getContext(), this.toFloat())
