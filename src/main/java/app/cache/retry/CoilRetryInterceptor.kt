/*
 * Wraps each request in an OkHttp interceptor that retries once when the call throws an error
 * whose message mentions "url" in any letter case. Before that retry it prunes cache entries whose
 * keys lack an http or https scheme. A failed retry becomes a synthetic 400 response instead of an
 * exception. Errors with no message or no "url" in it are rethrown unchanged.
 */
package app.cache.retry

import com.ixtenix.felis.base.utils.logger
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

private const val URL_KEY = "url"
private const val HTTP_PREFIX = "http://"
private const val HTTPS_PREFIX = "https://"

/**
 * Coil retry interceptor
 * When a request fails with a URL related error, cache entries with broken URLs are
 * removed from [cache] and the request is retried once
 */

class CoilRetryInterceptor(private val cache: Cache) : Interceptor {
    /**
     * Builds a local 400 response with an empty body, so a failed retry reaches the caller as a
     * response rather than a thrown error.
     */
    private fun buildErrorResponse(request: Request, message: String): Response {
        return Response.Builder()
            .code(400)
            .body(ResponseBody.create(null, ""))
            .protocol(Protocol.HTTP_1_1)
            .message("Coil retry failed, error: $message")
            .request(request)
            .build()
    }

    /**
     * Synchronized on the interceptor, so concurrent calls through it never walk and remove from
     * the cache's URL iterator at the same time.
     */
    @Synchronized
    private fun removeBrokenUrls() {
        val cacheIterator = cache.urls()
        while (cacheIterator.hasNext()) {
            val urlString = cacheIterator.next()
            if (!urlString.startsWith(HTTP_PREFIX) && !urlString.startsWith(HTTPS_PREFIX)) {
                logger().warn("Removing broken image cache: $urlString")
                // Removing through the iterator evicts the entry from the cache while iteration
                // continues.
                cacheIterator.remove()
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            return chain.proceed(request)
        } catch (error: Throwable) {
            // A null message skips the retry entirely, and a message like "Invalid URL" matches
            // because the check ignores case.
            error.message?.contains(URL_KEY, true)?.also {
                if (it) {
                    removeBrokenUrls()
                    // The same request goes once more down the chain, and no further attempt
                    // follows if this one fails too.
                    runCatching { chain.proceed(request) }.apply {
                        if (this.isSuccess) {
                            return this.getOrThrow()
                        } else {
                            // A failed result always carries an exception, so this branch always
                            // returns the error response.
                            exceptionOrNull()?.also { error1 ->
                                return buildErrorResponse(request, error1.message ?: "unknown")
                            }
                        }
                    }
                }
            }
            // Reached when the message is null or has no "url", so the original error propagates.
            throw error
        }
    }
}
