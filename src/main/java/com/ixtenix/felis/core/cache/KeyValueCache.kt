package com.ixtenix.felis.core.cache

/**
 * Cache abstraction that store value along with its creation time.
 */
interface KeyValueCache {
    /**
     * Returns the entry stored under [key].
     *
     * @param key   Key with which the value can be referenced.
     * @return Stored entry, or null if there is none.
     */
    fun <T> get(key: String): Entry<T>?

    /**
     * Sets a value in the cache.
     *
     * @param key   Key with which the value can be referenced.
     * @param value Entry to store.
     */
    fun <T> put(key: String, value: Entry<T>)

    /**
     * Remove from cache.
     *
     * @param key   Key with which the value can be referenced.
     */
    fun remove(key: String)

    /**
     * Immutable snapshot of a cached value; createdTime is set by the caller and the cache never
     * reads or changes it, so any expiry check belongs to the caller.
     */
    data class Entry<out T>(
        val data: T,
        val createdTime: Long,
        val metadata: Map<String, *>? = null
    )
}
