/*
 * Adapts the app's own config, environment, connectivity, installed-apps, age-gate, analytics and
 * loader components to the service interfaces an ad library expects, and hands them to that
 * library. Every provider is module-scoped, so each adapter is built once per scope.
 * provideNavidAd takes the four adapters plus an AdProviderService, and the loader then supplies
 * and initializes the ad implementation. The AdProviderService is seeded from the factories that
 * provideExternalSdkFactoryList finds through the same loader. Coroutine-based lookups are wrapped
 * in runBlockingWithTimeout, which caps each wait and returns null on timeout so callers can use a
 * fallback.
 */
package com.ixtenix.felis.inventory.di

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.di.annotation.ModuleScope
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.inventory.R
import com.ixtenix.felis.inventory.navidad.AdProviderProxyFactoryLoadable
import com.ixtenix.felis.inventory.navidad.NavidAdWrapper
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.inventory.api.O7Ads
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory
import com.ixtenix.inventory.api.core.AdEvent
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.o7.AdProviderService
import com.ixtenix.inventory.api.o7.AnalyticsService
import com.ixtenix.inventory.api.o7.AppContextService
import com.ixtenix.inventory.api.o7.LegislationService
import com.ixtenix.inventory.api.o7.RemoteConfigService
import com.ixtenix.inventory.api.o7.legislation.IbaInfo
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones
import com.ixtenix.inventory.api.o7.legislation.LegislationUserData
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

@Module
class NavidadModule {
    @Module
    companion object {
        /**
         * Upper bound in milliseconds for each blocking wait in runBlockingWithTimeout; when it
         * runs out, the caller gets its fallback value instead of a result.
         */
        private const val CONTEXT_SERVICE_ASYNC_TIMEOUT_MS = 2000L

        @JvmStatic
        @ModuleScope
        @Provides
        fun provideConfigService(config: Config): RemoteConfigService =
            object: RemoteConfigService {
                // Blocks the calling thread for up to two seconds. A timeout or a null result
                // yields the empty JSON object "{}", so callers always receive a JSON string.
                override fun getConfig(): String =
                    runBlockingWithTimeout { config.getRawData() } ?: "{}"

                // This method and the three after it always throw UnsupportedOperationException,
                // so getConfig is the only usable member of this adapter.
                override fun <T : Any?> getAdConfig(type: Class<T>): T? {
                    throw UnsupportedOperationException("AdConfig object is no longer provided")
                }
                override fun <T : Any?> deserializeJsonString(jsonString: String, type: Class<T>): T {
                    throw UnsupportedOperationException("JSON deserialization is no longer supported")
                }
                override fun <T : Any?> parseMapToClass(map: Map<String, Any?>, type: Class<T>): T {
                    throw UnsupportedOperationException("Map parsing is no longer supported")
                }
                override fun serializeJavaObjectAsString(source: Any?): String {
                    throw UnsupportedOperationException("JSON serialization is no longer supported")
                }
            }

        @JvmStatic
        @ModuleScope
        @Provides
        fun provideAppContextService(
            connectivityObserver: ConnectivityObserver,
            environmentInfo: EnvironmentInfo,
            installedAppsProvider: InstalledAppsProvider,
            context: Context
        ): AppContextService =
            object: AppContextService {
                // Comes from a boolean resource, so the value is fixed by the build's resources
                // and resource qualifiers rather than set at runtime.
                override fun isSmartBannerEnabled(): Boolean =
                    context.resources.getBoolean(
                        R.bool.felis_inventory_smart_banner_enabled
                    )

                override fun getUID(): String? =
                    environmentInfo.uid

                override fun getUserAgent(): String? =
                    environmentInfo.userAgentName

                override fun getUserCountry(): String? =
                    environmentInfo.countryCode

                // Null whenever environmentInfo has no advertisingIdInfo.
                override fun getAdvertisingId(): String? =
                    environmentInfo.advertisingIdInfo?.id

                override fun hasConnectivity(): Boolean =
                    connectivityObserver.isNetworkAvailable()

                override fun hasWifiConnectivity(): Boolean =
                    connectivityObserver.getNetworkType() == ConnectivityObserver.NetworkType.Wifi

                // Returns package names only. Blocks for up to two seconds, and on timeout returns
                // an empty list rather than any partial result.
                override fun getInstalledApps(): List<String> =
                    runBlockingWithTimeout {
                        installedAppsProvider.getInstalledApps()
                            .map { it.packageName }
                    } ?: emptyList()

                // Resolved once, when the service object is constructed; resIdx counts calls so
                // that successive calls rotate through this list.
                private val resList = getBannerResourceArray(context)
                private var resIdx = 0
                // Cycles through the banners in order: with three resources, successive calls
                // decode indices 0, 1, 2, 0, and so on. An empty list gives null, and any
                // exception thrown while decoding is caught and also gives null.
                override fun getOfflineBannerBitmapImage(): Bitmap? =
                    runCatching {
                        if (resList.isNotEmpty())
                            BitmapFactory.decodeResource(
                                context.resources, resList[resIdx++ % resList.size]
                            )
                        else
                            null
                    }.getOrNull()

                // Turns each drawable name in the string array into a resource id. getIdentifier
                // returns 0 for an unknown name, and those are dropped, so the list holds only ids
                // that resolve and may be empty.
                private fun getBannerResourceArray(context: Context): List<Int> {
                    val arrayList: ArrayList<Int> = arrayListOf()
                    context.resources.getStringArray(R.array.felis_inventory_offline_banners)
                        .forEach { drawableName ->
                            context.resources.getIdentifier(
                                drawableName, "drawable", context.packageName
                            ).takeIf { it > 0 }?.let { arrayList.add(it) }
                        }
                    return arrayList
                }
            }

        @JvmStatic
        @ModuleScope
        @Provides
        fun provideLegislationService(ageGate: AgeGate): LegislationService =
            object: LegislationService {
                // IBA is allowed only when the age gate's state for the brand is "passed". Any
                // other state produces a disallowed IbaInfo whose rejection reasons come from
                // mapRegulationStateToIbaRejectionReasons. The brand check ignores case, so
                // "no-consent" is upgraded to "passed" for that brand in any casing.
                override fun getIbaInfo(brand: String): IbaInfo {
                    var regulationState = ageGate.getRegulationState(brand)

                    if (brand.equals("Outfit7", true) && regulationState == "no-consent") {
                        // 'no-consent' for the own brand is treated as passed
                        regulationState = "passed"
                    }

                    return if (regulationState == "passed") {
                        IbaInfo(true, null)
                    } else {
                        IbaInfo(
                            false,
                            mapRegulationStateToIbaRejectionReasons(regulationState)
                        )
                    }
                }

                // Only two outcomes: any country the age gate does not flag as GDPR is reported in
                // the COPPA zone.
                override fun getJurisdiction(): JurisdictionZones =
                    if (ageGate.isGdprCountry) {
                        JurisdictionZones.GDPR
                    } else {
                        JurisdictionZones.COPPA
                    }

                // A missing year of birth is sent as -1. A gender value of 1 maps to "m", 2 to
                // "f", and every other value, such as 0, maps to "u".
                override fun getLegislationUserData(): LegislationUserData =
                    LegislationUserData(
                        yearOfBirth = ageGate.yearOfBirth ?: -1,
                        gender = when (ageGate.userGender.value) {
                            1 -> "m"
                            2 -> "f"
                            else -> "u"
                        }
                    )

                override fun isUserDataVerified(): Boolean = ageGate.isUserDataVerified
            }

        @JvmStatic
        @ModuleScope
        @Provides
        fun provideAnalyticsService(analytics: Analytics): AnalyticsService =
            object: AnalyticsService {
                // An event that is not on demand is logged as marked. isGroupActive returning null
                // counts as inactive, so an on-demand event whose group state is unknown is
                // dropped. Wall-clock time is taken at send time, while the elapsed time comes
                // from the event itself.
                override fun sendAdEvent(event: AdEvent) {
                    val marked = !event.isOnDemand
                    // on-demand events are only logged while their group is active
                    if (!marked && analytics.isGroupActive(event.adEventGroupId) != true) {
                        return
                    }
                    analytics.logEvent(
                        AnalyticsEvent(
                            adEventGroupId = event.adEventGroupId,
                            adEventId = event.adEventId,
                            currentTime = System.currentTimeMillis(),
                            currentElapsedRealTimeNano = event.elapsedTime,
                            marked = marked,
                            jsonData = event.jsonData,
                            p1 = event.p1,
                            p2 = event.p2,
                            p3 = event.p3,
                            p4 = event.p4,
                            p5 = event.p5
                        )
                    )
                }
            }

        @JvmStatic
        @ModuleScope
        @Provides
        fun provideNavidAd(
            context: Context,
            configService: RemoteConfigService,
            legislationService: LegislationService,
            analyticsService: AnalyticsService,
            appContextService: AppContextService,
            adProviderService: AdProviderService,
            loader: Loader
        ): O7Ads? {
            // Yields null when the loader finds no NavidAdWrapper implementation, which is why the
            // provided type is nullable. Otherwise the value provided is whatever initialize
            // returns.
            return loader.loadImplementation(NavidAdWrapper::class.java)?.let {
                it.initialize(
                    context,
                    configService,
                    legislationService,
                    analyticsService,
                    appContextService,
                    adProviderService
                )
            }
        }

        /**
         * Every implementation the loader finds, in the loader's order; this list seeds
         * provideAdProviderService.
         */
        @JvmStatic
        @ModuleScope
        @Provides
        fun provideExternalSdkFactoryList(loader: Loader): List<AdProviderProxyFactoryLoadable> =
            loader.loadImplementationMultiple(AdProviderProxyFactoryLoadable::class.java)

        @JvmStatic
        @ModuleScope
        @Provides
        fun provideAdProviderService(
            externalSdkFactoryList: List<AdProviderProxyFactoryLoadable>
        ): AdProviderService = object : AdProviderService {
            // The six maps each hold one ad type's factories, keyed by the pair (sdkId,
            // implementationId).
            private val interstitialProxyProviders: HashMap<Pair<String /* sdkKey */, String>, AdProviderProxyFactory> =
                hashMapOf()
            private val bannerProxyProviders: HashMap<Pair<String /* sdkKey */, String>, AdProviderProxyFactory> =
                hashMapOf()
            private val rewardedProxyProviders: HashMap<Pair<String /* sdkKey */, String>, AdProviderProxyFactory> =
                hashMapOf()
            private val nativeProxyProviders: HashMap<Pair<String /* sdkKey */, String>, AdProviderProxyFactory> =
                hashMapOf()
            private val splashProxyProviders: HashMap<Pair<String /* sdkKey */, String>, AdProviderProxyFactory> =
                hashMapOf()
            private val mrecProxyProviders: HashMap<Pair<String /* sdkKey */, String>, AdProviderProxyFactory> =
                hashMapOf()

            // Registers the loaded factories when the object is constructed; later calls to
            // addExternalSdkFactory add to the same maps.
            init {
                externalSdkFactoryList.forEach { addExternalSdkFactory(proxyProvider = it) }
            }

            // Selects the map for an ad type; any type other than these six throws
            // UnsupportedOperationException.
            private fun getList(adType: AdTypes) = when(adType) {
                AdTypes.BANNER -> bannerProxyProviders
                AdTypes.INTERSTITIAL -> interstitialProxyProviders
                AdTypes.REWARDED -> rewardedProxyProviders
                AdTypes.NATIVE -> nativeProxyProviders
                AdTypes.SPLASH -> splashProxyProviders
                AdTypes.MREC -> mrecProxyProviders
                else -> throw UnsupportedOperationException("Unrecognized ad type ${adType.name}")
            }

            // A factory whose ad type, sdkId and implementationId all match an earlier one
            // replaces it, so the last registration wins.
            override fun addExternalSdkFactory(proxyProvider: AdProviderProxyFactory) {
                val key = Pair(proxyProvider.sdkId, proxyProvider.implementationId)
                getList(proxyProvider.adType)[key] = proxyProvider
            }

            // Returns a copy of the values, so later registrations do not change a list already
            // returned. The order follows HashMap iteration, not registration order.
            override fun retrieveExternalSdkFactories(
                adType: AdTypes
            ): List<AdProviderProxyFactory> =
                getList(adType).values.toList()

            // Exact lookup on the (sdkId, implementationId) key within the ad type's map; returns
            // null when nothing is registered under it.
            override fun retrieveExternalSdkFactories(
                sdkId: String,
                adType: AdTypes,
                implementationId: String
            ): AdProviderProxyFactory? =
                getList(adType)[Pair(sdkId, implementationId)]
        }

        /**
         * runBlocking holds the calling thread until block finishes or the timeout expires. On
         * timeout, withTimeoutOrNull cancels block and returns null, which each caller maps to its
         * own default.
         */
        private fun <T : Any?> runBlockingWithTimeout(block: suspend CoroutineScope.() -> T): T? =
            runBlocking {
                withTimeoutOrNull(CONTEXT_SERVICE_ASYNC_TIMEOUT_MS, block)
            }
    }
}
