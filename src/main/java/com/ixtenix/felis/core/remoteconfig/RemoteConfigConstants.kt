/*
 * Defines the cache key for the raw config and its one-day default lifetime.
 */
package com.ixtenix.felis.core.remoteconfig

object RemoteConfigConstants {
    const val REMOTE_CONFIG_KEY = "remoteConfig"
    const val DEFAULT_CACHE_TIME_MS: Long = 24 * 60 * 60 * 1000
}
