/*
 * Stores the raw remote config response in StorageCache and judges its freshness from the
 * metadata's last update time and refresh reason. loadCachedConfig first calls
 * clearCacheOnAppUpgrade, so a version change drops the cached config, the metadata and the
 * service discovery state before anything is read. The maximum age is one day unless
 * overrideMaxCacheTime sets another value.
 */
package com.ixtenix.felis.core.remoteconfig

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.core.remoteconfig.RemoteConfigConstants.DEFAULT_CACHE_TIME_MS
import com.ixtenix.felis.core.remoteconfig.RemoteConfigConstants.REMOTE_CONFIG_KEY

import dagger.Lazy

import javax.inject.Inject

import org.slf4j.Logger

class RemoteConfigCacheManager @Inject constructor(
    private val cache: StorageCache,
    private val metadata: RemoteConfigMetadata,
    private val environmentInfo: Lazy<EnvironmentInfo>,
    private val serviceDiscovery: Lazy<ServiceDiscoveryInternal>,
) {
    /**
     * Held in memory only. When it is null, isCacheValid falls back to DEFAULT_CACHE_TIME_MS.
     */
    private var cacheTimeOverride: Long? = null

    private val logger: Logger = logger()

    suspend fun saveRemoteConfig(rawResponse: String) {
        cache.put(
            key = REMOTE_CONFIG_KEY,
            value = rawResponse,
            keepForever = true
        )
    }

    suspend fun clearCacheOnAppUpgrade(): Boolean {
        val packageVersion = environmentInfo.get().appVersionCode
        val cachedVersion = metadata.versionCode

        // After metadata.clear(), the shared-prefs implementation reads versionCode as 0. This
        // branch therefore keeps returning true until versionCode is set to the current app code.
        if (packageVersion != cachedVersion) {
            logger.debug(LogMarker.remoteConfig, "App upgrade detected, remove config cache")
            cache.remove2(REMOTE_CONFIG_KEY)
            metadata.clear()
            serviceDiscovery.get().clear()
            return true
        }
        return false
    }

    fun overrideMaxCacheTime(maxCacheTime: Long?) {
        logger.debug(LogMarker.remoteConfig, "Override max config cache time to: $maxCacheTime")

        cacheTimeOverride = maxCacheTime
    }

    /**
     * The elvis operator binds tighter than <, so the age is compared with the override or the
     * default. For example, an update 1,000 ms ago with no override gives 1,000 < 86,400,000,
     * which is valid unless a refresh reason is set. A lastUpdate of 0 makes the age equal to the
     * whole epoch time, so the cache counts as invalid.
     */
    fun isCacheValid(): Boolean {
        return System.currentTimeMillis() - metadata.lastUpdate < cacheTimeOverride
            ?: DEFAULT_CACHE_TIME_MS
            && metadata.refreshReason == null
    }

    suspend fun loadCachedConfig(): String? {
        logger.debug(LogMarker.remoteConfig, "Start loading cache...")

        return try {
            if (clearCacheOnAppUpgrade()) {
                return null // do not load outdated cache
            }
            cache.get(REMOTE_CONFIG_KEY)?.getValue()
                .also { value ->
                    if (value != null) {
                        logger.debug(LogMarker.remoteConfig, "Cache loaded")
                    } else {
                        logger.debug(LogMarker.remoteConfig, "Cache is empty")
                    }
                }
        } catch (e: Throwable) {
            logger.error(LogMarker.remoteConfig, "Loading cache failed", e)
            null
        }
    }
}
