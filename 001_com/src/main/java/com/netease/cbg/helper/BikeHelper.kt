package com.netease.cbg.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The app's event bus: a value posted under a key reaches the observers of that key while their
 * owner is active.
 */
object BikeHelper {
    private val channels = HashMap<String, MutableLiveData<String>>()

    private fun channel(key: String) = channels.getOrPut(key) { MutableLiveData() }

    @JvmOverloads
    fun post(key: String, value: String? = null) {
        channel(key).postValue(value)
    }

    fun observe(key: String, owner: LifecycleOwner, observer: Observer<String>) {
        channel(key).observe(owner, observer)
    }
}
