package com.ixtenix.felis.core.networking.client

/**
 * One request FelisHttpClient can run; the key names its cache entry.
 */
interface Task {
    suspend fun execute(): TaskResult

    /**
     * The key names the cache entry, so two tasks that return the same key share cached data.
     */
    fun getUniqueKey(): String
}
