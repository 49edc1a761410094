/*
 * Downloads the remote config and the ads provider config through RemoteConfigApi.
 * loadRemoteConfig asks service discovery for a prioritized host executor and lets it retry across
 * hosts. For each attempt it rebuilds the query params and post body, and it reports failures
 * through onDownloadConfigFailed. It returns the host that answered together with its raw
 * response. All collaborators are dagger Lazy, so each is created only on its first get().
 */
package com.ixtenix.felis.core.remoteconfig

import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.config.analytics.RemoteConfigAnalyticsEvents
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.core.networking.signature.SignatureType
import com.ixtenix.felis.core.rootconfig.ConfigRoot
import com.ixtenix.felis.core.util.toStringValues
import dagger.Lazy
import javax.inject.Inject
import okhttp3.ResponseBody
import org.slf4j.Logger

class RemoteConfigLoader @Inject constructor(
    private val api: Lazy<RemoteConfigApi>,
    private val serviceDiscovery: Lazy<ServiceDiscoveryInternal>,
    private val connectivityObserver: ConnectivityObserver,
    private val commonQueryParamsProvider: Lazy<CommonQueryParamsProvider>,
    private val configQueryParams: Lazy<QueryParamsBuilder>,
    private val postBody: Lazy<PostBodyBuilder>,
    private val analytics: Lazy<Analytics>,
) {
    private val logger: Logger = logger()

    suspend fun downloadAdsConfig(lastUpdate: Long): ResponseBody {
        // Ads requests carry no refresh reason and use the Ads signature type.
        val params = configQueryParams.get()
            .buildQueryParams(SignatureType.Ads, lastUpdate, null)
        return api.get().fetchAdsProviders(params)
    }

    suspend fun loadRemoteConfig(
        config: ConfigRoot?,
        lastUpdate: Long,
        refreshReason: RefreshReason?
    ): Pair<String, ResponseBody> {
        // A null config passes null service URLs to the executor factory.
        val executor = serviceDiscovery.get().getAppHostnamePriorityListExecutor(
            config?.serviceUrls,
        )
        return executor.fetchWithFailover<Pair<String, ResponseBody>>(
            connectivityObserver,
            this::onDownloadConfigFailed,
        ) { host ->
            val queryParams = configQueryParams.get()
                .buildQueryParams(SignatureType.RemoteConfig, lastUpdate, refreshReason)
            // Common params are merged into the same map after the config-specific ones are built.
            queryParams.putAll(
                commonQueryParamsProvider.get().generateParams(null).toStringValues()
            )
            // The post body is rebuilt inside the per-host block, so each failover attempt sends
            // current device state.
            val postBody = postBody.get().buildPostBody()

            logger.debug(
                LogMarker.remoteConfig,
                "Start loading remote config from '$host' " +
                        "with refreshReason: '${refreshReason?.value ?: "none"}'..."
            )

            // Only a true result counts as active, so a null or false result skips the start
            // event.
            if (analytics.get().isGroupActive("promo-error") == true) {
                analytics.get().logEvent(RemoteConfigAnalyticsEvents.DownloadStart())
            }

            val response = api.get().fetchRemoteConfig(host, queryParams, postBody)

            logger.debug(LogMarker.remoteConfig, "Remote config loaded successfully")
            // Pairing the host with the response lets callers know which host served the config.
            host to response
        }
    }

    suspend fun onDownloadConfigFailed(
        attempt: Int,
        hostnameProvider: String,
        e: Exception,
    ) {
        logger.warn(
            LogMarker.remoteConfig,
            "Remote config load failed " +
                    "(attempt: #$attempt, hostnameProvider: '$hostnameProvider')",
            e,
        )
        // The warning is always logged, but analytics events are sent only when the network is
        // available, so offline failures are not reported; the details event also needs its group
        // to be active.
        if (connectivityObserver.isNetworkAvailable()) {
            analytics.get().logEvent(
                RemoteConfigAnalyticsEvents.DownloadError(hostnameProvider, e)
            )
            if (analytics.get().isGroupActive("promo-error-details") == true) {
                analytics.get().logEvent(
                    RemoteConfigAnalyticsEvents.DownloadErrorDetails(hostnameProvider, e)
                )
            }
        }
    }
}
