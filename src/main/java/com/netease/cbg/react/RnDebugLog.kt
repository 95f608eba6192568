package com.netease.cbg.react

import com.netease.cbgbase.common.LogHelper

/**
 * Debug lines of the RN layer; the message is built only when it is logged.
 */
object RnDebugLog {
    @JvmStatic
    fun log(enabled: Boolean, message: () -> String) {
        if (enabled && LogHelper.IS_DEBUG) {
            LogHelper.d("rn", message())
        }
    }
}
