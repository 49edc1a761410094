/*
 * Declares analytics event types: app-main, app-scene, app-resume and app-pause under the
 * promo-unity group, and data-ts-missing under promo-data; each takes its timestamp from
 * ConfigCompat at construction.
 */
package com.ixtenix.promo.news.analytics

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.ixtenix.funnetworks.felis.ConfigCompat

object PromoAnalyticsEvents {

    /**
     * Group ids shared by the events below.
     */
    const val GID_PROMO_UNITY = "promo-unity"
    const val GID_PROMO_DATA = "promo-data"

    class PromoInitAnalyticsEvent : AnalyticsEvent(
        gidInfo = GID_PROMO_UNITY,
        eventName = "app-main",
        timeStamp = ConfigCompat.getTimeStamp()
    )

    class SceneAnalyticsEvent : AnalyticsEvent(
        gidInfo = GID_PROMO_UNITY,
        eventName = "app-scene",
        timeStamp = ConfigCompat.getTimeStamp()
    )

    class ResumeAnalyticsEvent : AnalyticsEvent(
        gidInfo = GID_PROMO_UNITY,
        eventName = "app-resume",
        timeStamp = ConfigCompat.getTimeStamp()
    )

    /**
     * Passes arguments by position, so their order must match AnalyticsEvent's constructor;
     * quitting goes in the last slot and the rest are fixed values.
     */
    class PauseAnalyticsEvent(quitting: Long) : AnalyticsEvent(
        GID_PROMO_UNITY,
        "app-pause",
        0L,
        ConfigCompat.getTimeStamp(),
        false,
        null,
        null,
        null,
        null,
        quitting
    )

    class DataTsMissingAnalyticsEvent : AnalyticsEvent(
        gidInfo = GID_PROMO_DATA,
        eventName = "data-ts-missing",
        timeStamp = ConfigCompat.getTimeStamp()
    )

}
