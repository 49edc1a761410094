/*
 * Per-provider tracking contract that ThirdPartyAnalyticsManagerImpl calls for each operation.
 */
package com.ixtenix.funnetworks.pua

interface ThirdPartyAnalyticsTracker {
    fun startTracking()
    fun stopTracking()
    fun updateTracking()
    fun trackEvent(eventName: String, eventValues: Map<String, Any?>?)
}
