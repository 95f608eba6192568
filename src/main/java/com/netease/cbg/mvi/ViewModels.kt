@file:JvmName("ViewModels")

package com.netease.cbg.mvi

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** Starts koin with the app's view models (viewModelScope); a restarted app starts it anew. */
fun startViewModels(app: Application) {
    stopKoin()
    startKoin {
        androidContext(app)
        modules(viewModelScope)
    }
}
