/*
 * Registers a Koin module that builds BargainViewModel through Koin's viewModel factory.
 */
package com.netease.cbg.mvi

import com.netease.cbg.mvi.model.BargainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelScope = module {
    viewModel {
        BargainViewModel()
    }
}
