package com.ixtenix.felis.core.networking.util

import kotlinx.coroutines.coroutineScope

/**
 * Retries a call with a doubling delay until it succeeds, a RetryException ends it or the
 * attempts run out.
 */
object RetryUtils {
    /**
     * With these defaults the delay doubles from 1 s (1, 2, 4 s and so on) but never exceeds 60 s,
     * over at most 10 attempts.
     */
    private const val INITIAL_DELAY_MILLIS = 1000L
    private const val MAX_DELAY_MILLIS = 60_000L
    private const val MAX_ATTEMPTS = 10

    suspend fun <T> retryWithBackoff(
        initialDelay: Long = INITIAL_DELAY_MILLIS,
        maxDelay: Long = MAX_DELAY_MILLIS,
        maxAttempts: Int = MAX_ATTEMPTS,
        onRetry: (suspend (Int, Exception) -> Unit)? = null,
        block: suspend () -> T,
    ): T = coroutineScope {
        // coroutineScope ties the retries to the caller's coroutine, so cancelling the caller also
        // stops the waits.
        retryLoop(initialDelay, maxDelay, maxAttempts, { attempt, e -> onRetry?.invoke(attempt, e as Exception) }) {
            block()
        }
    }
}
