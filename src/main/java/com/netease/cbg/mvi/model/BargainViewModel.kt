package com.netease.cbg.mvi.model

import androidx.lifecycle.ViewModel

/**
 * The bargain screens' view model, provided by the koin module in mvi/Module.kt.
 */
class BargainViewModel : ViewModel()
