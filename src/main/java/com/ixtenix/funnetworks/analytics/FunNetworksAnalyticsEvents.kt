/*
 * Declares analytics events with fixed ids for the settings and session groups, each reported
 * immediately.
 */
package com.ixtenix.funnetworks.analytics

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

object FunNetworksAnalyticsEvents {
    /**
     * Public constant that NewSession uses as its group id.
     */
    const val GID_SESSION = "session"

    class CountrySelectAnalyticsEvent(country: String) :
        AnalyticsEvent(
            gid = "settings",
            eventId = "country-select",
            reportImmediately = true,
            p3 = country,
        )

    /**
     * Duration defaults to null when the caller has no length to report.
     */
    class NewSession(duration: Long? = null) :
        AnalyticsEvent(
            gid = GID_SESSION,
            eventId = "new-session",
            duration = duration,
            reportImmediately = true,
            fromSetting = true,
        )
}
