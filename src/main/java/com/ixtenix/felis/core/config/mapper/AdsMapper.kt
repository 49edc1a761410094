/*
 * Builds the domain Ads settings from a remote config that may be null, so a missing config still
 * yields a full Ads object with defaults. Interstitial timings first use the popup settings entry
 * whose id matches "Interstitial" ignoring case, and fall back to the ad config fields. All
 * durations pass through mapProvidersRefreshInterval to become milliseconds. The load and show
 * delays are built as two-element lists, and index 0 and index 1 feed the matching Interstitial
 * arguments.
 */
package com.ixtenix.felis.core.config.mapper

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Transition
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import java.util.concurrent.TimeUnit

fun RemoteConfigData?.mapAds(): Ads {
    val interstitialPopup = this?.extValue?.popupSettings?.firstOrNull {
        it.id.equals("Interstitial", ignoreCase = true)
    }
    val adValue = this?.adValue

    val adConfig = adValue?.adConfig
    val appId = adValue?.soomlaTrackingAppId
    // The refresh interval arrives in minutes, so 2 becomes 120000 ms; the 120_000 fallback is
    // already in milliseconds.
    val refreshInterval = adValue?.adProvidersRefreshInMinutes.mapProvidersRefreshInterval(TimeUnit.MINUTES)
        ?: 120_000

    val interstitialRestartTimeout =
        adValue?.interstitialRestartWaterfallTimeoutSeconds.mapProvidersRefreshInterval() ?: 120_000
    // The popup duration is chosen before the ad config value and then converted from seconds, so
    // 30 becomes 30000 ms.
    val interstitialInitialSilenceTime =
        (interstitialPopup?.firstStartSilenceDuration ?: adConfig?.interstitialInitialSilenceTimeSecs).mapProvidersRefreshInterval() ?: 120_000
    // This is a session count, not a duration, so it is not converted, and it defaults to 0.
    val interstitialInitialSilenceSessions =
        interstitialPopup?.firstStartSilenceCount ?: adConfig?.interstitialInitialSilenceSessions ?: 0
    // A popup value wins; otherwise the ad config pair is used only when it has exactly two entries
    val interstitialPreloadTimeout = listOf(
        interstitialPopup?.startSilenceDuration.mapProvidersRefreshInterval()
            ?: adConfig?.interstitialPreloadTimeoutsSecs
            ?.takeIf { it.size == 2 }?.first()?.mapProvidersRefreshInterval() ?: 0,

        interstitialPopup?.longStartSilenceDuration.mapProvidersRefreshInterval()
            ?: adConfig?.interstitialPreloadTimeoutsSecs
            ?.takeIf { it.size == 2 }?.last()?.mapProvidersRefreshInterval() ?: 0
    )

    // Same precedence as the preload list: popup periodic durations come first, then the ad config
    // pair only when it has exactly two entries; a list of any other size gives 0 ms for both
    // slots.
    val interstitialTimeouts = listOf(
        interstitialPopup?.periodicStartSilenceDuration.mapProvidersRefreshInterval()
            ?: adConfig?.interstitialTimeoutsSecs
            ?.takeIf { it.size == 2 }?.first()?.mapProvidersRefreshInterval() ?: 0,

        interstitialPopup?.periodicLongStartSilenceDuration.mapProvidersRefreshInterval()
            ?: adConfig?.interstitialTimeoutsSecs
            ?.takeIf { it.size == 2 }?.last()?.mapProvidersRefreshInterval() ?: 0,
    )
    val interstitialValidTransitions =
        (interstitialPopup?.validTransitionList ?: adConfig?.validTransitionList)?.map {
            Transition(
                from = it.from,
                to = it.to
            )
        } ?: emptyList()

    val interstitial = Interstitial(
        interstitialRestartTimeout,
        interstitialInitialSilenceTime,
        sessionStartLoadDelay = interstitialPreloadTimeout[0],
        nextLoadDelay = interstitialPreloadTimeout[1],
        sessionStartShowDelay = interstitialTimeouts[0],
        nextShowDelay = interstitialTimeouts[1],
        initialWaitSessions = interstitialInitialSilenceSessions,
        validTransitionList = interstitialValidTransitions
    )
    val videoRestartTImeout = adValue?.videoRestartWaterfallTimeoutSeconds.mapProvidersRefreshInterval() ?: 120_000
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
 * Converts a number in the given unit (seconds by default) to milliseconds. toLong truncates, so
 * 1.9 seconds gives 1000 ms, and null stays null so callers can chain their own defaults.
 */
fun Number?.mapProvidersRefreshInterval(timeUnit: TimeUnit = TimeUnit.SECONDS): Long? =
    this?.let { timeUnit.toMillis(this.toLong()) }
