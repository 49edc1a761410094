/*
 * Keeps the app's remote configuration in memory, seeded from a local cache and refreshed from the
 * network when the app resumes, when connectivity returns or when a caller requests it. initialize
 * starts an asynchronous cache load, and every reader waits for that load before using config or
 * rawConfig. A refresh downloads and parses the config, stores it in memory and in the cache, and
 * posts ConfigEvent values. It may then merge freshly downloaded ad providers into the stored
 * JSON. The highest-priority pending RefreshReason lives in metadata and is cleared only after a
 * successful save.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.analytics.Analytics
import com.ixtenix.felis.core.applicationstate.ApplicationState
import com.ixtenix.felis.core.config.analytics.RemoteConfigAnalyticsEvents
import com.ixtenix.felis.core.config.domain.ConfigEvent
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import com.ixtenix.felis.core.environment.uid.UidProvider
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.inject.qualifiers.AnalyticsQualifier
import com.ixtenix.felis.core.inject.qualifiers.ApplicationStateQualifier
import com.ixtenix.felis.core.inject.qualifiers.ConfigQualifier
import com.ixtenix.felis.core.logger.LogMarker
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.networking.util.RetryException
import com.ixtenix.felis.core.remoteconfig.RemoteConfigCacheManager
import com.ixtenix.felis.core.remoteconfig.RemoteConfigLoader
import com.ixtenix.felis.core.remoteconfig.RemoteConfigMetadata
import com.ixtenix.felis.core.config.mapper.RemoteConfigMapper
import com.ixtenix.felis.core.rootconfig.ConfigRoot
import com.ixtenix.felis.core.util.LiveDataEvent
import com.ixtenix.felis.core.util2.ThreadUtils
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.slf4j.Logger

/**
 * Keeps the parsed config and its raw JSON side by side, so both must always be assigned together,
 * as every assignment below does.
 */
class RemoteConfigRepositoryImpl @Inject constructor(
    private val applicationState: ApplicationState,
    private val network: RemoteConfigLoader,
    private val metadata: RemoteConfigMetadata,
    private val mapper: RemoteConfigMapper,
    private val jsonParser: JsonParser,
    private val connectivityObserver: ConnectivityObserver,
    private val cache: RemoteConfigCacheManager,
    private val uidRetriever: Lazy<UidProvider>,
    private val environmentInfo: EnvironmentInfo,
    private val serviceDiscovery: Lazy<ServiceDiscoveryInternal>,
    private val analytics: Lazy<Analytics>,
    @ConfigQualifier private val scope: CoroutineScope,
    @ApplicationStateQualifier private val mainDispatcher: CoroutineDispatcher,
    @AnalyticsQualifier private val defaultDispatcher: CoroutineDispatcher

) : RemoteConfigRepository, LifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {

    private val logger: Logger = logger()

    /**
     * Guards against overlapping refreshes; it is only read and written inside coroutines launched
     * on mainDispatcher.
     */
    private var refreshing = false
    /**
     * Non-null while the cache load started by initialize is still running; waitForCacheInit joins
     * it.
     */
    private var pendingInitCache: Job? = null
    /**
     * The exact JSON that config was parsed from; refreshAdProviders edits this string rather than
     * the parsed object.
     */
    private var rawConfig: String? = null
    private var config: ConfigRoot? = null
    private val _events = LiveDataEvent<ConfigEvent>()
    override val events: LiveData<ConfigEvent>
        get() = _events


    /**
     * When there is no visible activity remove ConnectivityObserver listener
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onAppPause() {
        connectivityObserver.removeListener(this)
    }

    /**
     * When new activity visible add ConnectivityObserver listener and refresh config
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onAppResume() {
        connectivityObserver.addListener(this)
        refresh()
    }

    /**
     * Parse RemoteConfig data and map it to the config
     *
     * @return mapped config if parse was successful, else throws IllegalStateException.
     */
    private fun parseConfig(string: String) = mapper.toAppConfig(
        jsonParser.fromJson(RemoteConfigData::class.java, string)
            ?: throw IllegalStateException(
                "Can't parse response from backend: $string"
            )
    )

    /**
     * Keeps only the strongest pending reason: if metadata holds a reason of priority 1, a new
     * reason of priority 2 replaces it, while one of priority 1 or 0 is ignored. A null reason
     * never clears the stored one.
     */
    private fun updateRefreshReason(reason: RefreshReason?) {
        if (reason == null) {
            return
        }
        val currentReason = metadata.refreshReason
        if (currentReason == null || reason.priority > currentReason.priority) {
            metadata.refreshReason = reason
        }
    }

    /**
     * Suspends until the cache load finishes, so callers never see an empty config just because
     * the cache is still being read.
     */
    override suspend fun getConfig(): ConfigRoot? {
        waitForCacheInit()
        return config
    }

    override suspend fun getRawData(): String? {
        waitForCacheInit()
        return rawConfig
    }

    override fun initialize() {
        // Loads and parses the cache off the caller's thread; if there is no cached string, config
        // stays null.
        pendingInitCache = scope.launch {
            cache.loadCachedConfig()?.let {
                try {
                    config = parseConfig(it)
                    rawConfig = it
                } catch (e: Exception) {
                    logger.debug("Error parsing response: ", e)
                    // A corrupt cache leaves both fields null, so the next fetchAndStoreConfig
                    // skips its valid-cache shortcut and downloads again.
                    config = null
                    rawConfig = null
                    analytics.get().logEvent(
                            RemoteConfigAnalyticsEvents.ParseError(
                                    serviceDiscovery.get().appBaseUrl,
                                    e
                            )
                    )

                    // isGroupActive can return null, so only an explicit true logs the extra event
                    // with the full unparsed string.
                    if (analytics.get().isGroupActive("promo-error-details") == true) {
                        analytics.get()
                                .logEvent(
                                        RemoteConfigAnalyticsEvents.ParseErrorDetails(
                                                serviceDiscovery.get().appBaseUrl,
                                                e,
                                                it
                                        )
                                )
                    }
                }
            }
            // Cleared at the end of the job, so later calls to waitForCacheInit return at once.
            pendingInitCache = null
        }
        // Registered after the load has started, so the ON_RESUME refresh waits for the cache
        // through fetchAndStoreConfig.
        applicationState.lifecycle.addObserver(this)
    }

    override fun onNetworkAvailable() {
        refresh()
    }

    override fun refresh(reason: RefreshReason?) {
        // The reason is recorded before the busy check, so a call that arrives during a running
        // refresh still leaves its reason in metadata for the follow-up refresh below.
        scope.launch(mainDispatcher) {
            updateRefreshReason(reason)
            if (!refreshing && connectivityObserver.isNetworkAvailable()) {
                refreshing = true
                val updated = fetchAndStoreConfig()
                // Ad providers are refreshed only when no reason is still pending; otherwise the
                // full config is fetched again first.
                if (updated && metadata.refreshReason == null) {
                    refreshAdProviders()
                }
                refreshing = false
                // A refresh reason is still pending, so refresh again
                if (updated && metadata.refreshReason != null) {
                    // Called without a reason, because the pending one is already stored in
                    // metadata and is picked up on the next download.
                    refresh()
                }
            }
        }
    }
    /**
     * When non-null, takes precedence over the config's providersRefreshInterval in
     * refreshAdProviders.
     */
    private var customAdProvidersMaxCacheTime: Long? = null

    override fun setAdProvidersMaxCacheTime(maxCacheTime: Long?) {
        logger.debug(LogMarker.remoteConfig, "Override max ad providers cache time to: $maxCacheTime")
        customAdProvidersMaxCacheTime = maxCacheTime
    }

    override fun setMaxCacheTime(maxCacheTime: Long?) {
        cache.overrideMaxCacheTime(maxCacheTime)
    }

    /**
     * Returns true only when the backend sent a generated UID, meaning that response must not be
     * stored and a new download is needed.
     */
    suspend fun registerUid(config: ConfigRoot): Boolean {
        return config.generatedUid?.also { uid ->
            logger.debug(LogMarker.remoteConfig, "Got generated UID from BE: '$uid'")
            uidRetriever.get().setUid(uid)
            // This launches while refreshing is still true, so the new call only records
            // ForceRefresh; the running refresh then sees the pending reason and calls refresh
            // again with the new UID.
            refresh(RefreshReason.ForceRefresh) // Trigger refresh with updated UID

        } != null
    }

    /**
     * Refresh ads providers and merge them into the current config.
     * Will skip refresh if time since last_update_ad_providers < providers_refresh_interval
     */
    suspend fun refreshAdProviders() {
        withContext(defaultDispatcher) {
            // Milliseconds since ad providers were last updated; for example, an update 10 minutes
            // ago gives 600000.
            val cacheTime = System.currentTimeMillis() - metadata.lastUpdateAdsProviders
            val overrideCacheTime = customAdProvidersMaxCacheTime ?:
                getConfig()?.ads?.providersRefreshInterval

            // With a 3600000 interval and 600000 elapsed, the download is skipped; it is also
            // skipped when neither an override nor an interval is known.
            if (overrideCacheTime == null || cacheTime < overrideCacheTime) {
                return@withContext
            }

            logger.debug(LogMarker.remoteConfig, "Refreshing ad providers...")
            try {
                val newConfigData = network.downloadAdsConfig(metadata.lastUpdate)

                val response = newConfigData.string()
                // Without a base config, nothing can be merged, so the downloaded providers are
                // dropped and the timestamp stays unchanged.
                val data = rawConfig ?: return@withContext
                val j = JSONObject(data)
                val adData = JSONObject(response)
                // Only the "nAC" key is replaced; if the response lacks it, optJSONObject yields
                // null and put removes the key from the stored config.
                j.put("nAC", adData.optJSONObject("nAC"))
                val updatedConfig = j.toString()

                // Parsing before any assignment means that a merge result that fails to parse
                // leaves config and rawConfig untouched.
                config = parseConfig(updatedConfig)
                rawConfig = updatedConfig

                logger.debug(LogMarker.remoteConfig, "Ad providers downloaded successfully")
                cache.saveRemoteConfig(updatedConfig)
                // The timestamp advances only after the cache save succeeds, so a failed save is
                // retried on the next refresh.
                metadata.lastUpdateAdsProviders = System.currentTimeMillis()
            } catch (e: Exception) {
                logger.error(LogMarker.remoteConfig, "Refreshing ad providers failed", e)
            }
        }
    }

    suspend fun fetchAndStoreConfig(): Boolean = withContext(defaultDispatcher) {
        waitForCacheInit()
        // A cached config that is still valid counts as a successful update without any network
        // request.
        if (rawConfig != null && cache.isCacheValid()) {
            // We don't need to do anything, config is fine
            return@withContext true
        }

        // Captured before the download so that the reason is cleared later only if no new reason
        // arrived in the meantime.
        val refreshReason = metadata.refreshReason
        _events.postValue(ConfigEvent.DownloadStarted)
        // Only RetryException is turned into an UpdateFailed event; any other exception from the
        // loader propagates out of the refresh coroutine.
        val pair = try {
            network.loadRemoteConfig(getConfig(), metadata.lastUpdate, refreshReason)
        } catch (exception: RetryException) {
            logger().error(LogMarker.remoteConfig, "Error while downloading config response", exception)
            _events.postValue(ConfigEvent.UpdateFailed(exception))
            return@withContext false
        }

        val baseUrl = pair.first
        val response = pair.second
        // Taken before reading the body and used for both lastUpdate and lastUpdateAdsProviders,
        // since a full download also includes ad providers.
        val timestamp = System.currentTimeMillis()
        val remoteConfigString = response.string()

        val remoteConfigData = try {
            parseConfig(remoteConfigString)
        } catch (e: Exception) {
            logger().error(LogMarker.remoteConfig, "Error while parsing config response", e)
            _events.postValue(ConfigEvent.UpdateFailed(e))
            analytics.get()
                    .logEvent(
                            RemoteConfigAnalyticsEvents.ParseError(
                                    baseUrl,
                                    e
                            )
                    )
            if (analytics.get().isGroupActive("promo-error-details") == true) {
                analytics.get()
                        .logEvent(
                                RemoteConfigAnalyticsEvents.ParseErrorDetails(
                                        baseUrl,
                                        e,
                                        remoteConfigString
                                )
                        )
            }
            return@withContext false
        }

        // When a UID was registered, the response is neither stored nor announced, yet true is
        // returned so that the follow-up refresh runs.
        if (!registerUid(remoteConfigData)) {
            config = remoteConfigData
            rawConfig = remoteConfigString

            if (analytics.get().isGroupActive("promo-error") == true) {
                analytics.get().logEvent(RemoteConfigAnalyticsEvents.DownloadSuccess())
            }

            try {
                cache.saveRemoteConfig(remoteConfigString)
                metadata.lastUpdate = timestamp
                metadata.lastUpdateAdsProviders = timestamp
                metadata.versionCode = environmentInfo.appVersionCode
                // A higher-priority reason recorded during the download replaces the captured one,
                // fails this check and so stays pending.
                if (metadata.refreshReason == refreshReason) {
                    metadata.refreshReason = null
                }
            } catch (e: Exception) {
                logger.error(LogMarker.remoteConfig, "Saving cache failed", e)
                // The in-memory config is already replaced at this point; only the cache and
                // metadata are left as they were.
                return@withContext false
            }
            _events.postValue(ConfigEvent.Update)
        }

        true
    }

    /**
     * Reads the job into a local once, because initialize's coroutine sets the field to null when
     * it finishes.
     */
    suspend fun waitForCacheInit() {
        val job = pendingInitCache
        if (job != null) {
            ThreadUtils.awaitWithLogging(LogMarker.remoteConfig, "init cache") { job.join() }
        }
    }
}
