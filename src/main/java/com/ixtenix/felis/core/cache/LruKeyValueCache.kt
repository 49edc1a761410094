/*
 * Keeps cache entries in memory in an androidx LruCache that holds at most 50 items and evicts the
 * least recently used one.
 */
package com.ixtenix.felis.core.cache

import androidx.collection.LruCache
import javax.inject.Inject

class LruKeyValueCache @Inject constructor() : KeyValueCache {

    private val cache = LruCache<String, Any>(50)

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String): KeyValueCache.Entry<T>? {
        // A safe cast gives null for a missing key or a non-Entry value. T is erased and not
        // checked here.
        return cache.get(key) as? KeyValueCache.Entry<T>
    }

    override fun <T> put(key: String, value: KeyValueCache.Entry<T>) {
        cache.put(key, value)
    }

    override fun remove(key: String) {
        cache.remove(key)
    }
}
