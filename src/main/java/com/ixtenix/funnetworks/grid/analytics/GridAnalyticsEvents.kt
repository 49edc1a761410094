package com.ixtenix.funnetworks.grid.analytics

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

/**
 * Object concentrating Grid related analytics events
 */
object GridAnalyticsEvents {
    /**
     * The spelling is kept as is because it is sent as the event type.
     */
    const val GID_CONNECTIVITY = "connectivty"

    /**
     * First run event, metadata:
     * - session:first-run
     */
    class FirstRunAnalyticsEvent : AnalyticsEvent(
        type = "session",
        id = "first-run",
        allowRateLimiting = true,
        encrypt = true
    )

    /**
     * Connectivity event, metadata:
     * - connectivty:connectivity
     */
    class ConnectivityAnalyticsEvent(result: String) : AnalyticsEvent(
        type = GID_CONNECTIVITY,
        id = "connectivity",
        stringArgument = result,
        encrypt = true
    )
}
