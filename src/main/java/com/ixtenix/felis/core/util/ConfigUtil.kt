/*
 * Suspends a coroutine until Config has raw data, and returns at once if it already does.
 * Otherwise it observes Config.events on the main thread, as observeForever requires. It completes
 * a CompletableDeferred on the first Update event.
 */
package com.ixtenix.felis.core.util

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.ConfigEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends until [Config] is available. Will never resume if it is never set.
 */
suspend fun Config.waitUntilAvailable() {
    if (getRawData() != null) {
        return
    }

    val deferred = CompletableDeferred<Unit>()

    withContext(Dispatchers.Main) {
        events.observeForever(object : Observer<ConfigEvent> {
            override fun onChanged(event: ConfigEvent) {
                if (event is ConfigEvent.Update) {
                    deferred.complete(Unit)
                    // Removing itself after the first Update stops later events from reaching this
                    // observer.
                    events.removeObserver(this)
                }
            }
        })
    }

    deferred.await()
}
