/*
 * Turns the app's activity callbacks into one process-wide lifecycle and a one-time signal for the
 * first created activity. The init block registers this object for every activity of the app. The
 * started and resumed counters merge many activities into a single start and resume, and they fire
 * stop and pause only when the last activity leaves. The counters are plain fields shared by the
 * callbacks, which Android delivers on the main thread.
 */
package com.ixtenix.felis.core.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.ixtenix.felis.core.applicationstate.ApplicationState
import kotlinx.coroutines.CompletableDeferred
import javax.inject.Inject

/**
 * Follows the app's activities: the lifecycle is started while one is started and resumed while
 * one is resumed.
 */
class AppStateImpl @Inject constructor(application: Application) : ApplicationState, LifecycleOwner,
    Application.ActivityLifecycleCallbacks {

    private val registry = LifecycleRegistry(this)
    /**
     * Completed by the first onActivityCreated; later complete calls return false and change
     * nothing, so callers that await afterwards return at once.
     */
    private val mainActivityCreated = CompletableDeferred<Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Activities between started and stopped, e.g. two started gives 2, and ON_STOP fires only
     * when the count falls back to 0.
     */
    private var startedCount = 0
    private var resumedCount = 0

    override val lifecycle: Lifecycle
        get() = registry

    init {
        // Posted when built off the main thread, so ON_CREATE reaches the registry only once the
        // main looper runs the block.
        onMain { registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE) }
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    override suspend fun waitForMainActivity() {
        mainActivityCreated.await()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        mainActivityCreated.complete(Unit)
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old value: the first start (0 to 1) fires ON_START, a second
        // one (1 to 2) does not.
        if (startedCount++ == 0) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (resumedCount++ == 0) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // The guard keeps the count from going below zero when a pause arrives for an activity
        // whose resume was never counted.
        if (resumedCount > 0 && --resumedCount == 0) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Same guard as for pauses, so an unmatched stop leaves startedCount at 0 and fires
        // nothing.
        if (startedCount > 0 && --startedCount == 0) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
