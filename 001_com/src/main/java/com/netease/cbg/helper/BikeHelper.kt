package com.netease.cbg.helper

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The app's in-process event bus: an event posted under a key reaches the observers of that key
 * whose owner is started (an observer sees only events posted after it subscribed).
 */
object BikeHelper {
    private val events = HashMap<String, MutableLiveData<Any?>>()

    private fun event(key: String): MutableLiveData<Any?> = events.getOrPut(key) { MutableLiveData() }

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
}
