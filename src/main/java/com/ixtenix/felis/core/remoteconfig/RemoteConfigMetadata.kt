/*
 * Bookkeeping that the cache manager reads to judge cache freshness and to detect app upgrades.
 */
package com.ixtenix.felis.core.remoteconfig

import com.ixtenix.felis.core.config.domain.RefreshReason

interface RemoteConfigMetadata {
    fun clear()

    var lastUpdate: Long
    var versionCode: Long
    var refreshReason: RefreshReason?
    var lastUpdateAdsProviders: Long
}
