package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Transition
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import java.util.concurrent.TimeUnit

/**
 * Builds ad settings even from a null config; every missing timing falls back to a fixed default,
 * 120000 ms or 0.
 */
fun RemoteConfigData?.mapAds(): Ads {
    // The popup named "Interstitial" (matched ignoring case) overrides the matching ad config
    // values field by field.
    val interstitialPopup = this?.extValue?.popupSettingsList?.firstOrNull {
        it.name.equals("Interstitial", ignoreCase = true)
    }
    val adValue = this?.adValue

    val adConfig = adValue?.readAdConfig()
    val appId = adValue?.readSoomlaTrackingAppId()
    // Provider refresh is given in minutes, not seconds, so 2 becomes 120000 ms; absent it
    // defaults to 120000 ms.
    val refreshInterval = adValue?.readAdProvidersRefreshInMinutes().mapProvidersRefreshInterval(TimeUnit.MINUTES)
        ?: 120_000

    val interstitialRestartTimeout =
        adValue?.readInterstitialRestartWaterfallTimeoutSeconds().mapProvidersRefreshInterval() ?: 120_000
    val interstitialInitialSilenceTime =
        (interstitialPopup?.initialSilenceTimeSecs ?: adConfig?.interstitialInitialSilenceTimeSecs).mapProvidersRefreshInterval() ?: 120_000
    val interstitialInitialSilenceSessions =
        interstitialPopup?.initialSilenceSessions ?: adConfig?.interstitialInitialSilenceSessions ?: 0
    // A popup value wins; otherwise the ad config pair is used only when it has exactly two entries
    val interstitialPreloadTimeout = listOf(
        interstitialPopup?.preloadTimeoutFirstSecs.mapProvidersRefreshInterval()
            ?: adConfig?.interstitialPreloadTimeoutsSecs
            ?.takeIf { it.size == 2 }?.first()?.mapProvidersRefreshInterval() ?: 0,

        interstitialPopup?.preloadTimeoutLastSecs.mapProvidersRefreshInterval()
            ?: adConfig?.interstitialPreloadTimeoutsSecs
            ?.takeIf { it.size == 2 }?.last()?.mapProvidersRefreshInterval() ?: 0
    )

    // Same precedence as the preload pair: popup value first, then the ad config pair only if it
    // holds exactly two entries, else 0.
    val interstitialTimeouts = listOf(
        interstitialPopup?.timeoutFirstSecs.mapProvidersRefreshInterval()
            ?: adConfig?.interstitialTimeoutsSecs
            ?.takeIf { it.size == 2 }?.first()?.mapProvidersRefreshInterval() ?: 0,

        interstitialPopup?.timeoutLastSecs.mapProvidersRefreshInterval()
            ?: adConfig?.interstitialTimeoutsSecs
            ?.takeIf { it.size == 2 }?.last()?.mapProvidersRefreshInterval() ?: 0,
    )
    // A popup transition list, even an empty one, replaces the ad config list entirely.
    val interstitialValidTransitions =
        (interstitialPopup?.validTransitionList ?: adConfig?.readValidTransitionList())?.map {
            Transition(
                from = it.fromValue,
                to = it.toValue
            )
        } ?: emptyList()

    // Both lists always hold two entries, so indexing 0 and 1 is safe to rely on here.
    val interstitial = Interstitial(
        interstitialRestartTimeout,
        interstitialInitialSilenceTime,
        preloadFirstMillis = interstitialPreloadTimeout[0],
        preloadLastMillis = interstitialPreloadTimeout[1],
        timeoutFirstMillis = interstitialTimeouts[0],
        timeoutLastMillis = interstitialTimeouts[1],
        initialSilenceSessions = interstitialInitialSilenceSessions,
        validTransitions = interstitialValidTransitions
    )
    val videoRestartTImeout = adValue?.readVideoRestartWaterfallTimeoutSeconds().mapProvidersRefreshInterval() ?: 120_000
    val rewarded = Rewarded(
        videoRestartTImeout
    )
    return Ads(
        refreshInterval,
        appId,
        interstitial = interstitial,
        rewarded = rewarded
    )
}

/**
 * Converts a count in the given unit to milliseconds, e.g. 30 seconds gives 30000; null stays null
 * so callers can chain a default.
 */
fun Number?.mapProvidersRefreshInterval(timeUnit: TimeUnit = TimeUnit.SECONDS): Long? =
    this?.let { timeUnit.toMillis(this.toLong()) }
