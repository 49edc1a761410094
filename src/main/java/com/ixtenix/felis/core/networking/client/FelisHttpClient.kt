package com.ixtenix.felis.core.networking.client

/**
 * Runs a task and parses its answer into clazz, through the memory and storage caches.
 */
interface FelisHttpClient {
    /**
     * options runs with a RequestOptions as its receiver. That type's defaults have the cache
     * enabled and falling back to it.
     */
    suspend fun <T : Any> execute(
        task: Task,
        clazz: Class<T>,
        options: (RequestOptions.() -> Unit)? = null
    ): HttpResponse<T>
}
