/*
 * Runs network tasks through a two-level cache: an in-memory KeyValueCache of parsed objects and a
 * StorageCache of raw JSON. execute first tries memory without locking, then on networkDispatcher
 * takes a per-key Mutex, checks memory and storage again, and only then runs the task, parses its
 * JSON and saves it to both layers. Freshness comes from a max age kept in entry metadata under
 * CacheKeys.MAX_AGE_KEY, and stale entries are returned only when the caller forces cache use,
 * marked as stale. If the task fails and fallbackToCache is set, any cached value, stale or not,
 * is returned instead of the error.
 */
package com.ixtenix.felis.core.networking.cache2

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.cache.KeyValueCache
import com.ixtenix.felis.core.inject.qualifiers.MetadataQualifier
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.HttpResponse
import com.ixtenix.felis.core.networking.client.RequestOptions
import com.ixtenix.felis.core.networking.client.Task
import com.ixtenix.felis.core.networking.util.JsonParser
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CachingHttpClient @Inject constructor(
    private val jsonParser: JsonParser,
    private val memoryCache: KeyValueCache,
    private val storageCache: StorageCache,
    @MetadataQualifier private val networkDispatcher: CoroutineDispatcher
) : FelisHttpClient {

    /**
     * One Mutex per cache key, created lazily by getMutex, so that concurrent requests for the
     * same key reach the network one at a time and later ones can find the first one's saved
     * result.
     */
    private val mutexes = HashMap<String, Mutex>()

    override suspend fun <T : Any> execute(
        task: Task,
        clazz: Class<T>,
        options: (RequestOptions.() -> Unit)?
    ): HttpResponse<T> {
        val cacheKey = task.getUniqueKey()
        // Options start from RequestOptions defaults, and the caller's lambda, if given, changes
        // them.
        val requestOptions = RequestOptions().apply { options?.invoke(this) }

        if (requestOptions.enableCache) {
            // Fast path with no dispatcher switch or lock: a fresh memory hit, or any memory hit
            // when returnCacheOnly is set, returns at once.
            val cachedValue = getCachedResponse<T>(cacheKey, requestOptions.returnCacheOnly)
            if (cachedValue != null) {
                return cachedValue
            }
        }

        return withContext(networkDispatcher) {
            val cacheMutex = getMutex(cacheKey)
            // Checks again under the lock, because a coroutine that held this key's lock may have
            // just filled the cache.
            cacheMutex.withLock {

                // Check memory and disk cache
                if (requestOptions.enableCache) {
                    val resultFromCache = getCached<T>(
                        key = cacheKey,
                        clazz = clazz,
                        forceCache = requestOptions.returnCacheOnly
                    )
                    if (resultFromCache != null) {
                        return@withContext (resultFromCache)
                    }
                }

                // Reached only when nothing usable was cached, so a cache-only request fails here
                // instead of calling the network.
                if (requestOptions.returnCacheOnly) {
                    throw Exception("cache does not exist")
                }

                try {
                    val clientResponse = task.execute()
                    val json = clientResponse.data

                    // A null parse result throws NullPointerException, which the catch below
                    // handles like any other failure.
                    val responseObject = jsonParser.fromJson(clazz, json)!!

                    // Store the successful response in cache
                    if (requestOptions.enableCache) {
                        // The caller's maxCacheTime wins over the response's; if both are null, no
                        // max-age metadata is saved and isFresh will treat the entry as stale.
                        val maxAge = requestOptions.maxCacheTime ?: clientResponse.maxCacheTime
                        saveCache(cacheKey, json, responseObject, requestOptions.keepCacheForever, maxAge)
                    }

                    HttpResponse(responseObject)
                } catch (e: Exception) {
                    // Rethrow on cancellation or when falling back to cache is not enabled
                    if (e is CancellationException || !requestOptions.fallbackToCache) {
                        throw e
                    }

                    // Try finding the fallback in cache
                    val fallback = getCached<T>(cacheKey, clazz, true)
                    if (fallback != null) {
                        return@withContext fallback
                    }

                    throw e
                }
            }
        }
    }

    //region Cache helper functions

    suspend fun <T : Any> getCached(
        key: String,
        clazz: Class<T>,
        forceCache: Boolean = false
    ): HttpResponse<T>? {
        // Check memory cache
        val memCached = getCachedResponse<T>(key, forceCache)
        if (memCached != null) {
            return memCached
        }

        // Check disk cache
        try {
            // Storage errors are logged and count as a miss, so a failing disk cache does not fail
            // the request.
            return readStorage(key, clazz, forceCache)
        } catch (e: Throwable) {
            logger().error("Failed retrieving storage cache for '${key}'", e)
        }

        return null
    }

    suspend fun <T : Any> saveCache(
        key: String,
        raw: String,
        data: T,
        keepForever: Boolean,
        maxAge: Long?
    ) {
        val metadata = maxAge?.let {
            mapOf(
                CacheKeys.MAX_AGE_KEY to it.toString()
            )
        }
        // The memory copy is stamped with the current time and stays even if the storage write
        // below fails.
        memoryCache.put(key, KeyValueCache.Entry(data, System.currentTimeMillis(), metadata))
        try {
            storageCache.put(key, raw, keepForever, metadata)
        } catch (e: Throwable) {
            logger().error("Failed saving storage cache for '${key}'", e)
        }
    }

    suspend fun <T : Any> readStorage(
        key: String,
        clazz: Class<T>,
        forceCache: Boolean = false
    ): HttpResponse<T>? {
        val storageEntry = storageCache.get(key)
        if (storageEntry == null) {
            return null
        }

        val valid = isFresh(storageEntry.maxAge, storageEntry.metadata)
        val isStale = !valid
        // Without forceCache a stale entry is a miss; with it, the response is returned with its
        // stale flag set.
        if (!forceCache && isStale) {
            return null
        }

        val raw = storageEntry.getValue()
        if (raw == null) {
            return null
        }

        val responseEntity = jsonParser.fromJson(clazz, raw)
        if (responseEntity == null) {
            return null
        }

        // Copies the parsed entry into memory with the storage entry's time field and metadata, so
        // both copies pass the same values to isFresh.
        memoryCache.put(key, KeyValueCache.Entry(responseEntity, storageEntry.maxAge, storageEntry.metadata))
        return HttpResponse(responseEntity, isStale)
    }

    private fun <T : Any> getCachedResponse(key: String, forceCache: Boolean = false): HttpResponse<T>? {
        val memoryEntry = memoryCache.get<T>(key)
        if (memoryEntry != null) {
            val valid = isFresh(memoryEntry.createdTime, memoryEntry.metadata)
            if (forceCache || valid) {
                return HttpResponse(memoryEntry.data as T, !valid)
            }
        }
        return null
    }

    @Synchronized
    private fun getMutex(key: String): Mutex {
        return mutexes.getOrPut(key) {
            return@getOrPut Mutex()
        }
    }

    private fun isFresh(createdTime: Long, metadata: Map<String, *>?): Boolean {
        val currentTime = System.currentTimeMillis()
        val maxAge = (metadata?.get(CacheKeys.MAX_AGE_KEY) as String?)?.toLong()

        // Example: created at 1000 with max age "60000", the entry is fresh until the clock
        // reaches 61000 ms; an entry with no max-age metadata is never fresh.
        return maxAge != null && currentTime < (createdTime + maxAge)
    }

    //endregion Cache helper functions
}
