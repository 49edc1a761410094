package com.ixtenix.felis.core.networking.client

/**
 * How FelisHttpClient treats the cache for one request.
 */
class RequestOptions {
    /**
     * The defaults below give a cached request that falls back to the cache and is never
     * cache-only.
     */
    var enableCache: Boolean = true
    var returnCacheOnly: Boolean = false
    var fallbackToCache: Boolean = true
    var keepCacheForever: Boolean = false
    var maxCacheTime: Long? = null
}
