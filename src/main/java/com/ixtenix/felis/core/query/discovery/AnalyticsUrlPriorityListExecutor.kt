package com.ixtenix.felis.core.query.discovery

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.RetryException
import com.ixtenix.felis.core.networking.util.RetryUtils

/**
 * Runs an operation across the analytics URLs in priority order, starting with the one that last
 * worked; each URL gets two attempts before the next is tried.
 */
class AnalyticsUrlPriorityListExecutor(
    private val urls: List<String>,
) {
    private var orderedUrls: List<String> = urls
    /**
     * -1 means no attempt yet. nextUrl pre-increments, so its first call reads index 0.
     */
    private var currentIndex = -1

    /**
     * Moves a known working URL to the front; null keeps the priority order.
     */
    fun setHostName(hostName: String?) {
        orderedUrls = if (hostName != null && hostName in urls) {
            // For example, urls [a, b, c] with hostName b give [b, a, c]. An unknown name keeps
            // [a, b, c].
            listOf(hostName) + (urls - hostName)
        } else {
            urls
        }
    }

    /**
     * Halving the index gives each URL two attempts: indices 0 and 1 map to the first URL, 2 and 3
     * to the second.
     */
    private fun currentUrl(): String = orderedUrls[currentIndex / 2]
    /**
     * With 3 URLs the indices run 0 to 5. After index 5 has been used, this returns false.
     */
    private fun hasNextUrl(): Boolean = currentIndex + 1 < orderedUrls.size * 2
    private fun nextUrl(): String = orderedUrls[++currentIndex / 2]

    suspend fun execute(
        observer: ConnectivityObserver,
        onSuccess: (String) -> Unit,
        operation: suspend (url: String) -> Unit,
    ) {
        // Reset so that every execute starts again from the first URL's first attempt. Each
        // attempt uses one index, and the default limit is ten attempts.
        currentIndex = -1
        RetryUtils.retryWithBackoff {
            val url = nextUrl()
            try {
                if (!observer.isNetworkAvailable()) {
                    // A RetryException ends all retrying, so no network stops the run without
                    // trying the other URLs.
                    throw RetryException("Network is unavailable")
                }
                operation(url)
                onSuccess(currentUrl())
            } catch (e: RetryException) {
                throw e
            } catch (e: Exception) {
                // A plain exception lets the retry go on to the next index. After the last URL's
                // second attempt it becomes a RetryException that ends the run.
                if (hasNextUrl()) throw e
                throw RetryException("Analytics URLs exhausted (${e.message})", cause = e)
            }
        }
    }
}
