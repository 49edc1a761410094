/*
 * Counts started activities to tell the foreground from the background. onActivityStarted raises
 * startedCount, and onActivityStopped lowers it and notifies listeners when it reaches zero. Each
 * resume notifies listeners too. register() must run before any counting happens, and listeners
 * are added and walked through the synchronized helpers.
 */
package com.ixtenix.felis.core.session2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized

/**
 * Tells its listeners when the app goes to the background and when an activity comes back to the
 * front; register() hooks it to the application's activity callbacks.
 */
class ApplicationState2 : Application.ActivityLifecycleCallbacks {

    interface ApplicationStateListener {
        fun onAppBackground()
        fun onSceneResumed()
    }

    private val listeners = ArrayList<ApplicationStateListener>()
    private var startedCount = 0

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: ApplicationStateListener) {
        listeners.addSynchronized(listener)
    }

    fun isInForeground(): Boolean = startedCount > 0

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        listeners.forEachSynchronized { it.onSceneResumed() }
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start, such as for an activity started before register(). Going from 2 to 1 notifies
        // nobody, while going from 1 to 0 fires onAppBackground once.
        if (startedCount > 0 && --startedCount == 0) {
            listeners.forEachSynchronized { it.onAppBackground() }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
