/*
 * Stores string values as files in a cache directory, one file per hashed key, with their metadata
 * held in a separate store. Writes go to a temporary file that is then renamed into place. Each
 * file operation is guarded by a per-key Mutex, while the shared LRU set and the running byte
 * total are guarded by one global Mutex, taken either alone or inside a per-key one. After each
 * put, a background coroutine evicts the oldest entries not marked to be kept until the total
 * drops to maxSize. Reads return an entry whose value is loaded later under the same per-key lock.
 */
package com.ixtenix.felis.core.cache

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.inject.qualifiers.RemoteConfigQualifier
import com.ixtenix.felis.core.inject.qualifiers.StorageCacheQualifier
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.util2.StreamUtils
import com.ixtenix.felis.core.util2.HashUtils
import dagger.Lazy
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class FileStorageCache @Inject constructor(
    @StorageCacheQualifier private val cacheDir: Lazy<File>,
    private val storageMetadata: CacheMetadataStore,
    @RemoteConfigQualifier private val scope: CoroutineScope,
    private val maxSize: Long = 20 * 1024 * 1024,
) : StorageCache {
    private fun fileFor(key: String) = File(cacheDir.get(), key)
    private fun tempFileFor(key: String) = File(cacheDir.get(), "$key.temp")

    /**
     * The hashed key is used both as the file name and as the key into storageMetadata.
     */
    private fun hashKey(key: String): String {
        return HashUtils.hashSha1(key)
    }

    // TODO This can grow forever - periodically clean it
    private val mutexes = HashMap<String, Mutex>()
    /**
     * Synchronized so that two callers asking for the same key at once get the same Mutex
     * instance, rather than each creating its own.
     */
    @Synchronized private fun mutexFor(key: String): Mutex {
        return if (mutexes.containsKey(key)) {
            mutexes[key]!!
        } else {
            val mutex = Mutex()
            mutexes[key] = mutex
            mutex
        }
    }
    private var totalSize = 0L
    private val mutex = Mutex()

    // Cached file names ordered from oldest to newest; also sums up their sizes
    private val lruKeys: LinkedHashSet<String> by lazy {
        val result = LinkedHashSet<String>()
        // Sorting by modification time seeds the insertion order, so iteration starts with the
        // oldest file. The metadata file and leftover temp files are left out of both the set and
        // the size.
        cacheDir.get().listFiles()?.let {
            if (it.size > 1) {
                it.sortWith(FileModifiedComparator())
            }
            for (value: File in it) {
                if (value.name == "StorageCacheMetadata") continue
                if (value.name.endsWith(".temp")) continue
                totalSize += value.length()
                result.add(value.name)
            }
        }
        result
    }

    override suspend fun put(
        key: String,
        value: String,
        keepForever: Boolean,
        metadata: Map<String, String>?,
    ) {
        withContext(scope.coroutineContext) {
            val hash = hashKey(key)
            mutexFor(hash).withLock {
                val tempFile = tempFileFor(hash)
                // Write to temp file first and rename on success
                // Avoids partial files when a file operation fails mid-write
                StreamUtils.useStream(FileOutputStream(tempFile)) { fileStream ->
                    fileStream.bufferedWriter()
                        .use {
                            it.write(value)
                        }
                }
                val file = fileFor(hash)
                // Subtracts the old file's size now, before the rename replaces the file and its
                // length changes. Removing the name here and re-adding it later moves the key to
                // the newest end of the set.
                mutex.withLock {
                    val removed = lruKeys.remove(file.name)
                    if (removed) {
                        totalSize -= file.length()
                    }
                }
                // Metadata is written before the rename, so it is removed again if the rename
                // fails, and the exception then propagates to the caller.
                putWithRetention(hash, keepForever, metadata)
                if (tempFile.renameTo(file)) {
                    mutex.withLock {
                        lruKeys.add(file.name)
                        totalSize += file.length()
                    }
                } else {
                    storageMetadata.removeMetadata(hash)
                    throw IOException("Renaming temp file failed")
                }
            }
            // Trim in the background; failures are ignored
            scope.launch {
                runCatching {
                    trimToSize()
                }
            }
        }
    }

    override suspend fun remove2(key: String) {
        withContext(scope.coroutineContext) {
            val hash = hashKey(key)
            removeEntry(hash)
        }
    }

    override suspend fun get(key: String): StorageCache.CacheEntry? {
        return withContext(scope.coroutineContext) {
            val hash = hashKey(key)
            mutexFor(hash).withLock {
                val file = fileFor(hash)
                return@withContext if (!file.exists()) {
                    null
                } else {
                    // Only the timestamp and metadata are captured here; the contents are read in
                    // getValue, which returns null if the file was removed in the meantime.
                    FileCacheEntry(key, file.lastModified(), storageMetadata.getMetadata(hash))
                }
            }
        }
    }

    inner class FileCacheEntry(
        private val key: String,
        private val createdTime: Long,
        override val metadata: Map<String, String>?,
    ) : StorageCache.CacheEntry {
        override val maxAge: Long
            get() {
                return createdTime
            }

        override suspend fun getValue(): String? {
            return withContext(scope.coroutineContext) {
                val hash = hashKey(key)
                mutexFor(hash).withLock {
                    fileFor(hash)
                        .takeIf { it.exists() }
                        ?.let { file ->
                            StreamUtils.useStream(FileInputStream(file)) { fileStream ->
                                fileStream.bufferedReader()
                                    .use { it.readText() }
                            }
                        }
                }
            }
        }
    }

    /**
     * With keepForever, the caller's metadata is copied and a "keep" entry is added, e.g. {etag=x}
     * becomes {etag=x, keep=true}. trimToSize checks only that the key exists, not its value.
     */
    suspend fun putWithRetention(hash: String, keepForever: Boolean, metadata: Map<String, String>?) {
        if (keepForever) {
            val actualValueMap = HashMap<String, String>()
            metadata?.let {
                actualValueMap.putAll(metadata)
            }
            actualValueMap["keep"] = true.toString()
            storageMetadata.putMetadata(hash, actualValueMap)
        } else {
            storageMetadata.putMetadata(hash, metadata)
        }
    }

    suspend fun trimToSize() {
        // Victims are chosen under the global lock, which is released before removeEntry runs,
        // because removeEntry takes a per-key lock and then the global one. Example: total 22 MiB,
        // limit 20 MiB, the oldest 1 MiB file marked keep and the next 3 MiB file not. The first
        // is skipped and the second is chosen, leaving 19 MiB, so the loop stops.
        val keysToRemove: ArrayList<String> = mutex.withLock {
            if (totalSize < maxSize) return

            val toRemove = ArrayList<String>()
            var remainingSize = totalSize
            val keysIterator = lruKeys.iterator()
            while (remainingSize > maxSize && keysIterator.hasNext()) {
                val key = keysIterator.next()
                val metadata = storageMetadata.getMetadata(key)
                // Entries marked to be kept are never evicted
                if (metadata == null || !metadata.containsKey("keep")) {
                    toRemove.add(key)
                    remainingSize -= fileFor(key).length()
                }
            }
            toRemove
        }
        for (key in keysToRemove) {
            logger().debug("Removing cache for $key, because cache limit exceeded (${totalSize / 1024}KB)")
            removeEntry(key)
        }
    }

    suspend fun removeEntry(key: String) {
        withContext(scope.coroutineContext) {
            mutexFor(key).withLock {
                val file = fileFor(key)
                if (!file.exists()) return@withLock
                // The length is read before the delete because File.length returns 0 for a file
                // that no longer exists.
                val length = file.length()
                if (file.delete()) {
                    mutex.withLock {
                        lruKeys.remove(key)
                        totalSize -= length
                    }
                    // Metadata is removed only after a successful delete; on failure the entry
                    // stays counted and the error is only logged.
                    storageMetadata.removeMetadata(key)
                } else {
                    logger().error("Removing cache failed: '$key'")
                }
            }
        }
    }
}
