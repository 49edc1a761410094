/*
 * Serves Config by reading each section from the repository's parsed config, giving null when the
 * repository has no config, and passes events and refresh straight to the repository. subscribeTo
 * turns any suspend getter into LiveData that reruns the getter on the injected scope at creation
 * and after every Update event.
 */
package com.ixtenix.felis.core.remoteconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.domain.ConfigEvent
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.inject.qualifiers.NetworkQualifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class RemoteConfigImpl @Inject constructor(
    private val repository: RemoteConfigRepository,
    @NetworkQualifier private val scope: CoroutineScope,
) : Config {

    override suspend fun getAds() = repository.getConfig()?.ads

    override suspend fun getAnalytics() = repository.getConfig()?.analytics

    override suspend fun getDeviceInfo() = repository.getConfig()?.deviceInfo

    override val events: LiveData<ConfigEvent>
        get() = repository.events

    override suspend fun getExternalApps() = repository.getConfig()?.externalApps

    override suspend fun getGeneral() = repository.getConfig()?.general

    override suspend fun getNativeAppConfig() = repository.getConfig()?.nativeAppConfig

    /**
     * A null raw payload becomes an empty string, so callers never receive null here.
     */
    override suspend fun getRawData(): String {
        return repository.getRawData().orEmpty()
    }

    override suspend fun getServiceUrls() = repository.getConfig()?.serviceUrls

    override suspend fun getTimeStamp() = repository.getConfig()?.timeStamp

    override suspend fun getUser() = repository.getConfig()?.user

    override suspend fun getUserSupport() = repository.getConfig()?.userSupport

    override suspend fun getVideoGallery() = repository.getConfig()?.videoGallery

    override fun refresh(reason: RefreshReason?) {
        repository.refresh(reason)
    }

    override fun <T> subscribeTo(getter: suspend Config.() -> T): LiveData<T> {
        val myConfig = this
        var firstTime = true
        return MediatorLiveData<T>().apply {
            // Each call launches its own coroutine that runs the getter against this config and
            // publishes the result.
            val update = {
                scope.launch {
                    val value = myConfig.getter()
                    // The first result is always emitted, later ones only when they differ
                    if (firstTime || this@apply.value != value) {
                        // Clearing the flag lets the first result through even when it equals the
                        // LiveData's initial null, so a getter returning null still emits once.
                        firstTime = false
                        this@apply.value = value
                    }
                }
            }

            // Only Update events trigger a reload. MediatorLiveData observes its sources only
            // while it has active observers.
            addSource(events) {
                if (it is ConfigEvent.Update) {
                    update()
                }
            }
            // Loads once right away, without waiting for the first event.
            update()
        }
    }
}
