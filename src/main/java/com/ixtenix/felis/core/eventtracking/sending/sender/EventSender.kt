/*
 * Sends a batch of O7AnalyticsEvent values to an analytics URL through a priority-list executor
 * obtained from service discovery for the configured service URLs. Before each run the executor is
 * seeded with the host of the last successful send. onSendSuccess is passed in as its success
 * callback and records the host. clearHostName drops the remembered host so the next batch starts
 * without one.
 */
package com.ixtenix.felis.core.eventtracking.sending.sender

import androidx.annotation.VisibleForTesting
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.core.networking.signature.SignatureType
import com.ixtenix.felis.core.networking.util.RetryException
import com.ixtenix.felis.core.util.toStringValues
import dagger.Lazy
import javax.inject.Inject

class EventSender @Inject constructor(
    private val api: Lazy<O7AnalyticsApi>,
    private val environmentInfo: Lazy<EnvironmentInfo>,
    private val config: Lazy<Config>,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val serviceDiscovery: Lazy<ServiceDiscoveryInternal>,
    private val connectivityObserver: ConnectivityObserver
) {
    @VisibleForTesting
    internal var lastSuccessfulUrl: String? = null

    @Throws(RetryException::class)
    suspend fun sendEvents(events: List<O7AnalyticsEvent>) {
        var sent = false

        serviceDiscovery.get() // serviceDiscovery.get is lazy
            .getAnalyticsUrlPriorityListExecutor(config.get().getServiceUrls())
            .apply { setHostName(lastSuccessfulUrl) }
            .execute(connectivityObserver, ::onSendSuccess) { url ->

                val dataSent = sent
                // The flag passed here is false on the first invocation of the block. It becomes
                // true only once an earlier invocation in the same sendEvents call has returned
                // from the API without throwing, because sent is set after the call.
                api.get()
                    .sendEvents(
                        url,
                        environmentInfo.get().appToken,
                        dataSent,
                        commonQueryParamsProvider.generateParams(SignatureType.Event)
                            .toStringValues(),
                        events
                    )
                sent = true
            }
    }

    internal fun onSendSuccess(hostNameProvider: String) {
        lastSuccessfulUrl = hostNameProvider
    }

    fun clearHostName() {
        lastSuccessfulUrl = null
    }
}
