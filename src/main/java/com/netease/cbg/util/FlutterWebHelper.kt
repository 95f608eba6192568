package com.netease.cbg.util

import com.netease.cbgbase.staticfiles.StaticFileManager
import com.netease.cbgbase.utils.MD5Util

/**
 * The Flutter web bundle among the static files.
 */
class FlutterWebHelper private constructor() {
    /** The md5 of the bundle, or "" when the static files hold none. */
    fun getWebMd5(): String {
        val bundle = StaticFileManager.getInstance().getStaticFile(WEB_BUNDLE)
        return if (bundle.isFile) MD5Util.getMd5(bundle) else ""
    }

    companion object {
        private const val WEB_BUNDLE = "flutter/web.zip"
        private val instance = FlutterWebHelper()

        fun getInstance(): FlutterWebHelper = instance
    }
}
