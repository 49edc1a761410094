/*
 * Resolves the app base URL and the analytics endpoints, choosing the China or default hostname
 * lists by whether the default locale's language starts with "zh". When the override delegate has
 * a URL, it wins over everything and each priority list shrinks to that single entry. Otherwise,
 * priority lists put the entries from ServiceUrls first, then the built-in ones, without
 * duplicates. The app executor reports the hostname that worked to onAppBaseUrlSelected, which
 * stores it in SharedPreferences. appBaseUrl then returns that stored value until clear() removes
 * it.
 */
package com.ixtenix.felis.core.query.discovery

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.config.domain.ServiceUrls
import com.ixtenix.felis.core.inject.qualifiers.PreferencesQualifier
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal
import dagger.Lazy
import java.util.Locale
import javax.inject.Inject

/**
 * Default hostname constants for service discovery.
 */
private const val APP_BASE_URL_KEY = "ServiceDiscovery.appBaseUrl"

// ── App hostnames ───────────────────────────────────────────────
internal val DEFAULT_APP_HOSTNAMES = listOf(
    "https://apps.studio.example",
    "https://apps2.studio.example",
)

/**
 * Lists are in priority order; index 0 is the fallback when there is no override and no stored
 * value.
 */
internal val CHINA_APP_HOSTNAMES = listOf(
    "https://apps2-hk.studio.example",
    "https://apps2.studio.example",
    "https://apps.studio.example",
)

// ── Analytics hostnames ─────────────────────────────────────────
private const val ANALYTICS_PATH = "/rest/data/v3/events"

internal val DEFAULT_ANALYTICS_URLS = listOf(
    "https://events-api.studio.example$ANALYTICS_PATH",
    "https://events-api-ew1.studio.example$ANALYTICS_PATH",
)

internal val CHINA_ANALYTICS_URLS = listOf(
    "https://events-api-cn.studio.example$ANALYTICS_PATH",
    "https://events-api-ew1.studio.example$ANALYTICS_PATH",
)

/**
 * Default implementation of [ServiceDiscoveryInternal].
 * Provides locale-based hostname resolution:
 * - App base URL: persisted across sessions, with China vs default fallback
 * - All URL priority lists: China vs default arrays based on device locale
 */
class ServiceDiscoveryImpl @Inject constructor(
    @PreferencesQualifier private val prefs: Lazy<SharedPreferences>,
) : ServiceDiscoveryInternal {

    // Example: config [b, x] and hardcoded [a, b] give [b, x, a], since distinct keeps first
    // occurrences; a null config yields just the hardcoded list.
    private fun mergeUrlLists(config: List<String>?, hardcoded: List<String>): List<String> =
        (config.orEmpty()).plus(hardcoded).distinct()

    // androidx edit {} applies by default, so the value may not be on disk yet when this returns.
    private fun onAppBaseUrlSelected(url: String): Unit = prefs.get().edit {
        putString(APP_BASE_URL_KEY, url)
    }

    override var urlOverrideDelegate: ServiceDiscoveryInternal.UrlOverrideDelegate? = null

    override fun clear(): Unit = prefs.get().edit {
        remove(APP_BASE_URL_KEY)
    }

    // ── Analytics ────────────────────────────────────────────

    override val analyticsBaseUrl: String
        get() = urlOverrideDelegate?.url?.let { "$it$ANALYTICS_PATH" }
            ?: (if (isChineseLocale) CHINA_ANALYTICS_URLS else DEFAULT_ANALYTICS_URLS)[0]

    override fun getAnalyticsUrlPriorityList(serviceUrls: ServiceUrls?): List<String> =
        urlOverrideDelegate?.url?.let { listOf("$it$ANALYTICS_PATH") }
            ?: mergeUrlLists(
                serviceUrls?.analyticsUrlProviderList,
                if (isChineseLocale) CHINA_ANALYTICS_URLS else DEFAULT_ANALYTICS_URLS,
            )

    override fun getAnalyticsUrlPriorityListExecutor(serviceUrls: ServiceUrls?) =
        AnalyticsUrlPriorityListExecutor(getAnalyticsUrlPriorityList(serviceUrls))

    // ── App hostname list ────────────────────────────────────────────

    override val appBaseUrl: String
        get() = urlOverrideDelegate?.url
            ?: prefs.get().getString(APP_BASE_URL_KEY, null)
            ?: (if (isChineseLocale) CHINA_APP_HOSTNAMES else DEFAULT_APP_HOSTNAMES)[0]

    // This list ignores the persisted URL, so a host that succeeded earlier ranks first only if it
    // already leads the merged list.
    override fun getAppHostnamePriorityList(serviceUrls: ServiceUrls?): List<String> =
        urlOverrideDelegate?.url?.let { listOf(it) }
            ?: mergeUrlLists(
                serviceUrls?.appHostnameProviderList,
                if (isChineseLocale) CHINA_APP_HOSTNAMES else DEFAULT_APP_HOSTNAMES,
            )

    // The bound reference lets the executor persist a hostname only after an operation against it
    // succeeds.
    override fun getAppHostnamePriorityListExecutor(serviceUrls: ServiceUrls?) =
        AppHostnamePriorityListExecutor(getAppHostnamePriorityList(serviceUrls), ::onAppBaseUrlSelected)

    // ── Locale helpers ───────────────────────────────────────────────

    private val isChineseLocale: Boolean
        get() = Locale.getDefault().language.startsWith("zh")
}
