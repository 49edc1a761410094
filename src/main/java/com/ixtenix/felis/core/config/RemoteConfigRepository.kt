/*
 * Source of the remote configuration: it can be read raw or parsed as ConfigRoot, with either
 * result allowed to be null, refreshed, given cache lifetimes and observed through events.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import com.ixtenix.felis.core.config.domain.ConfigEvent
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.rootconfig.ConfigRoot

interface RemoteConfigRepository {
    fun initialize()
    suspend fun getRawData(): String?
    suspend fun getConfig(): ConfigRoot?
    fun refresh(reason: RefreshReason? = null)
    fun setAdProvidersMaxCacheTime(maxCacheTime: Long?)
    fun setMaxCacheTime(maxCacheTime: Long?)

    val events: LiveData<ConfigEvent>
}
