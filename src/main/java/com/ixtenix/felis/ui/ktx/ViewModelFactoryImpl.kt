package com.ixtenix.felis.ui.ktx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A ViewModelProvider factory that builds its view model with the given function.
 */
class ViewModelFactoryImpl<T : ViewModel>(private val factory: () -> T) : ViewModelProvider.Factory {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // Unchecked: a factory whose T differs from modelClass fails later with
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        return factory() as VM
    }
}
