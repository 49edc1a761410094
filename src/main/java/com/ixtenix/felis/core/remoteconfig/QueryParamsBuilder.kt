/*
 * Builds the flat string map of query parameters sent with a remote config request.
 * buildQueryParams switches to the injected analytics dispatcher and fills a single HashMap in a
 * fixed order: connectivity flag, timestamp, signature params, advertising id, age-gate ad flags,
 * then refresh reason. The helpers write into that same map, so a later write replaces an earlier
 * value under the same key.
 */
package com.ixtenix.felis.core.remoteconfig

import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.environment.fetchAdvertisingId
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.signature.SignatureType
import com.ixtenix.felis.legacy.AgeGate
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class QueryParamsBuilder @Inject constructor(
    private val environmentInfo: EnvironmentInfo,
    private val ageGate: AgeGate,
    private val connectivityObserver: ConnectivityObserver,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    @AnalyticsQualifier private val dispatcher: CoroutineDispatcher,
) {

    /**
     * rAG is added only when the age gate is forced to show, so otherwise the key is absent rather
     * than "false"; iBAD is always written as the inverse of adTrackingEnabledStatus.
     */
    private fun addAdFlags(params: HashMap<String, String>) {
        if (ageGate.isAgeGateForceShow) {
            params["rAG"] = true.toString()
        }
        params["iBAD"] =
            (!ageGate.adTrackingEnabledStatus).toString()
    }

    private fun addRefreshReason(params: HashMap<String, String>, refreshReason: RefreshReason?) {
        // A null reason or ForceRefresh adds no gRT key. A Push reason also adds pCId, but only
        // when its campaign id is non-null.
        if (refreshReason != null && refreshReason !is RefreshReason.ForceRefresh) {
            params["gRT"] = refreshReason.value
            if (refreshReason is RefreshReason.Push) refreshReason.pushCampaignId?.let { pushCampaignId ->
                params["pCId"] = pushCampaignId
            }
        }
    }

    /**
     * The adId key is set only when fetchAdvertisingId yields a non-null id. It reads the
     * EnvironmentInfo passed in, not the field.
     */
    suspend fun addAdId(params: HashMap<String, String>, environmentInfo: EnvironmentInfo) {
        environmentInfo.fetchAdvertisingId()?.let {
            params["adId"] = it
        }
    }

    suspend fun buildQueryParams(
        signatureType: SignatureType,
        timeStamp: Long,
        refreshReason: RefreshReason?
    ): HashMap<String, String> = withContext(dispatcher) {
        val params = HashMap<String, String>()
        // This is "true" only for the Wifi network type; any other type gives "false".
        params["cTW"] =
            (connectivityObserver.getNetworkType() == ConnectivityObserver.NetworkType.Wifi).toString()

        params["lU"] = timeStamp.toString()

        // Signature values are turned into strings with toString, and any key they share with cTW
        // or lU overwrites it.
        commonQueryParamsProvider.generateSignatureParams(signatureType).entries.forEach {
            params[it.key] = it.value.toString()
        }

        addAdId(params, environmentInfo)
        addAdFlags(params)

        addRefreshReason(params, refreshReason)
        return@withContext params
    }
}
