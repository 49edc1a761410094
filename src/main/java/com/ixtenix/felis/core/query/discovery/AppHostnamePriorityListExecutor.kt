package com.ixtenix.felis.core.query.discovery

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.RetryException
import com.ixtenix.felis.core.networking.util.RetryUtils

/**
 * Executes a suspending operation across a priority list of hostnames with retry and failover.
 *
 * Each slot in the priority list gets two attempts (initial + one retry with backoff).
 * If an attempt fails, the next hostname in the list is tried.
 * On success, [onSuccess] is called with the successful hostname.
 *
 * @param hostNames the priority list of hostnames to try
 * @param onSuccess called with the successfully reached hostname
 */
class AppHostnamePriorityListExecutor(
    private val hostNames: List<String>,
    private val onSuccess: (String) -> Unit,
) {
    /**
     * Counts attempts, two per host: for hosts [a, b], attempts 0 and 1 use a, and 2 and 3 use b.
     * At -1, currentHost() still gives the first host, since -1 / 2 is 0.
     */
    private var currentIndex = -1

    private fun currentHost(): String = hostNames[currentIndex / 2]
    private fun hasNextHost(): Boolean = currentIndex + 1 < hostNames.size * 2
    private fun nextHost(): String = hostNames[++currentIndex / 2]

    /** Called after [fetchWithFailover] succeeds. Reports the working hostname. */
    private fun notifySuccess() = onSuccess(currentHost())

    /**
     * Runs [operation] with the next priority-list hostname.
     *
     * On failure, retries the same hostname once (with backoff via [RetryUtils]).
     * If the retry also fails and there are more hostnames, moves to the next.
     * If all hostnames are exhausted, throws [RetryException].
     *
     * @param observer checked before each attempt to avoid retrying during network outages
     * @param onError optional callback invoked on each retry with (attemptCount, currentHost, exception)
     * @param operation the suspend function to execute with the given hostname
     * @return the result of [operation] with the first successful hostname
     */
    suspend fun <T> fetchWithFailover(
        observer: ConnectivityObserver,
        onError: (suspend (Int, String, Exception) -> Unit)?,
        operation: suspend (hostName: String) -> T,
    ): T {
        // Resets so each call starts again at the first host. The index is shared, so concurrent
        // calls on one instance would interleave.
        currentIndex = -1
        return RetryUtils.retryWithBackoff(
            onRetry = { attempt, e -> onError?.invoke(attempt, currentHost(), e) },
        ) {
            val host = nextHost()
            try {
                // Offline is reported as a RetryException, which the first catch passes through
                // unchanged.
                if (!observer.isNetworkAvailable()) {
                    throw RetryException("Network is unavailable")
                }
                operation(host).also {
                    notifySuccess()
                }
            } catch (e: RetryException) {
                throw e
            } catch (e: Exception) {
                // Other failures are rethrown as-is while attempts remain. Only after the last
                // host's second try do they become RetryException.
                if (hasNextHost()) throw e
                throw RetryException("Service discovery exhausted (${e.message})", cause = e)
            }
        }
    }
}
