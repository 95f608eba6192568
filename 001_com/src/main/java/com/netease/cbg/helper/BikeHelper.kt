package com.netease.cbg.helper

import androidx.lifecycle.Observer
import com.netease.cbgbase.utils.HandlerUtil
import org.json.JSONObject
import java.util.UUID

/**
 * Hands results to the observers waiting for them, on the main thread: an observer registered for
 * one result gets the result posted under its key once.
 */
object BikeHelper {
    private val observers = HashMap<String, Observer<JSONObject>>()

    /** Registers the observer of one result; the key to post it under. */
    @JvmStatic
    fun registerObserver(observer: Observer<JSONObject>): String {
        val key = UUID.randomUUID().toString()
        synchronized(observers) { observers[key] = observer }
        return key
    }

    @JvmStatic
    fun postResult(key: String?, result: JSONObject) {
        HandlerUtil.getUIHandler().post {
            synchronized(observers) { observers.remove(key) }?.onChanged(result)
        }
    }
}
