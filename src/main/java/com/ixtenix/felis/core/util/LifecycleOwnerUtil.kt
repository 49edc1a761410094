/*
 * Runs a given block when the LifecycleOwner's lifecycle dispatches ON_DESTROY, through an
 * observer added to that lifecycle.
 */
package com.ixtenix.felis.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

inline fun LifecycleOwner.addOnDestroyedCallback(crossinline delegate: () -> Unit) {
    lifecycle.addObserver(object : LifecycleObserver {
        @Suppress("UNUSED")
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private fun onDestroy() {
            delegate()
        }
    })
}
