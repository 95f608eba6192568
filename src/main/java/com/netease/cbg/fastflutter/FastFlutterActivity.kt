package com.netease.cbg.fastflutter

import android.content.Context
import com.netease.cbg.common.FlutterEngineState
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * Base of the app's Flutter screens: each screen's engine comes from the app's engine group
 * (FlutterEngineState), and its navigator opens pages (routes) in that engine.
 */
open class FastFlutterActivity : FlutterActivity() {
    val context: Context
        get() = this

    override fun provideFlutterEngine(context: Context): FlutterEngine? =
        FlutterEngineState.getEngineGroup()?.createAndRunDefaultEngine(context)

    fun getNavigator(): Navigator = Navigator(flutterEngine)

    class Navigator(private val engine: FlutterEngine?) {
        /** Opens the page at route; a null route opens none. */
        fun navigate(route: String?) {
            if (engine != null && route != null) {
                engine.navigationChannel.pushRoute(route)
            }
        }
    }
}
