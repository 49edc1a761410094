/*
 * Keeps one value of T per LifecycleOwner. The value is built lazily by a factory and dropped when
 * the owner reaches ON_DESTROY.
 */
package com.ixtenix.felis.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.concurrent.ConcurrentHashMap

class LifecycleOwnerCache<T> {
    private val cache = ConcurrentHashMap<LifecycleOwner, T>()

    fun get(activity: LifecycleOwner, factory: () -> T): T {
        return cache[activity] ?: factory().let {
            // When ON_DESTROY is triggered, remove activity from cache
            activity.lifecycle.addObserver(object : LifecycleObserver {
                @Suppress("UNUSED")
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                private fun onDestroy() {
                    cache.remove(activity)
                }
            })
            // If another thread stored a value first, putIfAbsent returns that value and it is
            // used instead. Callers for the same owner then share one instance, and this factory
            // result is discarded.
            cache.putIfAbsent(activity, it) ?: it
        }
    }
}
