/*
 * Ties a weak reference to an activity to its Lifecycle: the constructor registers an observer,
 * and onDestroy or a direct destroy() drops the reference, after which getActivity returns null.
 */
package com.ixtenix.felis.billing.core.util

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * Holds the current activity weakly and lets it go when its lifecycle is destroyed.
 */
class ActivityReference(activity: Activity, private val lifecycle: Lifecycle) {

    private var reference: WeakReference<Activity>? = WeakReference(activity)

    private val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            destroy()
        }
    }

    init {
        lifecycle.addObserver(observer)
    }

    fun getActivity(): Activity? = reference?.get()

    /**
     * Removes the observer before clearing, so a later onDestroy of the same lifecycle no longer
     * calls back here.
     */
    fun destroy() {
        lifecycle.removeObserver(observer)
        reference?.clear()
        reference = null
    }
}
