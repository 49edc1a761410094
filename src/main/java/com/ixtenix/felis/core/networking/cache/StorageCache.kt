package com.ixtenix.felis.core.networking.cache

interface StorageCache {

    interface CacheEntry {
        /**
         * When this entry was stored; CachingHttpClient reads it as the entry's creation time.
         */
        val maxAge: Long
        suspend fun getValue(): String?
        val metadata: Map<String, String>?
    }

    suspend fun get(key: String): CacheEntry?
    suspend fun put(key: String, value: String, keepForever: Boolean = false, metadata: Map<String, String>? = null)
    /**
     * Removes the entry stored under key.
     */
    suspend fun remove2(key: String)
}
