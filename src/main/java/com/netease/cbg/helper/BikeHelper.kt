package com.netease.cbg.helper

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.cbgbase.utils.HandlerUtil
import org.json.JSONObject
import java.util.UUID

/**
 * The app's in-process event bus: an event posted under a key reaches the observers of that key
 * whose owner is started (an observer sees only events posted after it subscribed). A one-time
 * result observer gets the result posted under its key once, on the main thread.
 */
object BikeHelper {
    private val events = HashMap<String, MutableLiveData<Any?>>()
    private val resultObservers = HashMap<String, Observer<JSONObject>>()

    private fun event(key: String): MutableLiveData<Any?> = synchronized(events) { events.getOrPut(key) { MutableLiveData() } }

    fun observe(key: String, owner: LifecycleOwner, observer: Observer<String>) {
        observeValue(key, owner, observer)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> observeValue(key: String, owner: LifecycleOwner, observer: Observer<T>) {
        val data = event(key)
        var skipCurrent = data.value != null
        data.observe(owner, Observer {
            if (skipCurrent) skipCurrent = false else observer.onChanged(it as T)
        })
    }

    /** Posts the event; its value is the key unless one is given. */
    @JvmOverloads
    fun post(key: String, value: Any? = key) {
        if (Looper.myLooper() == Looper.getMainLooper()) event(key).value = value else event(key).postValue(value)
    }

    fun reportEvent(key: String) = post(key)

    /** Posts the event with its data; the key when it has none. */
    fun sendEvent(key: String, data: JSONObject?) = post(key, data ?: key)

    /** Registers the observer of one result; the key to post it under. */
    @JvmStatic
    fun registerObserver(observer: Observer<JSONObject>): String {
        val key = UUID.randomUUID().toString()
        synchronized(resultObservers) { resultObservers[key] = observer }
        return key
    }

    @JvmStatic
    fun postResult(key: String?, result: JSONObject) {
        HandlerUtil.getUIHandler().post {
            synchronized(resultObservers) { resultObservers.remove(key) }?.onChanged(result)
        }
    }
}
