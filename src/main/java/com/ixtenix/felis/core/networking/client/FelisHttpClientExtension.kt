/*
 * Extensions that run a Retrofit call through FelisHttpClient as a RetrofitTask, typed by the
 * result class; flow emits a cached response first, then a network one when needed.
 */
package com.ixtenix.felis.core.networking.client

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.ResponseBody

import retrofit2.Call

@Suppress("BlockingMethodInNonBlockingContext")
suspend inline fun <reified T : Any> FelisHttpClient.execute(
    call: Call<ResponseBody>,
    noinline options: ((RequestOptions) -> Unit)? = null
): T = this.execute(RetrofitTask(call), T::class.java, options).data

@Suppress("BlockingMethodInNonBlockingContext", "UNCHECKED_CAST")
suspend fun<T : Any> FelisHttpClient.flow(
    call: Call<ResponseBody>,
    clazz: Class<T>
): Flow<HttpResponse<T>> {
    return flow {
        val task = RetrofitTask(call)
        // Any failure of the cache-only attempt becomes null, so it leads to a network fetch.
        val cache = runCatching { execute(task, clazz, CacheOnlyOptions) }.getOrNull()
        cache?.let { emit(it) }
        // Fetches when nothing was cached or the cached copy is stale; errors here reach the
        // collector.
        if (cache == null || cache.isStale()) {
            val data = execute(RetrofitTask(call), clazz)
            emit(data)
        }
    }
}

@Suppress("BlockingMethodInNonBlockingContext", "UNCHECKED_CAST")
suspend inline fun<reified T : Any> FelisHttpClient.flow(
    call: Call<ResponseBody>
): Flow<HttpResponse<T>> {
    return flow(call, T::class.java)
}
