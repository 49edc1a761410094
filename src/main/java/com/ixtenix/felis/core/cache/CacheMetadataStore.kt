/*
 * Persists a string-to-string metadata map for each key in one binary file in an injected cache
 * directory. The in-memory map is loaded from that file on first use. Every put or remove changes
 * the map and then rewrites the whole file through a temp file that is renamed over the target.
 * Public calls run on the injected dispatcher and share one mutex, so disk writes never
 * interleave. The file holds a short version and an int entry count. Each entry then has a UTF
 * key, an int pair count, and UTF key/value pairs.
 */
package com.ixtenix.felis.core.cache

import com.ixtenix.felis.core.inject.qualifiers.StorageCacheQualifier
import com.ixtenix.felis.core.inject.qualifiers.TimerQualifier
import dagger.Lazy
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CacheMetadataStore @Inject constructor(
    @StorageCacheQualifier private val directory: Lazy<File>,
    @TimerQualifier val dispatcher: CoroutineDispatcher
) {

    private val mutex = Mutex()
    /**
     * Reading waits for first access, so the directory Lazy is not resolved at construction. A
     * missing file gives an empty map.
     */
    private val metadataMap = lazy {
        ConcurrentHashMap<String, MutableMap<String, String>>().apply {
            if (metadataFile.exists()) {
                try {
                    // readFromDisk fills its own HashMap, so a read that fails partway adds
                    // nothing and the map stays empty.
                    putAll(readFromDisk())
                } catch (e: IOException) {
                    // The unreadable file is removed, and the next write creates a fresh one.
                    metadataFile.delete()
                }
            }
        }
    }

    private val cache get() = metadataMap.value
    /**
     * These getters build a new File on each call, and both paths sit in the same directory.
     */
    private val metadataFile: File get() = File(directory.get(), FILE_NAME)
    private val tempFile: File get() = File(directory.get(), "$FILE_NAME.temp")

    /**
     * The stored format version is read only to advance the stream and is not compared with
     * FORMAT_VERSION.
     */
    private fun readFromDisk(): HashMap<String, MutableMap<String, String>> {
        val oldCache = HashMap<String, MutableMap<String, String>>()
        // A truncated or corrupt file throws EOFException or UTFDataFormatException here, and the
        // map then starts empty.
        DataInputStream(BufferedInputStream(metadataFile.inputStream())).use { dataInputStream ->

            // read file format version - not using it for now
            @Suppress("unused")
            val formatVersion = dataInputStream.readShort()

            // read number of cached entries
            val size = dataInputStream.readInt()

            // for each cached entry read its keys
            for (i in 0 until size) {

                // read entry key
                val entryKey = dataInputStream.readUTF()

                // create map to store entries metadata
                val metadata = HashMap<String, String>()

                // read number of metadata entries
                val metadataSize = dataInputStream.readInt()

                // for each metadata entry
                for (j in 0 until metadataSize) {
                    // read metadata
                    val metadataKey = dataInputStream.readUTF()
                    val metadataValue = dataInputStream.readUTF()
                    metadata[metadataKey] = metadataValue
                }

                // store cached entry
                oldCache[entryKey] = metadata
            }
        }
        return oldCache
    }

    /**
     * Writes all entries, not just the changed one. writeUTF throws UTFDataFormatException for a
     * string over 65535 encoded bytes.
     */
    private fun writeToDisk() {
        DataOutputStream(BufferedOutputStream(tempFile.outputStream())).use { dataOutputStream ->

            // write FORMAT_VERSION to output stream
            dataOutputStream.writeShort(FORMAT_VERSION)

            // write cache size
            dataOutputStream.writeInt(cache.size)

            // serialize cached stuff
            for ((key, meta) in cache) {
                // store entry key
                dataOutputStream.writeUTF(key)

                // store metadata
                dataOutputStream.writeInt(meta.size)
                for ((metadataKey, metadataValue) in meta) {
                    dataOutputStream.writeUTF(metadataKey)
                    dataOutputStream.writeUTF(metadataValue)
                }
            }
        }

        // rename temp to destination file
        if (!tempFile.renameTo(metadataFile)) {
            // If the rename fails, the existing metadata file keeps its previous contents.
            throw IOException("Renaming temp file failed")
        }
    }

    suspend fun putMetadata(key: String, metadata: Map<String, String>?) {
        withContext(dispatcher) {
            mutex.withLock {
                // A null value means delete. If the key is already absent, nothing changes and the
                // disk write is skipped.
                if (metadata == null && !cache.containsKey(key)) {
                    return@withContext
                }

                if (metadata != null) {
                    // Copies the caller's map, so later changes to the argument do not reach the
                    // cache.
                    cache[key] = metadata.toMutableMap()
                } else {
                    cache.remove(key)
                }
                // Runs after the in-memory change, so an IOException here leaves memory updated
                // but the file unchanged.
                writeToDisk()
            }
        }
    }

    suspend fun getMetadata(key: String): MutableMap<String, String>? {
        return withContext(dispatcher) {
            mutex.withLock {
                // Returns the stored mutable map itself. Changes to it show in the cache but reach
                // disk only on the next write.
                cache[key]
            }
        }
    }

    suspend fun removeMetadata(key: String) {
        withContext(dispatcher) {
            mutex.withLock {
                // Unlike putMetadata with null, this rewrites the file even when the key was
                // absent.
                cache.remove(key)
                writeToDisk()
            }
        }
    }

    companion object {
        const val FILE_NAME = "StorageCacheMetadata"
        private const val FORMAT_VERSION = 1
    }
}
