package com.netease.cbg.util

/** Runs block when the value is true; hands the value on for [otherwise]. */
inline fun Boolean.ifTrue(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

/** Runs block when the value is false. */
inline fun Boolean.otherwise(block: () -> Unit) {
    if (!this) block()
}

object ConditionHelper {
    inline fun runIf(condition: Boolean?, block: () -> Unit) {
        (condition == true).ifTrue(block)
    }
}
