/*
 * Returns the fragment's ViewModel of type T, building it with factory only when the fragment's
 * store has none yet.
 */
package com.ixtenix.felis.ui.ktx

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified T : ViewModel> Fragment.getViewModel(noinline factory: () -> T): T {

    val factoryImpl = ViewModelFactoryImpl(factory)
    return ViewModelProvider(this, factoryImpl)[T::class.java]
}
