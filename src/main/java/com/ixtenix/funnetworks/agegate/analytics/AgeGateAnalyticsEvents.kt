/*
 * Defines age gate analytics events as AnalyticsEvent subclasses that share the app-features group
 * id and fix each event id, so callers pass only the variable fields.
 */
package com.ixtenix.funnetworks.agegate.analytics

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

object AgeGateAnalyticsEvents {

    private const val GID_AGE_GATE = "app-features"

    /**
     * Reported immediately, with the age gate result carried in p3 and force passed alongside the
     * birth year and grid threshold.
     */
    class SharingEnabledAnalyticsEvent(
        ageGatePassed: String,
        yearOfBirth: Long? = null,
        gridAgeThreshold: Long?,
        force: String?
    ) :
        AnalyticsEvent(
            gid = GID_AGE_GATE,
            eventId = "sharing-enabled",
            reportImmediately = true,
            p3 = ageGatePassed,
            yearOfBirth = yearOfBirth,
            gridAgeThreshold = gridAgeThreshold,
            force = force,
            fromSetting = true,
        )

    /**
     * Mirrors the enabled event under the sharing-changed id but carries no force value.
     */
    class SharingChangedAnalyticsEvent(
        ageGatePassed: String,
        yearOfBirth: Long? = null,
        gridAgeThreshold: Long?
    ) :
        AnalyticsEvent(
            gid = GID_AGE_GATE,
            eventId = "sharing-changed",
            reportImmediately = true,
            p3 = ageGatePassed,
            yearOfBirth = yearOfBirth,
            gridAgeThreshold = gridAgeThreshold,
            fromSetting = true
        )

}
