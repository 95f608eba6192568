package com.netease.cbg.util

import android.os.Bundle

/**
 * Turns a Bundle of request args into the request's params: each value as text, nulls left out.
 */
object BundleArgsHelper {

    fun toParams(args: Bundle): HashMap<String, String> {
        val params = HashMap<String, String>()
        for (key in args.keySet()) {
            args.get(key)?.let { params[key] = it.toString() }
        }
        return params
    }
}
