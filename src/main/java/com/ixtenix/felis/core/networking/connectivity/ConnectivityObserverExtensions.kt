/*
 * Suspends until the observer reports connectivity, then runs the block and returns its result. If
 * a network is already available, the block runs at once.
 */
package com.ixtenix.felis.core.networking.connectivity

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun <T> ConnectivityObserver.whenNetworkAvailable(block: suspend () -> T): T {
    if (!isNetworkAvailable()) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val listener = object : ConnectivityObserver.OnNetworkAvailableListener {
                override fun onNetworkAvailable() {
                    // The listener is one-shot: it deregisters itself before resuming, and
                    // cancellation deregisters it as well.
                    removeListener(this)
                    continuation.resume(Unit)
                }
            }
            continuation.invokeOnCancellation { removeListener(listener) }
            addListener(listener)
        }
    }

    return block()
}
