package com.netease.cc.cui.util

import android.os.Looper

/**
 * Checks that a CUI component is built on the main looper: its popup and handler need it.
 */
object CL {
    @JvmStatic
    fun check() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "CUI components must be built on the main thread" }
    }
}
