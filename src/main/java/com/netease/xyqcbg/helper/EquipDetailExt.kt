package com.netease.xyqcbg.helper

/** A part the item detail screen hands its loading and its life to (a detail of another kind). */
abstract class EquipDetailExt {
    abstract fun loadData()

    open fun onCreate() {}

    open fun onCreateOptionsMenu() {}

    open fun onPause() {}
}
