package com.ixtenix.felis.core.networking.client

/**
 * A parsed response; stale when it came from a cache entry past its max age.
 */
data class HttpResponse<T>(val data: T, private val stale: Boolean = false) {
    /**
     * stale is private, so callers can read it only through this method. It defaults to false.
     */
    fun isStale(): Boolean = stale
}
