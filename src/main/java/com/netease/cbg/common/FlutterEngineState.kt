package com.netease.cbg.common

import io.flutter.embedding.engine.FlutterEngineGroup

/**
 * The app's one Flutter engine group: set by the first Flutter screen, and every Flutter screen's
 * engine is made from it.
 */
object FlutterEngineState {
    private var engineGroup: FlutterEngineGroup? = null

    fun hasEngineGroup(): Boolean = engineGroup != null

    fun getEngineGroup(): FlutterEngineGroup? = engineGroup

    fun setEngineGroup(group: FlutterEngineGroup) {
        engineGroup = group
    }
}
