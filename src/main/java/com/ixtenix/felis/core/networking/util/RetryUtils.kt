/*
 * Runs a suspending block with exponential backoff until it succeeds, a bad request occurs or the
 * attempts run out, and reports each failure to an optional callback.
 */
package com.ixtenix.felis.core.networking.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

internal suspend inline fun <T> CoroutineScope.retryLoop(
        initialDelay: Long,
        maxDelay: Long,
        maxAttempts: Int,
        noinline onFailure: (suspend (Int, Throwable) -> Unit)? = null,
        crossinline block: suspend () -> T,
): T = coroutineScope {
    // initialDelay must lie between 1 and maxDelay inclusive, or an IllegalStateException is
    // thrown before any attempt.
    if (initialDelay !in 1..maxDelay) {
        throw IllegalStateException()
    }

    var delay = initialDelay

    repeat(maxAttempts) { attempt ->
        if (!isActive) {
            throw CancellationException()
        }
        try {
            return@coroutineScope block()
        } catch (e: RetryException) {
            onFailure?.invoke(attempt, e)
            throw e
        } catch (e: Exception) {
            onFailure?.invoke(attempt, e)
            // A 4xx other than 429 stops retrying at once and is wrapped in a RetryException.
            if (e.isHttpBadRequest()) {
                throw RetryException("Bad request", e)
            } else {
                delay(delay)
                // With initialDelay 100 and maxDelay 1000, the waits are 100, 200, 400, 800, 1000,
                // 1000.
                delay = (delay * 2).coerceAtLeast(1).coerceAtMost(maxDelay)
            }
        }
    }

    // giving up
    throw RetryException("All retries has failed after $maxAttempts attempts")
}
