/*
 * Turns a builder lambda into an Android Bundle, choosing a typed put for each value.
 */
package com.netease.cbgbase.utils

import android.os.Bundle

/** A Bundle built from put(key, value) calls: `bundle { put("url", url) }`. */
fun bundle(build: BundleBuilder.() -> Unit): Bundle = BundleBuilder().apply(build).bundle

class BundleBuilder {
    val bundle = Bundle()

    fun put(key: String, value: Any?) {
        // Other types, such as Double, are stored as toString text, and null as a null string.
        when (value) {
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            else -> bundle.putString(key, value?.toString())
        }
    }
}
