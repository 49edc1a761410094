/*
 * Contract for app-wide third-party analytics; only trackRewardedVideoEvent has no per-tracker
 * counterpart.
 */
package com.ixtenix.funnetworks.pua

interface ThirdPartyAnalyticsManager {
    fun startTracking()
    fun stopTracking()
    fun updateTracking()
    fun trackEvent(eventName: String, eventValues: Map<String, Any?>?)
    fun trackRewardedVideoEvent()
}
