/*
 * Defines the analytics events of the session group. NewSession reports the last session's length
 * and the days since it. TimeSummary sends a prebuilt string as its custom data. Both events use
 * the same group id and enable both countly and analytics delivery.
 */
package com.ixtenix.felis.core.session.analytics

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

object SessionAnalyticsEvents {

    private const val GID = "session-devel"

    /**
     * daysSinceLastSession is sent in the event's daysSinceLastInstall field.
     */
    class NewSession(lastSessionDuration: Long?, daysSinceLastSession: Long?) :
        AnalyticsEvent(
            gid = GID,
            name = "new-session",
            duration = lastSessionDuration,
            countlyEnabled = true,
            daysSinceLastInstall = daysSinceLastSession,
            analyticsEnabled = true
        )

    class TimeSummary(data: String) : AnalyticsEvent(
        gid = GID,
        name = "time-summary",
        _customData = data,
        countlyEnabled = true,
        analyticsEnabled = true,
    ) {
        @JsonClass(generateAdapter = true)
        data class TimeSummaryData(
            @Json(name = "session") val session: Long,
            @Json(name = "video") val video: Long,
            @Json(name = "interstitial") val interstitial: Long,
            @Json(name = "gameWall") val gameWall: Long,
            @Json(name = "videoGallery") val videoGallery: Long,
            @Json(name = "crossPromo") val crossPromo: Long,
            @Json(name = "gameplay") val gameplay: Long,
        )
    }
}
